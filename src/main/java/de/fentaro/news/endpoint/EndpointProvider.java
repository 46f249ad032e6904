package de.fentaro.news.endpoint;

import de.fentaro.news.api.UrlConfig;

/**
 * Interface to provide endpoints for network tasks.
 *
 */
public interface EndpointProvider {

    /**
     * Preference key of the saved base URL; changing it makes earlier saved URLs unreachable, so
     * the default is used.
     */
    String EXTRA_BASE_URL = "saved_base_url";

    /**
     * Returns the url-config for requests.
     *
     * @return url-config with the base-path
     */
    UrlConfig getUrlConfig();

    /**
     * Sets the base-path.
     *
     * @param baseUrl The base-path of WebApp
     */
    void setBaseUrl(String baseUrl);

    /**
     * Returns the current saved base-path.
     *
     * @return base-path
     */
    String getBaseUrl();

    /**
     * Returns the default base-path.
     *
     * @return base-path
     */
    String getDefaultBaseUrl();

}
