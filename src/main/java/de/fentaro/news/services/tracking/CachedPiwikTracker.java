package de.fentaro.news.services.tracking;

import android.content.Context;

import de.fentaro.news.services.ServiceProvider;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.TrackerConfig;

/**
 * Overrides getApplicationBaseURL() so each call reads the base URL from the endpoint provider held by ServiceProvider
 * instead of a stored value.
 */
public class CachedPiwikTracker extends Tracker {

    private Context context;

    private CachedPiwikTracker(Piwik aPiwik, TrackerConfig aURL, Context context) {
        super(aPiwik, aURL);
        this.context = context;
    }

    static synchronized CachedPiwikTracker create(Piwik aPiwik, TrackerConfig aURL, Context context) {
        return new CachedPiwikTracker(aPiwik, aURL, context);
    }

    @Override
    protected String getApplicationBaseURL() {
        return ServiceProvider.getEndpointProvider(context).getBaseUrl();
    }
}
