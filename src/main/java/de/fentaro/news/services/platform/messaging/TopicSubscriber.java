/*
 * Adds or removes the app's subscription to a named messaging topic.
 */
package de.fentaro.news.services.platform.messaging;

public interface TopicSubscriber {

  void subscribe(String topic);

  void unsubscribe(String topic);

}
