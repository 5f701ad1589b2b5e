/*
 * Forwards WebView page events to two optional listeners: navigation decisions and page-finished
 * events go to the NavigationListener, and load errors go to the AdListener. Either listener may
 * be null; then navigation falls back to the default WebViewClient behaviour and the other event
 * is ignored.
 */
package app.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PageEventClient extends WebViewClient {
    private AdListener errorListener;

    private NavigationListener navigationListener;

    public PageEventClient(
            AdListener el, NavigationListener nl) {
        errorListener = el;
        navigationListener = nl;
    }

    // load new page
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When a listener is set, its answer alone decides whether the WebView skips loading the
        // URL.
        if (navigationListener != null)
            return navigationListener.shouldOverrideUrl(url);

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (errorListener != null)
            errorListener.onFailed();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (navigationListener != null)
            navigationListener.onPageLoaded();
    }

    public interface NavigationListener {
        boolean shouldOverrideUrl(String url);

        void onPageLoaded();
    }
}
