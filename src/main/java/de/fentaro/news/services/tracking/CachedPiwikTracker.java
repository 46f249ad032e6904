package de.fentaro.news.services.tracking;

import android.content.Context;

import de.fentaro.news.services.ServiceProvider;

import org.piwik.sdk.b_2;
import org.piwik.sdk.e_2;
import org.piwik.sdk.f;

/**
 * Overrides a() so each call reads the base URL from the endpoint provider held by ServiceProvider
 * instead of a stored value.
 */
public class CachedPiwikTracker extends e_2 {

    private Context context;

    private CachedPiwikTracker(b_2 aPiwik, f aURL, Context context) {
        super(aPiwik, aURL);
        this.context = context;
    }

    static synchronized CachedPiwikTracker create(b_2 aPiwik, f aURL, Context context) {
        return new CachedPiwikTracker(aPiwik, aURL, context);
    }

    @Override
    protected String a() {
        return ServiceProvider.getArticleStoreSource(context).getBaseUrl();
    }
}
