/*
 * Stand-in for AdGeneration's display helper (ADG SDK).
 */
package com.socdm.d.adgeneration.utils;

import android.content.res.Resources;

public class DisplayUtils {
    /** dp to pixels by the display's density. */
    public static int getPixels(Resources resources, int dp) {
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}
