/*
 * Broadcast receiver that either restores the daily reminder after the device boots or, for any
 * other broadcast, starts the work that shows the reminder notification. On boot it picks one
 * default time from string resources, chosen by the current hour, and passes it to
 * NotificationScheduler.setReminder. The repeating alarms that setReminder registers send their
 * broadcasts back to this same receiver. For those broadcasts it hands the work to a JobScheduler
 * job on Android O and above, or starts AlarmService directly on older releases.
 */
package com.hk.bridelor.localnotification;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.hk.bridelor.R;
import com.hk.bridelor.models.NotificationTimeInfo;
import com.simplymadeapps.quickperiodicjobscheduler.QuickPeriodicJobScheduler;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    String TAG = "AlarmReceiver";
    QuickPeriodicJobScheduler jobScheduler;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "display notification");
        if (intent.getAction() != null) {
            // A null action skips this branch, as does any action other than boot completed; both
            // fall through to the display path below.
            if (context != null && intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                Log.d(TAG, "onReceive: BOOT_COMPLETED");
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                ArrayList<NotificationTimeInfo> timeList = new ArrayList<>();
                // Before 11:00 the first default time set is used, and from 11:00 on the second,
                // so a boot at 10:59 takes the first and one at 11:00 the second. Each resource
                // string must parse as an integer, or parseInt throws NumberFormatException.
                if (hour < 11) {
                    timeList.add(new NotificationTimeInfo(Integer.parseInt(context.getResources().getString(R.string.default_notification_hour)),
                            Integer.parseInt(context.getResources().getString(R.string.default_notification_min)),
                            Integer.parseInt(context.getResources().getString(R.string.default_notification_sec))));
                } else {
                    timeList.add(new NotificationTimeInfo(Integer.parseInt(context.getResources().getString(R.string.default_notification_hour_1)),
                            Integer.parseInt(context.getResources().getString(R.string.default_notification_min_1)),
                            Integer.parseInt(context.getResources().getString(R.string.default_notification_sec_1))));
                }
                // Returning here keeps a boot broadcast from also posting a notification.
                NotificationScheduler.setReminder(context, AlarmReceiver.class, timeList);
                return;
            }
        }
        // From Oreo on, the work goes through a job with the fixed id 120, and that same id must
        // be passed to stopJobService to cancel it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AlarmReceiver.scheduleJob(context, 120);
        } else {
            context.startService(new Intent(context, AlarmService.class));
        }

    }

    /**
     * Builds a job for AlarmServiceWithJob under the given id; scheduling again with an id that is
     * already pending replaces that job. It runs only once some network is available, and because
     * it is persisted it survives a reboot.
     */
    public static void scheduleJob(Context context, int JobId) {
        ComponentName serviceName = new ComponentName(context, AlarmServiceWithJob.class);
        JobInfo.Builder builder = new JobInfo.Builder(JobId, serviceName);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPersisted(true);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

    /**
     * Cancels the job with this id; below Lollipop nothing happens, because JobScheduler is not
     * available there.
     */
    public static void stopJobService(Context ctx, int jobId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler tm = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            tm.cancel(jobId);
        }
    }
}
