package org.piwik.sdk;

/**
 * Stand-in for the Piwik SDK's TrackerConfig: the tracking server's URL and site id. Nothing is
 * sent to a tracking server, so neither is kept.
 */
public class TrackerConfig {

    public static TrackerConfig createDefault(String apiUrl, int siteId) {
        return new TrackerConfig();
    }
}
