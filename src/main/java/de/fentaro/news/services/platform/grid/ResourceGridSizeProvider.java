/*
 * Reads the default and video-visible grid sizes from integer resources on each call, so the
 * values follow the resource qualifiers of the current configuration.
 */
package de.fentaro.news.services.platform.grid;

import android.content.Context;

import de.fentaro.news.badensued.R;

/**
 * Obtains grid sizes from resources.
 */
public class ResourceGridSizeProvider implements GridSizeProvider {

  private final Context context;

  public ResourceGridSizeProvider(Context context) {
    this.context = context;
  }

  @Override
  public int getDefaultGridSize() {
    return context.getResources().getInteger(R.integer.defaultGridSize);
  }

  @Override
  public int getVideoGridSize() {
    return context.getResources().getInteger(R.integer.defaultGridSizeVideoVisible);
  }

}
