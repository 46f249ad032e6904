package de.fentaro.news.services.platform.scheduler;

import b.a.e_2;

/**
 * Returns whatever the static accessors give; nothing is cached here.
 */
public class DefaultSchedulerProvider implements SchedulerProvider {

  @Override
  public e_2 mainThread() {
    return b.a.h.a_2.a();
  }

  @Override
  public e_2 io() {
    return b.a.a.b.a_2.a();
  }
}
