/*
 * Subscribes the app to Firebase Cloud Messaging topics, and unsubscribes it, through the default
 * FirebaseMessaging instance.
 */
package de.fentaro.news.services.platform.messaging;

import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseTopicSubscriber implements TopicSubscriber {

  @Override
  public void subscribe(String topic) {
    FirebaseMessaging.getInstance().subscribeToTopic(topic);
  }

  @Override
  public void unsubscribe(String topic) {
    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
  }
}
