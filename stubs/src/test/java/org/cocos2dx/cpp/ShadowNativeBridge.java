/*
 * Stand-in for the game's C++ library (the game itself, not in this repository): a Robolectric
 * shadow that implements NativeBridge's native methods by recording each call, in order, with its
 * arguments, as "name(arg, arg)". Robolectric does not reset it between tests: tests clear it.
 */
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(NativeBridge.class)
public class ShadowNativeBridge {
    /** The calls the game got, oldest first. */
    public static final List<String> calls = new ArrayList<String>();

    private static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        calls.add(call.append(')').toString());
    }

    @Implementation
    protected static void onSNSResult(int snsType, int requestCode) {
        record("onSNSResult", snsType, requestCode);
    }

    @Implementation
    protected static void onReviewResult(int requestCode) {
        record("onReviewResult", requestCode);
    }

    @Implementation
    protected static void onAdResult(int adType, int eventType, int requestCode) {
        record("onAdResult", adType, eventType, requestCode);
    }

    @Implementation
    protected static void onPurchase(String productId, int requestCode, boolean success) {
        record("onPurchase", productId, requestCode, success);
    }

    @Implementation
    protected static void onRestoreFinish(int requestCode) {
        record("onRestoreFinish", requestCode);
    }

    @Implementation
    protected static void onPrepared(int requestCode, boolean success) {
        record("onPrepared", requestCode, success);
    }

    @Implementation
    protected static void cocosEnd() {
        record("cocosEnd");
    }

    @Implementation
    protected static void changeLodingScene() {
        record("changeLodingScene");
    }
}
