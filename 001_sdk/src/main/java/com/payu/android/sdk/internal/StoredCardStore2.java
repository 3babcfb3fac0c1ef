/*
 * Keeps all stored cards as one JSON array of StoredCard3 under a single SharedPreferences key.
 * Every read parses the whole array and every change rewrites it, so nothing is cached and the
 * last save wins. Owner and name changes are made in place on the parsed list, which is then saved
 * back whole.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.payu.android.sdk.internal.util.Json;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;
import com.payu.android.sdk.shade.com.google.gson.JsonSyntaxException;
import com.payu.android.sdk.shade.com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoredCardStore2 {

    static final String TAG = StoredCardStore2.class.getSimpleName();

    private SharedPreferences preferences;
    private Json gson;

    public StoredCardStore2(SharedPreferences preferences, Json gson) {
        this.preferences = preferences;
        this.gson = gson;
    }

    final List<SavedCard> findCardsByOwner(final StoredCard3.CardOwner owner) {
        List<StoredCard3> list = loadStoredCards();
        return FluentIterable.from(list).filter(new Predicate<StoredCard3>() {
            @Override
            public boolean apply(StoredCard3 item) {
                return item.owner.equals(owner);
            }
        }).transform(new Function<StoredCard3, SavedCard>() {
            @Override
            public final SavedCard apply(final StoredCard3 input) {
                return input.card;
            }
        }).toList();
    }

    /**
     * Changes only the first card that CardIdFilter matches. With no match nothing is written and
     * the result is absent. A null owner is rejected before anything is loaded.
     */
    final Optional<SavedCard> assignCard(String cardToken, final StoredCard3.CardOwner owner, final String cardName) {
        Preconditions.checkNotNull(owner, "CardLocation can't be null.");
        final List<StoredCard3> list = loadStoredCards();
        return Iterables.tryFind(list, new CardIdFilter(cardToken)).transform(new Function<StoredCard3, SavedCard>() {
            @Override
            public final SavedCard apply(final StoredCard3 input) {
                input.owner = owner;
                input.card.name = cardName;
                // Saves the whole list, because input is one of its elements and was just changed
                // in place.
                saveStoredCards(list);
                return input.card;
            }
        });
    }

    final List<StoredCard3> loadStoredCards() {
        try {
            Type type = new TypeToken<ArrayList<StoredCard3>>() {
            }.getType();

            // With nothing saved yet, the default "[]" parses to an empty list.
            String cardsArray = preferences.getString("key_stored_cards", "[]");
            return gson.fromJson(cardsArray, type);
        } catch (JsonSyntaxException e) {
            // Malformed JSON gives Collections.emptyList(), which is immutable, unlike the list
            // parsed on success.
            return Collections.emptyList();
        }
    }

    final void saveStoredCards(final List<StoredCard3> list) { preferences.edit().putString("key_stored_cards",
                                                                                    gson.toJson(list)).commit(); }

    static final class CardIdFilter implements Predicate<StoredCard3> {

        private String cardId;

        CardIdFilter(final String cardId) {
            this.cardId = cardId;
        }

        @Override
        public boolean apply(final StoredCard3 input) {

            // Tests containment, not equality. A cardId of "123" matches a merchant token
            // "tok_123_x", so a short id can match several cards and tryFind takes the first.
            return input.card.getMerchantToken().contains(cardId);
        }
    }
}
