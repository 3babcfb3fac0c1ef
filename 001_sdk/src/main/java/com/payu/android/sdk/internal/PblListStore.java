/*
 * Persists the list of used pay-by-link identifiers as JSON in SharedPreferences under
 * USED_PBL_LIST, and announces every save as a selection change.
 */
package com.payu.android.sdk.internal;

import android.annotation.TargetApi;
import android.content.SharedPreferences;

import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;

import java.util.List;

@TargetApi(9)
public final class PblListStore {
    private final Json gson;
    public final SharedPreferences preferences;
    private final EventDispatcher eventBus;

    public PblListStore(SharedPreferences preferences, Json gson, EventDispatcher eventBus) {
        this.preferences = preferences;
        this.gson = gson;
        this.eventBus = eventBus;
    }

    public final List<String> getUsedPblList() {
        // A missing key reads as "[]", so the result is an empty list rather than null.
        final String pblListAsString = preferences.getString("USED_PBL_LIST", "[]");
        return gson.fromJson(pblListAsString, List.class);
    }

    public final void saveUsedPblList(List<String> usedPaymentMethods) {
        // commit writes synchronously, and the event is posted afterwards, so listeners that
        // reload the list see the new contents.
        preferences.edit().putString("USED_PBL_LIST", gson.toJson(usedPaymentMethods)).commit();
        eventBus.post(new SelectedPaymentMethodChangedEvent());
    }
}
