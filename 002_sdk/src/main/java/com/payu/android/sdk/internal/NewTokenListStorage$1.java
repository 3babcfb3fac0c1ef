package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Subclass created so the generic type ArrayList<String> can be read at runtime.
 */
final class NewTokenListStorage$1 extends TypeToken<ArrayList<String>> {

    final NewTokenListStorage outer;

    NewTokenListStorage$1(NewTokenListStorage outer) {
        this.outer = outer;
    }
}
