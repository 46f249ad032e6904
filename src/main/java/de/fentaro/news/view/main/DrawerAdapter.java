/*
 * Supplies the drawer ListView with its entries, mapping each DrawerItem to one of four view types
 * and handing view creation to DrawerViewFactory. The display mode, live-stream and test-build
 * flags go straight into the factory without refreshing the list. Callers therefore need
 * notifyDataSetChanged or setItems afterwards for a change to show.
 */
package de.fentaro.news.view.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.fentaro.news.entity.CategoryListMode;
import de.fentaro.news.entity.DrawerItem;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends BaseAdapter {

    private List<DrawerItem> items = new ArrayList<>();
    private DrawerViewFactory viewFactory;

    DrawerAdapter(Context context) {
        viewFactory = new DrawerViewFactory(context);
    }

    public DrawerItem getItemAt(int position) {
        return items.get(position);
    }

    void setDisplayMode(CategoryListMode displayMode) {
        viewFactory.displayMode = displayMode;
    }

    /**
     * Copies the entries into the adapter's own list, replacing the old ones, then triggers a
     * redraw. Later changes to newItems do not reach the adapter.
     */
    void setItems(List<DrawerItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    void setLiveStreamActive(boolean liveStreamActive) {
        viewFactory.liveStreamActive = liveStreamActive;
    }

    void setTestBuild(boolean testBuild) {
        viewFactory.testBuild = testBuild;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 0 = divider, 1 = regular item, 2 = display options, 3 = footer
    @Override
    public int getItemViewType(int position) {
        DrawerItem item = items.get(position);
        // Checks run in the order divider, display options, footer. An item with both divider and
        // footer set is therefore a divider, and an item with none of them set is a regular item
        // (type 1).
        return item.divider ? 0 : item.displayOptions ? 2 :
                item.footer ? 3 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        int viewType = getItemViewType(position);
        DrawerItem item = getItemAt(position);

        switch (viewType) {
            case 0:
                view = viewFactory.createDividerView(convertView);
                break;
            case 2:
                view = viewFactory.getDisplayItemView(convertView, item);
                break;
            case 1:
                view = viewFactory.getItemView(convertView, item);
                break;
            case 3:
                 view = viewFactory.createFooterView();
                break;
            default:
                // Cannot be reached while getItemViewType returns only 0 to 3.
                throw new IllegalStateException("invalid viewType" + convertView + " with" + viewType);
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four values of getItemViewType, so that ListView recycles a convertView
        // only among rows of the same type.
        return 4;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and those change whenever setItems replaces the list.
        return false;
    }
}
