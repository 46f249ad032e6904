/*
 * Schedules and cancels broadcasts to BackgroundReceiver through the system AlarmManager.
 * createIntent builds the same PendingIntent for scheduling and cancelling. A cancel therefore
 * must pass the request code and action that were used to schedule.
 */
package de.fentaro.news.services.platform.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import de.fentaro.news.receiver.BackgroundReceiver;

import java.util.concurrent.TimeUnit;

public class AlarmManagerScheduler implements AlarmScheduler {

  private AlarmManager alarmManager;
  private Context context;

  public AlarmManagerScheduler(Context context) {
    this.context = context;
    this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  }

  private PendingIntent createIntent(int reqCode, String action) {
    Intent intent = new Intent(context, BackgroundReceiver.class);
    intent.setAction(action);
    // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code and action
    // before making the new one.
    return PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
  }

  private void setAlarmAt(long time, int reqCode, String action) {
    PendingIntent pendingIntent = createIntent(reqCode, action);
    // From API 23 the alarm is exact and may fire during Doze idle; API 19 to 22 use setExact;
    // older versions use set.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    } else {
      alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }
  }

  @Override
  public void cancelAlarm(int reqCode, String action) {
    PendingIntent pendingIntent = createIntent(reqCode, action);
    alarmManager.cancel(pendingIntent);
  }

  @Override
  public void scheduleAlarm(long minutes, int reqCode, String action) {
    long now = System.currentTimeMillis();
    // For example, 15 minutes adds 900000 ms to the current wall-clock time, which suits
    // RTC_WAKEUP.
    long intervalMillis = TimeUnit.MINUTES.toMillis(minutes);
    setAlarmAt(now + intervalMillis, reqCode, action);
  }
}
