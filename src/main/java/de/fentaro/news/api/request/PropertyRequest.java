/*
 * Sends a GET to the "property" endpoint and parses the body into a map of the caller's Type, or
 * returns null on any failure.
 */
package de.fentaro.news.api.request;

import de.fentaro.news.api.UrlConfig;

import java.lang.reflect.Type;
import java.util.Map;

public class PropertyRequest extends BaseRequest {

    public PropertyRequest(UrlConfig config) {
        super(config);
    }

    public <K,V> Map<K,V> getProperties(Type type) {
        String url = urlBuilder.formatUrl("property");
        return jsonParser.fromJsonMap(httpClient.get(url), type);
    }
}
