package com.payu.android.sdk.internal;

/**
 * The pages of the payment-method screen: the wallet list, the bank-transfer list and the about
 * page, in the order {@link Triple} holds them.
 */
public enum PageType {
    PAYMENT_METHODS {
        @Override
        public <T> T accept(StateViews<T> views) {
            return views.getState();
        }
    },
    PBL {
        @Override
        public <T> T accept(StateViews<T> views) {
            return views.getValue();
        }
    },
    ABOUT {
        @Override
        public <T> T accept(StateViews<T> views) {
            return views.getError();
        }
    };

    public abstract <T> T accept(StateViews<T> views);
}
