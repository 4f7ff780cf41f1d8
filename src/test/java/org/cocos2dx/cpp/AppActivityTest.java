/*
 * Checks that launching AppActivity shows the header, footer, ad-free and rectangle ad views, and
 * that a NativeBridge call made from a thread other than the main one is posted to the main thread
 * instead of changing the view in place.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import jp.co.welrovan.collecthamster.R;

public class AppActivityTest extends AppTest {
    @Test
    public void launchShowsTheAdOverlay() {
        launch();
        for (int id : new int[] {R.id.header, R.id.footer, R.id.ad_free, R.id.ad_rectangle}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void gameCallsFromItsThreadRunOnTheMainThread() throws Exception {
        launch();
        Thread game = new Thread(() -> NativeBridge.displayAdHeader(false));
        game.start();
        game.join();
        // The header is still visible once the game thread has ended, so the call only queued
        // work; idle() then runs it and hides the header.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header).getVisibility());
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.header).getVisibility());
    }
}
