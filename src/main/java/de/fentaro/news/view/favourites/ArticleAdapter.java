/*
 * Lists favourite articles for a grid. Each cell shows the article's image, category name and
 * colour, title and date, plus a button that removes the favourite. When the button is clicked,
 * removeFavourite clears the flag and drops the article from the list the fragment passed in,
 * because the same list object is shared. It then tracks the event, persists the article, and
 * copies the new flag onto matching articles in the category cache. Finally it refreshes the grid
 * and calls the callback, which FavouritesFragment uses to switch between the grid and its empty
 * view.
 */
package de.fentaro.news.view.favourites;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.tracking.Tracker;
import de.fentaro.news.ui.ActionCallback;
import de.fentaro.news.ui2.ImageLoader;
import de.fentaro.news.ui2.UiUtils;

import java.io.File;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {

    private Context context;
    private List<Article> articles;
    private ActionCallback callback;

    /**
     * The list is kept by reference, so removals here also change the caller's list.
     */
    ArticleAdapter(Context context, List<Article> articles, ActionCallback callback) {
        this.context = context;
        this.articles = articles;
        this.callback = callback;
    }

    /**
     * Refreshes the grid first and then lets the callback inspect the new count, which getCount
     * already reflects.
     */
    private void notifyChanged() {
        notifyDataSetChanged();
        if (callback != null) {
            callback.onAction();
        }
    }

    /**
     * The index must be the article's current position in the list. Removing by index before
     * persisting means the grid loses the item even if the store call fails afterwards.
     */
    final void removeFavourite(int index, Article item) {
        item.setFavourite(false);
        articles.remove(index);
        ServiceProvider.getTracker(context).trackEvent(Tracker.ArticleEvents.CATEGORY, Tracker.ArticleEvents.ACTION_REMOVE_FAV.toString(), item.getTitle(), 0L);
        ServiceProvider.getArticleDao(context).persist(item);

        // also update local state
        syncFavouriteState(item);

        notifyChanged();
    }

    /**
     * Apply the current favourite state to the content of the whole app (if the article is directly included into any category)
     *
     * @param favouriteArticle the article whose favourite state is applied
     */
    private void syncFavouriteState(Article favouriteArticle) {
        // Category articles are separate objects from the favourites list, so their flag is
        // updated by equals matching. Only the first match in each category is changed, because
        // the loop breaks after it.
        List<Category> categories = ServiceProvider.getCategoryCache().getCategories();
        for (Category category : categories) {
            List<Article> articles = category.getArticles();
            if (articles != null) {
                for (Article article : articles) {
                    if (article.equals(favouriteArticle)) {
                        article.setFavourite(favouriteArticle.isFavourite());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return (articles == null ? 0 : articles.size());
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever an item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled cell already carries its ViewHolder as a tag, so the view lookups run only
        // once per inflated cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_list_item_article, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Article item = articles.get(position);

        File bitmapFile = ServiceProvider.getImageStore(context).getLocalFile(item.getImageUrl());
        ImageLoader.load(context, bitmapFile, holder.imagePhoto, item.getImageUrl());
        String categoryName;
        int categoryColor;
        // If the article's first category is not found, the default category name and the primary
        // colour are shown instead.
        Category category = ServiceProvider.getCategoryDao(context).getById(item.getFirstCategoryId());
        if (category != null) {
            categoryName = category.getName();
            categoryColor = UiUtils.parseColorOrDefault(context, category.getColor());
        } else {
            categoryName = context.getResources().getString(R.string.default_category);
            categoryColor = ContextCompat.getColor(context, R.color.primary);
        }

        holder.categoryView.setText(categoryName);
        holder.categoryView.setTextColor(categoryColor);
        holder.titleView.setText(item.getTitle());
        holder.dateView.setText(DateUtils.formatDateTime(context, item.getTimestamp(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));

        // The names include the article id so that a shared-element transition, started from
        // openArticle with these two image views, targets only this cell's images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.imagePlaceholder.setTransitionName("transitionPlaceholder" + item.getId());
            holder.imagePhoto.setTransitionName("transitionImage" + item.getId());
        }

        // A new listener is bound on each bind because recycled cells change position. The
        // listener captures the position and article as they are at this moment.
        holder.favouriteButton.setOnClickListener(FavouriteClickListener.create(this, position, item));

        return convertView;
    }

    private class ViewHolder {
        ImageView imagePlaceholder;
        ImageView imagePhoto;
        ImageView favouriteButton;
        TextView categoryView;
        TextView titleView;
        TextView dateView;

        ViewHolder(View view) {
            imagePlaceholder = (ImageView) view.findViewById(R.id.imgPlaceholder);
            imagePhoto = (ImageView) view.findViewById(R.id.imgPhoto);
            favouriteButton = (ImageView) view.findViewById(R.id.btnFavourite);
            categoryView = (TextView) view.findViewById(R.id.tvCategory);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            dateView = (TextView) view.findViewById(R.id.tvDate);
        }
    }
}
