/*
 * Click listener that holds its ChannelFragment and, on any click, calls saveOrder on the
 * fragment's presenter; it reads the field at click time, so it uses the instance assigned in
 * onViewCreated.
 */
package de.fentaro.news.view.channel;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener  {
    private final ChannelFragment fragment;

    private SettingsClickListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ChannelFragment fragment) {
        return new SettingsClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.saveOrder();
    }
}
