/*
 * Stand-in for Facebook Audience Network's AdChoices mark: a small box with the word "AdChoices".
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }
}
