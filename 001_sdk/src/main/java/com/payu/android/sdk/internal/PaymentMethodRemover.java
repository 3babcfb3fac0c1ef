/*
 * Removes a token from the persisted used pay-by-link list, then announces success on the event
 * bus.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.DeletePaymentMethodSuccessEvent;

import java.util.List;

public final class PaymentMethodRemover implements PaymentMethodListener {
    private final UsedPblListStorage store;
    private final EventBus eventBus;

    public PaymentMethodRemover(UsedPblListStorage store, EventBus eventBus) {
        this.store = store;
        this.eventBus = eventBus;
    }

    @Override
    public final void onRemove(PaymentToken item) {
        final String merchantToken = item.getMerchantToken();
        List<String> usedPblList = store.loadUsedPblList();
        // Removes only the first equal entry; for a token that is not listed, the unchanged list
        // is still saved and the success event is still posted.
        usedPblList.remove(merchantToken);
        store.saveUsedPblList(usedPblList);
        eventBus.post(new DeletePaymentMethodSuccessEvent());
    }
}
