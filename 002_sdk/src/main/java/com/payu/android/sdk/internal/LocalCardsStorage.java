/*
 * Reads the locally held card data from SharedPreferences as JSON and removes it on request,
 * announcing the removal with a one-time event.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;
import com.payu.android.sdk.shade.com.google.gson.JsonSyntaxException;

public class LocalCardsStorage {

    private static final String TAG = LocalCardsStorage.class.getSimpleName();
    private static final LocalCardsData EMPTY_CARDS = new LocalCardsData(null, false);

    public SharedPreferences preferences;
    public Json json = new Json();
    private OneTimeEventPoster eventPoster;

    public LocalCardsStorage(SharedPreferences preferences,
                             OneTimeEventPoster eventPoster) {
        this.preferences = preferences;
        this.eventPoster = eventPoster;
    }

    public final LocalCardsData loadLocalCards() {
        try {
            // A missing key is read as "{}", so the parser sees an empty object instead of null.
            return json.fromJson(preferences.getString("extra_local_cards", "{}"), LocalCardsData.class);
        } catch (JsonSyntaxException exception) {
            // Malformed JSON returns the shared EMPTY_CARDS instance; its public card field is
            // mutable, so a change to it would show in every later failed load.
            return EMPTY_CARDS;
        }
    }

    /**
     * Forgets the card that was not remembered; listeners learn that the selected method may have
     * changed.
     */
    public final void clear() {
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // and the event is posted after the in-memory removal.
        preferences.edit().remove("extra_local_cards").apply();
        eventPoster.postOneTime(new SelectedPaymentMethodChangedEvent());
    }

}
