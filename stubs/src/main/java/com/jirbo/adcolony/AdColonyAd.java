/*
 * Stand-in for AdColony's ad (AdColony SDK).
 */
package com.jirbo.adcolony;

public class AdColonyAd {
    boolean shown;

    public boolean shown() {
        return shown;
    }
}
