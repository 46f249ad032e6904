package de.fentaro.news.ui2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.fentaro.news.badensued.R;

/**
 * Client to intercept the handling of html links (e.g. open another Activity or app) instead of
 * loading them in the WebView.
 */
public class LinkInterceptClient extends WebViewClient {

    private final Context context;

    public LinkInterceptClient(Context context) {
        this.context = context;
    }

    /**
     * Every external target goes through a chooser, so the user picks the app each time.
     */
    private void openUri(Uri uri) {
        // Let the user choose an application to open the URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(uri);
        context.startActivity(
                Intent.createChooser(
                        browserIntent,
                        context.getString(R.string.choose_applications)));
    }

    private void sendEmail(String to) {
        Intent mailToIntent = new Intent(Intent.ACTION_SEND);
        // With this MIME type, the chooser offers only apps that handle message/rfc822.
        mailToIntent.setType("message/rfc822");
        // The recipients are lower-cased; subject and body are sent empty.
        mailToIntent.putExtra(Intent.EXTRA_EMAIL, to.toLowerCase().split(","));
        mailToIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        mailToIntent.putExtra(Intent.EXTRA_TEXT, "");
        context.startActivity(
                Intent.createChooser(
                        mailToIntent,
                        context.getString(R.string.choose_applications)));
    }

    private void dial(Uri uri) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(
                Intent.createChooser(
                        dialIntent, context.getString(R.string.choose_applications)));
    }

    /**
     * Handle a given URL.
     * @param uri The URI.
     * @param url The URL.
     * @return "true" if this app has handled the given URL. "false" otherwise.
     */
    private boolean handleUrl(Uri uri, String url) {
        // The hook runs first, so a subclass can take any URL, including tel:, mailto: and web
        // links, away from the built-in handling.
        if (shouldInterceptUrl(uri, url)) {
            // allow custom handling by overriding method
            return true;
        } else if (url.startsWith("tel:")) {
            dial(uri);
            return true;
        } else if (url.startsWith("mailto:")) {
            sendEmail(MailTo.parse(url).getTo());
            return true;
        } else if (
                url.startsWith("www.") || url.startsWith("http:") || url.startsWith("https:")) {
            openUri(uri);
            return true;
        } else {
            // Application did not handle the given URL.
            return false;
        }
    }

    /**
     * Method to check if a given URL should be intercepted (not opened in the WebView).
     * This method can be overridden to change behavior without changing this implementation.
     * @param uri The URI.
     * @param url The URL.
     * @return "true" to intercept the given URL. "false" otherwise.
     */
    public boolean shouldInterceptUrl(Uri uri, String url) {
        // By default nothing is intercepted. A true result means the URL is neither loaded nor
        // handled by this class.
        return false;
    }

    /**
     * Callback is called for all API versions from {@link android.os.Build.VERSION_CODES#LOLLIPOP}.
     * @param view The view.
     * @param request The request to load.
     * @return "true" if the URL was handled outside the WebView. "false" otherwise.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request or URL is left to the WebView.
        return request != null && request.getUrl() != null &&
                handleUrl(request.getUrl(), request.getUrl().toString());
    }

    /**
     * Callback is called for all API versions up to including
     * {@link android.os.Build.VERSION_CODES#KITKAT_WATCH}.
     * @param view The view.
     * @param url The URL to load.
     * @return "true" if the URL was handled outside the WebView. "false" otherwise.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null URL is left to the WebView.
        return url != null && handleUrl(Uri.parse(url), url);
    }
}
