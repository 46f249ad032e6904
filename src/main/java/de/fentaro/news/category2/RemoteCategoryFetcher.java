/*
 * Fetches categories from the server by posting a CategoryPostBody through CategoryRequest,
 * passing a Gson type token that describes the expected list of Category. Both fetch methods build
 * the same body from the known ids and the expected id-to-value pairs and differ only in the
 * second argument given to postCategories: an explicit article count or a ConnectionType. The
 * request object is created once in the constructor from the endpoint provider's UrlConfig and
 * reused for every call.
 */
package de.fentaro.news.category2;

import com.google.gson.reflect.TypeToken;

import de.fentaro.news.api.entity.CategoryPostBody;
import de.fentaro.news.api.entity.ConnectionType;
import de.fentaro.news.api.request.CategoryRequest;
import de.fentaro.news.endpoint.EndpointProvider;
import de.fentaro.news.entity.Category;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemoteCategoryFetcher implements CategoryFetcher {

    //------------------------------------------------------------------------------------------------------------------
    // CONSTANTS
    //------------------------------------------------------------------------------------------------------------------
    private static final Type categoryListType = new TypeToken<ArrayList<Category>>() {
    }.getType();

    //------------------------------------------------------------------------------------------------------------------
    // VARIABLES
    //------------------------------------------------------------------------------------------------------------------
    private final CategoryRequest api;

    //------------------------------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    //------------------------------------------------------------------------------------------------------------------
    public RemoteCategoryFetcher(EndpointProvider endpointProvider) {
        // The UrlConfig is taken once here; a new config that the provider builds after a later
        // base URL change is never handed to this request object.
        api = new CategoryRequest(endpointProvider.getUrlConfig());
        // Both page sizes are fixed at 1 for every request made through this instance.
        api.setDefaultPageSize(1);
        api.setWifiPageSize(1);
    }

    //------------------------------------------------------------------------------------------------------------------
    // HELPER-METHODS
    //------------------------------------------------------------------------------------------------------------------
    private CategoryPostBody buildPostBody(List<Long> knownCategories, Map<Long, Long> updateCategories) {
        CategoryPostBody body = new CategoryPostBody();
        // A null list or map is allowed and just adds nothing, so a body with no known or expected
        // categories can still be sent.
        if (knownCategories != null) {
            for (Long id : knownCategories) {
                body.addKnownCategory(id);
            }
        }
        if (updateCategories != null) {
            for (Map.Entry<Long, Long> entry : updateCategories.entrySet()) {
                // Each map entry becomes one expected category, key first and value second; the
                // map's iteration order decides the order they are added.
                body.addExpectedCategory(entry.getKey(), entry.getValue());
            }
        }
        return body;
    }

    //------------------------------------------------------------------------------------------------------------------
    // INTERFACE-METHODS
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public List<Category> fetchCategories(List<Long> knownCategories, Map<Long, Long> updateCategories, int articleCount) {
        CategoryPostBody body = buildPostBody(knownCategories, updateCategories);
        return api.postCategories(body, articleCount, categoryListType);
    }

    @Override
    public List<Category> fetchCategories(List<Long> knownCategories, Map<Long, Long> updateCategories, ConnectionType connection) {
        CategoryPostBody body = buildPostBody(knownCategories, updateCategories);
        return api.postCategories(body, connection, categoryListType);
    }

}
