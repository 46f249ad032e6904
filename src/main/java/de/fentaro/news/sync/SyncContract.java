/*
 * Contracts for a sync step run by RxDataLoader and for the listener told when that step succeeds
 * or fails.
 */
package de.fentaro.news.sync;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public interface SyncContract {

    interface SyncCallback {
        Type MAP_TYPE = new TypeToken<HashMap<String, String>>() {}.getType();

        void onLoad();
    }

    interface SyncListener {
        void onCacheUpdated();
        void onCacheFailed();
    }
}
