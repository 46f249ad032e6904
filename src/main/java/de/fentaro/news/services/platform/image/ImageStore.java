package de.fentaro.news.services.platform.image;

import de.fentaro.news.entity.Article;

import java.io.File;
import java.util.List;

public interface ImageStore {

  /**
   * Resolves the file for the given url. Note that the target file may not exist yet.
   *
   * @param url the url to the image
   */
  File getLocalFile(String url);

  /**
   * Downloads the image of each article that has one and has no local file yet.
   */
  void downloadImages(List<Article> articles);

}
