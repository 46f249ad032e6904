/*
 * Loads a thumbnail into an ImageView with Picasso. It tries an existing local file first, then
 * the network if the connection allows pictures, and otherwise shows the default image. Each path
 * calls the optional notifier: at once for the default image, or from Picasso's callback.
 */
package de.fentaro.news.ui2;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.ContentType;
import de.fentaro.news.ui.Notifier;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Image loading helper that respects the network settings for pictures.
 */
public class ImageLoader {

    public static void load(Context context, File file, ImageView view, String thumbnail) {
        load(context, file, view, thumbnail, null);
    }

    /**
     * A null or malformed thumbnail string gives no URL, so the default image is shown without
     * checking the file or the network. The URL is only built to validate the string; Picasso
     * loads the original string.
     */
    public static void load(Context context, File file, ImageView view,
                            String thumbnail, Notifier notifier) {
        URL thumbnailUrl = null;
        try {
            if (thumbnail != null) {
                thumbnailUrl = new URL(thumbnail);
            }

        } catch (MalformedURLException exception) {
            exception.printStackTrace();
        }

        // no valid image URL: show the default image and return
        if (thumbnailUrl == null) {
            showDefault(view, notifier);
            return;
        }

        NetworkStatus network = NetworkStatus.getInstance(context);
        // A local file is used even when the connection forbids pictures. file must not be null
        // here.
        if (file.exists()) {
            // file is available, load from file
            Picasso.with(context)
                    .load(file)
                    .placeholder(R.drawable.default_image)
                    .into(view, new ImageLoadCallback(notifier));
        } else if (network.isAllowed(ContentType.PICTURE)) {
            // picture is not downloaded, load it if the current connection allows pictures
            Picasso.with(context)
                    .load(thumbnail)
                    .placeholder(R.drawable.default_image)
                    .into(view, new ImageLoadCallback(notifier));
        } else {
            showDefault(view, notifier);
        }
    }

    /**
     * Sets the image synchronously and still notifies, so callers get a notification on the
     * default path as well.
     */
    private static void showDefault(ImageView view, Notifier notifier) {
        view.setImageResource(R.drawable.default_image);
        if (notifier != null) {
            notifier.notifyChanged();
        }
    }

    /**
     * An error notifies just like a success, so a caller waiting for the image is told in both
     * cases.
     */
    private static class ImageLoadCallback implements com.squareup.picasso.Callback {
        private final Notifier callback;

        ImageLoadCallback(Notifier callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.notifyChanged();
            }
        }

        @Override
        public void onError() {
            if (callback != null) {
                callback.notifyChanged();
            }
        }
    }
}
