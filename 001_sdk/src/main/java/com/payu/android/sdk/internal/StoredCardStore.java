/*
 * Reads the single locally saved card, stored as JSON in SharedPreferences under
 * extra_local_cards, and can clear it. Clearing posts a selection-changed event.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;
import com.payu.android.sdk.shade.com.google.gson.JsonSyntaxException;

public class StoredCardStore {
    public Json gson = new Json();

    public SharedPreferences preferences;

    private static final String TAG = StoredCardStore.class.getSimpleName();
    private static final StoredCard EMPTY = new StoredCard(null, null);
    private EventDispatcher eventBus;

    public StoredCardStore(SharedPreferences preferences, EventDispatcher eventBus) {
        this.preferences = preferences;
        this.eventBus = eventBus;
    }

    public final Optional<StoredCard> loadStoredCards() {
        StoredCard storedCard = readStoredCard();
        // Returns absent whenever the parsed card is null, as with the EMPTY fallback; only an
        // entry holding a card is returned.
        return storedCard.card != null ? Optional.<StoredCard>fromNullable(storedCard) : Optional.<StoredCard>absent();
    }

    public final void clear() {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // load right after clear finds no entry.
        preferences.edit().remove("extra_local_cards").apply();
        eventBus.post(new SelectedPaymentMethodChangedEvent());
    }

    private StoredCard readStoredCard() {
        try {
            return gson.fromJson(
                    preferences.getString("extra_local_cards", "{}"),
                    StoredCard.class);
        } catch (JsonSyntaxException ignored) {
            // Malformed JSON is swallowed and replaced by EMPTY, whose null card makes
            // loadStoredCards return absent.
            return EMPTY;
        }
    }
}
