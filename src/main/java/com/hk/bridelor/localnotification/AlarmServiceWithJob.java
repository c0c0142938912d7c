/*
 * Job that AlarmReceiver schedules on Android O and above. When it runs, it shows the reminder
 * notification only if the app is in the background, then reports the job finished without asking
 * for a reschedule. The two flags carry state from onStopJob to later calls on the same service
 * instance.
 */
package com.hk.bridelor.localnotification;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.hk.bridelor.R;
import com.hk.bridelor.utils.AppController;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AlarmServiceWithJob extends JobService {

    boolean isWorking = false;
    boolean jobCancelled = false;
    NotificationScheduler notificationHelper;

    @Override
    public boolean onStartJob(JobParameters params) {

        // The value returned below is true unless an earlier onStopJob on this instance set
        // jobCancelled.
        isWorking = true;
        if (jobCancelled) {
            isWorking = false;
        }

        Log.d("Crashlytics", "Display notifcation");

        if (AppController.isAppIsInBackground(getBaseContext())) {
            NotificationScheduler.showNotification(getBaseContext(), getBaseContext().getString(R.string.notification_text));
        }
        jobFinished(params, false);
        // Answers the question: "Is there still work going on?"
        return isWorking;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onStopJob(JobParameters params) {
        // After this, a later onStartJob on this instance reports no work left. The reschedule
        // request depends on whether work was still marked as in progress.
        jobCancelled = true;
        boolean needsReschedule = isWorking;
        jobFinished(params, needsReschedule);
        return needsReschedule;
    }


}
