package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.welrovan.collecthamster.R;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launchShowsTheAdOverlay() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        for (int id : new int[] {R.id.header, R.id.footer, R.id.ad_free, R.id.ad_rectangle}) {
            View view = activity.findViewById(id);
            assertNotNull(view);
            assertEquals(View.VISIBLE, view.getVisibility());
        }
    }
}
