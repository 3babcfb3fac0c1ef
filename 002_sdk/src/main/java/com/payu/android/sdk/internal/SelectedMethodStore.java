/*
 * Persists the chosen payment method identifier in shared preferences and announces each change
 * with a one-time event.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;

public final class SelectedMethodStore {

    private static final String KEY_SELECTED_METHOD = "KEY_SELECTED_METHOD";

    public SharedPreferences preferences;
    private OneTimeEventPoster eventPoster;

    public SelectedMethodStore(SharedPreferences preferences, OneTimeEventPoster eventPoster) {
        this.preferences = preferences;
        this.eventPoster = eventPoster;
    }

    public final Optional<String> getSelectedMethod() {
        // A missing key reads as null, which becomes absent.
        return Optional.fromNullable(preferences.getString(KEY_SELECTED_METHOD, null));
    }

    public final void setSelectedMethod(String selectedMethod) {
        // commit writes synchronously, so the new value is stored before the change event goes out
        // and a listener reading getSelectedMethod sees it; a null argument removes the entry.
        preferences.edit()
                .putString(KEY_SELECTED_METHOD, selectedMethod)
                .commit();
        eventPoster.postOneTime(new SelectedPaymentMethodChangedEvent());
    }

}
