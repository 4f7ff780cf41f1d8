/*
 * Schedules and shows local notifications. setLocalNotifyAlarm puts the text into a broadcast
 * intent aimed at this receiver and sets a wall-clock alarm for it. When the alarm fires,
 * onReceive builds a notification titled with the app name that opens AppActivity. Both pending
 * intents use request code 0 with FLAG_UPDATE_CURRENT, so a newer alarm replaces the text and time
 * of one still pending.
 */
package jp.co.welrovan.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.cocos2dx.cpp.AppActivity;

import jp.co.welrovan.collecthamster.R;

/**
 * ローカル通知. An alarm delivers the text here, and it is posted as a notification that opens the
 * game.
 */
public class GameReceiver extends BroadcastReceiver {
    private static final String EXTRA_TEXT = "text";
    private static final String CHANNEL_ID = "game";
    /**
     * One fixed id, so each new notification replaces the one still on screen.
     */
    private static final int NOTIFICATION_ID = 1;

    /** Sets an alarm that delivers the text here, time seconds from now. */
    public static void setLocalNotifyAlarm(Context context, String text, long time) {
        Intent intent = new Intent(context, GameReceiver.class);
        intent.putExtra(EXTRA_TEXT, text);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | immutable());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // time is in seconds: 3600 gives an alarm one hour from now. RTC_WAKEUP wakes the device
        // for it.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000, sender);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = new Intent(context, AppActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent content = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | immutable());
        String title = context.getString(R.string.app_name);

        Notification.Builder builder;
        // From API 26 a notification needs a channel; creating the channel again with the same id
        // keeps a single channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(intent.getStringExtra(EXTRA_TEXT))
                .setContentIntent(content)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private static int immutable() {
        // FLAG_IMMUTABLE exists from API 23; older versions get no extra flag.
        return Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
