package de.fentaro.news.services.platform.scheduler;

import b.a.e_2;

/**
 * Lets callers get their schedulers through a replaceable instance.
 */
public interface SchedulerProvider {

  e_2 mainThread();

  e_2 io();

}
