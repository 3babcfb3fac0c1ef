/*
 * Keeps one OAuthToken per UserType in an EnumMap owned by a MapHolder.
 * MapHolder.SingletonHolder.INSTANCE is created on first access to that nested class, and stores
 * built on it share the same tokens.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.util.Map;

final class MapStore implements ItemStore {

    private final MapHolder holder;

    public MapStore(MapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Optional<OAuthToken> get(UserType userType) {
        return Optional.fromNullable(holder.entries.get(userType));
    }

    @Override
    public final boolean contains(UserType userType) {
        // A user type mapped to null counts as absent.
        return get(userType).isPresent();
    }

    @Override
    public final void remove(UserType userType) {
        holder.entries.remove(userType);
    }

    @Override
    public final void put(UserType userType, OAuthToken value) {
        // Replaces any token already stored for the user type; EnumMap rejects a null key.
        holder.entries.put(userType, value);
    }

    static final class MapHolder {
        Map<UserType, OAuthToken> entries;

        MapHolder() {
            entries = Maps.newEnumMap(UserType.class);
        }

        static final class SingletonHolder {
            static final MapHolder INSTANCE = new MapHolder();
        }

    }
}
