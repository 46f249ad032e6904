/*
 * Base type for the app's screen fragments. Subclasses supply their toolbar colour, fragment type
 * and drawer title, and once the view is created, the FragmentNavigator singleton applies that
 * chrome to the fragment.
 */
package de.fentaro.news.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import de.fentaro.news.entity.FragmentType;
import de.fentaro.news.ui.DualListener;
import de.fentaro.news.ui2.FragmentNavigator;

public abstract class NewsBaseFragment extends Fragment {
    public abstract int getToolbarColor();

    public abstract FragmentType getFragmentType();

    public abstract String getDrawerTitle();

    /**
     * By default a fragment has no presenter. Subclasses that have one override this.
     */
    public DualListener getPresenter() {
        return null;
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentNavigator.INSTANCE.applyChrome(this);
    }
}
