/*
 * Hosts the news screen: a toolbar, a navigation drawer, a content fragment container and a
 * live-stream video panel opened and closed by a floating button. onCreate binds the views,
 * registers a receiver for connectivity and settings broadcasts, builds the properties loader and
 * the drawer controller, then shows either a pushed article or the category list. The fields
 * liveStreamEnabled, isFullScreen, isPortraitOnly and isStreamUrlInvalid are shared by the
 * event-bus subscribers, configuration changes, back handling and the size animators, and
 * activate/deactivate mirror the stream flag into the shared loading state. Orientation requests
 * are temporary: requestLandscape and requestPortrait post a reset to unspecified after 3000 ms,
 * while setRequestedOrientationSafe cancels any pending reset. The stream URL is re-read from the
 * preference store on each resume and after each properties cache update, and it decides whether
 * the video button is shown.
 */
package de.fentaro.news.view.main;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import de.fentaro.news.badensued.R;
import de.fentaro.news.event.ActiveEvent;
import de.fentaro.news.event.ArticleTypeEvent;
import de.fentaro.news.event.CategoryModeEvent;
import de.fentaro.news.event.CountEvent;
import de.fentaro.news.event.FlagsEvent;
import de.fentaro.news.event.LoadEvent;
import de.fentaro.news.event.OpenEvent;
import de.fentaro.news.event.SelectedEvent;
import de.fentaro.news.event.ToggleEvent;
import de.fentaro.news.event.VisibleEvent;
import de.fentaro.news.entity.CategoryListMode;
import de.fentaro.news.entity.ContentType;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.tracking.Tracker;
import de.fentaro.news.sync.PropertiesSynchronizer;
import de.fentaro.news.sync.RxDataLoader;
import de.fentaro.news.sync.SyncContract;
import de.fentaro.news.ui.AnimationEndAdapter;
import de.fentaro.news.ui.TransitionListenerAdapter;
import de.fentaro.news.ui2.ColorAnimations;
import de.fentaro.news.ui2.EventTracker;
import de.fentaro.news.ui2.FragmentNavigator;
import de.fentaro.news.ui2.NetworkStatus;
import de.fentaro.news.ui2.UiUtils;
import de.fentaro.news.view.NewsBaseFragment;
import de.fentaro.news.view.article.ArticleDownloadFragment;
import de.fentaro.news.view.article.ArticlePagerFragment;
import de.fentaro.news.view.category.CategoryFragment;
import de.fentaro.news.view.customview.player.LiveVideoView;
import de.fentaro.news.view.customview.player.VideoView;
import de.fentaro.news.view.favourites.FavouritesFragment;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The SyncListener callbacks re-read the live stream URL from the preference store when the
 * properties cache is updated.
 */
public class MainActivity extends AppCompatActivity implements SyncContract.SyncListener {

    /**
     * Tag passed to EventTracker together with each broadcast action the receiver handles.
     */
    private static final String logTag = MainActivity.class.getSimpleName();

