/*
 * Base for the request classes. It takes the JsonParser and HttpClient singletons and builds one
 * UrlBuilder per config. Its fields are package-private for direct use by the subclasses.
 */
package de.fentaro.news.api.request;

import de.fentaro.news.api.HttpClient;
import de.fentaro.news.api.JsonParser;
import de.fentaro.news.api.UrlBuilder;
import de.fentaro.news.api.UrlConfig;

abstract class BaseRequest {

    JsonParser jsonParser;
    HttpClient httpClient;
    UrlBuilder urlBuilder;

    BaseRequest(UrlConfig config) {
        jsonParser = JsonParser.getInstance();
        httpClient = HttpClient.getInstance();
        urlBuilder = new UrlBuilder(config);
    }
}
