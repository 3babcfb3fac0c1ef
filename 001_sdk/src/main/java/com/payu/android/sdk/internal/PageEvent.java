package com.payu.android.sdk.internal;

/**
 * Asks the payment-method screen to show one of its pages.
 */
public final class PageEvent {
    public final PageType pageType;

    public PageEvent(PageType pageType) {
        this.pageType = pageType;
    }
}
