/*
 * Stand-in for com.simplymadeapps:quickperiodicjobscheduler (not served by any registry here).
 * AlarmReceiver only holds a field of this type and calls nothing on it.
 */
package com.simplymadeapps.quickperiodicjobscheduler;

/**
 * Has no members here, unlike the library's scheduler class.
 */
public class QuickPeriodicJobScheduler {
}
