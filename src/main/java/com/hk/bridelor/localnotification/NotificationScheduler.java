/*
 * Schedules, cancels and posts the daily reminder. setReminder first clears earlier alarms and
 * enables the receiver class so it gets boot broadcasts. It then registers one inexact daily
 * RTC_WAKEUP alarm per time in the list, each a broadcast to that class under a request code equal
 * to the time's list index. cancelReminder undoes both of those steps. showNotification builds and
 * posts the notification that AlarmServiceWithJob triggers.
 */
package com.hk.bridelor.localnotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hk.bridelor.R;
import com.hk.bridelor.activities.Activity_Main;
import com.hk.bridelor.models.NotificationTimeInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationScheduler {
    public final static String TAG = "NotificationScheduler";
    /**
     * Reassigned on every call to setReminder and showNotification.
     */
    static LocalData localData;
    public final static int DAILY_REMINDER_REQUEST_CODE = 128;

    public static void setReminder(Context context, Class<?> cls, ArrayList<NotificationTimeInfo> notificationTimeInfos) {
        // Cancelling first removes alarms left over from a longer earlier list, since the loop
        // below only overwrites the indexes present in the new list.
        cancelReminder(context, cls);
        localData = new LocalData(context);
        // Taken once, so every time in the list is compared against the same moment.
        Calendar calendar = Calendar.getInstance();
        ArrayList<NotificationTimeInfo> checkedItems = new ArrayList<>();
        // Copies the caller's list, so later changes to it do not affect the loop.
        checkedItems.addAll(notificationTimeInfos);
        // Enable the receiver so that it can restore the alarm when the
        // device is rebooted.
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);


        for (int i = 0; i < checkedItems.size(); i++) {
            // The request code i keeps each alarm's PendingIntent distinct, because the intents
            // themselves are identical; FLAG_UPDATE_CURRENT reuses an existing one that has the
            // same code.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, i, new Intent(context, cls), PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Starts from the current moment and replaces only the hour, minute and second, so the
            // date is today and the milliseconds stay those of now.
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(Calendar.HOUR_OF_DAY, checkedItems.get(i).getHour());
            calendar1.set(Calendar.MINUTE, checkedItems.get(i).getMin());
            calendar1.set(Calendar.SECOND, checkedItems.get(i).getSec());
            // Move to tomorrow if today's time has already passed
            if (calendar1.before(calendar)) {
                // For example, at 14:00 a time of 09:30:00 falls before now and becomes 09:30:00
                // tomorrow, while 18:00:00 stays today.
                calendar1.add(Calendar.DATE, 1);
            }

            // Inexact repeating lets the system shift each delivery to batch alarms; the interval
            // is one day, and RTC_WAKEUP wakes the device.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar1.getTime().getTime(), AlarmManager.INTERVAL_DAY, alarmIntent);

        }
    }

    ;

    /**
     * Disables the receiver and cancels the broadcast alarms that setReminder registered under
     * request codes 0 upward.
     */
    public static void cancelReminder(Context context, Class<?> cls) {
        // Disable the receiver so that it doesn't restore the
        // alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);


        Intent intent = new Intent(context, cls);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent;
        // The loop stops at the first request code with no matching PendingIntent, so it reaches
        // only codes that run without a gap from 0, as setReminder creates them.
        for (int i = 0; (pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_NO_CREATE)) != null; i++) {
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent itself as well makes a later FLAG_NO_CREATE lookup for
            // this code return null.
            pendingIntent.cancel();
        }
    }

    /**
     * Posts the reminder with the app name as title and the given text; the fixed id 1006 means
     * each call replaces the previous reminder instead of adding another.
     */
    public static void showNotification(Context context, String text) {
        localData = new LocalData(context);

        String group_key = context.getResources().getString(R.string.app_name);
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on first use only; later calls find it and skip creation.
            NotificationChannel mChannel = mNotificationManager.getNotificationChannel("com.hk.bridelor_channel_1");
            if (mChannel == null) {
                mChannel = new NotificationChannel("com.hk.bridelor_channel_1", "com.hk.bridelor_channel",
                        NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("com.hk.bridelor_first_channel");
                mChannel.enableVibration(true);
                mChannel.setLightColor(Color.GREEN);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotificationManager.createNotificationChannel(mChannel);
            }

            builder = new NotificationCompat.Builder(context, "com.hk.bridelor_channel_1");


            Intent intent = new Intent(context, Activity_Main.class);

            // CLEAR_TOP with SINGLE_TOP brings an existing Activity_Main to the front instead of
            // starting another copy on top of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 0 with no flags, so repeated calls get the same PendingIntent back.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                    0);
            builder.setContentTitle(group_key)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(text)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(group_key)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
            ;

            notification = builder.build();
        } else {

            // Before O the constructor without a channel is used, and importance comes from
            // setPriority instead of from a channel.
            builder = new NotificationCompat.Builder(context);

            Intent intent = new Intent(context, Activity_Main.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                    0);

            builder.setContentTitle(group_key)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(text)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(group_key)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(Notification.PRIORITY_HIGH)
            ;

            notification = builder.build();
        }

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1006, notification);
    }

}
