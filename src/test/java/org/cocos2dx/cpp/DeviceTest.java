/*
 * Launches AppActivity, then drives it through NativeBridge calls and lifecycle steps and checks
 * what reached Android or the SDK stubs. It covers the scheduled alarm and the notification that
 * GameReceiver posts, the started intents, the screen qualifiers, and the static state of the
 * LiveOps and analytics stubs. Bridge calls take effect only when idle() runs the main looper.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igaworks.IgawCommon;
import com.igaworks.liveops.IgawLiveOps;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import jp.co.welrovan.service.GameReceiver;

public class DeviceTest extends AppTest {
    @Test
    public void localNotifyPostsTheTextWhenTheAlarmGoesOff() {
        launch();
        long now = System.currentTimeMillis();
        NativeBridge.localNotify("Stamina is full", 60);
        idle();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm must be due 60 s after the call, so 60000 ms past now; 5000 ms of slack covers
        // the time between reading now and scheduling.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 60000) < 5000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(GameReceiver.class.getName(), fired.getComponent().getClassName());

        // Calling the receiver with the alarm's saved intent plays the alarm going off.
        new GameReceiver().onReceive(activity, fired);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Stamina is full", shadowOf(notification).getContentText());
        Intent touched = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), touched.getComponent().getClassName());
    }

    @Test
    public void backFromHomeChangesTheSceneOnce() {
        launch();
        // A pause and resume with no broadcast before it must not reach the game.
        controller.pause().resume();
        assertEquals("[]", calls());
        // Android sends CLOSE_SYSTEM_DIALOGS when the home key is pressed. idle() delivers the
        // broadcast before the next resume. Three resumes after the two broadcasts end in two
        // scene changes, not one per resume.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        idle();
        controller.pause().resume();
        controller.pause().resume();
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        controller.pause().resume();
        assertEquals("[changeLodingScene(), changeLodingScene()]", calls());
    }

    @Test
    public void isTabletFromTheSmallestWidth() {
        launch();
        assertFalse(NativeBridge.isTablet());
        // isTablet must read the current configuration on each call: changing the qualifiers after
        // launch flips its answer from false to true.
        RuntimeEnvironment.setQualifiers("sw600dp");
        assertTrue(NativeBridge.isTablet());
    }

    @Test
    public void versionCodeIsTheManifests() {
        launch();
        assertEquals(12, AppActivity.getVersionCode());
    }

    @Test
    public void launchUrlOpensTheAddress() {
        launch();
        NativeBridge.launchUrl("https://example.com/news");
        idle();
        assertEquals("https://example.com/news", started().getDataString());
    }

    @Test
    public void initFelloStartsLiveOpsAndResumesIt() {
        // These stub fields are static, so they are reset here before the launch.
        IgawLiveOps.initialized = false;
        IgawLiveOps.resumes = 0;
        launch();
        NativeBridge.initFello();
        idle();
        assertTrue(IgawLiveOps.initialized);
        controller.pause().resume();
        assertEquals(2, IgawLiveOps.resumes);
    }

    @Test
    public void analyticsGetsTheSameUserIdAndASessionWhileResumed() {
        launch();
        String userId = IgawCommon.userId;
        // 36 is the length of a UUID written with hyphens (32 hex digits plus 4 hyphens).
        assertEquals(36, userId.length());
        assertTrue(IgawCommon.sessionOpen);
        controller.pause();
        assertFalse(IgawCommon.sessionOpen);
        // With the field cleared, the second launch has to set the same id again for the check to
        // pass.
        IgawCommon.userId = null;
        launch();
        assertEquals(userId, IgawCommon.userId);
    }
}
