/*
 * A click listener that opens the footer website by calling openWebsite on the DrawerViewFactory
 * it was created with.
 */
package de.fentaro.news.view.main;

import android.view.View;

final class FooterLinkListener implements View.OnClickListener {
    private final DrawerViewFactory owner;

    private FooterLinkListener(DrawerViewFactory owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(DrawerViewFactory owner) {
        return new FooterLinkListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.openWebsite();
    }
}
