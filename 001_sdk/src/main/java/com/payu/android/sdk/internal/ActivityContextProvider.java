package com.payu.android.sdk.internal;

import android.content.Context;

import com.payu.android.sdk.internal.rest.request.payment.method.DeletePaymentMethodRequest;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;

/**
 * Removes a saved card or bank account from the user's wallet on the server.
 */
public final class ActivityContextProvider implements PaymentMethodListener {
    private final Context context;

    public ActivityContextProvider(Context context) {
        this.context = context;
    }

    @Override
    public void onRemove(PaymentToken item) {
        PaymentEntrypointService.send(context, new DeletePaymentMethodRequest(item.getMerchantToken()));
    }
}
