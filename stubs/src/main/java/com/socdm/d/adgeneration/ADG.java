/*
 * Stand-in for AdGeneration's ad view (ADG SDK). No ad is fetched: start() receives a plain solid
 * box with the word "ADG", the location id and the number of ads received, and tells the listener.
 * Unless told otherwise, the view starts by itself whenever it comes into sight. deliver() and
 * fail() are for tests, which play the ad server's part.
 */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ADG extends FrameLayout {
    public enum AdFrameSize {
        FREE;

        private int width;
        private int height;

        public AdFrameSize setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }
    }

    private final TextView box;
    private String locationId;
    private ADGListener listener;
    private int frameWidth;
    private int frameHeight;
    private int received;
    private boolean reloadWithVisibilityChanged = true;

    public ADG(Context context) {
        super(context);
        box = new TextView(context);
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(Color.rgb(230, 81, 0));
        addView(box);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    /** The frame's size is read now, as FREE is one shared value. */
    public void setAdFrameSize(AdFrameSize size) {
        frameWidth = size.width;
        frameHeight = size.height;
    }

    public void setAdListener(ADGListener listener) {
        this.listener = listener;
    }

    public void setReloadWithVisibilityChanged(boolean reload) {
        reloadWithVisibilityChanged = reload;
    }

    /** Called when the view is attached, and when its own visibility changes. */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && visibility == VISIBLE && reloadWithVisibilityChanged) {
            start();
        }
    }

    public void setFillerRetry(boolean retry) {
    }

    public void setAdScale(double scale) {
    }

    public void start() {
        received++;
        box.setText("ADG " + locationId + " #" + received);
        if (listener != null) {
            listener.onReceiveAd();
        }
    }

    public void stop() {
    }

    /** Shows the given view as the ad, in place of the box. */
    public void addMediationNativeAdView(View view) {
        removeAllViews();
        addView(view);
    }

    /** For tests: the mediation delivers a native ad to the listener. */
    public void deliver(Object mediationNativeAd) {
        listener.onReceiveAd(mediationNativeAd);
    }

    /** For tests: the request ends in the given error. */
    public void fail(ADGConsts.ADGErrorCode code) {
        listener.onFailedToReceiveAd(code);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (frameWidth > 0 && getChildAt(0) == box) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(frameWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(frameHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
