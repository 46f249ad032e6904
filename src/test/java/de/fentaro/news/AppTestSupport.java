package de.fentaro.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.DrawerItem;
import de.fentaro.news.receiver.BackgroundReceiver;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.tracking.PiwikTracker;
import de.fentaro.news.ui2.FragmentNavigator;
import de.fentaro.news.ui2.NetworkStatus;
import de.fentaro.news.view.main.MainActivity;
import de.fentaro.news.view.property.SplashActivity;
import newsapi.NewsApiServer;

/**
 * Base of the tests that run the app against the news API stand-in: each test gets a fresh
 * server, the app pointed at it, and none of the process-wide state of an earlier test.
 */
public abstract class AppTestSupport {
    protected NewsApiServer server;
    protected Context app;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServerAndResetApp() throws Exception {
        clearStatics(ServiceProvider.class);
        clearStatics(NetworkStatus.class);
        clearStatics(EventBus.class);
        Field backStack = FragmentNavigator.class.getDeclaredField("backStack");
        backStack.setAccessible(true);
        backStack.set(FragmentNavigator.INSTANCE, null);
        server = new NewsApiServer(0).start();
        app = RuntimeEnvironment.getApplication();
        ServiceProvider.getEndpointProvider(app).setBaseUrl(server.getBaseUrl());
    }

    @After
    public void stopServerAndApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private static void clearStatics(Class<?> type) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && !field.getType().isPrimitive()) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** Starts the launcher and the activity it opens, as a tap on the app icon does. */
    protected MainActivity launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The launcher finished itself, so it goes once the next activity shows.
        splash.pause().stop().destroy();
        idle();
        return controller.get();
    }

    /** The home grid of the activity, once the server's four categories are in it. */
    protected RecyclerView homeGrid(MainActivity activity) throws Exception {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.categoriesRecyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        return grid;
    }

    /** Clicks the drawer row with the given DrawerItem id (3 is home, 4 manage categories ...). */
    protected static void clickDrawerItem(MainActivity activity, int itemId) {
        ListView list = (ListView) activity.findViewById(R.id.navigationList);
        ListAdapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            Object item = adapter.getItem(position);
            if (item instanceof DrawerItem && ((DrawerItem) item).id == itemId) {
                list.performItemClick(null, position, position);
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + itemId);
    }

    /** Sends the broadcast that the update alarm and the home screen send. */
    protected void sendContentUpdate() {
        Intent update = new Intent(app, BackgroundReceiver.class);
        update.setAction("de.fentaro.news.action.CONTENT_UPDATE");
        app.sendBroadcast(update);
    }

    /** What reached the Piwik stand-in through the app's tracker. */
    protected List<String> tracked() throws Exception {
        Field tracker = PiwikTracker.class.getDeclaredField("tracker");
        tracker.setAccessible(true);
        return ((org.piwik.sdk.Tracker) tracker.get(ServiceProvider.getTracker(app))).getTracked();
    }

    /** Runs what the main looper holds. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work and the main looper run until the condition holds, for 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
