package org.piwik.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Piwik SDK's Tracker: nothing is sent to a tracking server. What is tracked is
 * kept, with the page's URL built on the application base URL, so a run can show it.
 */
public class Tracker {
    private final List<String> tracked = Collections.synchronizedList(new ArrayList<String>());
    private long dispatchInterval;
    private boolean dispatchGzipped;
    private int dispatchTimeout;
    private String applicationDomain;

    protected Tracker(Piwik piwik, TrackerConfig config) {
    }

    protected String getApplicationBaseURL() {
        return "http://" + applicationDomain;
    }

    public void setDispatchInterval(long dispatchInterval) {
        this.dispatchInterval = dispatchInterval;
    }

    public long getDispatchInterval() {
        return dispatchInterval;
    }

    public void setDispatchGzipped(boolean dispatchGzipped) {
        this.dispatchGzipped = dispatchGzipped;
    }

    public boolean getDispatchGzipped() {
        return dispatchGzipped;
    }

    public void setDispatchTimeout(int dispatchTimeout) {
        this.dispatchTimeout = dispatchTimeout;
    }

    public int getDispatchTimeout() {
        return dispatchTimeout;
    }

    public void setApplicationDomain(String applicationDomain) {
        this.applicationDomain = applicationDomain;
    }

    public String getApplicationDomain() {
        return applicationDomain;
    }

    /** Keeps one line per tracked screen or event. */
    public void track(String what) {
        tracked.add(what);
    }

    /** What was tracked so far, oldest first. */
    public List<String> getTracked() {
        synchronized (tracked) {
            return new ArrayList<>(tracked);
        }
    }
}
