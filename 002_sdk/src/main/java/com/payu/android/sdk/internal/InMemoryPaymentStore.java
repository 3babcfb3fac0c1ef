/*
 * Keeps one OAuth access token per user type in an EnumMap, implementing CardStore without
 * persistence. Every store built from the holder's single state shares and changes the same map,
 * so a token saved through one store is visible through every other.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.util.Map;

final class InMemoryPaymentStore implements CardStore {

    private final InMemoryStoreState state;

    public InMemoryPaymentStore(InMemoryStoreState state) {
        this.state = state;
    }

    @Override
    public final Optional<OAuthAccessToken> findCard(UserType user) {
        return Optional.fromNullable(state.cards.get(user));
    }

    @Override
    public final boolean containsCard(UserType user) {
        return findCard(user).isPresent();
    }

    @Override
    public final void deleteCard(UserType user) {
        state.cards.remove(user);
    }

    @Override
    public final void saveCard(UserType user, OAuthAccessToken token) {
        state.cards.put(user, token);
    }

    static final class InMemoryStoreState {

        /**
         * EnumMap rejects a null key on put, while get with null yields null, so findCard(null)
         * returns absent.
         */
        Map<UserType, OAuthAccessToken> cards = Maps.newEnumMap(UserType.class);

        static final class InMemoryStoreHolder {

            static final InMemoryStoreState instance = new InMemoryStoreState();
        }

    }

}
