/*
 * Wraps the AdColony SDK for one Activity. init configures it from string resources and registers
 * an availability listener. resume and pause pass through only once the SDK reports it is
 * configured. show and isReady each build a fresh AdColonyV4VCAd for the configured zone and check
 * that it has views left and is ready. init must run first, because show and isReady read the
 * stored Activity.
 */
package jp.co.welrovan.ad;

import android.app.Activity;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;

import jp.co.welrovan.collecthamster.R;

public class AdColonyHelper {
    private Activity	activity;

    public void init(Activity activity, AdColonyAdAvailabilityListener availabilityListener) {
        this.activity	= activity;

        //AdColonyのセットアップ
        AdColony.configure(activity,
                activity.getString(R.string.adcolony_client_options),
                activity.getString(R.string.adcolony_app_id),
                activity.getString(R.string.adcolony_zone_id));

        AdColony.addAdAvailabilityListener(availabilityListener);
    }
    public void resume() {
        if(AdColony.isConfigured()) {
            AdColony.resume(activity);
        }
    }
    public void pause() {
        if(AdColony.isConfigured()) {
            AdColony.pause();
        }
    }

    public void show(AdColonyAdListener adListener) {
        AdColonyV4VCAd ad = new AdColonyV4VCAd(activity.getString(R.string.adcolony_zone_id)).withListener(adListener);
        int available_views = ad.getAvailableViews();
        boolean is_ready = ad.isReady();
        // Both conditions must hold; otherwise nothing is shown and the call returns without
        // notice.
        if (available_views > 0 && is_ready) {
            ad.show();
        }
    }
    public boolean isReady() {
        AdColonyV4VCAd ad = new AdColonyV4VCAd(activity.getString(R.string.adcolony_zone_id));
        int available_views = ad.getAvailableViews();
        boolean is_ready = ad.isReady();
        if (available_views > 0 && is_ready) {
            return true;
        }
        return false;
    }
}
