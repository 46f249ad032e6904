/*
 * Routes all calls to greenrobot's default EventBus instance. The isRegistered checks make
 * repeated register or unregister calls do nothing, since EventBus throws when an object registers
 * twice.
 */
package de.fentaro.news.services.platform.bus;

import org.greenrobot.eventbus.EventBus;

public class BusImpl implements Bus {

  @Override
  public <T> void post(T o) {
    EventBus.getDefault().post(o);
  }

  @Override
  public void register(Object subscriber) {
    if (!EventBus.getDefault().isRegistered(subscriber)) {
      EventBus.getDefault().register(subscriber);
    }
  }

  @Override
  public void unregister(Object subscriber) {
    if (EventBus.getDefault().isRegistered(subscriber)) {
      EventBus.getDefault().unregister(subscriber);
    }
  }
}
