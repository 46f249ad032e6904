/*
 * Calls the article endpoints: one article by id, a page of a category's articles, and an update
 * check against known modification timestamps. Each method builds the URL with urlBuilder, sends
 * it through the shared httpClient and parses the body into the caller's type with jsonParser. Any
 * network, status or parse failure gives null. The page size comes from the connection type, 20 on
 * Wi-Fi and 10 otherwise, and either can be changed through the setters.
 */
package de.fentaro.news.api.request;

import de.fentaro.news.api.UrlConfig;
import de.fentaro.news.api.entity.ArticleUpdateResponse;
import de.fentaro.news.api.entity.ConnectionType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleRequest extends BaseRequest {

    private int defaultPageSize = 10;
    private int wifiPageSize = 20;

    public ArticleRequest(UrlConfig config) {
        super(config);
    }

    /**
     * Turns each map entry into an object, so {7=100} becomes [{"id":7,"modified":100}] and an
     * empty map becomes "[]". Entries follow the map's iteration order, and a null map throws.
     */
    private String buildUpdateBody(Map<Long, Long> knownArticleTimestamps) {
        List<Object> body = new ArrayList<>();

        for (Map.Entry<Long, Long> entry : knownArticleTimestamps.entrySet()) {
            Map<String, Long> obj = new HashMap<>();
            obj.put("id", entry.getKey());
            obj.put("modified", entry.getValue());
            body.add(obj);
        }

        return jsonParser.toJson(body);
    }

    public int pageSizeFor(ConnectionType connectionType) {
        // equals is called on the argument, so a null connection type throws.
        return connectionType.equals(ConnectionType.WIFI) ? wifiPageSize : defaultPageSize;
    }

    /**
     * The Type must describe ArticleUpdateResponse with the wanted item type, because the result
     * is assigned without a check.
     */
    public <T> ArticleUpdateResponse<T> getUpdates(Map<Long, Long> knownArticleTimestamps, Type type) {
        String url = urlBuilder.formatUrl("article/update");
        String body = buildUpdateBody(knownArticleTimestamps);
        String responseString = httpClient.post(url, body);
        return jsonParser.fromJson(responseString, type);
    }

    public <T> T getArticle(long articleId, Class<T> type) {
        String url = urlBuilder.formatUrl("article/%s", articleId);
        return jsonParser.fromJson(httpClient.get(url), type);
    }

    public <T> List<T> getCategoryArticles(long categoryId, long skipped, int pageSize, Type type) {
        // skipped is sent as the "last" query parameter. For example, category 3, skipped 20 and
        // page size 10 give "category/3/article?last=20&pageSize=10".
        String url = urlBuilder.formatUrl("category/%s/article?last=%s&pageSize=%s", categoryId, skipped, pageSize);
        return jsonParser.fromJsonList(httpClient.get(url), type);
    }

    public <T> List<T> getCategoryArticles(long categoryId, long skipped, ConnectionType connectionType, Type type) {
        return getCategoryArticles(categoryId, skipped, pageSizeFor(connectionType), type);
    }

    public void setDefaultPageSize(int defaultPageSize) {
        this.defaultPageSize = defaultPageSize;
    }

    public void setWifiPageSize(int wifiPageSize) {
        this.wifiPageSize = wifiPageSize;
    }
}
