package com.payu.android.sdk.internal.translation;

import java.util.Map;

/**
 * The texts of one language.
 */
public class Translation {

    private final Map<TranslationKey, String> texts;

    Translation(Map<TranslationKey, String> texts) {
        this.texts = texts;
    }

    public String translate(TranslationKey key) {
        return texts.get(key);
    }

    /**
     * The text with its placeholders filled in from args, as {@link String#format} does.
     */
    public String translate(TranslationKey key, Object... args) {
        return String.format(texts.get(key), args);
    }
}
