/*
 * Holds the outcome of retrieving the payment method list as three lists. The constructor stores
 * them as given and the getters return those same references, so a change a caller makes to a
 * returned list is seen by every other holder of this event.
 */
package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.internal.PayByLink;
import com.payu.android.sdk.internal.PaymentToken;

import java.util.List;

public class PaymentMethodListRetrieveSuccessEvent {

    private List<PaymentToken> mPaymentMethodList;
    /**
     * These entries are typed PayByLink rather than PaymentToken, so they are kept apart from the
     * two token lists.
     */
    private List<PayByLink> mNotAddedPayByLinkList;
    /**
     * Stored apart from mPaymentMethodList; nothing here compares or merges the two lists.
     */
    private List<PaymentToken> mNewPaymentMethods;

    public PaymentMethodListRetrieveSuccessEvent(List<PaymentToken> paymentMethodList, List<PayByLink> notAddedPayByLinkList, List<PaymentToken> newPaymentMethods) {
        mPaymentMethodList = paymentMethodList;
        mNotAddedPayByLinkList = notAddedPayByLinkList;
        mNewPaymentMethods = newPaymentMethods;
    }

    public List<PaymentToken> getNewPaymentMethods() {
        return mNewPaymentMethods;
    }

    public List<PayByLink> getNotAddedPayByLinkList() {
        return mNotAddedPayByLinkList;
    }

    public List<PaymentToken> getPaymentMethodList() {
        return mPaymentMethodList;
    }
}
