/*
 * Stand-in for IGAWorks' LiveOps (IGAWorks SDK). It keeps whether it was initialised and how many
 * times it was resumed.
 */
package com.igaworks.liveops;

import android.app.Activity;
import android.content.Context;

public class IgawLiveOps {
    public static boolean initialized;
    public static int resumes;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void resume(Activity activity) {
        resumes++;
    }
}
