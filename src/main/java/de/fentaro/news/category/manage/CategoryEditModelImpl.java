/*
 * Applies the edits made on the category management screen. Each change finds the cached category
 * with the matching id, edits that object and saves it to the category store. Most changes also
 * put the list back into the shared cache. Subscription changes also go to the topic subscriber
 * and, unless silent, to the tracker. hide and show renumber positions so that hidden categories
 * are moved after the rest. hasPendingChanges and closeEditor only forward to the notification
 * controller.
 */
package de.fentaro.news.category.manage;

import de.fentaro.news.services.data.article.ArticleDao;
import de.fentaro.news.category2.CategoryCache;
import de.fentaro.news.category2.CategoryDao;
import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;
import de.fentaro.news.services.tracking.Tracker;
import de.fentaro.news.services.platform.messaging.TopicSubscriber;
import de.fentaro.news.settings.AppSettings;
import de.fentaro.news.settings.NotificationController;
import de.fentaro.news.ui2.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryEditModelImpl implements CategoryEditContract.Model {
	private ArticleDao articleStore;
	private CategoryDao categoryStore;
	private CategoryCache categoryCache;
	private Tracker analytics;
	private TopicSubscriber subscriptionManager;
	private AppSettings appSettings;
	private NotificationController notificationController;

	CategoryEditModelImpl(ArticleDao articleStore, CategoryDao categoryStore, CategoryCache categoryCache,
						  TopicSubscriber subscriptionManager, AppSettings appSettings, NotificationController notificationController, Tracker analytics) {

		this.articleStore = articleStore;
		this.categoryStore = categoryStore;
		this.categoryCache = categoryCache;
		this.subscriptionManager = subscriptionManager;
		this.appSettings = appSettings;
		this.notificationController = notificationController;
		this.analytics = analytics;
	}

	/**
	 * Only the cached object with the same id is changed; if no id matches, nothing is subscribed,
	 * saved or tracked. The topic name is the id in decimal.
	 */
	private void updateSubscription(Category category, boolean subscribed, boolean trackEvent) {
		long id = category.getId();
		List<Category> categories = getCategories();

		for (Category x : categories) {
			if (x.getId() != id) continue;
			if(subscribed) {
				subscriptionManager.subscribe(Long.toString(id));
				if(trackEvent) {
					trackSubscribe(category);
				}
			}
			else {
				subscriptionManager.unsubscribe(Long.toString(id));
				if(trackEvent) {
					trackUnsubscribe(category);
				}
			}

			x.setSubscribed(subscribed);
			categoryStore.save(x);
			// Puts the same list back so that the cache holds the edited object.
			categoryCache.setCategories(categories);

			break;
		}
	}

	private void trackSubscribe(Category category) {
		analytics.trackEvent(
				Tracker.ChannelEvents.CATEGORY,
				Tracker.ChannelEvents.ACTION_SUBSRIBE.toString(),
				category.getName(),
				0
		);
	}

	private void trackUnsubscribe(Category category) {
		analytics.trackEvent(
				Tracker.ChannelEvents.CATEGORY,
				Tracker.ChannelEvents.ACTION_UNSUBSRIBE.toString(),
				category.getName(),
				0
		);
	}

	private void trackHide(Category category) {
		analytics.trackEvent(
				Tracker.ChannelEvents.CATEGORY,
				Tracker.ChannelEvents.ACTION_HIDE.toString(),
				category.getName(),
				0
		);
	}

	private void trackShow(Category category) {
		analytics.trackEvent(
				Tracker.ChannelEvents.CATEGORY,
				Tracker.ChannelEvents.ACTION_SHOW.toString(),
				category.getName(),
				0
		);
	}

	@Override
	public List<Category> getCategories() {
		// Same cache refill as on the list screen: null means nothing is cached, and each category
		// keeps at most its first article as a preview.
		List<Category> categories = categoryCache.getCategories();

		// cache miss, hit database and repopulate
		if (categories == null) {
			categories = categoryStore.getAll();

			// load preview articles
			for (Category category : categories) {
				List<Article> articles = articleStore.getByCategory(category.getId());
				if (articles.size() > 0) {
					category.setArticles(articles.subList(0, 1));
				} else {
					category.setArticles(new ArrayList<Article>());
				}
			}

			categoryCache.setCategories(categories);
		}

		return categories;
	}

	@Override
	public void setPosition(Category category, int position) {
		List<Category> categories = getCategories();

		for (Category x : categories) {
			// Matching is by id, so the argument may be a different object from the cached one.
			if (x.getId() != category.getId()) continue;

			x.setPosition(position);
			categoryStore.save(x);
			categoryCache.setCategories(categories);

			appSettings.markCategoriesOrdered();

			break;
		}
	}

	@Override
	public boolean isSubscribed(Category category) {
		// Reads the stored record rather than the cache.
		return categoryStore.getById(category.getId()).isSubscribed();
	}

	@Override
	public boolean hasPendingChanges() {
		// The presenter uses this to set the view's refresh indicator.
		return notificationController.areNotificationsEnabled();
	}

	@Override
	public void subscribe(Category category) {
		updateSubscription(category, true, true);
	}

	@Override
	public void closeEditor() {
		notificationController.openNotificationSettings();
	}

	@Override
	public void unsubscribe(Category category) {
		updateSubscription(category, false, true);
	}

	@Override
	public void unsubscribeSilently(Category category) {
		// Same as unsubscribe but without a tracking event; the presenter uses it right after
		// hiding.
		updateSubscription(category, false, false);
	}

	@Override
	public boolean isHidden(Category category) {
		return categoryStore.getById(category.getId()).isHided();
	}

	@Override
	public void hide(Category category) {
		List<Category> categories = getCategories();

		// Sorts the cached list in place so that positions are walked in display order.
		Collections.sort(categories, UiUtils.categoryOrder);

		int hidden = 0;
		for (Category x : categories) {
			if (x.isHided()) {
				hidden++;
			}
		}
		// -1 means the target has not been found yet; after that, free holds the slot given up by
		// the last moved category.
		int free = -1;

		// move the hidden category to the end and shift the following reorderable ones up
		for (Category x : categories) {
			if (x.getId() == category.getId()) {
				free = x.getPosition();

				// Each hide takes a slot near the top of the int range, one lower for each
				// category already hidden. Example: with two hidden, the target gets
				// Integer.MAX_VALUE minus 2. The count includes the target if it was already
				// hidden.
				x.setPosition(Integer.MAX_VALUE - hidden);
				x.setHided(true);
				categoryStore.save(x);
				continue;
			} else if (free <= -1) {
				continue;
			}
			if (x.isHided()) {
				// Stops at the first hidden category after the target, so only the visible run
				// after it is shifted.
				break;
			}
			// Categories that cannot be reordered keep their position, and the free slot passes to
			// the next movable one. Example: hiding position 2 with movable categories at 3 and 4
			// moves them to 2 and 3.
			if (x.canBeReordered()) {
				int tmp = x.getPosition();
				x.setPosition(free);
				categoryStore.save(x);
				free = tmp;
			}
		}

		// free is above -1 only if the target was found with a position of 0 or more; otherwise
		// the cache, the ordered flag and tracking are left alone.
		if (free > -1) {
			categoryCache.setCategories(categories);
			appSettings.markCategoriesOrdered();
			trackHide(category);
		}
	}

	@Override
	public void show(Category category) {
		List<Category> categories = getCategories();

		Collections.sort(categories, UiUtils.categoryOrder);

		// free is the lowest position not yet seen among the categories before the target in sort
		// order.
		int free = 0;

		for (Category x : categories) {
			if (x.getId() == category.getId()) {
				x.setPosition(free);
				x.setHided(false);
				categoryStore.save(x);
				categoryCache.setCategories(categories);
				trackShow(category);
				break;
			} else if (x.getPosition() == free) {
				free++;
			} else if (x.isHided()) {
				// A hidden category ahead of the target whose position does not match is moved
				// down by one and saved; it is a cached object, so the cache sees the change too.
				x.setPosition(x.getPosition() + 1);
				categoryStore.save(x);
			}
		}
	}
}
