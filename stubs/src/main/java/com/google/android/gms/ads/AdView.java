/*
 * Stand-in for AdMob's banner view (Google Mobile Ads SDK). No ad is fetched: once loaded it shows
 * a plain solid box with the word "AdMob banner".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.rgb(21, 101, 192));
        setText("AdMob banner");
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
