/*
 * Stand-in for AdColony's rewarded video ad (AdColony SDK). A configured zone is ready with a view
 * available; show() tells the listener that the ad started, then that the attempt finished.
 */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
    private final String zoneId;
    private AdColonyAdListener listener;

    public AdColonyV4VCAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener adListener) {
        listener = adListener;
        return this;
    }

    public int getAvailableViews() {
        return isReady() ? 1 : 0;
    }

    public boolean isReady() {
        return AdColony.zones.contains(zoneId);
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        if (listener != null) {
            listener.onAdColonyAdStarted(this);
        }
        shown = true;
        if (listener != null) {
            listener.onAdColonyAdAttemptFinished(this);
        }
    }
}
