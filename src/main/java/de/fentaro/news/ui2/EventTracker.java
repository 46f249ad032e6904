package de.fentaro.news.ui2;

/**
 * Event tracker; tracking calls are currently no-ops.
 */
public class EventTracker {

    /**
     * This has no effect; any arguments, including null, are accepted.
     */
    public static void track(String tag, String subTag) {
    }
}
