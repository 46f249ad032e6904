/*
 * Keeps one shared back stack of fragments and tells the main activity which one to show.
 * initialize must run before any other call: it stores the activity and creates the stack only
 * once, so a later initialize with a new activity keeps the existing entries. Navigation first
 * trims the stack by fragment type and then pushes and shows; goBack pops and shows the new top.
 */
package de.fentaro.news.ui2;

import android.support.v4.app.Fragment;
import android.view.View;

import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.FragmentType;
import de.fentaro.news.view.NewsBaseFragment;
import de.fentaro.news.view.html.HtmlTextFragment;
import de.fentaro.news.view.main.MainActivity;

import java.util.Stack;

/**
 * Class to track and manage the navigation between {@link de.fentaro.news.view.NewsBaseFragment}s.
 */
public enum FragmentNavigator {

    /**
     * The single constant makes one process-wide navigator, so every caller shares the same stack
     * and activity.
     */
    INSTANCE;

    private MainActivity mainActivity;
    private Stack<NewsBaseFragment> backStack = null;

    private void popUntilHome() {
        while(backStack.size() > 0 && !backStack.peek().getFragmentType().equals(FragmentType.HOME)) {
            backStack.pop();
        }
    }

    /**
     * Only a fragment of the same class already in main_container counts as a repeat. A showing
     * HtmlTextFragment never blocks navigation.
     */
    private boolean isAlreadyShowing(NewsBaseFragment fragment) {
        Fragment activeContent = mainActivity.getSupportFragmentManager().findFragmentById(R.id.main_container);

        return
                activeContent != null &&
                        !(activeContent instanceof HtmlTextFragment) &&
                        activeContent.getClass().equals(fragment.getClass());
    }

    /**
     * A HOME fragment clears the stack. A DRAWER fragment pops back to the nearest HOME entry, or
     * empties the stack if there is none. Other types keep the stack as it is.
     */
    private void updateStackFor(NewsBaseFragment fragment) {
        if (fragment.getFragmentType() == FragmentType.HOME) {
            // Reset back-stack for the Home fragment.
            backStack.clear();
        }
        else if (fragment.getFragmentType() == FragmentType.DRAWER) {
            // Navigate back to Home-fragment when selecting a fragment from the drawer.
            popUntilHome();
        }
    }

    private void push(NewsBaseFragment fragment) {
        backStack.push(fragment);
        mainActivity.showFragment(fragment);
    }
    
    /**
     * Needs at least two entries: with only one, the pop empties the stack and peek throws
     * EmptyStackException. Check canGoBack first.
     */
    public void goBack() {
        backStack.pop();
        NewsBaseFragment fragment = backStack.peek();
        mainActivity.showFragment(fragment);
    }

    public void navigateTo(NewsBaseFragment fragment) {
        if (!isAlreadyShowing(fragment)) {
            updateStackFor(fragment);
            push(fragment);
        }
    }

    /**
     * Has no already-showing check. The transition starts from whatever fragment is on top after
     * trimming.
     */
    public void navigateWithTransition(NewsBaseFragment fragment, View... views) {
        updateStackFor(fragment);

        if (backStack.isEmpty()) {
            push(fragment);
        } else {
            NewsBaseFragment backFragment = backStack.peek();
            backStack.push(fragment);
            mainActivity.replaceWithSharedElements(backFragment, fragment, views);
        }
    }

    public void initialize(MainActivity mainActivity) {
        this.mainActivity = mainActivity;

        if (backStack == null) {
            backStack = new Stack<NewsBaseFragment>();
        }
    }

    /**
     * Like navigateTo but without the repeat check, so the same fragment class can be pushed
     * again.
     */
    public void replaceWith(NewsBaseFragment fragment) {
        updateStackFor(fragment);
        push(fragment);
    }

    public boolean canGoBack() {
        return backStack.size() > 1;
    }

    public void applyChrome(NewsBaseFragment fragment) {
        mainActivity.applyToolbarColor(fragment.getToolbarColor());
        mainActivity.setToolbarTitle(fragment.getDrawerTitle());
        mainActivity.setNavigationIconArrow(isAtRoot() || canGoBack());
    }

    /**
     * Example: a DRAWER fragment opened on an empty stack leaves one non-HOME entry, so this is
     * true. A lone HOME entry gives false.
     */
    public boolean isAtRoot() {
        return backStack.size() == 1 && !backStack.peek().getFragmentType().equals(FragmentType.HOME);
    }
}
