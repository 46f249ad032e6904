package org.piwik.sdk;

import android.content.Context;

/** Stand-in for the Piwik SDK's Piwik (not served by any registry): one instance per process. */
public class Piwik {
    private static Piwik instance;

    public static synchronized Piwik getInstance(Context context) {
        if (instance == null) {
            instance = new Piwik();
        }
        return instance;
    }
}
