/*
 * Stand-in for Fyber's ad formats (Fyber SDK).
 */
package com.fyber.ads;

public enum AdFormat {
    REWARDED_VIDEO
}
