/*
 * Loads the new-token strings kept as a JSON array in SharedPreferences, and returns an empty list
 * when nothing is stored or the stored text is malformed.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.shade.com.google.gson.JsonSyntaxException;
import com.payu.android.sdk.shade.com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NewTokenListStorage {
    public SharedPreferences preferences;
    public Json json;

    public NewTokenListStorage(SharedPreferences preferences, Json json) {
        this.preferences = preferences;
        this.json = json;
    }

    public final List<String> loadNewTokens() {
        String key = "NEW_TOKEN_LIST_KEY";
        String json = preferences.getString(key, "[]");
        List<String> newTokens = parseTokens(json);
        return newTokens;
    }

    private List<String> parseTokens(String json) {
        try {
            TokenListType type = new TokenListType(this);
            // The parameter json shadows the field, so the parser is reached as this.json.
            Object list = this.json.fromJson(json, type.getType());
            return (List<String>) list;
        } catch (JsonSyntaxException exception) {
            // Collections.emptyList is immutable, so callers must not add to the list returned on
            // a parse failure.
            return Collections.emptyList();
        }
    }

    /**
     * Subclassing TypeToken fixes ArrayList<String> as the generic type, which getType hands to
     * the parser.
     */
    static final class TokenListType extends TypeToken<ArrayList<String>> {

        final NewTokenListStorage outer;

        TokenListType(NewTokenListStorage outer) {
            this.outer = outer;
        }
    }
}