    @BindView(R.id.toolBar)
    Toolbar toolbar;
    @BindView(R.id.toolbarLogoIcon)
    ImageView toolbarLogo;
    @BindView(R.id.toolbarNavigationIcon)
    ImageView toolbarNavigationIcon;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navigationList)
    ListView navigationList;
    @BindView(R.id.liveStreamHolder)
    RelativeLayout videoHolder;
    @BindView(R.id.articleLiveStreamView)
    LiveVideoView liveVideoView;
    @BindView(R.id.articleFabIcon)
    ImageView videoFab;
    @BindView(R.id.articleFabStroke)
    View videoFabStroke;
    @BindView(R.id.articleLiveStreamCloseButton)
    View videoCloseButton;
    @BindView(R.id.main_container)
    FrameLayout fragmentContainerLayout;

    /**
     * Created in onCreate after the views are bound; the receiver, the back handling and the full
     * screen code all call into it.
     */
    private DrawerController navigationController;
    /**
     * Millisecond timestamp taken when toggleLiveStream starts the stream; -1 means no watch
     * session is open, and reportWatchTime resets it to -1 after reporting.
     */
    private long liveStartTime = -1;
    private Unbinder unbinder;
    /**
     * Created when the activity is constructed, so it posts to the main thread; it only runs the
     * delayed orientation reset.
     */
    private Handler handler = new Handler();
    // Releases the orientation lock some time after a rotation was requested.
    private Runnable orientationResetTask = () -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    /**
     * True while animateVideoHolder's animation runs; the video button's click handler ignores
     * taps during that time so that open and close cannot overlap.
     */
    boolean isAnimating;
    /**
     * Main live stream flag, changed only by activateLiveStream and deactivateLiveStream, which
     * also copy it into the loading state.
     */
    private boolean liveStreamEnabled;
    /**
     * Set by setFullScreenMode and animateFullScreen; it is read to decide how rotations, back
     * presses and orientation toggles treat the video.
     */
    private boolean isFullScreen;
    /**
     * True when R.bool.large is false; such devices are locked to portrait unless the live stream
     * unlocks rotation.
     */
    private boolean isPortraitOnly;
    /**
     * Set by updateStreamAvailability; while true the video button stays hidden and
     * loadLiveStreamUrl does not start playback.
     */
    private boolean isStreamUrlInvalid;
    /**
     * Fetches the server properties, among them the live stream URL, on each resume.
     */
    private RxDataLoader propertiesLoader;
    /**
     * Handles connectivity and settings-changed broadcasts: refreshes the drawer items, updates
     * the video panel for the current video permission and posts a FlagsEvent so subscribers can
     * react to the new flags.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                EventTracker.track(logTag, action);
                final boolean connected = NetworkStatus.getInstance(context).isConnected();
                final Fragment contentFragment = getContentFragment();
                // An empty container counts as the category list, so drawer items are refreshed
                // for that case too.
                final boolean isCategory = contentFragment == null || contentFragment instanceof CategoryFragment;
                navigationController.refreshItems(connected, isCategory);
                final boolean videoAllowed = NetworkStatus.getInstance(context).isAllowed(ContentType.VIDEO);
                onVideoAvailabilityChanged(videoAllowed);
                EventBus.getDefault().post(new FlagsEvent(connected, videoAllowed));
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so inflated views pick up the library's font
        // settings.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views must be bound before any of the setup below touches them; the Unbinder is released
        // in onDestroy.
        unbinder = ButterKnife.bind(this);

        // The navigator must be initialized before the replaceWith or navigateTo calls at the end
        // of onCreate.
        FragmentNavigator.INSTANCE.initialize(this);

        // The receiver relies on navigationController, which is assigned a few lines below;
        // broadcast callbacks run after onCreate has finished.
        registerConnectivityReceiver();
        propertiesLoader = new RxDataLoader(this, new PropertiesSynchronizer(ServiceProvider.getPropertyRequest(this),
                ServiceProvider.getConnectionTypeProvider(this), ServiceProvider.getPreferenceStore(this),
                ServiceProvider.getDatabaseDao(this)), ServiceProvider.getSchedulerProvider());

        navigationController = new DrawerController(this, drawerLayout, navigationList);

        // Starts each new activity with article full screen off and the landscape flag taken from
        // the current resources.
        ServiceProvider.getLoadingState().setArticleFullScreen(false);
        ServiceProvider.getLoadingState().setLandscape(isLandscape());

        setupVideoViews();

        if (!getResources().getBoolean(R.bool.logo_in_toolbar)) {
            toolbarLogo.setVisibility(View.GONE);
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Decides the orientation lock and places the content container relative to the video
        // holder.
        applyOrientationLayout();

        toolbarNavigationIcon.setOnClickListener(view -> showDefaultScreen());
        toolbarTitle.setOnClickListener(view -> showDefaultScreen());

        // Uses the same rule as applyOrientationLayout: a device without the large resource flag
        // counts as portrait only.
        ServiceProvider.getLoadingState().setPortraitOnly(!getResources().getBoolean(R.bool.large));
        // A push intent opens its article directly; any other intent falls back to a fresh
        // category list.
        if (!handlePushIntent(getIntent())) {
            FragmentNavigator.INSTANCE.replaceWith(CategoryFragment.newInstance());
        }
    }

    /**
     * Locks small devices to portrait and leaves larger ones free to rotate, then updates the
     * container layout rules for the current orientation.
     */
    private void applyOrientationLayout() {
        isPortraitOnly = !getResources().getBoolean(R.bool.large);
        if (isPortraitOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        updateContentLayoutRules();
    }

    /**
     * In landscape the container sits below the toolbar and to the left of the video holder, so
     * content and video are side by side; in portrait the LEFT_OF anchor is cleared with 0 and the
     * container sits below the holder, so the video is stacked on top.
     */
    private void updateContentLayoutRules() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragmentContainerLayout.getLayoutParams();
        if (isLandscape()) {
            params.addRule(RelativeLayout.BELOW, R.id.toolBar);
            params.addRule(RelativeLayout.LEFT_OF, R.id.liveStreamHolder);
        } else {
            params.addRule(RelativeLayout.LEFT_OF, 0);
            params.addRule(RelativeLayout.BELOW, R.id.liveStreamHolder);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The return value is ignored here, so a new intent without push extras leaves the current
        // content in place.
        handlePushIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setForegroundTracking(true);
        // Applies the cached URL at once, then starts a properties load whose success calls
        // onCacheUpdated with the possibly new URL.
        String streamUrl = ServiceProvider.getPreferenceStore(this).getString("news_liveStreamUrl");
        updateStreamAvailability(streamUrl);
        propertiesLoader.load();
    }

    /**
     * The stored properties may hold a new stream URL.
     */
    @Override
    public void onCacheUpdated() {
        updateStreamAvailability(ServiceProvider.getPreferenceStore(this).getString("news_liveStreamUrl"));
    }

    @Override
    public void onCacheFailed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground always closes the live stream, which also reports the watch time
        // and posts the inactive state.
        hideLiveStream();
        setForegroundTracking(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribers only receive events between onStart and onStop; onStart also reapplies the
        // window chrome, because full screen state may have changed while stopped.
        EventBus.getDefault().register(this);
        updateFullScreenState(ServiceProvider.getLoadingState().isArticleFullScreen() || isFullScreen);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what onCreate set up: the pending properties load, the receiver and the view
        // bindings.
        propertiesLoader.cancel();
        unregisterReceiver(connectivityReceiver);
        unbinder.unbind();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = isLandscape();
        ServiceProvider.getLoadingState().setLandscape(isLandscape);

        if (!isLandscape) {
            ServiceProvider.getLoadingState().setArticleFullScreen(false);
        }
        // Posted on every rotation so that subscribers can reload for the new orientation.
        EventBus.getDefault().post(new LoadEvent());

        if (liveStreamEnabled) {
            if (isPortraitOnly) {
                setFullScreenMode(isLandscape);
            } else {
                if (isFullScreen && !isLandscape) {
                    setFullScreenMode(false);
                } else if (!isFullScreen) {
                    updateVideoSize(isLandscape);
                }
                updateContentLayoutRules();
            }
        }

        // Chrome is hidden when either the article or the live video is full screen.
        updateFullScreenState(ServiceProvider.getLoadingState().isArticleFullScreen() || isFullScreen);
    }

    @Subscribe
    public void onLiveStreamToggleNeeded(ToggleEvent event) {
        toggleLiveStream();
    }

    @Subscribe
    public void onArticleFullScreenEvent(OpenEvent event) {
        updateFullScreenState(ServiceProvider.getLoadingState().isArticleFullScreen());
    }

    @Subscribe
    public void onArticleVideoStateChanged(VisibleEvent event) {
        // An event reporting visible as false closes the live stream if it is running; other
        // events are ignored.
        if (!event.visible && liveStreamEnabled) {
            toggleLiveStream();
        }
    }

    @Subscribe
    public void onConfigurationResetEvent(CountEvent event) {
        // The event's count is passed on as the requested orientation, cancelling any pending
        // reset first.
        setRequestedOrientationSafe(event.count);
    }

    @Subscribe
    public void onOrientationChangeRequestEvent(SelectedEvent event) {
        // A selected event asks for landscape, any other for portrait; both releases are timed by
        // the 3000 ms reset.
        if (event.selected) {
            requestLandscape();
        } else {
            requestPortrait();
        }
    }

    @Subscribe
    public void onDisplayModeChanged(CategoryModeEvent event) {
        // While the stream is on the button shows the close icon, so the list mode icon is only
        // reapplied when the stream is off.
        if (!ServiceProvider.getLoadingState().isLiveStreamEnabled()) {
            updateFabIcon();
        }
    }

    @Override
    public void onBackPressed() {
        if (liveStreamEnabled && isFullScreen) {
            // Leave full screen on back press.
            toggleOrientation();
        } else if (isArticleFullScreen()) {
            EventBus.getDefault().post(new ArticleTypeEvent(ArticleTypeEvent.ArticleType.ARTICLE));
        } else if (navigationController.isDrawerOpen()) {
            navigationController.closeDrawer();
        } else if (FragmentNavigator.INSTANCE.isAtRoot()) {
            NewsBaseFragment mainContentFragment = CategoryFragment.newInstance();
            FragmentNavigator.INSTANCE.replaceWith(mainContentFragment);
        } else if (FragmentNavigator.INSTANCE.canGoBack()) {
            FragmentNavigator.INSTANCE.goBack();
        } else if (liveStreamEnabled && !isFullScreen) {
            // Kill live stream when no more content to exit to.
            deactivateLiveStream();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Flips the stream state; starting it also sends a play tracking event and records the start
     * time for reportWatchTime. In both cases an ActiveEvent carries the new state.
     */
    final void toggleLiveStream() {
        if (liveStreamEnabled) {
            deactivateLiveStream();
        } else {
            activateLiveStream();
            final Tracker trackingStore = ServiceProvider.getTracker(this);
            trackingStore.trackEvent(Tracker.LiveStreamEvents.CATEGORY, String.valueOf(Tracker.LiveStreamEvents.ACTION_PLAY), null, 0);
            liveStartTime = System.currentTimeMillis();
        }

        EventBus.getDefault().post(new ActiveEvent(liveStreamEnabled));
    }

    /**
     * Leaves full screen before deactivating so the holder is resized while the stream flag is
     * still true; the ActiveEvent is posted even when the stream was already off.
     */
    final void hideLiveStream() {
        setFullScreenMode(false);
        deactivateLiveStream();
        updateFullScreenState(false);
        EventBus.getDefault().post(new ActiveEvent(liveStreamEnabled));
    }

    /**
     * Does nothing when the stream is already on. The holder animation starts before the URL is
     * loaded, and on portrait-only devices the orientation lock is lifted so the user can rotate
     * into full screen.
     */
    private void activateLiveStream() {
        if (!liveStreamEnabled) {
            liveStreamEnabled = true;
            ServiceProvider.getLoadingState().setLiveStreamEnabled(liveStreamEnabled);
            animateVideoHolder(true);

            if (!isPortraitOnly && isLandscape()) {
                // On a landscape large device the side panel narrows the content, and an open
                // article pager is refreshed.
                pauseArticleVideo();
            }

            liveVideoView.showLoading();
            showCloseIcon();
            loadLiveStreamUrl();
            navigationController.onFlagChanged(true);

            if (isPortraitOnly) {
                setRequestedOrientationSafe(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    /**
     * Does nothing when the stream is already off. The watch time is reported before the panel
     * closes, the button gets its list-mode icon back, phones are locked to portrait again, and
     * the button is hidden if video content is no longer allowed.
     */
    private void deactivateLiveStream() {
        if (liveStreamEnabled) {
            liveStreamEnabled = false;
            ServiceProvider.getLoadingState().setLiveStreamEnabled(liveStreamEnabled);
            reportWatchTime();
            animateVideoHolder(false);

            if (!isPortraitOnly && isLandscape()) {
                pauseArticleVideo();
            }

            updateFabIcon();
            liveVideoView.stop();
            navigationController.onFlagChanged(false);

            if (isPortraitOnly) {
                setRequestedOrientationSafe(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            final NetworkStatus networkStatus = NetworkStatus.getInstance(this);
            if (!networkStatus.isAllowed(ContentType.VIDEO)) {
                hideVideoFab();
            }
        }
    }

    private void showCloseIcon() {
        videoFab.setImageResource(R.drawable.ic_close_24dp);
    }

    /**
     * Picks the live icon for the current list mode and tints it with SRC_IN, so only the icon's
     * shape keeps the drawer live stream color.
     */
    private void updateFabIcon() {
        final CategoryListMode mediaType = ServiceProvider.getAppSettings(this).getListMode();
        if (mediaType.equals(CategoryListMode.MODERN)) {
            videoFab.setImageResource(R.drawable.ic_live_video_modern);
        } else {
            videoFab.setImageResource(R.drawable.ic_live_video_classic);
        }
        videoFab.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.drawer_icon_liveStream),
                PorterDuff.Mode.SRC_IN);
    }

    /**
     * Fragment navigation helpers.
     */

    private Fragment getContentFragment() {
        // Returns the fragment currently in the main container, or null when none has been added.
        return getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Replaces the container without a back stack entry. Enter and exit transitions are cleared
     * first, so a fragment that earlier received transitions from replaceWithSharedElements is
     * swapped without animation.
     */
    public void showFragment(Fragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragment.setEnterTransition(null);
            fragment.setExitTransition(null);
        }

        final boolean isCategory = fragment instanceof CategoryFragment;
        // The drawer options depend on whether the new content is the category list.
        navigationController.refreshDisplayOptions(isCategory);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_container, fragment)
                .commit();
    }

    /**
     * Runs on toolbar icon or title taps: at the navigator root it reloads the category list,
     * otherwise it goes back, and if neither applies it opens the drawer.
     */
    final void showDefaultScreen() {
        NewsBaseFragment fragment;
        if (FragmentNavigator.INSTANCE.isAtRoot()) {
            fragment = CategoryFragment.newInstance();
            FragmentNavigator.INSTANCE.replaceWith(fragment);
        } else if (FragmentNavigator.INSTANCE.canGoBack()) {
            FragmentNavigator.INSTANCE.goBack();
        } else {
            navigationController.openDrawer();
        }
    }

    /**
     * From Lollipop on, the exiting fragment fades out, the shared views move into place and the
     * entering fragment fades in, all with the same resource duration; each shared view must have
     * a transition name. Older versions fall back to a plain showFragment.
     */
    public void replaceWithSharedElements(
            final NewsBaseFragment exitingFragment,
            final NewsBaseFragment enteringFragment,
            final View[] sharedViews) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int duration = getResources().getInteger(R.integer.fragment_transition_duration);

            // Fade away underlying fragment.
            Transition exitTransition = new Fade();
            exitTransition.setDuration(duration);
            exitingFragment.setExitTransition(exitTransition);

            // Transition shared images.
            TransitionSet enterTransition = new TransitionSet();
            Transition moveTransition = TransitionInflater
                    .from(MainActivity.this)
                    .inflateTransition(android.R.transition.move);
            enterTransition.addTransition(moveTransition);
            enterTransition.setDuration(duration);
            // The listener is only added when the presenter exists at this point; its callbacks
            // fetch the presenter again when they run.
            if (enteringFragment.getPresenter() != null) {
                enterTransition.addListener(new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionStart(Transition transition) {
                        enteringFragment.getPresenter().onPrimary();
                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Posted so onSecondary runs on a later main-thread pass, after the
                        // transition end callbacks have finished.
                        new Handler().post(() -> enteringFragment.getPresenter().onSecondary());
                    }
                });
            }
            enteringFragment.setSharedElementEnterTransition(enterTransition);

            // Fade in entering fragment.
            Transition enteringTransition = new Fade();
            enteringTransition.setDuration(duration);
            enteringFragment.setEnterTransition(enteringTransition);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_container, enteringFragment);
            for (View sharedView : sharedViews) {
                transaction.addSharedElement(sharedView, sharedView.getTransitionName());
            }
            transaction.commit();
        } else {
            showFragment(enteringFragment);
        }
    }

    /**
     * Passes the flag on to the drawer controller's display options refresh.
     */
    public void setNavigationLocked(boolean locked) {
        navigationController.refreshDisplayOptions(locked);
    }

    /**
     * When the logo lives in the toolbar, a title equal to the app name shows the logo and hides
     * the text, any other title does the reverse; alpha is used, so both views keep their layout
     * space. The text is always updated.
     */
    public void setToolbarTitle(String title) {
        if (getResources().getBoolean(R.bool.logo_in_toolbar)) {
            if (getString(R.string.app_name).equals(title)) {
                toolbarLogo.setAlpha(1.0f);
                toolbarTitle.setAlpha(0.0f);
            } else {
                toolbarLogo.setAlpha(0.0f);
                toolbarTitle.setAlpha(1.0f);
            }
        }
        toolbarTitle.setText(title);
    }

    /**
     * Colors the toolbar, status bar and toolbar content. The default toolbar background
     * uses the dark primary status bar color and the toolbar content color, any other
     * color uses itself for the status bar and white content.
     *
     * @param unreadColor the toolbar background color.
     */
    public void applyToolbarColor(int unreadColor) {
        final int foreground;
        final int background;
        final int statusbar;
        // The match is an exact comparison of the resolved ARGB value.
        if (unreadColor == ContextCompat.getColor(this, R.color.toolbar_background)) {
            background = unreadColor;
            statusbar = ContextCompat.getColor(this, R.color.primaryDark);
            foreground = ContextCompat.getColor(this, R.color.toolbar_content);
        } else {
            background = statusbar = unreadColor;
            foreground = Color.WHITE;
        }

        // Background, status bar, title and navigation icon are animated to their new colors
        // together.
        ColorAnimations.animateToolbarBackground(this, toolbar, background);
        ColorAnimations.animateStatusBarColor(this, statusbar);
        ColorAnimations.animateTextColor(this, toolbarTitle, foreground);
        ColorAnimations.animateImageColorFilter(this, toolbarNavigationIcon, foreground);
    }

    /**
     * Shows a back arrow or the menu icon; both sit on the icon whose click calls
     * showDefaultScreen.
     */
    public void setNavigationIconArrow(boolean showArrow) {
        if (showArrow) {
            toolbarNavigationIcon.setImageResource(R.drawable.ic_arrow_back_24dp);
        } else {
            toolbarNavigationIcon.setImageResource(R.drawable.ic_menu_24dp);
        }
    }

    /**
     * On portrait-only devices it only requests an orientation, and onConfigurationChanged then
     * switches full screen: not full screen requests landscape, full screen requests portrait. On
     * larger devices portrait jumps straight to landscape full screen, while landscape animates
     * between the side panel width and the full width and releases the lock. The window chrome is
     * then updated to match.
     */
    public void toggleOrientation() {
        if (isPortraitOnly) {
            if (isFullScreen) {
                requestPortrait();
            } else {
                requestLandscape();
            }
        } else {
            if (!isLandscape()) {
                requestLandscape();
                setFullScreenMode(true);
            } else {
                animateFullScreen(!isFullScreen);
                setRequestedOrientationSafe(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            updateFullScreenState(isFullScreen);
        }
    }

    /**
     * SENSOR_LANDSCAPE allows either landscape direction. Removing earlier callbacks keeps a
     * single pending reset, which returns control to the sensor 3000 ms after the last request.
     */
    public void requestLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        handler.removeCallbacks(orientationResetTask);
        handler.postDelayed(orientationResetTask, 3000);
    }

    public void requestPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        handler.removeCallbacks(orientationResetTask);
        handler.postDelayed(orientationResetTask, 3000);
    }

    /**
     * Full screen methods.
     */

    public void setFullScreenMode(boolean fullScreen) {
        isFullScreen = fullScreen;
        if (fullScreen) {
            videoCloseButton.setVisibility(View.VISIBLE);

            int[] size = getScreenSize();
            ViewGroup.LayoutParams holderParams = videoHolder.getLayoutParams();
            ViewGroup.LayoutParams videoParams = liveVideoView.getLayoutParams();
            holderParams.width = size[0];
            holderParams.height = size[1];
            videoParams.width = size[0];
            videoParams.height = size[1];
            videoHolder.requestLayout();
            liveVideoView.requestLayout();

            liveVideoView.setVideoHeight((int) (size[0] / 1.78f));

            // The stroke view imitates the button outline on versions without elevation, so it
            // follows the button's visibility there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                videoFabStroke.setVisibility(View.GONE);
            }
        } else {
            videoCloseButton.setVisibility(View.GONE);
            updateVideoSize(isLandscape());

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                videoFabStroke.setVisibility(View.VISIBLE);
            }
        }
        navigationController.setDrawerLocked(fullScreen);
        liveVideoView.setOrientation(fullScreen ? VideoView.Orientation.LANDSCAPE : VideoView.Orientation.PORTRAIT);
    }

    /**
     * Applies window flags and toolbar visibility for the mode; the video button is hidden in full
     * screen and whenever the stream URL is invalid.
     */
    public void applyFullScreenChrome(boolean fullScreen) {
        setFullScreenWindowFlags(fullScreen);
        toolbar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        videoFab.setVisibility(fullScreen || isStreamUrlInvalid ? View.GONE : View.VISIBLE);
    }

    /**
     * Animates the panel width over 150 ms between the side panel width and the display width.
     * Example: a 1920 pixel display with a ratio of 0.4 moves between 768 and 1920. Growing shows
     * the close button at the end, shrinking hides it at the start.
     */
    public void animateFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        int[] screenSize = getScreenSize();
        int videoWidthLarge = (int) (screenSize[0] * getVideoWidthRatio());

        ValueAnimator animator;
        if (fullScreen) {
            animator = createVideoSizeAnimator(videoWidthLarge, screenSize[0], liveVideoView, videoHolder);
        } else {
            animator = createVideoFadeAnimator(screenSize[0], videoWidthLarge, liveVideoView, videoHolder);
        }
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(150);
        animator.start();
        liveVideoView.setOrientation(fullScreen ? VideoView.Orientation.LANDSCAPE : VideoView.Orientation.PORTRAIT);
    }

    /**
     * Livestream helpers.
     */

    public boolean isLandscape() {
        return getResources().getBoolean(R.bool.landscape);
    }

    /**
     * Reports the time since liveStartTime in whole seconds, truncated: a start 95,400 ms ago
     * gives 95 and the info text "95 sec". It clears the start time, so a second call without a
     * new start reports nothing.
     */
    public void reportWatchTime() {
        if (liveStartTime >= 0) {
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - liveStartTime;
            long liveDuration = TimeUnit.MILLISECONDS.toSeconds(diff);
            liveStartTime = -1;
            String info = String.format("%s sec", liveDuration);
            Tracker trackingStore = ServiceProvider.getTracker(this);
            trackingStore.trackEvent(Tracker.LiveStreamEvents.CATEGORY, Tracker.LiveStreamEvents.ACTION_WATCHING.toString(), info, liveDuration);
        }
    }

    /**
     * Returns {width, height} in pixels as given by Display.getSize for the default display.
     */
    public int[] getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return new int[]{ size.x, size.y };
    }

    public boolean isLiveStreamEnabled() {
        return liveStreamEnabled;
    }

    /**
     * Re-enables the button and scales it back to full size in 100 ms; hideVideoFab below does the
     * exact opposite.
     */
    public void showVideoFab() {
        videoFab.setEnabled(true);
        videoFab.setClickable(true);
        videoFab.animate().scaleX(1).scaleY(1).alpha(1).setDuration(100).start();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            videoFabStroke.animate().scaleX(1).scaleY(1).alpha(1).setDuration(100).start();
        }
    }

    public void hideVideoFab() {
        videoFab.setEnabled(false);
        videoFab.setClickable(false);
        videoFab.animate().scaleX(0).scaleY(0).alpha(0).setDuration(100).start();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            videoFabStroke.animate().scaleX(0).scaleY(0).alpha(0).setDuration(100).start();
        }
    }

    /**
     * Private helpers.
     */

    private boolean handlePushIntent(Intent intent) {
        String pushTitle = intent.getStringExtra("article_title");
        if (pushTitle != null) {
            long categoryId = intent.getLongExtra("category_id", 0);
            long articleId = intent.getLongExtra("article_id", 0);
            final Tracker trackingStore = ServiceProvider.getTracker(this);
            trackingStore.trackEvent(Tracker.PushEvents.CATEGORY, Tracker.PushEvents.ACTION_PUSH_OPEN.toString(), pushTitle, 0);
            FragmentNavigator.INSTANCE.navigateTo(ArticleDownloadFragment.newInstance(categoryId, articleId));
            return true;
        }
        return false;
    }

    /**
     * Relies on the URL constructor, which rejects for example text without a protocol such as
     * "example"; it does not check that the host can be reached.
     */
    private boolean isMalformedUrl(String url) {
        try {
            new URL(url);
            return false;
        } catch (MalformedURLException e) {
            return true;
        }
    }

    private boolean isEmptyOrInvalidUrl(String url) {
        // Null and empty checks short-circuit before the URL is parsed.
        return url == null || url.isEmpty() || isMalformedUrl(url);
    }

    /**
     * Keeps the shared loading state's foreground flag in step with onResume and onPause.
     */
    private void setForegroundTracking(boolean foreground) {
        ServiceProvider.getLoadingState().setForeground(foreground);
    }

    /**
     * When video is allowed the player shows loading and either reloads the running stream or
     * brings the button back. When it is not allowed a running stream stops and shows a message,
     * depending on whether any connection exists; otherwise the button is hidden.
     */
    private void onVideoAvailabilityChanged(boolean videoAllowed) {
        if (videoAllowed) {
            liveVideoView.showLoading();
            if (liveStreamEnabled) {
                loadLiveStreamUrl();
            } else {
                showVideoFab();
            }
        } else {
            if (liveStreamEnabled) {
                liveVideoView.stop();
                final NetworkStatus status = NetworkStatus.getInstance(this);
                if (status.isConnected()) {
                    liveVideoView.setErrorMessage(getResources().getString(R.string.video_disabled));
                } else {
                    liveVideoView.setErrorMessage(getResources().getString(R.string.error_no_internet_connection));
                }
            } else {
                hideVideoFab();
            }
        }
    }

    /**
     * Re-reads and revalidates the stored URL. Only a valid URL makes the panel visible, starts
     * playback and resizes the panel and the container layout for the current orientation.
     */
    private void loadLiveStreamUrl() {
        final String liveStreamUrl = ServiceProvider.getPreferenceStore(this).getString("news_liveStreamUrl");
        updateStreamAvailability(liveStreamUrl);
        if (!isStreamUrlInvalid) {
            videoHolder.setVisibility(View.VISIBLE);
            liveVideoView.setVisibility(View.VISIBLE);
            liveVideoView.setContentUrl(liveStreamUrl);
            updateVideoSize(isLandscape());
            updateContentLayoutRules();
        }
    }

    /**
     * Fraction of the display width given to the side panel: if gridSize returns 3 for true and 5
     * for false, the ratio is 1 - 3/5 = 0.4.
     */
    private float getVideoWidthRatio() {
        float gridSizeLarge = UiUtils.gridSize(this, false);
        float gridSize = UiUtils.gridSize(this, true);
        return 1 - gridSize / gridSizeLarge;
    }

    /**
     * Grows holder and player width each frame from the first value to the second, keeping the
     * video height at width / 1.78; the close button appears once the animation ends.
     */
    private ValueAnimator createVideoSizeAnimator(int startVideoWidth, int contentPartorLarge, VideoView videoView, ViewGroup liveStreamHolder) {
        ValueAnimator animator = ValueAnimator.ofInt(startVideoWidth, contentPartorLarge);
        animator.addUpdateListener(animation -> {
            int width = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams videoParams = videoView.getLayoutParams();
            liveStreamHolder.getLayoutParams().width = width;
            videoParams.width = width;
            liveStreamHolder.requestLayout();
            videoView.requestLayout();
            videoView.setVideoHeight((int) (width / 1.78f));
        });
        animator.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                videoCloseButton.setVisibility(View.VISIBLE);
            }
        });
        return animator;
    }

    /**
     * Opens or closes the panel vertically in portrait layouts. Opening runs 0 to h, where h =
     * screenX / 1.78. Closing runs targetHeight - h to targetHeight and sets the height to
     * targetHeight minus the value, so it shrinks h to 0. Example: screenX 1080 gives h 606; with
     * targetHeight 1920 the values 1314 to 1920 give heights 606 to 0.
     */
    private ValueAnimator createHeightAnimator(int screenX, int targetHeight, boolean animateUp) {
        int height = (int) (screenX / 1.78f);
        final ValueAnimator heightAnimator;
        if (animateUp) {
            heightAnimator = ValueAnimator.ofInt(0, height);
        } else {
            heightAnimator = ValueAnimator.ofInt(targetHeight - height, targetHeight);
        }
        heightAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams holderParams = videoHolder.getLayoutParams();
            if (animateUp) {
                holderParams.height = value;
            } else {
                holderParams.height = targetHeight - value;
            }
            videoHolder.requestLayout();
        });
        heightAnimator.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Views are made visible before the first frame when opening, and the content is
                // refreshed for the new space.
                if (animateUp) {
                    videoHolder.setVisibility(View.VISIBLE);
                    liveVideoView.setVisibility(View.VISIBLE);
                }
                refreshContentFragment();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the size is recomputed; with the stream off updateVideoSize sets
                // everything to 0, and a closing panel is hidden.
                updateVideoSize(isLandscape());
                if (!animateUp) {
                    videoHolder.setVisibility(View.GONE);
                    liveVideoView.setVisibility(View.GONE);
                }
            }
        });
        return heightAnimator;
    }

    /**
     * Side panel version for landscape large devices. Opening runs width 0 to screenX times the
     * ratio; closing runs screenX - w to screenX and uses screenX minus the value, so the width
     * shrinks from w to 0. The content is refreshed at the start, and again at the end when
     * closing.
     */
    private ValueAnimator createWidthAnimator(int screenX, boolean animateUp) {
        int startVideoWidth = (int) (screenX * getVideoWidthRatio());
        final ValueAnimator videoWidthAnimator;
        if (animateUp) {
            videoWidthAnimator = ValueAnimator.ofInt(0, startVideoWidth);
        } else {
            videoWidthAnimator = ValueAnimator.ofInt(screenX - startVideoWidth, screenX);
        }
        videoWidthAnimator.addUpdateListener(animation -> {
            // Frames may still arrive after the views are unbound, so null views are skipped.
            if (videoHolder != null && liveVideoView != null) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams holderParams = videoHolder.getLayoutParams();
                ViewGroup.LayoutParams videoParams = liveVideoView.getLayoutParams();
                if (animateUp) {
                    holderParams.width = value;
                    videoParams.width = value;
                } else {
                    holderParams.width = screenX - value;
                    videoParams.width = screenX - value;
                }
                videoHolder.requestLayout();
                liveVideoView.requestLayout();
            }
        });
        videoWidthAnimator.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                refreshContentFragment();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animateUp) {
                    updateVideoSize(isLandscape());
                } else {
                    refreshContentFragment();
                }
            }
        });
        return videoWidthAnimator;
    }

    /**
     * Narrows the full width video back to the side panel width, keeping the height at width /
     * 1.78; the close button is hidden when it starts and the content refreshes when it ends.
     */
    private ValueAnimator createVideoFadeAnimator(int startVideoWidth, int contentPartTarget, VideoView videoView, ViewGroup liveStreamHolder) {
        ValueAnimator animator = ValueAnimator.ofInt(startVideoWidth, contentPartTarget);
        animator.addUpdateListener(animation -> {
            int width = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams holderParams = liveStreamHolder.getLayoutParams();
            ViewGroup.LayoutParams videoParams = videoView.getLayoutParams();
            holderParams.width = width;
            videoParams.width = width;
            liveStreamHolder.requestLayout();
            videoView.requestLayout();
            videoView.setVideoHeight((int) (width / 1.78f));
        });
        animator.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                videoCloseButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                refreshContentFragment();
            }
        });
        return animator;
    }

    private boolean isArticleFullScreen() {
        return ServiceProvider.getLoadingState().isArticleFullScreen();
    }

    /**
     * Only an article pager is refreshed; any other content fragment is left alone.
     */
    private void pauseArticleVideo() {
        Fragment contentFragment = getContentFragment();
        if (contentFragment != null) {
            if (contentFragment instanceof ArticlePagerFragment) {
                ((ArticlePagerFragment) contentFragment).refreshContent();
            }
        }
    }

    /**
     * Category lists reload and favourites recalculate their column count so that grids match the
     * width left beside or below the video; other fragments are untouched.
     */
    void refreshContentFragment() {
        Fragment contentFragment = getContentFragment();
        if (contentFragment instanceof CategoryFragment) {
            ((CategoryFragment) contentFragment).reload();
        } else if (contentFragment instanceof FavouritesFragment) {
            ((FavouritesFragment) contentFragment).updateColumnCount();
        }
    }

    /**
     * With the stream on, a landscape layout gives a phone the full width and a large device width
     * times the ratio, with the holder at full height; portrait uses full width and a height of
     * screen width / 1.78. Example: a 1080 pixel wide portrait display gives a 606 pixel holder
     * and video. With the stream off, holder and player are sized to 0.
     */
    private void updateVideoSize(boolean isLandscape) {
        final int startWidth;
        final int startHeight;
        final int videoHeight;
        if (liveStreamEnabled) {
            int[] screenSize = getScreenSize();
            if (isLandscape) {
                if (isPortraitOnly) {
                    startWidth = screenSize[0];
                } else {
                    startWidth = (int) (screenSize[0] * getVideoWidthRatio());
                }
                startHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                videoHeight = (int) (startWidth / 1.78f);
            } else {
                startWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                videoHeight = (int) (screenSize[0] / 1.78f);
                startHeight = videoHeight;
            }
            videoHolder.getLayoutParams().width = startWidth;
            liveVideoView.getLayoutParams().width = startWidth;
            videoHolder.getLayoutParams().height = startHeight;
            liveVideoView.setVideoHeight(videoHeight);
        } else {
            videoHolder.getLayoutParams().width = 0;
            liveVideoView.getLayoutParams().width = 0;
            videoHolder.getLayoutParams().height = 0;
            liveVideoView.setVideoHeight(0);
        }
    }

    /**
     * Combines the window chrome with the drawer lock, so the drawer cannot be opened while full
     * screen.
     */
    private void updateFullScreenState(boolean fullScreen) {
        applyFullScreenChrome(fullScreen);
        navigationController.setDrawerLocked(fullScreen);
    }

    /**
     * setFlags only changes bits inside the mask, so with FLAG_FULLSCREEN as the mask the second
     * branch clears that flag.
     */
    private void setFullScreenWindowFlags(boolean fullScreen) {
        Window window = getWindow();
        if (fullScreen) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Landscape large devices animate the side panel width, every other case animates the height;
     * isAnimating is set while it runs, and the animation takes 150 ms.
     */
    private void animateVideoHolder(final boolean show) {
        int[] screenSize = getScreenSize();
        ValueAnimator sizeAnimator;
        if (!isPortraitOnly && isLandscape()) {
            sizeAnimator = createWidthAnimator(screenSize[0], show);
        } else {
            sizeAnimator = createHeightAnimator(screenSize[0], screenSize[1], show);
        }
        sizeAnimator.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }
        });
        sizeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        sizeAnimator.setDuration(150).start();
    }

    /**
     * Cancels the pending reset first so this orientation is not overwritten 3000 ms after an
     * earlier request.
     */
    public void setRequestedOrientationSafe(int orientation) {
        handler.removeCallbacks(orientationResetTask);
        setRequestedOrientation(orientation);
    }

    /**
     * Starts with the panel hidden, wires the player's full screen button to toggleOrientation and
     * the video button to toggleLiveStream, and applies elevation from Lollipop on or the stroke
     * view before that.
     */
    private void setupVideoViews() {
        videoHolder.setVisibility(View.GONE);
        liveVideoView.setVisibility(View.GONE);
        liveVideoView.setOnFullScreenButtonListener(this::toggleOrientation);

        videoFab.setOnClickListener(view -> {
            if (!isAnimating) {
                toggleLiveStream();
            }
        });
        updateFabIcon();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoFab.setElevation(getResources().getDimensionPixelSize(R.dimen.fab_elevation));
            videoFab.setTranslationZ(getResources().getDimensionPixelSize(R.dimen.fab_translation_z));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            videoFabStroke.setVisibility(View.VISIBLE);
        }

        // Hide the video FAB while video content is not allowed, and the close button by default.
        final NetworkStatus status = NetworkStatus.getInstance(this);
        // The button is hidden through alpha and scale here, matching hideVideoFab, so
        // showVideoFab can bring it back later.
        if (!status.isAllowed(ContentType.VIDEO)) {
            videoFab.setAlpha(0f);
            videoFab.setScaleX(0f);
            videoFab.setScaleY(0f);
            videoFab.setEnabled(false);
            videoFab.setClickable(false);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                videoFabStroke.setAlpha(0f);
                videoFabStroke.setScaleX(0f);
                videoFabStroke.setScaleY(0f);
            }
        }
        videoCloseButton.setVisibility(View.GONE);
        videoCloseButton.setOnClickListener(view -> hideLiveStream());
    }

    /**
     * Visibility is set separately from the alpha and scale used by showVideoFab and hideVideoFab,
     * so an invalid URL keeps the button gone even after showVideoFab runs.
     */
    private void updateStreamAvailability(String liveStreamUrl) {
        if (isEmptyOrInvalidUrl(liveStreamUrl)) {
            isStreamUrlInvalid = true;
            videoFab.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                videoFabStroke.setVisibility(View.GONE);
            }
        } else {
            isStreamUrlInvalid = false;
            videoFab.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                videoFabStroke.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Connectivity changes and the app's own settings-changed action share one receiver, so both
     * refresh the drawer and the video state in the same way.
     */
    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("de.fentaro.news.action.SETTINGS_CHANGED");
        registerReceiver(connectivityReceiver, filter);
    }
}
