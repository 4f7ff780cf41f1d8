/*
 * Stand-in for AdColony's SDK entry point (AdColony SDK). No ad is fetched: after configure, the
 * configured zones are ready, and availability listeners are told so.
 */
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    static final Set<String> zones = new HashSet<String>();
    static Activity activity;

    public static void configure(Activity configuredActivity, String clientOptions, String appId, String... zoneIds) {
        activity = configuredActivity;
        zones.addAll(Arrays.asList(zoneIds));
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        for (String zone : zones) {
            listener.onAdColonyAdAvailabilityChange(true, zone);
        }
    }

    public static boolean isConfigured() {
        return activity != null;
    }

    public static void resume(Activity resumed) {
        activity = resumed;
    }

    public static void pause() {
    }
}
