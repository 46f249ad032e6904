/*
 * Schedules alarms minutes ahead and cancels them by request code and action.
 */
package de.fentaro.news.services.platform.alarm;

public interface AlarmScheduler {

  void cancelAlarm(int reqCode, String action);

  void scheduleAlarm(long minutes, int reqCode, String action);

}
