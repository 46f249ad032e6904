/*
 * Unlike the Piwik SDK, where with(tracker) queues a request for the tracking server, these
 * builders only hand the stub Tracker a text line.
 */
package org.piwik.sdk.extra;

import org.piwik.sdk.Tracker;

/** Stand-in for the Piwik SDK's TrackHelper: builds screens and events and hands them to a Tracker. */
public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen(path);
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public static class Screen {
        private final String path;
        private String title;

        Screen(String path) {
            this.path = path;
        }

        public Screen title(String title) {
            this.title = title;
            return this;
        }

        public void with(Tracker tracker) {
            tracker.trackScreen(path, title);
        }
    }

    public static class EventBuilder {
        private final String category;
        private final String action;
        private String name;
        private Float value;

        EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public EventBuilder value(Float value) {
            this.value = value;
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track("event " + category + "/" + action + " name=" + name + " value=" + value);
        }
    }
}
