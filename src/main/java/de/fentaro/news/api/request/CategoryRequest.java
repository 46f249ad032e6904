/*
 * Posts a CategoryPostBody as JSON to "category?pageSize=N" and parses the reply into a list of
 * the caller's Type, or null on failure. The Wi-Fi and default page sizes both start at 5, so the
 * connection type changes nothing until a setter makes them differ.
 */
package de.fentaro.news.api.request;

import de.fentaro.news.api.UrlConfig;
import de.fentaro.news.api.entity.CategoryPostBody;
import de.fentaro.news.api.entity.ConnectionType;

import java.lang.reflect.Type;
import java.util.List;

public class CategoryRequest extends BaseRequest {

    private int defaultPageSize = 5;
    private int wifiPageSize = 5;

    public CategoryRequest(UrlConfig config) {
        super(config);
    }

    public int pageSizeFor(ConnectionType connectionType) {
        // A null connection type throws, since equals is called on it.
        return connectionType.equals(ConnectionType.WIFI) ? wifiPageSize : defaultPageSize;
    }

    public <T> List<T> postCategories(CategoryPostBody body, int pageSize, Type type) {
        // For example, a page size of 5 yields "S/tenant/version/platform/category?pageSize=5".
        String url = urlBuilder.formatUrl("category?pageSize=%s", pageSize);
        String json = jsonParser.toJson(body);
        return jsonParser.fromJsonList(httpClient.post(url, json), type);
    }

    public <T> List<T> postCategories(CategoryPostBody body, ConnectionType connectionType, Type type) {
        return postCategories(body, pageSizeFor(connectionType), type);
    }

    public void setDefaultPageSize(int defaultPageSize) {
        this.defaultPageSize = defaultPageSize;
    }

    public void setWifiPageSize(int wifiPageSize) {
        this.wifiPageSize = wifiPageSize;
    }
}
