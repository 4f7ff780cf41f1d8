/*
 * Stand-in for AdGeneration's ad listener (ADG SDK).
 */
package com.socdm.d.adgeneration;

public abstract class ADGListener {
    public abstract void onReceiveAd();

    public void onReceiveAd(Object mediationNativeAd) {
    }

    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
    }

    public void onOpenUrl() {
    }
}
