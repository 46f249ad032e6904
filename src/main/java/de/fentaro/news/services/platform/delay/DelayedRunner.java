package de.fentaro.news.services.platform.delay;

/**
 * Delays the execution of a runnable.
 */
public interface DelayedRunner {

  /**
   * Cancels the pending runnable.
   */
  void cancel();

  /**
   * Runs a runnable with a delay.
   */
  void runDelayed(int main, Runnable action);

}
