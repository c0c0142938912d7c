/*
 * Decides whether the app is backgrounded by scanning the running processes for one that matches
 * this package and is in the foreground.
 */
package com.hk.bridelor.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppController {
    public static final String TAG = AppController.class.getSimpleName();

    /**
     * True unless this app's process is the one in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and that case counts as background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The process name must equal the package name exactly, so a process named with a
                // suffix such as ":remote" does not count.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }
}
