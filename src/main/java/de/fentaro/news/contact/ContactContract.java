/*
 * Splits the contact screen into a model that does storage, endpoint and tracking work and a view
 * that performs Android navigation, with ContactPresenter between them.
 */
package de.fentaro.news.contact;

import android.content.Context;

public interface ContactContract {

    interface ContactModel {
        void openContact();
        void saveEmail(String email);
        String getEmail();
        String getHomepage();
        void clearArticles();
        void syncCategories();
    }

    interface ContactView {
        void notifyChanged();
        void startIntent(int stringRes);
        void openUri(String uri);
        Context getContext();
    }
}
