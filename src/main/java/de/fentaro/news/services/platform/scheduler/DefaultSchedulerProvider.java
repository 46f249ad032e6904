/*
 * Supplies RxJava's shared I/O scheduler for blocking work and the Android main-thread scheduler
 * for UI updates.
 */
package de.fentaro.news.services.platform.scheduler;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Scheduler;

public class DefaultSchedulerProvider implements SchedulerProvider {

  @Override
  public Scheduler io() {
    return Schedulers.io();
  }

  @Override
  public Scheduler mainThread() {
    return AndroidSchedulers.mainThread();
  }
}
