package com.payu.android.sdk.internal;

public final class CardTypeMatcher {

    public final ActiveStatusVisitor activeVisitor;
    public final TokenUtils cardTypeResolver;
    public final SelectedMethodStore selectedMethodStore;
    public final PaymentMethodFilter secondaryStore;

    public CardTypeMatcher(SelectedMethodStore selectedMethodStore, TokenUtils cardTypeResolver,
                           ActiveStatusVisitor activeVisitor, PaymentMethodFilter secondaryStore) {
        this.selectedMethodStore = selectedMethodStore;
        this.cardTypeResolver = cardTypeResolver;
        this.activeVisitor = activeVisitor;
        this.secondaryStore = secondaryStore;
    }

    /**
     * Compares the card token derived from tokenValue with referenceToken. The derived token is
     * the receiver of equals, so a null referenceToken gives false.
     */
    public final boolean matches(String referenceToken, String tokenValue) {
        return TokenUtils.getCardToken(tokenValue).equals(referenceToken);
    }

}
