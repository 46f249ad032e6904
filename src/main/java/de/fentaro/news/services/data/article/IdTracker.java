/*
 * Records which article ids have been seen and answers whether one has.
 */
package de.fentaro.news.services.data.article;

public interface IdTracker {

  void markSeen(long articleId);

  boolean isSeen(long articleId);

}
