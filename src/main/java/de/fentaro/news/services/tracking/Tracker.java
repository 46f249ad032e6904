/*
 * Defines the tracking contract: a screen-view call, an event call, and enums that supply screen
 * paths and event categories. Each event enum returns one fixed category name for all its
 * constants, which PiwikTracker uses as the event category. Most of these enums keep a label
 * returned by toString, while SettingsEvents keeps an action and a name. The CATEGORY constant in
 * each is built with no values.
 */
package de.fentaro.news.services.tracking;

public interface Tracker {
    void trackScreen(ScreenPath screen);

    void trackEvent(TrackingCategory category, String action, String label, long value);

    interface TrackingCategory{
        String getCategoryName();
    }

    public enum ScreenPath{
        HOME("/home"),
        CATEGORY,
        ARTICLE,
        CONTACT("/contact"),
        FAVORITE("/favorites"),
        ABOUT("/about"),
        SETTINGS("/settings"),
        LICENSE("/licenses"),
        POLICY("/policy"),
        IMPRINT("/imprint");

        /**
         * Public and mutable, and shared by every user of the constant, since each enum constant
         * is a single instance.
         */
        public String path;

        /**
         * Constants built this way, CATEGORY and ARTICLE, start with a null path.
         */
        ScreenPath() {
        }

        ScreenPath(String path) {
            this.path= path;
        }

        /**
         * Sets the path on the argument, not on the receiver, and returns that argument. Because
         * the constant is shared, the new path stays for all later trackScreen calls:
         * x.withPath(ARTICLE, "/article/7") makes ARTICLE.path "/article/7" everywhere.
         */
        public ScreenPath withPath(ScreenPath screenPath, String path) {
            screenPath.path = path;
            return screenPath;
        }
    }

    public enum AppEvents implements TrackingCategory {
        CATEGORY,
        ACTION_START("start"),
        ACTION_CLOSE("close");

        private String label;

        AppEvents() {
        }
        AppEvents(String label) {
            this.label= label;
        }

        /**
         * Returns the label, so CATEGORY.toString() yields null rather than the constant name.
         */
        @Override
        public String toString() {
            return label;
        }

        @Override
        public String getCategoryName() {
            return "App";
        }
    }

    public enum  CategoryEvents implements  TrackingCategory{
        CATEGORY,
        ACTION_CLASSIC("classic"),
        ACTION_MODERN("modern");

        private String label;

        CategoryEvents() {
        }
        CategoryEvents(String label) {
            this.label= label;
        }

        @Override
        public String toString() {
            return label;
        }

        @Override
        public String getCategoryName() {
            return "Category";
        }
    }

    public enum ArticleEvents implements TrackingCategory {
        CATEGORY,
        ACTION_ADD_FAV("add_favorite"),
        ACTION_REMOVE_FAV("remove_favorite"),
        ACTION_CHANGE_FONT_SIZE("font_size"),
        ACTION_BACK_HOME("go_back_home"),
        ACTION_NEXT_ARTICLE("go_next_article"),
        ACTION_PLAY_VIDEO("play_video");

        private String label;

        ArticleEvents() {
        }
        ArticleEvents(String label) {
            this.label= label;
        }

        @Override
        public String toString() {
            return label;
        }

        @Override
        public String getCategoryName() {
            return "Articles";
        }
    }
    public enum ChannelEvents implements TrackingCategory{
        CATEGORY,
        ACTION_SUBSRIBE("subscribe"),
        ACTION_UNSUBSRIBE("unsubscribe"),
        ACTION_SHOW("show"),
        ACTION_HIDE("hide");

        private String label;

        ChannelEvents() {
        }
        ChannelEvents(String label) {
            this.label= label;
        }

        @Override
        public String toString() {
            return label;
        }

        @Override
        public String getCategoryName() {
            return "Channels";
        }
    }
    public enum LiveStreamEvents implements TrackingCategory {
        CATEGORY,
        ACTION_WATCHING("watching"),
        ACTION_PLAY("play");

        private String label;

        LiveStreamEvents() {
        }
        LiveStreamEvents(String label) {
            this.label= label;
        }

        @Override
        public String toString() {
            return label;
        }

        @Override
        public String getCategoryName() {
            return "LiveStream";
        }
    }
    public enum SettingsEvents implements TrackingCategory {
        CATEGORY,
        /**
         * The four download_only_wifi constants share one action and differ only in name, which
         * carries the selected restriction.
         */
        ACTION_IN_WIFI_ARTICLE("download_only_wifi", "article,photo,video"),
        ACTION_IN_WIFI_PHOTO("download_only_wifi", "photo,video"),
        ACTION_IN_WIFI_VIDEO("download_only_wifi", "video"),
        ACTION_IN_WIFI_NONE("download_only_wifi", "no_restrictions"),
        ACTION_NOTIFICATION_SOUND("notifications_sound", "value"),
        ACTION_BG_INTERVAL("bg_update_interval", ""),
        ACTION_BROWSER_EXTERNAL("browser_external", "");
        /**
         * This enum does not override toString, so toString returns the constant's name; callers
         * read action and name directly.
         */
        public String action;
        public String name;

        SettingsEvents() {
        }
        SettingsEvents(String action, String name) {
            this.action= action;
            this.name= name;
        }
        @Override
        public String getCategoryName() {
            return "Settings";
        }
    }
    public enum PushEvents implements TrackingCategory {
        CATEGORY,
        ACTION_PUSH_OPEN("push_open"),
        ACTION_PUSH_DISMISS("push_dismiss");
        /**
         * Public here, unlike the private labels of the other event enums, though toString returns
         * it too.
         */
        public String label;

        PushEvents() {
        }
        PushEvents(String label) {
            this.label= label;
        }

        @Override
        public String getCategoryName() {
            return "Push notifications";
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
