/*
 * Gives access to an I/O scheduler and a main-thread scheduler.
 */
package de.fentaro.news.services.platform.scheduler;

import io.reactivex.Scheduler;

public interface SchedulerProvider {

  Scheduler io();

  Scheduler mainThread();

}
