/*
 * Supplies the UrlConfig for network requests, built from a base URL kept in the PreferenceStore
 * under EXTRA_BASE_URL, with a fixed default when none is saved. The config is created lazily on
 * the first getUrlConfig and cached; setBaseUrl saves the new URL and drops the cache, so the next
 * getUrlConfig builds a fresh config. Both of those methods are synchronized on the provider, so a
 * check-and-create cannot interleave with a reset.
 */
package de.fentaro.news.endpoint;

import de.fentaro.news.api.UrlConfig;
import de.fentaro.news.api.entity.Platform;
import de.fentaro.news.api.entity.Tenant;
import de.fentaro.news.api.entity.Version;
import de.fentaro.news.services.platform.preferences.PreferenceStore;

public class DefaultEndpointProvider implements EndpointProvider {

    //------------------------------------------------------------------------------------------------------------------
    // VARIABLES
    //------------------------------------------------------------------------------------------------------------------
    private final PreferenceStore preferences;
    /**
     * Null until first requested, and null again after each setBaseUrl.
     */
    private UrlConfig urlConfig;

    //------------------------------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    //------------------------------------------------------------------------------------------------------------------
    public DefaultEndpointProvider(PreferenceStore preferences) {
        // Nothing is built here; the first getUrlConfig call creates the config.
        this.preferences = preferences;
    }

    //------------------------------------------------------------------------------------------------------------------
    // METHODS
    //------------------------------------------------------------------------------------------------------------------
    private UrlConfig createUrlConfig() {
        final String baseUrl = getBaseUrl();
        // Tenant, version and platform are fixed; only the base URL varies between configs.
        return new UrlConfig(baseUrl, Tenant.CAS_API, Version.V1, Platform.MOBILE);
    }

    //------------------------------------------------------------------------------------------------------------------
    // INTERFACE-METHODS
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public synchronized UrlConfig getUrlConfig() {
        // Checking under the lock means concurrent callers get one shared config per reset rather
        // than building several.
        if(urlConfig == null){
            urlConfig = createUrlConfig();
        }
        return urlConfig;
    }

    @Override
    public synchronized void setBaseUrl(String baseUrl) {
        // The preference is written before the reset, so any rebuild that follows reads the new
        // URL.
        preferences.putString(EXTRA_BASE_URL, baseUrl);
        // Dropping the cached config makes the next getUrlConfig build one with the new URL.
        urlConfig = null;
    }

    @Override
    public String getBaseUrl() {
        // Not synchronized; reads the stored value on each call and falls back to
        // getDefaultBaseUrl when nothing is saved under the key.
        return preferences.getStringOrDefault(EXTRA_BASE_URL, getDefaultBaseUrl());
    }

    @Override
    public String getDefaultBaseUrl() {
        return "https://news.example";
    }

}
