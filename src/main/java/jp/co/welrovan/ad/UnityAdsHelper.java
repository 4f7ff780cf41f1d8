/*
 * Offers the helper lifecycle methods with empty bodies; isReady always returns false.
 */
package jp.co.welrovan.ad;

import android.app.Activity;

public class UnityAdsHelper
{
    private Activity			activity;

    public void init(Activity activity)
    {
    }
    public void resume()
    {
    }
    public void show()
    {
    }

    public boolean isReady()
    {
        return false;
    }
}
