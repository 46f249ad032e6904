/*
 * Posts events to subscribers, and registers or unregisters them on an event bus.
 */
package de.fentaro.news.services.platform.bus;

public interface Bus {

  <T> void post(T o);

  void register(Object subscriber);

  void unregister(Object subscriber);

}
