/*
 * Watches the payment WebView and turns navigation into outcomes. The UrlMatcherContract checks
 * each URL the page tries to open for success, CVV (the cancel rule) or failure. A match stops the
 * load, clears the cache and calls the WebViewCallback. Page starts and SSL errors go to
 * pageListener, and any load error reports onError. When the RestEnvironment has pinning enabled,
 * SSL errors cancel the load instead of taking the default handling.
 */
package com.payu.android.sdk.internal;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.base.MoreObjects;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

public class PaymentWebViewClient extends WebViewClient {

    public interface WebViewCallback {

        /**
         * No-op callback used by getCallback when none was passed.
         */
        public static WebViewCallback EMPTY_CALLBACK = new WebViewCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onCvvRequired(String uri) {

            }

            @Override
            public void onError() {

            }
        };

        void onSuccess();

        void onCvvRequired(String uri);

        void onError();
    }

    private final static String TAG = PaymentWebViewClient.class.getSimpleName();
    private final WebViewCallback callback;

    /**
     * Public so the owner can set it after construction; starts as the no-op listener.
     */
    public PageListener pageListener = PageListener.EMPTY_LISTENER;

    private UrlMatcherContract urlMatcher = UrlMatcherContract.NONE;
    private final ResponseUrlParser responseParser;
    private final RestEnvironment environment;

    /**
     * Last URL a page started loading; names the failing page for SSL errors on API levels where
     * SslError does not expose the URL.
     */
    private String currentUrl;

    public PaymentWebViewClient(UrlMatcherContract urlMatcher, final WebViewCallback callback, ResponseUrlParser responseParser,
            RestEnvironment restEnvironment) {
        this.responseParser = responseParser;
        this.urlMatcher = urlMatcher;
        this.callback = callback;
        this.environment = restEnvironment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        currentUrl = url;
        pageListener.onPageStarted(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Every load error ends the flow as an error, regardless of error code or URL.
        getCallback().onError();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        if (environment.isPinningEnabled()) {
            String url;
            // SslError.getUrl exists from API level 14; older devices fall back to currentUrl.
            if (Build.VERSION.SDK_INT >= 14) {
                url = error.getUrl();
            } else {
                url = currentUrl;
            }
            // The load is cancelled before the listener is told, so the page is not shown over the
            // failing connection.
            handler.cancel();
            pageListener.onSslError(url);
        } else {
            super.onReceivedSslError(view, handler, error);
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {

        WebViewCallback validCallback = getCallback();
        boolean result = false;
        // Checks run in the order success, CVV, failure, so a URL matching several rules counts as
        // the first. Returning true keeps the WebView from loading a matched URL, while false lets
        // any other URL load normally.
        if (urlMatcher.isSuccess(url)) {
            result = true;
            webview.clearCache(true);
            validCallback.onSuccess();
        } else if (urlMatcher.isCancel(url)) {
            result = true;
            webview.clearCache(true);
            // The cancel rule marks a CVV redirect, and the parser extracts from the redirect URL
            // the value passed on.
            validCallback.onCvvRequired(responseParser.parse(url));
        } else if (urlMatcher.isFailure(url)) {
            result = true;
            webview.clearCache(true);
            validCallback.onError();
        }

        return result;
    }

    /**
     * Tolerates a null callback by substituting the no-op one.
     */
    private WebViewCallback getCallback() {
        return MoreObjects.firstNonNull(callback, WebViewCallback.EMPTY_CALLBACK);
    }
}
