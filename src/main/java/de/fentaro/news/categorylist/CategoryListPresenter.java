/*
 * Holds the category list's state and reacts to user toggles. The list mode lives in AppSettings,
 * so each toggle reads it, flips it, stores it back, then informs the view, posts a
 * CategoryModeEvent on the bus and records a tracking event. The expanded flag is kept only in
 * memory. Read-only queries report connectivity, whether the modern mode is active and whether the
 * endpoint base URL differs from its default.
 */
package de.fentaro.news.categorylist;

import de.fentaro.news.api.entity.ConnectionType;
import de.fentaro.news.entity.CategoryListMode;
import de.fentaro.news.event.CategoryModeEvent;
import de.fentaro.news.event.ToggleEvent;
import de.fentaro.news.services.platform.bus.Bus;
import de.fentaro.news.services.platform.bus.BusImpl;
import de.fentaro.news.services.tracking.Tracker;
import de.fentaro.news.network.ConnectionTypeProvider;
import de.fentaro.news.endpoint.EndpointProvider;
import de.fentaro.news.settings.AppSettings;

public class CategoryListPresenter {

    private final CategoryListContract.CategoryListView view;
    private final AppSettings modeStore;
    private final Bus eventBus;
    private final Tracker tracker;
    private final ConnectionTypeProvider connectionMonitor;

    private final EndpointProvider settings;

    /**
     * Starts false and is never persisted, so a new presenter begins collapsed.
     */
    private boolean expanded;

    public CategoryListPresenter(
            CategoryListContract.CategoryListView view,
            AppSettings modeStore,
            ConnectionTypeProvider connectionMonitor,
            Tracker tracker,
            EndpointProvider settings
    ) {
        this.view = view;
        this.tracker = tracker;
        // The bus is built here rather than passed in, so callers can't supply their own through
        // the constructor.
        this.eventBus = new BusImpl();
        this.modeStore = modeStore;
        this.connectionMonitor = connectionMonitor;
        this.settings = settings;
    }

    public boolean isConnected() {
        return !connectionMonitor
                .getConnectionType()
                .equals(ConnectionType.DISCONNECT);
    }

    public boolean isModern() {
        return modeStore
                .getListMode()
                .equals(CategoryListMode.MODERN);
    }

    public boolean hasSettingsChanged() {
        return !settings
                .getBaseUrl()
                .equals(settings.getDefaultBaseUrl());
    }

    public void toggleMode() {
        // Any stored mode other than MODERN switches to MODERN, and MODERN switches to CLASSIC.
        CategoryListMode mode = modeStore.getListMode().equals(CategoryListMode.MODERN)
                ? CategoryListMode.CLASSIC
                : CategoryListMode.MODERN;

        // Stored first, so reads of AppSettings made from the view callback or from event handlers
        // return the new mode.
        modeStore.setListMode(mode);
        view.onModeChanged(mode);
        eventBus.post(new CategoryModeEvent(mode));

        String action = mode.equals(CategoryListMode.MODERN)
                ? Tracker.CategoryEvents.ACTION_MODERN.toString()
                : Tracker.CategoryEvents.ACTION_CLASSIC.toString();

        tracker.trackEvent(Tracker.CategoryEvents.CATEGORY, action, null, 0L);
    }

    public void toggleExpanded() {
        this.expanded = !expanded;
        view.onFlagChanged(expanded);
        eventBus.post(new ToggleEvent());
    }

    public boolean isExpanded() {
        return expanded;
    }
}
