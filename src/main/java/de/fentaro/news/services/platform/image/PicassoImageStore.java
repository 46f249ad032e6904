/*
 * Caches article images as JPEG files in the app's files directory, each named after the last path
 * segment of its url. downloadImages skips articles without a url or whose file already exists.
 * downloadImage fetches each missing image synchronously with Picasso, scales it, and hands it to
 * saveBitmap.
 */
package de.fentaro.news.services.platform.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;

import de.fentaro.news.ui2.EventTracker;
import de.fentaro.news.entity.Article;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;

public class PicassoImageStore implements ImageStore {

  private static final String TAG = ImageStore.class.getSimpleName();

  private final Context context;

  public PicassoImageStore(Context context) {
    this.context = context;
  }

  /**
   * JPEG at quality 70; any IOException is only printed, and the caller is not told. A file that
   * could not be written whole is removed, so it does not count as cached.
   */
  private void saveBitmap(Bitmap bitmap, File file) {
    try {
      FileOutputStream fileOutputStream = new FileOutputStream(file);
      boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
      fileOutputStream.close();
      if (!saved) {
        file.delete();
      }
    } catch (IOException e) {
      e.printStackTrace();
      file.delete();
    }
  }

  @Override
  public File getLocalFile(String url) {
    File file = null;
    if (url != null) {
      String[] urlParts = url.split("/");
      // Only the last path segment names the file; for example, a url ending in /img/photo.jpg
      // maps to photo.jpg.
      file = new File(context.getFilesDir(), urlParts[urlParts.length - 1]);
    }
    return file;
  }

  /**
   * Caches the bitmap using the given {@code file}.
   */
  public void downloadImage(String imageUrl, File file) {
    try {
      // Parsing through URL rejects malformed strings with MalformedURLException, an IOException
      // caught below.
      String url = new URL(imageUrl).toString();
      EventTracker.track(TAG, "Image download: " + url);
      // A width of 1024 with a height of 0 keeps the aspect ratio; get() blocks, and Picasso
      // throws IllegalStateException if it is called on the main thread.
      Bitmap bitmap = Picasso.with(context).load(url).resize(1024, 0).get();
      saveBitmap(bitmap, file);
      // Frees the bitmap's pixel memory once the bitmap has been written.
      bitmap.recycle();
    } catch (IllegalStateException | IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void downloadImages(List<Article> articles) {
    for (Article article : articles) {
      if (article.getImageUrl() != null) {
        File file = getLocalFile(article.getImageUrl());
        if (!file.exists()) {
          downloadImage(article.getImageUrl(), file);
        }
      }
    }
  }

}
