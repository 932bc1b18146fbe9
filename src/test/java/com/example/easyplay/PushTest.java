/*
 * Checks, under Robolectric, that push settings read from the engine shadow become repeating daily
 * alarms whose firing posts a notification, and that CosReceiver builds notifications from a
 * colon-separated message. The first test seeds ShadowJniLib's static push fields and then runs a
 * frame through GameTestBase; the second calls the receiver directly with hand-made intents.
 */
package com.example.easyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.wjmoshou.uc.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

public class PushTest extends GameTestBase {

    /**
     * Fetched from the application context on each call; posted notifications are then looked up
     * on it by id.
     */
    private static ShadowNotificationManager notifications() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void enginePushSettingsBecomeDailyAlarmsAndNotifications() throws Exception {
        launchGame();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowJniLib.canPush = true;
        ShadowJniLib.pushOn = true;
        ShadowJniLib.pushes.add(new ShadowJniLib.Push(12 * 60, "午餐体力"));
        ShadowJniLib.pushes.add(new ShadowJniLib.Push(18 * 60 + 30, "晚餐体力"));
        // Entry keys are list indexes 0 and 1; switching entry 0 off leaves only entry 1, so
        // exactly one alarm is expected.
        ShadowJniLib.pushes.get(0).on = false;
        // The settings are set before the frame because the alarms are expected to exist right
        // after it.
        frame();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // INTERVAL_DAY makes the alarm repeat each day, and its first trigger must lie after the
        // current time.
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).getIntervalMs());
        assertTrue(scheduled.get(0).getTriggerAtMs() > System.currentTimeMillis());
        // Firing the alarm and idling the main looper lets the notification be posted before it is
        // looked up under id 1.
        alarms.fireAlarm(scheduled.get(0));
        idle();
        Notification notification = notifications().getNotification(1);
        assertNotNull(notification);
        assertEquals("晚餐体力", shadowOf(notification).getContentText());
        assertEquals("无尽魔兽", shadowOf(notification).getContentTitle());
        assertEquals(R.drawable.ic_launcheruc, notification.getSmallIcon().getResId());
        assertNotNull(notification.contentIntent);

        // Switching pushing off cancels what was set.
        ShadowJniLib.pushOn = false;
        frame();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /**
     * Calls onReceive directly instead of broadcasting, so nothing is registered or queued; a null
     * message leaves the extra out entirely.
     */
    private static void receive(String message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CosReceiver.class);
        if (message != null) {
            intent.putExtra("message", message);
        }
        new CosReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void receiverReadsIdAndText() {
        receive("7:Hello:there");
        assertEquals("Hello", shadowOf(notifications().getNotification(7)).getContentText());
        // A message with no colon is expected under id 0, with the title text as its content.
        receive("no colon");
        assertEquals("无尽魔兽", shadowOf(notifications().getNotification(0)).getContentText());
        receive("x:bad id");
        receive(null);
        // A non-numeric id and a missing extra are expected to post nothing, so only the
        // notifications under ids 7 and 0 exist.
        assertEquals(2, notifications().size());
    }
}
