/*
 * Stand-in for SmaAD's video ads (SmaAD video SDK). No video is fetched or shown: the initialised
 * zone can play, and a play runs through start, completion and the end card's close at once.
 */
package jp.gmotech.smaad.video.ad;

import android.app.Activity;

public class SmaAdVideo {
    private static String zoneId;
    private static SmaAdVideoListener listener;

    public static void setDebug(boolean debug) {
    }

    public static void initialize(Activity activity, String zone, String userId, boolean cache, SmaAdVideoListener videoListener) {
        zoneId = zone;
        listener = videoListener;
        listener.onSmaAdVideoInitEnd();
        listener.onSmaAdVideoReady();
    }

    public static void onResume(String zone) {
    }

    public static void onPause(String zone) {
    }

    public static boolean canPlayVideo(String zone) {
        return zone.equals(zoneId);
    }

    public static void playVideo(Activity activity, String zone) {
        if (!canPlayVideo(zone)) {
            return;
        }
        listener.onSmaAdVideoStart();
        listener.onSmaAdVideoComplete("complete");
        listener.onSmaAdEndcardClosed();
        listener.onSmaAdVideoReady();
    }
}
