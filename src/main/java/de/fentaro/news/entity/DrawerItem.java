/*
 * Public-field model for one navigation drawer entry. The constructors taking id, icon and title
 * build normal items, optionally flagged for options or a live stream, while the boolean
 * constructor builds a footer and the no-argument one builds a divider.
 */
package de.fentaro.news.entity;

import android.graphics.Color;

public class DrawerItem {
    /**
     * Stays -1 for footer and divider items, because their constructors never set it.
     */
    public int id = -1;
    public String title;
    public int iconResId;
    /**
     * A gray tint parsed for each new instance; none of the constructors override it.
     */
    public int colorFilter = Color.parseColor("#757575");
    public boolean divider;
    public boolean footer;
    public boolean displayOptions;
    public boolean isLiveStream;

    public DrawerItem(int id, int iconResId, String title) {
        this.id = id;
        this.iconResId = iconResId;
        this.title = title;
        this.divider = false;
    }

    public DrawerItem(int id, int iconResId, String title, boolean displayOptions) {
        this(id, iconResId, title);
        this.displayOptions = displayOptions;
    }

    public DrawerItem(int id, int iconResId, String title, boolean displayOptions, boolean isLiveStream) {
        this(id, iconResId, title, displayOptions);
        this.isLiveStream = isLiveStream;
    }

    public DrawerItem(boolean footer) {
        this.footer = footer;
    }

    public DrawerItem() {
        this.divider = true;
    }
}
