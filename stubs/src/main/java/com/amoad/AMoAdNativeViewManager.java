/*
 * Stand-in for AMoAd's native ad view manager (AMoAd SDK). No ad is fetched: createView returns the
 * given layout inflated. It keeps the ad requests it was told of.
 */
package com.amoad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AMoAdNativeViewManager {
    private static final AMoAdNativeViewManager instance = new AMoAdNativeViewManager();

    private Context context;
    /** Each prepareAd sid and updateAd "sid/tag", in order. */
    public final List<String> requests = new ArrayList<String>();

    public static AMoAdNativeViewManager getInstance(Context context) {
        instance.context = context;
        return instance;
    }

    public void prepareAd(String sid) {
        requests.add(sid);
    }

    public View createView(String sid, String tag, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public void updateAd(String sid, String tag) {
        requests.add(sid + "/" + tag);
    }
}
