/*
 * Translates contact screen actions into model calls and view navigation. Button clicks pass fixed
 * string resources to the view. A change of the stored endpoint value runs a reset sequence on the
 * model and then tells the view to refresh.
 */
package de.fentaro.news.contact;

import de.fentaro.news.badensued.R;
import de.fentaro.news.services.ServiceProvider;

public class ContactPresenter {

    private ContactContract.ContactView view;
    private ContactContract.ContactModel model;

    /**
     * Builds the default model from ServiceProvider using the view's Context, so the view must
     * supply a Context already at construction.
     */
    public ContactPresenter(ContactContract.ContactView view) {
        this(view, new ContactModelImpl(
                ServiceProvider.getTracker(view.getContext()),
                ServiceProvider.getCategoryDao(view.getContext()),
                ServiceProvider.getTopicSubscriber(),
                ServiceProvider.getPreferenceStore(view.getContext()),
                ServiceProvider.getDatabaseDao(view.getContext()),
                ServiceProvider.getEndpointProvider(view.getContext())));
    }

    ContactPresenter(ContactContract.ContactView view, ContactContract.ContactModel model) {
        this.view = view;
        this.model = model;
    }

    public void onContactClicked() {
        model.openContact();
    }

    public void onEmailChanged(String url) {

        // Switching the endpoint drops subscriptions and all cached content first
        if (!model.getEmail().equals(url)) {
            // Runs before clearArticles drops the Category table, so categories are still listed
            // when their topics are unsubscribed.
            model.syncCategories();
            model.clearArticles();
            model.saveEmail(url);
            view.notifyChanged();
        }
    }

    public void onPhoneClicked() {
        view.startIntent(R.string.contact_phone_intent);
    }

    public void onEmailClicked() {
        view.startIntent(R.string.contact_email_intent);
    }

    public void onHomepageClicked() {
        view.startIntent(R.string.contact_homepage_intent);
    }

    public void openEmailAddress() {
        view.openUri(model.getEmail());
    }

    public void refreshHomepage() {
        // Goes through onEmailChanged, so nothing happens if the default is already the stored
        // value.
        onEmailChanged(model.getHomepage());
    }
}
