/*
 * Keeps seen article ids in a HashSet, so marks last only as long as this instance does.
 */
package de.fentaro.news.services.data.article;

import java.util.HashSet;
import java.util.Set;

public class InMemoryIdTracker implements IdTracker {

  private Set<Long> seenIds = new HashSet<>();

  @Override
  public void markSeen(long articleId) {
    seenIds.add(articleId);
  }

  @Override
  public boolean isSeen(long articleId) {
    return seenIds.contains(articleId);
  }
}
