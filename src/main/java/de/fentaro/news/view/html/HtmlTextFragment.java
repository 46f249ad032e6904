/*
 * Shows one of four bundled HTML pages (about, imprint, licenses, policy) in a WebView, chosen by
 * a string resource id passed through the fragment arguments. newInstance stores the id,
 * onCreateView reads it back into titleId, and onViewCreated binds the WebView, installs a link
 * interceptor, loads the matching asset and reports the screen to the tracker. The same id also
 * supplies the drawer title.
 */
package de.fentaro.news.view.html;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.FragmentType;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.tracking.Tracker;
import de.fentaro.news.ui2.FragmentNavigator;
import de.fentaro.news.ui2.LinkInterceptClient;
import de.fentaro.news.view.NewsBaseFragment;

public class HtmlTextFragment extends NewsBaseFragment {

    @BindView(R.id.htmlWebView) WebView webView;

    /**
     * Resource id of the page title. A value of 0 means no id was given: getDrawerTitle then shows
     * the app name, and onViewCreated has no page to load.
     */
    private int titleId = 0;

    private Unbinder binding;

    public static HtmlTextFragment newInstance(int title) {
        Bundle args = new Bundle();

        // This key must match the one read back in onCreateView.
        args.putInt("title_id", title);

        HtmlTextFragment fragment = new HtmlTextFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void setupWebView() {
        // With false only the in-memory cache is cleared, and disk cache files stay.
        webView.clearCache(false);
        webView.setWebViewClient(new LinkInterceptClient(getContext()) {
            @Override
            public boolean shouldInterceptUrl(Uri url, String scheme) {
                boolean intercepted = false;
                // Only the exact scheme string "open:policy" is handled here. It opens the policy
                // page as a new fragment and returns true, so the WebView does not load the link
                // itself. Every other URL returns false.
                if (scheme.equals("open:policy")) {
                    FragmentNavigator.INSTANCE.navigateTo(HtmlTextFragment.newInstance(R.string.drawer_item_policy));
                intercepted = true;
                }
                return intercepted;
            }
        });
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override public String getDrawerTitle() {
        return titleId != 0 ? getResources().getString(titleId) : getResources().getString(R.string.app_name);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before onViewCreated, so titleId is already set when the page is chosen. Without
        // arguments it stays 0.
        if (getArguments() != null) {
            titleId = getArguments().getInt("title_id", 0);
        }

        return inflater.inflate(R.layout.fragment_html_text, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding is assigned in onViewCreated, and unbinding clears webView so the destroyed view
        // is not kept.
        binding.unbind();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupWebView, because webView stays null until it is bound.
        binding = ButterKnife.bind(this, view);

        setupWebView();

        // Example: newInstance(R.string.drawer_item_imprint) loads imprint.html and tracks
        // IMPRINT. Ids without a case, including 0, leave the WebView empty and track nothing.
        switch (titleId) {
            case R.string.drawer_item_about:
                loadUrl("file:///android_asset/about.html");
                ServiceProvider.getTracker(getContext()).trackScreen(Tracker.ScreenPath.ABOUT);
                break;
            case R.string.drawer_item_imprint:
                loadUrl("file:///android_asset/imprint.html");
                ServiceProvider.getTracker(getContext()).trackScreen(Tracker.ScreenPath.IMPRINT);
                break;
            case R.string.drawer_item_licenses:
                loadUrl("file:///android_asset/licenses.html");
                ServiceProvider.getTracker(getContext()).trackScreen(Tracker.ScreenPath.LICENSE);
                break;
            case R.string.drawer_item_policy:
                loadUrl("file:///android_asset/policy.html");
                ServiceProvider.getTracker(getContext()).trackScreen(Tracker.ScreenPath.POLICY);
                break;
        }
    }

    @Override public int getToolbarColor() {
        return ContextCompat.getColor(getContext(), R.color.toolbar_background);
    }

    @Override public FragmentType getFragmentType() {
        return FragmentType.DRAWER;
    }
}
