/*
 * Shows the app settings screen: refresh interval, three Wi-Fi-only restrictions, external browser
 * and notification sound. onCreateView reads every value from AppSettings into package-private
 * fields and binds the rows. It then sets the checkboxes from those fields and attaches one
 * listener class per row. Each listener flips a field and calls the matching setter here, which
 * updates the checkbox and writes the store. The Wi-Fi options form a chain: articles on forces
 * pictures on, and pictures on forces videos on, with forced rows greyed out and disabled.
 */
package de.fentaro.news.view.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.FragmentType;
import de.fentaro.news.entity.UpdateIntervalMinutes;
import de.fentaro.news.receiver.BackgroundReceiver;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.settings.AppSettings;
import de.fentaro.news.services.tracking.Tracker.ScreenPath;
import de.fentaro.news.services.tracking.Tracker.SettingsEvents;
import de.fentaro.news.view.NewsBaseFragment;

public class SettingsFragment extends NewsBaseFragment {
    /**
     * Set in onCreateView; the listeners ignore clicks while it is null.
     */
    Activity activity;
    /**
     * Obtained in onAttach, which runs before onCreateView reads from it.
     */
    private AppSettings settingsStore;

    /**
     * True while the refresh-interval dialog is open; every row listener returns early while it is
     * set.
     */
    boolean busy;
    /**
     * Stored interval in minutes, as given by UpdateIntervalMinutes.getValue.
     */
    int refreshInterval;
    /**
     * Local copies of the stored flags; the listeners update these first and then call the setters
     * to persist them.
     */
    boolean articlesWifi;
    boolean picturesWifi;
    boolean videosWifi;
    boolean openBrowser;
    boolean notificationSound;

    private ViewGroup refreshIntervalButton;
    private ViewGroup articlesWifiButton;
    private CheckBox articlesWifiCheckBox;
    private ViewGroup picturesWifiButton;
    private CheckBox picturesWifiCheckBox;
    private ViewGroup videosWifiButton;
    private CheckBox videosWifiCheckBox;
    private ViewGroup openBrowserButton;
    private CheckBox openBrowserCheckBox;
    private ViewGroup notificationSoundButton;
    private CheckBox notificationSoundCheckBox;


    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public String getDrawerTitle() {
        // Falls back to a fixed title when no activity is attached yet.
        if (activity == null) return "Settings";
        else return activity.getResources().getString(R.string.drawer_item_settings);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        settingsStore = ServiceProvider.getAppSettings(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_settings, null, false);
        // Reset because a freshly created view has no dialog open.
        busy = false;
        activity = getActivity();

        // Values must be loaded before bindViews sets the checkboxes from them, and views must be
        // bound before the listeners are attached.
        loadSettings();
        bindViews(result);
        setUpClickListeners();

        ServiceProvider.getTracker(getContext()).trackScreen(ScreenPath.SETTINGS);

        return result;
    }

    @Override
    public int getToolbarColor() {
        return ContextCompat.getColor(getContext(), R.color.toolbar_background);
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.DRAWER;
    }

    /**
     * Returns early when the stored interval already has these minutes, so picking the same value
     * causes neither a write nor this broadcast. Otherwise the minutes are parsed into an
     * UpdateIntervalMinutes, stored, and a settings-changed broadcast is sent explicitly to
     * BackgroundReceiver.
     */
    void applyRefreshInterval(final int minutes) {
        if (settingsStore.getRefreshInterval().getValue() == minutes) {
            return;
        }
        final UpdateIntervalMinutes interval = UpdateIntervalMinutes.parse(minutes);
        settingsStore.setRefreshInterval(interval);

        final Intent updateIntent = new Intent(getContext(), BackgroundReceiver.class);
        updateIntent.setAction("de.fentaro.news.action.SETTINGS_CHANGED");
        getContext().sendBroadcast(updateIntent);
    }

    /**
     * Finds each row and checkbox and checks the boxes from the loaded fields before applying the
     * Wi-Fi chain.
     */
    private void bindViews(View root) {
        refreshIntervalButton = (ViewGroup) root.findViewById(R.id.settings_refresh_interval_btn);

        articlesWifiButton = (ViewGroup) root.findViewById(R.id.settings_articles_wifi_btn);
        articlesWifiCheckBox = (CheckBox) root.findViewById(R.id.settings_articles_wifi_chk);
        articlesWifiCheckBox.setChecked(articlesWifi);

        picturesWifiButton = (ViewGroup) root.findViewById(R.id.settings_pictures_wifi_btn);
        picturesWifiCheckBox = (CheckBox) root.findViewById(R.id.settings_pictures_wifi_chk);
        picturesWifiCheckBox.setChecked(picturesWifi);

        videosWifiButton = (ViewGroup) root.findViewById(R.id.settings_videos_wifi_btn);
        videosWifiCheckBox = (CheckBox) root.findViewById(R.id.settings_videos_wifi_chk);
        videosWifiCheckBox.setChecked(videosWifi);

        openBrowserButton = (ViewGroup) root.findViewById(R.id.settings_open_browser_btn);
        openBrowserCheckBox = (CheckBox) root.findViewById(R.id.settings_open_browser_chk);
        openBrowserCheckBox.setChecked(openBrowser);

        notificationSoundButton = (ViewGroup) root.findViewById(R.id.settings_notification_sound_btn);
        notificationSoundCheckBox = (CheckBox) root.findViewById(R.id.settings_notification_sound_chk);
        notificationSoundCheckBox.setChecked(notificationSound);

        // Applies the chain to the loaded values. For example, articles off and pictures on leaves
        // pictures editable but forces videos on and locks its row, while all three off leaves
        // every row editable.
        if (articlesWifi) {
            updatePicturesWifiState(true);
            updateVideosWifiState(true);
        } else {
            updateVideosWifiState(picturesWifi);
        }
    }

