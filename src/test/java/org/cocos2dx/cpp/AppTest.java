package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Launches AppActivity as Android does, and runs the game's calls as the game does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void clearGameCalls() {
        ShadowNativeBridge.calls.clear();
    }

    protected AppActivity launch() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Runs what waits on the main thread, as the game's calls do. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String calls() {
        return ShadowNativeBridge.calls.toString();
    }

    protected Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits up to 10 s for work off the main thread, running the main thread meanwhile. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
