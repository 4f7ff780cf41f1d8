/*
 * Stand-in for Fyber's SDK entry point (Fyber SDK). start() marks the SDK started, so that
 * rewarded video requests are answered.
 */
package com.fyber;

import android.app.Activity;

public class Fyber {
    static boolean started;

    private Fyber() {
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber();
    }

    public Fyber withSecurityToken(String securityToken) {
        return this;
    }

    public Settings start() {
        started = true;
        return new Settings();
    }

    /** Whether start() has run; the requesters ask it. */
    public static boolean isStarted() {
        return started;
    }

    public static class Settings {
        public Settings notifyUserOnCompletion(boolean notify) {
            return this;
        }
    }
}
