/*
 * Stand-in for Facebook Audience Network's native ad, which reaches the app only through ADG's
 * mediation. It is built from the ad's texts; its icon is a plain solid colour.
 */
package com.facebook.ads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

public class NativeAd {
    public static class Image {
        private final int color;

        Image(int color) {
            this.color = color;
        }
    }

    private final String title;
    private final String body;
    private final String socialContext;
    private final String callToAction;

    public NativeAd(String title, String body, String socialContext, String callToAction) {
        this.title = title;
        this.body = body;
        this.socialContext = socialContext;
        this.callToAction = callToAction;
    }

    public Image getAdIcon() {
        return new Image(Color.rgb(59, 89, 152));
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageDrawable(new ColorDrawable(image.color));
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdSocialContext() {
        return socialContext;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    /** The stand-in ad has no page to open on a touch. */
    public void registerViewForInteraction(View view) {
    }
}
