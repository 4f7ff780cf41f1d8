/*
 * Stand-in for Facebook Audience Network's media view: a plain solid box with the ad's title.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MediaView extends TextView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(59, 89, 152));
    }

    public void setNativeAd(NativeAd ad) {
        setText("Facebook " + ad.getAdTitle());
    }
}
