/*
 * Holds one reminder time as hour, minute and second; the constructor stores the values without
 * range checks.
 */
package com.hk.bridelor.models;

/**
 * One daily reminder time of day, handed to NotificationScheduler.setReminder.
 */
public class NotificationTimeInfo {

    int hour;
    int min;
    int sec;

    public NotificationTimeInfo(int hour, int min, int sec) {
        this.hour = hour;
        this.min = min;
        this.sec = sec;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }

    public int getSec() {
        return sec;
    }
}
