/*
 * Each start shows the reminder notification only while the app is not in the foreground, then
 * stops the service at once.
 */
package com.hk.bridelor.localnotification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hk.bridelor.R;
import com.hk.bridelor.utils.AppController;

/**
 * Shows the reminder below Android O, where AlarmReceiver starts this service instead of a job.
 */
public class AlarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AppController.isAppIsInBackground(getBaseContext())) {
            NotificationScheduler.showNotification(getBaseContext(), getBaseContext().getString(R.string.notification_text));
        }
        stopSelf();
        // START_NOT_STICKY keeps the system from recreating the service if it is killed after this
        // start.
        return START_NOT_STICKY;
    }
}