    // While the stricter option is on, this one is forced on and its row is locked
    void updatePicturesWifiState(boolean enable) {
        // Passing false never unchecks; it only re-enables the row. With enable true and
        // picturesWifi false, the box is checked, the field set and the store written, then the
        // row is disabled at half opacity.
        if (enable) {
            picturesWifiCheckBox.setChecked(true);
            if (!picturesWifi) {
                picturesWifi = true;
                setPicturesWifi(picturesWifi);
            }
        }

        picturesWifiButton.setEnabled(!enable);
        picturesWifiButton.setAlpha(enable ? 0.5f : 1);
    }

    private void loadSettings() {
        refreshInterval = settingsStore.getRefreshInterval().getValue();
        articlesWifi = settingsStore.isArticlesOnlyWifi();
        picturesWifi = settingsStore.isPicturesOnlyWifi();
        videosWifi = settingsStore.isVideosOnlyWifi();
        openBrowser = settingsStore.isOpenInBrowser();
        notificationSound = settingsStore.isNotificationSound();
    }

    /**
     * Same rule one level down: true checks videos, persists it if it was off and locks the row;
     * false only unlocks the row and keeps its value.
     */
    final void updateVideosWifiState(boolean enable) {
        if (enable) {
            videosWifiCheckBox.setChecked(true);
            if (!videosWifi) {
                videosWifi = true;
                setVideosWifi(videosWifi);
            }
        }

        videosWifiButton.setEnabled(!enable);
        videosWifiButton.setAlpha(enable ? 0.5f : 1);
    }

    /**
     * Each listener gets this fragment and reads and writes its package-private fields.
     */
    private void setUpClickListeners() {
        articlesWifiButton.setOnClickListener(ArticlesWifiClickListener.create(this));
        picturesWifiButton.setOnClickListener(PicturesWifiClickListener.create(this));
        videosWifiButton.setOnClickListener(VideosWifiClickListener.create(this));
        openBrowserButton.setOnClickListener(OpenBrowserClickListener.create(this));
        refreshIntervalButton.setOnClickListener(RefreshIntervalClickListener.create(this));
        notificationSoundButton.setOnClickListener(NotificationSoundClickListener.create(this));
    }

    /**
     * The setters leave the field alone; callers assign it first so the field, checkbox and store
     * agree.
     */
    final void setArticlesWifi(boolean value) {
        articlesWifiCheckBox.setChecked(value);
        settingsStore.setArticlesOnlyWifi(value);
    }

    /**
     * Tracking helpers the Wi-Fi listeners use to report which level remains in effect after a
     * change; none means no Wi-Fi restriction is left.
     */
    final void trackWifiNone() {
        ServiceProvider.getTracker(getContext()).trackEvent(
                SettingsEvents.CATEGORY, SettingsEvents.ACTION_IN_WIFI_NONE.action, SettingsEvents.ACTION_IN_WIFI_NONE.name, 0L);
    }

    final void setPicturesWifi(boolean value) {
        picturesWifiCheckBox.setChecked(value);
        settingsStore.setPicturesOnlyWifi(value);
    }

    final void trackWifiVideo() {
        ServiceProvider.getTracker(getContext()).trackEvent(
                SettingsEvents.CATEGORY, SettingsEvents.ACTION_IN_WIFI_VIDEO.action, SettingsEvents.ACTION_IN_WIFI_VIDEO.name, 0L);
    }

    final void setVideosWifi(boolean value) {
        videosWifiCheckBox.setChecked(value);
        settingsStore.setVideosOnlyWifi(value);
    }

    final void trackWifiPhoto() {
        ServiceProvider.getTracker(getContext()).trackEvent(
                SettingsEvents.CATEGORY, SettingsEvents.ACTION_IN_WIFI_PHOTO.action, SettingsEvents.ACTION_IN_WIFI_PHOTO.name, 0L);
    }

    final void setOpenBrowser(boolean value) {
        openBrowserCheckBox.setChecked(value);
        settingsStore.setOpenInBrowser(value);
    }

    final void setNotificationSound(boolean value) {
        notificationSoundCheckBox.setChecked(value);
        settingsStore.setNotificationSound(value);
    }

}
