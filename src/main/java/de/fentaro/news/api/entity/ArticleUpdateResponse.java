/*
 * Target type Gson fills by reflection for update responses: ids of deleted articles and modified
 * items of the caller's type T. Fields missing from the JSON stay null.
 */
package de.fentaro.news.api.entity;

import java.util.List;

public class ArticleUpdateResponse<T> {

    private List<Long> deleted;
    private List<T> modified;

    public List<Long> getDeleted() {
        return deleted;
    }

    public List<T> getModified() {
        return modified;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ArticleUpdateResponse{");
        sb.append("deleted=").append(deleted);
        sb.append(", modified=").append(modified);
        sb.append('}');
        return sb.toString();
    }
}
