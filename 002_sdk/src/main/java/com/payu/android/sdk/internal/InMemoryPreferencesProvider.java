/*
 * Lazily creates one shared InMemoryPreferences when Holder is first used, and hands out that
 * instance.
 */
package com.payu.android.sdk.internal;

public final class InMemoryPreferencesProvider {

    public static final class Holder {

        private static final InMemoryPreferences instance = new InMemoryPreferences();

        public static InMemoryPreferences getInstance() {
            return instance;
        }
    }
}
