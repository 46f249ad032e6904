/*
 * Turns incoming Firebase messages about new articles into system notifications. handleIntent
 * reads the category and article ids and the title from the message extras, and it drops any
 * message that lacks a valid id or a title, or whose article was already seen. It marks the
 * article as seen and then calls showNotification. That method picks a sound or silent channel
 * from the app settings and attaches two PendingIntents: one opens MainActivity with the article
 * extras, and the other broadcasts a dismiss action to DeleteIntentReceiver.
 */
package de.fentaro.news.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;

import de.fentaro.news.badensued.R;
import de.fentaro.news.receiver.DeleteIntentReceiver;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.view.main.MainActivity;

public class NewsFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The article id, narrowed to int, is the request code. Intent matching ignores extras, so
     * without a distinct code, notifications for different articles could end up sharing one
     * PendingIntent and opening the wrong article.
     */
    private PendingIntent createMainActivityIntent(long categoryId, long articleId, String articleTitle) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("article_id", articleId);
        intent.putExtra("article_title", articleTitle);
        return PendingIntent.getActivity(getApplicationContext(), (int) articleId, intent, 0);
    }

    /**
     * Fires when the user swipes the notification away, so DeleteIntentReceiver learns which
     * article title was dismissed. It uses the same per-article request code as the content
     * intent.
     */
    private PendingIntent createDismissIntent(long articleId, String articleTitle) {
        Intent intent = new Intent(getApplicationContext(), DeleteIntentReceiver.class);
        intent.setAction("de.fentaro.news.action.DISMISS_ARTICLE_PUSH");
        intent.putExtra("article_title", articleTitle);
        return PendingIntent.getBroadcast(getApplicationContext(), (int) articleId, intent, 0);
    }

    /**
     * Any unparsable input, including null (Long.parseLong throws NumberFormatException for it),
     * gives the default. For example, "abc" yields -1 and "42" yields 42.
     */
    private Long parseIdOrDefault(String str, long defaultValue) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private void showNotification(long categoryId, long articleId, String articleTitle, String articleMessage) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // If the system returns no NotificationManager, nothing is shown, but the article has
        // already been marked seen by the caller.
        if (notificationManager != null) {
            // A channel's sound can't change once it exists, so silent notifications get a channel of their own
            boolean sound = ServiceProvider.getAppSettings(this).isNotificationSound();
            String channelId = sound ? "notification_channel_new_articles" : "notification_channel_new_articles_silent";
            // Create the notification channel on Android O and newer
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // The channel is created again on every notification. Registering an existing id
                // again does not change its sound or importance, which is why silent mode needs
                // the separate channel id chosen above.
                String channelName = getResources().getString(sound ? R.string.notification_new_articles_channel : R.string.notification_new_articles_silent_channel);
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                if (!sound) {
                    channel.setSound(null, null);
                }
                notificationManager.createNotificationChannel(channel);
            }
            // Build the notification
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle(articleTitle)
                    .setContentText(articleMessage)
                    .setColor(ContextCompat.getColor(this, R.color.primary))
                    .setSmallIcon(R.drawable.ic_notification_news_24dp)
                    .setContentIntent(createMainActivityIntent(categoryId, articleId, articleTitle))
                    .setDeleteIntent(createDismissIntent(articleId, articleTitle))
                    .setAutoCancel(true);
            // Below Android O there are no channels, so the sound setting can only take effect
            // through the builder's defaults.
            if (sound) {
                notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
            }
            // Load large icon
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            if (largeIcon != null) {
                notificationBuilder.setLargeIcon(largeIcon);
            }
            // The tag is the article id and the numeric id is fixed at 1000. A second push for the
            // same article therefore replaces the first, while pushes for different articles stay
            // side by side.
            notificationManager.notify(String.valueOf(articleId), 1000, notificationBuilder.build());
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Topic messages carry "from" as "/topics/<name>". Stripping the prefix leaves the
            // topic name, which is parsed as the category id. For example, "/topics/7" gives 7,
            // and a non-numeric topic gives -1.
            long categoryId = parseIdOrDefault(extras.getString("from", "-1").replace("/topics/", ""), -1L);
            long articleId = parseIdOrDefault(extras.getString("article_id", "-1"), -1L);
            String articleTitle = extras.getString("article_title", "");

            // All three checks must pass. The article is marked seen before the notification is
            // built, so a repeated delivery of the same id is dropped.
            if (articleId != -1 && !ServiceProvider.getIdTracker().isSeen(articleId) && !articleTitle.isEmpty()) {
                ServiceProvider.getIdTracker().markSeen(articleId);
                // A message without its own text falls back to a generic localized line.
                String articleMessage = extras.getString("article_message", getApplicationContext().getString(R.string.notification_new_article_default));
                showNotification(categoryId, articleId, articleTitle, articleMessage);
            }

        }
    }
}
