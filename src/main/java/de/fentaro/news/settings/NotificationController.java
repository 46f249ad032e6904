package de.fentaro.news.settings;

/**
 * Interface to handle and open notification settings
 */
public interface NotificationController {

    /**
     * @return true, if the user would get notifications
     */
    boolean areNotificationsEnabled();

    /**
     * Opens device settings on page to enable notifications of this application of user
     */
    void openNotificationSettings();
}
