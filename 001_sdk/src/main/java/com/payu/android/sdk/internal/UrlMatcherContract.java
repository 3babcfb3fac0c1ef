package com.payu.android.sdk.internal;

/**
 * Tells which outcome of the web authorization a URL the page navigates to stands for: success,
 * the CVV step (isCancel) or failure. A URL of none of them is loaded as usual.
 */
public interface UrlMatcherContract {

    /**
     * Matches no URL.
     */
    UrlMatcherContract NONE = new UrlMatcherContract() {
        @Override
        public boolean isSuccess(String url) {
            return false;
        }

        @Override
        public boolean isCancel(String url) {
            return false;
        }

        @Override
        public boolean isFailure(String url) {
            return false;
        }
    };

    boolean isSuccess(String url);

    boolean isCancel(String url);

    boolean isFailure(String url);
}
