package org.piwik.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Piwik SDK's Tracker: nothing is sent to a tracking server, so the dispatch
 * settings are taken and not kept. What is tracked is kept, with a screen's URL built on the
 * application base URL, so a run can show it.
 */
public class Tracker {
    private final List<String> tracked = Collections.synchronizedList(new ArrayList<String>());
    private String applicationDomain;

    protected Tracker(Piwik piwik, TrackerConfig config) {
    }

    protected String getApplicationBaseURL() {
        return "http://" + applicationDomain;
    }

    public void setDispatchInterval(long dispatchInterval) {
    }

    public void setDispatchGzipped(boolean dispatchGzipped) {
    }

    public void setDispatchTimeout(int dispatchTimeout) {
    }

    public void setApplicationDomain(String applicationDomain) {
        this.applicationDomain = applicationDomain;
    }

    /** Keeps one line per tracked screen or event. */
    public void track(String what) {
        tracked.add(what);
    }

    /** Keeps a screen under its URL: the application base URL and the screen's path. */
    public void trackScreen(String path, String title) {
        track("screen " + getApplicationBaseURL() + path + " title=" + title);
    }

    /** What was tracked so far, oldest first. */
    public List<String> getTracked() {
        synchronized (tracked) {
            return new ArrayList<>(tracked);
        }
    }
}
