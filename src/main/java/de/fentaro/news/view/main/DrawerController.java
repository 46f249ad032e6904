/*
 * Builds and runs the navigation drawer. It fills a header-topped ListView with a fixed list of
 * DrawerItems, forwards presenter state into the adapter, and turns clicks into navigation or
 * presenter toggles. It also acts as the CategoryListPresenter's view, so onModeChanged and
 * onFlagChanged push new state into the adapter and redraw it. The presenter is created before
 * setUp, because setUp reads connection, mode, expansion and settings state from it. Clicks are
 * dispatched by DrawerItem id rather than by row, so reordering buildItems does not change what a
 * row does.
 */
package de.fentaro.news.view.main;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.CategoryListMode;
import de.fentaro.news.entity.DrawerItem;
import de.fentaro.news.categorylist.CategoryListContract;
import de.fentaro.news.categorylist.CategoryListPresenter;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.ui2.FragmentNavigator;
import de.fentaro.news.view.category.CategoryFragment;
import de.fentaro.news.view.channel.ChannelFragment;
import de.fentaro.news.view.contact.ContactFragment;
import de.fentaro.news.view.favourites.FavouritesFragment;
import de.fentaro.news.view.html.HtmlTextFragment;
import de.fentaro.news.view.settings.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

public class DrawerController implements AdapterView.OnItemClickListener, CategoryListContract.CategoryListView {

    private final Context context;
    private final ListView listView;
    private final DrawerLayout drawerLayout;
    /**
     * Despite its name, this field holds the presenter. It both supplies the drawer state and
     * receives the live-stream and mode toggles.
     */
    private final CategoryListPresenter preferences;
    private DrawerAdapter adapter;

    DrawerController(Context context, DrawerLayout drawerLayout, ListView listView) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.listView = listView;

        preferences = new CategoryListPresenter(this, ServiceProvider.getAppSettings(context), ServiceProvider.getConnectionTypeProvider(context),
                ServiceProvider.getTracker(context), ServiceProvider.getEndpointProvider(context));

