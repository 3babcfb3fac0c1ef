/*
 * Keeps all StoredCard entries as one JSON array in SharedPreferences under a single key. Each
 * read parses the whole array again, and each save replaces it. findByLocation filters and unwraps
 * the cards. findCard changes the first matching entry in place through UpdateCardFunction and
 * then writes back the very list it loaded, which is how the change is persisted.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.shade.com.google.gson.JsonSyntaxException;
import com.payu.android.sdk.shade.com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardStore2 {

    static final String TAG = CardStore2.class.getSimpleName();

    private static final String KEY_STORED_CARDS = "key_stored_cards";

    private Json json;

    private SharedPreferences preferences;

    public CardStore2(SharedPreferences preferences, Json json) {
        this.preferences = preferences;
        this.json = json;
    }

    final List<SavedCard> findByLocation(StoredCard.CardLocation location) {
        // The preferences are re-read on every call. The result is an immutable list built by
        // toList.
        List<StoredCard> storedCards = loadCards();
        return FluentIterable
                .from(storedCards)
                .filter(new LocationFilter(this, location))
                .transform(new CardExtractor(this))
                .toList();
    }

    /**
     * Finds the first card whose merchant token contains the token, then sets its location and name
     * and saves the list. Absent if nothing matches.
     */
    final Optional<SavedCard> findCard(String tokenValue, StoredCard.CardLocation location,
                    String nameValue) {

        // A null location is rejected before anything is loaded.
        Preconditions.checkNotNull(location, "CardLocation can't be null.");

        List<StoredCard> storedCards = loadCards();

        Optional<StoredCard> card = Iterables.tryFind(
                storedCards,
                new CardMatcher(tokenValue)
        );

        // transform runs UpdateCardFunction only on a match. An absent result leaves the stored
        // data unchanged.
        return card.transform(new UpdateCardFunction(
                this,
                location,
                nameValue,
                storedCards
        ));
    }

    final List<StoredCard> loadCards() {
        try {
            // The anonymous TypeToken subclass captures the generic type ArrayList<StoredCard> for
            // the parser.
            Type type = new TypeToken<ArrayList<StoredCard>>() {
            }.getType();
            // When the key is missing, the default "[]" parses to an empty list.
            return this.json.fromJson(this.preferences.getString(KEY_STORED_CARDS, "[]"), type);
        } catch (JsonSyntaxException e) {
            // Malformed stored JSON is read as an immutable empty list. Callers that add cards
            // copy the list into a new ArrayList first.
            return Collections.emptyList();
        }
    }

    final void saveCards(List<StoredCard> cards) {
        String data = this.json.toJson(cards);
        // commit writes synchronously. Its boolean result is ignored.
        this.preferences.edit().putString(KEY_STORED_CARDS, data).commit();
    }

    static final class CardMatcher implements Predicate<StoredCard> {

        /**
         * A null cardId makes contains throw NullPointerException.
         */
        private String cardId;

        CardMatcher(String cardId) {
            this.cardId = cardId;
        }

        @Override
        public final boolean apply(StoredCard card) {
            // Substring match on the merchant token, which CardTokenizer sets to the token; the
            // first match wins.
            return card.card.getMerchantToken().contains(cardId);
        }

    }
}
