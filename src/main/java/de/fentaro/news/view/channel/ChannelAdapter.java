/*
 * Lays out the category manager's rows by asking the presenter for each row's type and the row
 * count, while keeping its own copy of the visible categories. refresh has to run after the
 * presenter's rows change, because onBindViewHolder and onItemMoved index that copy by row minus
 * one. Each drag swap reaches the presenter through setCategoryPosition, and releasing a row calls
 * applyPositions. Row holders pass switch and visibility-button taps to the presenter for the
 * category they currently show.
 */
package de.fentaro.news.view.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.fentaro.news.badensued.R;
import de.fentaro.news.category.manage.CategoryEditPresenter;
import de.fentaro.news.entity.Category;
import de.fentaro.news.ui.ReorderCallback;
import de.fentaro.news.ui2.UiUtils;
import de.fentaro.news.view.customview.NotifySwitch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of the category manager in the order the presenter gives: section headers, the visible
 * categories (or a placeholder), then the hidden ones. Visible rows can be dragged; the drop
 * applies the new positions.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ReorderCallback.OnItemMoveListener {

    /**
     * Row types as returned by presenter.getRowType; the view-type checks and the bind switch
     * compare against these values, so they have to match the presenter's.
     */
    private static final int HEADER = 0, PLACEHOLDER = 1, VISIBLE = 2, HIDDEN = 3;

    private final Context context;
    private final CategoryEditPresenter presenter;
    /**
     * The visible categories in row order, so that a drag over several rows moves the right ones.
     */
    private final List<Category> visibleRows = new ArrayList<>();

    public ChannelAdapter(Context context, CategoryEditPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Rebuilds visibleRows by walking every row and keeping the VISIBLE ones in row order, then
     * rebinds everything.
     */
    public void refresh() {
        visibleRows.clear();
        for (int position = 0; position < presenter.getItemCount(); position++) {
            if (presenter.getRowType(position) == VISIBLE) {
                visibleRows.add(presenter.getVisibleCategory(position));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return presenter.getRowType(position);
    }

    @Override
    public int getItemCount() {
        return presenter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == VISIBLE || viewType == HIDDEN) {
            // Visible and hidden rows share one category layout; the flag passed to bind tells
            // them apart.
            return new CategoryHolder(inflater.inflate(R.layout.layout_list_item_channel, parent, false));
        }
        // Headers and the placeholder use a bare text row; the empty subclass is needed because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.layout_list_item_channel_header, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            // Only the header at row 0 gets the visible-section title; a header at any other row
            // gets the hidden-section title.
            case HEADER:
                ((TextView) holder.itemView).setText(position == 0
                        ? R.string.channels_visible_header : R.string.channels_hidden_header);
                break;
            case PLACEHOLDER:
                ((TextView) holder.itemView).setText(R.string.channels_no_visible);
                break;
            // Row minus one is the index into visibleRows, which matches only while visible rows
            // start at row 1 without gaps: e.g. row 3 binds visibleRows.get(2).
            case VISIBLE:
                ((CategoryHolder) holder).bind(visibleRows.get(position - 1), false);
                break;
            // Hidden rows are looked up in the presenter by row position, not in a local copy.
            default:
                ((CategoryHolder) holder).bind(presenter.getHiddenCategory(position), true);
                break;
        }
    }

    /**
     * Only visible rows move. The two categories swap positions; the drop hands them to the model.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // A drag from or onto a header, the placeholder or a hidden row is ignored, so hidden
        // categories never change position here.
        if (getItemViewType(fromPosition) != VISIBLE || getItemViewType(toPosition) != VISIBLE) {
            return;
        }
        Category moved = visibleRows.get(fromPosition - 1);
        Category other = visibleRows.get(toPosition - 1);
        // Positions are exchanged: e.g. rows 1 and 2 holding positions 4 and 6 end with 6 and 4,
        // and the two visibleRows entries swap to match.
        int movedPosition = moved.getPosition();
        moved.setPosition(other.getPosition());
        other.setPosition(movedPosition);
        presenter.setCategoryPosition(moved.getId(), moved.getPosition());
        presenter.setCategoryPosition(other.getId(), other.getPosition());
        Collections.swap(visibleRows, fromPosition - 1, toPosition - 1);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * A category row. Only rows of visible categories are Reorderable; ReorderCallback asks the
     * category whether it may move.
     */
    class CategoryHolder extends RecyclerView.ViewHolder implements ReorderCallback.Reorderable {
        final TextView nameView;
        final NotifySwitch subscriptionSwitch;
        final ImageView visibilityButton;
        Category category;

        CategoryHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tvName);
            subscriptionSwitch = (NotifySwitch) view.findViewById(R.id.notifySwitch);
            visibilityButton = (ImageView) view.findViewById(R.id.btnVisibility);
            subscriptionSwitch.setOnClickListener(v -> {
                // A tap on a category that cannot be unsubscribed reaches the switch but does
                // nothing.
                if (category.canBeUnsubscribed()) {
                    presenter.toggleSubscription(category);
                }
            });
            visibilityButton.setOnClickListener(v -> presenter.toggleHidden(category));
        }

        void bind(Category category, boolean hidden) {
            this.category = category;
            nameView.setText(category.getName());
            nameView.setTextColor(UiUtils.parseColorOrDefault(context, category.getColor()));
            // Hidden rows drop the switch entirely and get a different visibility icon below.
            subscriptionSwitch.setVisibility(hidden ? View.GONE : View.VISIBLE);
            subscriptionSwitch.setSwitchable(category.canBeUnsubscribed());
            subscriptionSwitch.setActive(category.isSubscribed());
            // INVISIBLE rather than GONE keeps the button's space, so rows without it keep the
            // same layout.
            visibilityButton.setVisibility(category.canBeHidden() ? View.VISIBLE : View.INVISIBLE);
            visibilityButton.setImageResource(hidden ? R.drawable.ic_visibility_24dp : R.drawable.ic_close_24dp);
        }

        @Override
        public void onSelected() {
            itemView.setAlpha(0.7f);
        }

        @Override
        public void onCleared() {
            itemView.setAlpha(1f);
            // Release restores full opacity and applies the positions swapped during the drag.
            presenter.applyPositions();
        }

        @Override
        public Category getCategory() {
            return category;
        }
    }
}
