package de.fentaro.news.settings;

import de.fentaro.news.entity.CategoryListMode;
import de.fentaro.news.entity.UpdateIntervalMinutes;

/**
 * An interface to wrap application settings.
 */
public interface AppSettings {

    /**
     * Preference key shared by all implementations; changing its value drops the saved tutorial
     * flag, and the tutorial shows again.
     */
    String EXTRA_SHOW_TUTORIAL = "baden_show_tutorial";

    /**
     * @param size the article font size
     */
    void setFontSize(int size);

    /**
     * @param mode The new list mode.
     */
    void setListMode(CategoryListMode mode);

    /**
     * @param interval The refresh interval to refresh the content.
     */
    void setRefreshInterval(UpdateIntervalMinutes interval);

    /**
     * Sets whether the tutorial should be shown.
     */
    void setShowTutorial(boolean showTutorial);

    /**
     * Should show tutorial.
     *
     * @return true if tutorial should show
     */
    boolean isShowTutorial();

    /**
     * Returns the article font size.
     *
     * @return the font size
     */
    int getFontSize();

    /**
     * @return Returns true if only wifi is used to load articles.
     */
    boolean isArticlesOnlyWifi();

    /**
     * @param onlyWifi the flag to refresh the articles only by wifi
     */
    void setArticlesOnlyWifi(boolean onlyWifi);

    /**
     * @return Returns true if only wifi is used to load images.
     */
    boolean isPicturesOnlyWifi();

    /**
     * @param onlyWifi the flag to refresh the images only by wifi
     */
    void setPicturesOnlyWifi(boolean onlyWifi);

    /**
     * Returns true if only wifi is used to load videos.
     */
    boolean isVideosOnlyWifi();

    /**
     * @param onlyWifi the flag to download videos only when wifi is connected
     */
    void setVideosOnlyWifi(boolean onlyWifi);

    /**
     * Returns true if notifications should play a sound.
     */
    boolean isNotificationSound();

    /**
     * @param sound true for sound
     */
    void setNotificationSound(boolean sound);

    /**
     * Returns true if articles should open in browser.
     */
    boolean isOpenInBrowser();

    /**
     * @param openInBrowser true to open in browser
     */
    void setOpenInBrowser(boolean openInBrowser);

    /**
     * @return the display mode of the category list.
     */
    CategoryListMode getListMode();

    /**
     * @return the refresh interval to refresh the content.
     */
    UpdateIntervalMinutes getRefreshInterval();

    /**
     * @return true if categories are already ordered
     */
    boolean isCategoriesOrdered();
    /**
     * Makes isCategoriesOrdered return true from then on; this interface offers no way to clear
     * it.
     */
    void markCategoriesOrdered();
}
