/*
 * Performs the contact screen's data work on injected services: screen tracking, reading and
 * writing the endpoint base URL, and a full reset of stored content. syncCategories and
 * clearArticles together undo local state. syncCategories unsubscribes each category's topic, and
 * clearArticles wipes preferences, the three content tables and the ServiceProvider's state.
 */
package de.fentaro.news.contact;

import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.ArticleCategoryPair;
import de.fentaro.news.entity.Category;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.database.DatabaseDao;
import de.fentaro.news.services.platform.preferences.PreferenceStore;
import de.fentaro.news.services.platform.messaging.TopicSubscriber;
import de.fentaro.news.services.tracking.Tracker;
import de.fentaro.news.category2.CategoryDao;
import de.fentaro.news.endpoint.EndpointProvider;

class ContactModelImpl implements ContactContract.ContactModel {

    private final Tracker analytics;
    private final CategoryDao categories;
    private final TopicSubscriber subscriptions;
    private final PreferenceStore prefs;
    private final DatabaseDao database;
    private final EndpointProvider settings;

    ContactModelImpl(Tracker analytics, CategoryDao categories, TopicSubscriber subscriptions,
                     PreferenceStore prefs, DatabaseDao database, EndpointProvider settings) {
        this.analytics = analytics;
        this.categories = categories;
        this.subscriptions = subscriptions;
        this.prefs = prefs;
        this.database = database;
        this.settings = settings;
    }

    @Override
    public void openContact() {
        analytics.trackScreen(Tracker.ScreenPath.CONTACT);
    }

    @Override
    public void saveEmail(String email) {
        // Stores the given string as the endpoint's base URL, and getEmail reads the same value
        // back.
        settings.setBaseUrl(email);
    }

    @Override
    public String getEmail() {
        return settings.getBaseUrl();
    }

    @Override
    public String getHomepage() {
        // Returns the endpoint's default base URL, which ContactPresenter.refreshHomepage uses to
        // restore the default.
        return settings.getDefaultBaseUrl();
    }

    @Override
    public void clearArticles() {
        prefs.clearAll();
        database.dropTable(new ArticleCategoryPair());
        database.dropTable(new Article());
        database.dropTable(new Category());
        ServiceProvider.reset();
    }

    @Override
    public void syncCategories() {
        for (Category category : categories.getAll()) {
            // Topics are named by the category id in decimal, so id 42 unsubscribes topic "42". An
            // empty category list unsubscribes nothing.
            subscriptions.unsubscribe(Long.toString(category.getId()));
        }
    }
}
