/*
 * Stores each app setting as one PreferenceStore entry under its own fixed key, using typed put
 * and get calls. Enum settings are saved as plain values, list mode by its name and refresh
 * interval by its integer value, and turned back into enums when read. Font size, list mode,
 * refresh interval, tutorial, notification sound and the categories-ordered flag are read with
 * explicit defaults, while the Wi-Fi-only and open-in-browser flags use the store's plain
 * getBoolean.
 */
package de.fentaro.news.settings;

import de.fentaro.news.services.platform.preferences.PreferenceStore;
import de.fentaro.news.entity.CategoryListMode;
import de.fentaro.news.entity.UpdateIntervalMinutes;

public class PreferencesAppSettings implements AppSettings {

    //------------------------------------------------------------------------------------------------------------------
    // VARIABLES
    //------------------------------------------------------------------------------------------------------------------
    private final PreferenceStore preferences;

    //------------------------------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    //------------------------------------------------------------------------------------------------------------------
    public PreferencesAppSettings(PreferenceStore preferences) {
        this.preferences = preferences;
    }

    //------------------------------------------------------------------------------------------------------------------
    // INTERFACE-METHODS
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void setFontSize(int size) {
        // Stored as given with no range check; getFontSize returns 100 when nothing has been
        // saved.
        preferences.putInt("settings_font_size", size);
    }

    @Override
    public void setListMode(CategoryListMode mode) {
        // Stored by enum name, so renaming or removing a constant leaves saved values that
        // getListMode no longer recognises.
        preferences.putString("settings_display_options", mode.name());
    }

    @Override
    public void setRefreshInterval(UpdateIntervalMinutes interval) {
        // Stored as the interval's integer value; getRefreshInterval turns it back with
        // UpdateIntervalMinutes.parse.
        preferences.putInt("settings_content_refresh_interval", interval.getValue());
    }

    @Override
    public void setShowTutorial(boolean showTutorial) {
        preferences.putBoolean(EXTRA_SHOW_TUTORIAL, showTutorial);
    }

    @Override
    public boolean isShowTutorial() {
        // The tutorial shows by default until false is saved through setShowTutorial.
        return preferences.getBooleanOrDefault(EXTRA_SHOW_TUTORIAL, true);
    }

    @Override
    public int getFontSize() {
        return preferences.getIntOrDefault("settings_font_size", 100);
    }

    @Override
    public void setArticlesOnlyWifi(boolean onlyWifi) {
        preferences.putBoolean("settings_articles_only_wifi", onlyWifi);
    }

    @Override
    public void setPicturesOnlyWifi(boolean onlyWifi) {
        preferences.putBoolean("settings_pictures_only_wifi", onlyWifi);
    }

    @Override
    public boolean isArticlesOnlyWifi() {
        // Read with getBoolean and no explicit default, unlike the tutorial and notification sound
        // flags.
        return preferences.getBoolean("settings_articles_only_wifi");
    }

    @Override
    public void setVideosOnlyWifi(boolean onlyWifi) {
        preferences.putBoolean("settings_videos_only_wifi", onlyWifi);
    }

    @Override
    public boolean isPicturesOnlyWifi() {
        return preferences.getBoolean("settings_pictures_only_wifi");
    }

    @Override
    public void setOpenInBrowser(boolean openInBrowser) {
        preferences.putBoolean("settings_open_browser", openInBrowser);
    }

    @Override
    public boolean isVideosOnlyWifi() {
        return preferences.getBoolean("settings_videos_only_wifi");
    }

    @Override
    public void setNotificationSound(boolean sound) {
        preferences.putBoolean("settings_notifications_sound", sound);
    }

    @Override
    public boolean isOpenInBrowser() {
        return preferences.getBoolean("settings_open_browser");
    }

    @Override
    public CategoryListMode getListMode() {
        // A saved string that names no CategoryListMode constant makes valueOf throw
        // IllegalArgumentException, and the catch below turns that into MODERN.
        String value = preferences.getStringOrDefault("settings_display_options", CategoryListMode.MODERN.name());
        CategoryListMode mode;
        try {
            mode = CategoryListMode.valueOf(value);
        } catch (IllegalArgumentException e) {
            mode = CategoryListMode.MODERN;
        }
        return mode;
    }

    @Override
    public UpdateIntervalMinutes getRefreshInterval() {
        // With nothing saved, the value of ONE_HOUR is parsed; what parse returns for an unknown
        // integer is decided by UpdateIntervalMinutes.
        return UpdateIntervalMinutes.parse(preferences.getIntOrDefault("settings_content_refresh_interval",
                UpdateIntervalMinutes.ONE_HOUR.getValue()));
    }

    @Override
    public boolean isNotificationSound() {
        // Notification sound is on until false is saved.
        return preferences.getBooleanOrDefault("settings_notifications_sound", true);
    }

    @Override
    public boolean isCategoriesOrdered() {
        // False until markCategoriesOrdered runs, and no method here sets it back to false.
        return preferences.getBooleanOrDefault("key_categories_ordered", false);
    }

    @Override
    public void markCategoriesOrdered() {
        preferences.putBoolean("key_categories_ordered", true);
    }
}
