/*
 * Exercises the reminder chain. NotificationScheduler turns NotificationTimeInfo times into daily
 * RTC_WAKEUP alarms aimed at AlarmReceiver. When an alarm fires, the receiver schedules job 120
 * for AlarmServiceWithJob; on boot it instead sets one default reminder. The job posts
 * notification 1006 once the app's process is reported as cached. LocalData is checked on its own
 * as storage in the RemindMePref SharedPreferences. The managers are looked up per test instance
 * from the application, and Robolectric resets its shadows between tests, so each test starts with
 * no alarms.
 */
package com.hk.bridelor.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.hk.bridelor.R;
import com.hk.bridelor.activities.Activity_Main;
import com.hk.bridelor.models.NotificationTimeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Each alarm repeats daily from the next time of day that it names.
     */
    private void assertDailyAt(ShadowAlarmManager.ScheduledAlarm alarm, int hour, int min) {
        // now is taken after scheduling. The window below accepts triggers from just under a
        // second ago up to one day ahead, so a time already passed today must have been moved to
        // tomorrow.
        long now = System.currentTimeMillis();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The fields are joined without padding, so 9:00 compares as "9:0:0", and the seconds must
        // be exactly 0.
        assertEquals(hour + ":" + min + ":0", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":" + at.get(Calendar.SECOND));
        assertTrue(alarm.getTriggerAtMs() > now - 1000 && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void setReminderSetsOneDailyAlarmForEachTime() {
        // soon is 2 minutes ahead and past is 2 minutes behind. past must roll over to almost a
        // day ahead, so after sorting soon comes first, even near midnight.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -2);
        NotificationScheduler.setReminder(app, AlarmReceiver.class, new ArrayList<>(Arrays.asList(
                new NotificationTimeInfo(soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE), 0),
                new NotificationTimeInfo(past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE), 0))));

        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(2, set.size());
        // Sorting by trigger time means the order in which the shadow lists alarms is not relied
        // on.
        Collections.sort(set, (a, b) -> Long.compare(a.getTriggerAtMs(), b.getTriggerAtMs()));
        assertDailyAt(set.get(0), soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        assertDailyAt(set.get(1), past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE));
        // setReminder also leaves AlarmReceiver enabled in the package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, AlarmReceiver.class)));

        // a new setting replaces both alarms, and cancelling removes what is left
        NotificationScheduler.setReminder(app, AlarmReceiver.class, new ArrayList<>(Collections.singletonList(new NotificationTimeInfo(9, 0, 0))));
        // Only the 9:00 alarm remains, so the two earlier alarms were cancelled, not kept beside
        // it.
        assertEquals(1, alarms.getScheduledAlarms().size());
        NotificationScheduler.cancelReminder(app, AlarmReceiver.class);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void alarmSchedulesTheJobAndBootSetsOneReminder() {
        NotificationScheduler.setReminder(app, AlarmReceiver.class, new ArrayList<>(Collections.singletonList(new NotificationTimeInfo(9, 0, 0))));
        // The saved intent of the alarm's PendingIntent is what the alarm would deliver, so
        // passing it to onReceive acts as the alarm firing.
        Intent alarm = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
        new AlarmReceiver().onReceive(app, alarm);
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(120);
        assertEquals(AlarmServiceWithJob.class.getName(), job.getService().getClassName());

        // Clears the alarms set above, so the count below comes from the boot broadcast alone.
        ShadowAlarmManager.reset();
        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The expected default follows the current hour: at 10:59 the first pair of resources
        // applies, and from 11:00 the _1 pair applies.
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 11;
        int hour = Integer.parseInt(app.getString(morning ? R.string.default_notification_hour : R.string.default_notification_hour_1));
        int min = Integer.parseInt(app.getString(morning ? R.string.default_notification_min : R.string.default_notification_min_1));
        assertDailyAt(alarms.getScheduledAlarms().get(0), hour, min);
        // Neither the alarm nor the boot path posts a notification directly.
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void jobShowsTheReminderOnlyWhileTheAppIsInTheBackground() {
        AlarmServiceWithJob job = Robolectric.setupService(AlarmServiceWithJob.class);
        job.onStartJob(null);
        // With no running-process list set, the job posts nothing.
        assertEquals(0, notifications.getActiveNotifications().length);

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // IMPORTANCE_CACHED reports the app's process as being in the background, which lets the
        // job post.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        job.onStartJob(null);
        Notification shown = shadowOf(notifications).getNotification(1006);
        assertEquals("com.hk.bridelor_channel_1", shown.getChannelId());
        assertEquals(app.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_text), shown.extras.getString(Notification.EXTRA_TEXT));
        // The content intent of the notification opens Activity_Main.
        assertEquals(Activity_Main.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // Cleared so that the count below reflects what AlarmService posts on its own.
        notifications.cancelAll();
        AlarmService service = Robolectric.setupService(AlarmService.class);
        service.onStartCommand(new Intent(), 0, 1);
        assertEquals(1, notifications.getActiveNotifications().length);
        // The service stops itself after posting, so it does not stay running.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void localDataStoresReadsAndResets() {
        LocalData data = new LocalData(app);
        data.setReminderStatus(true);
        data.set_hour(18);
        data.set_min(30);
        data.set_TimeMili(1234L);
        data.set_limit(3);
        data.set_time_number(2);
        // A second instance reads back what the first one wrote, which shows the values live in
        // SharedPreferences and not in the object.
        LocalData again = new LocalData(app);
        assertEquals("true 18 30 1234 3 2", again.getReminderStatus() + " " + again.get_hour() + " " + again.get_min() + " " + again.get_TimeMili() + " " + again.getLimit() + " " + again.gettime_number());
        assertTrue(app.getSharedPreferences("RemindMePref", Context.MODE_PRIVATE).contains("hour"));

        data.reset();
        // After reset, the getters give their defaults: false, hour 11 and zeros.
        assertEquals("false 11 0 0 0 0", again.getReminderStatus() + " " + again.get_hour() + " " + again.get_min() + " " + again.get_TimeMili() + " " + again.getLimit() + " " + again.gettime_number());
        // reset removes the keys rather than writing the defaults back.
        assertFalse(app.getSharedPreferences("RemindMePref", Context.MODE_PRIVATE).contains("hour"));
    }
}
