/*
 * Feeds a RecyclerView with one cell per category, using the one list mode that every cell shares
 * to pick the cell layout. Binding fills a cell from its category and that category's first
 * article, and names the cell's views after the category id. Drags reported to onItemMoved swap
 * two categories in the adapter's own copy of the list and pass both new positions to the
 * presenter. When the holder is released, onCleared asks the presenter to commit those positions.
 */
package de.fentaro.news.view.category;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.fentaro.news.badensued.R;
import de.fentaro.news.category.list.CategoryListPresenter;
import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;
import de.fentaro.news.entity.CategoryListMode;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.ui.ReorderCallback;
import de.fentaro.news.ui2.ImageLoader;
import de.fentaro.news.ui2.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home grid: one cell per category with its first article's image and title. A long press
 * drags a reorderable category; the moves are handed to the presenter.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder>
        implements ReorderCallback.OnItemMoveListener {

    /**
     * Receives the tapped cell view and the category bound to it.
     */
    public interface OnCategoryClickListener {
        void onItemClick(View v, Category category);
    }

    private final Context context;
    private final CategoryListPresenter presenter;
    private List<Category> categories = new ArrayList<>();
    /**
     * Shared by all cells; changing it through setListMode rebinds every cell with the matching
     * layout.
     */
    private CategoryListMode listMode = CategoryListMode.MODERN;
    private OnCategoryClickListener clickListener;

    public CategoryAdapter(Context context, CategoryListPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void setListMode(CategoryListMode listMode) {
        this.listMode = listMode;
        notifyDataSetChanged();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCategories(List<Category> categories) {
        // Copies the list, so the swaps in onItemMoved reorder this adapter's copy and never the
        // caller's list.
        this.categories = new ArrayList<>(categories);
    }

    /**
     * Binds every cell again, so images that became allowed or cached since are loaded.
     */
    public void refreshItems() {
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell returns the same type, the list mode's ordinal, so one list never mixes
        // classic and modern cells.
        return listMode.ordinal();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // CLASSIC gets its own layout; any other mode falls back to the default category cell.
        int layout = viewType == CategoryListMode.CLASSIC.ordinal()
                ? R.layout.layout_list_item_category_classic : R.layout.layout_list_item_category;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * The two categories swap places and positions; the presenter keeps the new positions until
     * the drop commits them.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        Category moved = categories.get(fromPosition);
        Category other = categories.get(toPosition);
        // Positions are exchanged, not recomputed: e.g. A at position 5 dragged onto B at position
        // 7 leaves A with 7 and B with 5, and then the two list entries swap.
        int movedPosition = moved.getPosition();
        moved.setPosition(other.getPosition());
        other.setPosition(movedPosition);
        presenter.setCategoryPosition(moved.getId(), moved.getPosition());
        presenter.setCategoryPosition(other.getId(), other.getPosition());
        // The entries swap only after both categories were read by index above; notifyItemMoved
        // then animates the same two rows.
        Collections.swap(categories, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements ReorderCallback.Reorderable {
        final ImageView imagePhoto;
        final ImageView imagePlaceholder;
        final TextView titleView;
        final TextView categoryView;
        final View shadow;
        Category category;

        ViewHolder(View view) {
            super(view);
            imagePhoto = (ImageView) view.findViewById(R.id.imgPhoto);
            imagePlaceholder = (ImageView) view.findViewById(R.id.imgPlaceholder);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            categoryView = (TextView) view.findViewById(R.id.tvCategory);
            shadow = view.findViewById(R.id.shadow);
            // The category is read when the click happens, so a recycled holder reports the
            // category it is bound to now; a click before the first bind, or with no listener set,
            // is ignored.
            view.setOnClickListener(v -> {
                if (clickListener != null && category != null) {
                    clickListener.onItemClick(v, category);
                }
            });
        }

        void bind(Category category) {
            this.category = category;
            Article article = category.getFirstArticle();
            String name = category.getName();
            // A positive count is appended to the label, e.g. name Sport and count 3 show Sport
            // (3); zero or less shows the bare name.
            if (category.getNewArticlesCount() > 0) {
                name = name + " (" + category.getNewArticlesCount() + ")";
            }
            categoryView.setText(name);
            categoryView.setBackgroundColor(UiUtils.parseColorOrDefault(context, category.getColor()));
            // Without a first article the title is empty and the image URL is null, and the null
            // URL is still passed to both the local-file lookup and the loader.
            titleView.setText(article != null ? article.getTitle() : "");
            String imageUrl = article != null ? article.getImageUrl() : null;
            ImageLoader.load(context, ServiceProvider.getImageStore(context).getLocalFile(imageUrl),
                    imagePhoto, imageUrl);
            // The category pager names its views after the category id too, which pairs them in the
            // transition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imagePhoto.setTransitionName("transitionImage" + category.getId());
                imagePlaceholder.setTransitionName("transitionPlaceholder" + category.getId());
                titleView.setTransitionName("transitionTitle" + category.getId());
                categoryView.setTransitionName("transitionCategory" + category.getId());
                shadow.setTransitionName("transitionShadow" + category.getId());
            }
        }

        @Override
        public void onSelected() {
            // Dimmed while held in a drag.
            itemView.setAlpha(0.7f);
        }

        @Override
        public void onCleared() {
            itemView.setAlpha(1f);
            // Release restores full opacity and commits the positions gathered by onItemMoved
            // during the drag.
            presenter.commitPositions();
        }

        @Override
        public Category getCategory() {
            return category;
        }
    }
}
