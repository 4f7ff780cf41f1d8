/*
 * Opens the house ad's page: init keeps the activity, and show reads the address from the myad_url
 * string and starts a view intent for it.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import jp.co.welrovan.collecthamster.R;

/**
 * 自社広告. Opens the house ad's page in the browser.
 */
public class MyAdHelper {
    private Activity activity;

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * init must run first, because show reads the activity that init stored.
     */
    public void show() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.myad_url)));
        activity.startActivity(intent);
    }
}
