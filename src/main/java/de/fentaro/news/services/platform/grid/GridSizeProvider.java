package de.fentaro.news.services.platform.grid;

/**
 * Provides the number of contents for grid view.
 */
public interface GridSizeProvider {

  /**
   * The default grid size.
   */
  int getDefaultGridSize();

  /**
   * The grid size while the video is visible.
   */
  int getVideoGridSize();

}
