/*
 * Posts one runnable to a Handler after a delay in milliseconds; cancel removes only the runnable
 * posted most recently.
 */
package de.fentaro.news.services.platform.delay;

import android.os.Handler;

public class HandlerDelayedRunner implements DelayedRunner {

  private final Handler handler = new Handler();
  private Runnable pending;

  @Override
  public void cancel() {
    handler.removeCallbacks(pending);
  }

  @Override
  public void runDelayed(int delay, Runnable runnable) {
    pending = runnable;
    handler.postDelayed(pending, delay);
  }

}
