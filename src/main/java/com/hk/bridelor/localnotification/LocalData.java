/*
 * Wraps the private "RemindMePref" shared preferences file with typed getters and setters for
 * reminder settings. One editor is created in the constructor and reused; each setter writes
 * through it and commits synchronously, so the value is stored when the call returns. When a key
 * was never written, the getters fall back to defaults: false for the status, 11 for the hour and
 * 0 for the rest.
 */
package com.hk.bridelor.localnotification;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalData {
    private static final String APP_SHARED_PREFS = "RemindMePref"; //  Name of the file
    private static final String reminderStatus = "reminderStatus"; //  boolean value
    private static final String hour = "hour";
    private static final String min = "min";
    private static final String time_number = "time_number";
    private static final String clicktoview = "viewadd";
    private static final String time_mili = "time_mili";
    private static final String limit = "limit";


    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Every instance opens the same named file, so values written through one instance are seen by
     * the others.
     */
    public LocalData(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS,
                Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }


    public boolean getReminderStatus() {
        return appSharedPrefs.getBoolean(reminderStatus, false);
    }

    public void setReminderStatus(boolean type) {
        prefsEditor.putBoolean(reminderStatus, type);
        prefsEditor.commit();
    }


    public int get_hour() {
        return appSharedPrefs.getInt(hour, 11);
    }

    public void set_hour(int value) {
        prefsEditor.putInt(hour, value);
        prefsEditor.commit();
    }


    /**
     * Never returns null, because getLong yields a primitive that falls back to 0 before boxing.
     */
    public Long get_TimeMili() {
        return appSharedPrefs.getLong(time_mili, 0);
    }

    /**
     * A null value throws NullPointerException on unboxing, before anything is stored.
     */
    public void set_TimeMili(Long value) {
        prefsEditor.putLong(time_mili, value);
        prefsEditor.commit();
    }

    public void set_limit(int value) {
        prefsEditor.putInt(limit, value);
        prefsEditor.commit();
    }

    public int getLimit() {
        return appSharedPrefs.getInt(limit, 0);
    }

    public void set_time_number(int value) {
        prefsEditor.putInt(time_number, value);
        prefsEditor.commit();
    }

    public int gettime_number() {
        return appSharedPrefs.getInt(time_number, 0);
    }

    public int get_min() {
        return appSharedPrefs.getInt(min, 0);
    }

    public void set_min(int value) {
        prefsEditor.putInt(min, value);
        prefsEditor.commit();
    }

    /**
     * Removes every key in this file, so all getters return their defaults afterward.
     */
    public void reset() {
        prefsEditor.clear();
        prefsEditor.commit();
    }
}
