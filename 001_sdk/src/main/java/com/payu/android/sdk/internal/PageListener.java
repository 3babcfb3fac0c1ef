package com.payu.android.sdk.internal;

/**
 * Hears which page the authorization WebView starts and which address failed its SSL check.
 */
public interface PageListener {

    PageListener EMPTY_LISTENER = new PageListener() {
        @Override
        public void onPageStarted(String url) {
        }

        @Override
        public void onSslError(String url) {
        }
    };

    void onPageStarted(String url);

    void onSslError(String url);
}