        setUp();
    }

    /**
     * Optional entries come first. The live-stream entry (id 1) is added when testBuild is true,
     * and the display-options entry (id 2) when displayOptions is true, each followed by an empty
     * DrawerItem. Their titles are placeholders that DrawerViewFactory replaces during binding.
     * Example: both flags true give 16 entries, and both false give 12.
     */
    private List<DrawerItem> buildItems(boolean testBuild, boolean displayOptions) {
        List<DrawerItem> items = new ArrayList<>();
        DrawerItem drawerItemDisplay = new DrawerItem(2, R.drawable.ic_visibility_24dp,
                "updated in adapter", true);
        DrawerItem drawerItemLiveStream = new DrawerItem(1, R.drawable.ic_live_video_modern, "updated in adapter", false, true);

        if (testBuild) {
            items.add(drawerItemLiveStream);
            items.add(new DrawerItem());
        }

        if (displayOptions) {
            items.add(drawerItemDisplay);
            items.add(new DrawerItem());
        }

        items.add(new DrawerItem(3, R.drawable.ic_home_24dp, context.getString(R.string.drawer_item_home)));
        items.add(new DrawerItem(4, R.drawable.ic_apps_24dp, context.getString(R.string.drawer_item_categories)));
        items.add(new DrawerItem(5, R.drawable.ic_turned_in_24dp, context.getString(R.string.drawer_item_favourites)));
        items.add(new DrawerItem());
        items.add(new DrawerItem(6, R.drawable.ic_settings_24dp, context.getString(R.string.drawer_item_settings)));
        items.add(new DrawerItem(7, R.drawable.ic_forum_24dp, context.getString(R.string.drawer_item_contact)));
        items.add(new DrawerItem(8, R.drawable.ic_info_24dp, context.getString(R.string.drawer_item_about)));
        items.add(new DrawerItem(9, R.drawable.ic_description_24dp, context.getString(R.string.drawer_item_imprint)));
        // The policy entry (id 11) is listed before licenses (id 10). onItemClick matches ids, so
        // this order only affects what the user sees.
        items.add(new DrawerItem(11, R.drawable.ic_lock_24dp, context.getString(R.string.drawer_item_policy)));
        items.add(new DrawerItem(10, R.drawable.ic_copyright_24dp, context.getString(R.string.drawer_item_licenses)));
        items.add(new DrawerItem());
        items.add(new DrawerItem(true));

        return items;
    }

    private View createHeaderView() {
        return View.inflate(context, R.layout.layout_list_item_drawer_header, null);
    }

    private void setUp() {
        listView.setOnItemClickListener(this);
        // The header is added before setAdapter, as older platform versions require. It shifts
        // every click position by one, which onItemClick undoes.
        listView.addHeaderView(createHeaderView());
        adapter = new DrawerAdapter(context);
        listView.setAdapter(adapter);

        boolean displayOptions = true;
        // The connection state is passed as the testBuild argument of buildItems, so it decides
        // whether the live-stream entry is listed. The settings-changed flag, in turn, drives the
        // footer's test marker.
        boolean connected = preferences.isConnected();
        boolean mode = preferences.isModern();
        boolean liveStreamFlag = preferences.isExpanded();
        boolean settingsChangeFlag = preferences.hasSettingsChanged();
        adapter.setDisplayMode(mode ? CategoryListMode.MODERN : CategoryListMode.CLASSIC);
        adapter.setLiveStreamActive(liveStreamFlag);
        adapter.setItems(buildItems(connected, displayOptions));
        // Only stores the flag. The footer reads it each time it is built.
        adapter.setTestBuild(settingsChangeFlag);
    }

    @Override public void onModeChanged(CategoryListMode newMode) {
        adapter.setDisplayMode(newMode);
        // The adapter setter only stores the mode in the factory, so this notify is what rebinds
        // the visible rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFlagChanged(boolean liveStreamFlag) {
        adapter.setLiveStreamActive(liveStreamFlag);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the whole list. Unlike setUp and refreshDisplayOptions, here the caller decides
     * whether the live-stream entry appears.
     */
    void refreshItems(boolean testBuild, boolean displayOptions) {
        adapter.setItems(buildItems(testBuild, displayOptions));
    }

    boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(listView);
    }

    void closeDrawer() {
        drawerLayout.closeDrawer(listView);
    }

    /**
     * Keeps the live-stream entry tied to the current connection state and changes only whether
     * the display-options entry is shown.
     */
    void refreshDisplayOptions(boolean displayOptions) {
        boolean connected = preferences.isConnected();
        adapter.setItems(buildItems(connected, displayOptions));
    }

    void openDrawer() {
        drawerLayout.openDrawer(listView);
    }

    void setDrawerLocked(boolean locked) {
        // Locking closes the drawer first, while unlocking leaves its open state unchanged.
        if (locked) closeDrawer();
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header view
        int actualPosition = position - 1;
        // Example: with both optional entries present, row 5 gives index 4, the home entry (id 3),
        // which opens CategoryFragment. Row 0, the header, gives -1 and is ignored.
        if (actualPosition >= 0 && actualPosition <= adapter.getCount() - 1) {
            DrawerItem item = adapter.getItemAt(actualPosition);
            // The drawer closes for every entry, including those whose id has no case below.
            closeDrawer();
            switch (item.id) {
                case 1:
                    // Ids 1 and 2 toggle presenter state instead of navigating.
                    preferences.toggleExpanded();
                    break;
                case 2:
                    preferences.toggleMode();
                    break;
                case 3:
                    FragmentNavigator.INSTANCE.navigateTo(CategoryFragment.newInstance());
                    break;
                case 4:
                    FragmentNavigator.INSTANCE.navigateTo(ChannelFragment.newInstance());
                    break;
                case 5:
                    FragmentNavigator.INSTANCE.navigateTo(FavouritesFragment.newInstance());
                    break;
                case 6:
                    FragmentNavigator.INSTANCE.navigateTo(SettingsFragment.newInstance());
                    break;
                case 7:
                    FragmentNavigator.INSTANCE.navigateTo(ContactFragment.newInstance());
                    break;
                case 8:
                    // Ids 8 to 11 all open HtmlTextFragment. The string id passed decides both the
                    // loaded asset and the title.
                    FragmentNavigator.INSTANCE.navigateTo(HtmlTextFragment.newInstance(R.string.drawer_item_about));
                    break;
                case 9:
                    FragmentNavigator.INSTANCE.navigateTo(HtmlTextFragment.newInstance(R.string.drawer_item_imprint));
                    break;
                case 10:
                    FragmentNavigator.INSTANCE.navigateTo(HtmlTextFragment.newInstance(R.string.drawer_item_licenses));
                    break;
                case 11:
                    FragmentNavigator.INSTANCE.navigateTo(HtmlTextFragment.newInstance(R.string.drawer_item_policy));
                    break;
            }
        }
    }
}
