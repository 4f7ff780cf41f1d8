/*
 * Stand-in for AdMob's video controller (Google Mobile Ads SDK): the stand-in ads have no video.
 */
package com.google.android.gms.ads;

public final class VideoController {
    VideoController() {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
