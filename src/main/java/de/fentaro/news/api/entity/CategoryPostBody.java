/*
 * Collects the JSON body that CategoryRequest posts. Gson writes knownCategories under
 * "categories" as an array of ids, and the expected entries under "categoryLastRead" as objects
 * with "id" and "lastRead". For example, addKnownCategory(3) and addExpectedCategory(5, 1000)
 * serialize to {"categories":[3],"categoryLastRead":[{"id":5,"lastRead":1000}]}. Both lists start
 * empty, so unused ones serialize as [], and duplicates are kept as added.
 */
package de.fentaro.news.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CategoryPostBody {

    @SerializedName(value = "categories")
    private List<Long> knownCategories = new ArrayList<>();
    @SerializedName(value = "categoryLastRead")
    private List<LastRead> expectedCategoriesWithTimestamp = new ArrayList<>();

    public void addExpectedCategory(long categoryId, long lastRead) {
        expectedCategoriesWithTimestamp.add(new LastRead(categoryId, lastRead));
    }

    public void addKnownCategory(long categoryId) {
        knownCategories.add(categoryId);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CategoryPostBody{");
        sb.append("knownCategories=").append(knownCategories);
        sb.append(", expectedCategoriesWithTimestamp=").append(expectedCategoriesWithTimestamp);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Only ever created by addExpectedCategory; its two fields become one object in the
     * "categoryLastRead" array.
     */
    private class LastRead {

        @SerializedName(value = "id")
        private long categoryId;
        @SerializedName(value = "lastRead")
        private long timestamp;

        public LastRead(long categoryId, long timestamp) {
            this.categoryId = categoryId;
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("LastRead{");
            sb.append("categoryId=").append(categoryId);
            sb.append(", timestamp=").append(timestamp);
            sb.append('}');
            return sb.toString();
        }
    }
}
