/*
 * Fetches articles from the server by handing each ArticleApi call to one ArticleRequest, which is
 * built from the endpoint's URL configuration and given a Gson type that tells it how to parse the
 * response.
 */
package de.fentaro.news.services.data.article;

import de.fentaro.news.api.entity.ArticleUpdateResponse;
import de.fentaro.news.api.entity.ConnectionType;
import de.fentaro.news.api.request.ArticleRequest;
import de.fentaro.news.endpoint.EndpointProvider;
import de.fentaro.news.entity.Article;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * API implementation to obtain news articles from server.
 */
public class ArticleApiClient implements ArticleApi {

    private final ArticleRequest request;

    /**
     * TypeToken subclasses keep the generic type arguments that erasure would drop, so the parser
     * can build ArrayList<Article> and ArticleUpdateResponse<Article> instead of raw types.
     */
    private static final Type LIST_TYPE = new com.google.gson.reflect.TypeToken<ArrayList<Article>>() {
    }.getType();

    private static final Type UPDATE_TYPE = new com.google.gson.reflect.TypeToken<ArticleUpdateResponse<Article>>() {
    }.getType();

    public ArticleApiClient(EndpointProvider endpointProvider) {
        this.request = new ArticleRequest(endpointProvider.getUrlConfig());
        this.request.setDefaultPageSize(10);
        this.request.setWifiPageSize(10);
    }

    @Override
    public ArticleUpdateResponse<Article> fetchUpdates(Map<Long, Long> ids) {
        return request.getUpdates(ids, UPDATE_TYPE);
    }

    @Override
    public Article fetchArticle(long aid) {
        // A plain Class is enough here because Article has no type parameters.
        return request.getArticle(aid, Article.class);
    }

    @Override
    public List<Article> fetchArticles(long cid, long time, ConnectionType connectionType) {
        return request.getCategoryArticles(cid, time, connectionType, LIST_TYPE);
    }
}
