/*
 * Builds the English texts once into a static map keyed by locale and keeps one shared
 * Translation. getInstance forces Locale.AUTO on first use, and forceTranslation replaces the
 * shared Translation with the texts of the chosen or device language. Both methods synchronize on
 * the class, so the field is read and replaced under one lock. A Translation fetched earlier keeps
 * its texts after a later force.
 */
package com.payu.android.sdk.internal.translation;

import com.payu.android.sdk.payment.configuration.Locale;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the translation all screens share. Until a locale is forced it follows the device
 * language; a language without texts falls back to English.
 */
public final class TranslationFactory {

    private static final Map<Locale, Map<TranslationKey, String>> TEXTS = textsByLocale();

    private static Translation sTranslation;

    private TranslationFactory() {
    }

    public static synchronized Translation getInstance() {
        if (sTranslation == null) {
            forceTranslation(Locale.AUTO);
        }
        return sTranslation;
    }

    public static synchronized void forceTranslation(Locale locale) {
        if (locale == Locale.AUTO) {
            locale = deviceLocale();
        }
        Map<TranslationKey, String> texts = TEXTS.get(locale);
        // Only EN has texts in the map, so any other locale, chosen or detected, falls back to the
        // English texts here.
        sTranslation = new Translation(texts != null ? texts : TEXTS.get(Locale.EN));
    }

    private static Locale deviceLocale() {
        String language = java.util.Locale.getDefault().getLanguage();
        for (Locale locale : Locale.values()) {
            // The device language code is compared with the enum constant names, ignoring case, so
            // "en" matches EN; a code with no matching constant gives EN.
            if (locale.name().equalsIgnoreCase(language)) {
                return locale;
            }
        }
        return Locale.EN;
    }

    private static Map<Locale, Map<TranslationKey, String>> textsByLocale() {
        Map<Locale, Map<TranslationKey, String>> texts = new EnumMap<Locale, Map<TranslationKey, String>>(Locale.class);
        texts.put(Locale.EN, Collections.unmodifiableMap(EnglishTexts.create()));
        return texts;
    }
}
