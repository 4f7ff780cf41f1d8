/*
 * Stand-in for Fyber's logger (Fyber SDK): the stand-in does not log.
 */
package com.fyber.utils;

public class FyberLogger {
    public static boolean isLogging() {
        return false;
    }
}
