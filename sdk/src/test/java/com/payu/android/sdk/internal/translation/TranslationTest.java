package com.payu.android.sdk.internal.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.payu.android.sdk.payment.configuration.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

    @Test
    public void forcedLocaleGivesEveryKeyItsTextWithArgumentsFilledIn() {
        TranslationFactory.forceTranslation(Locale.EN);
        Translation translation = TranslationFactory.getInstance();

        for (TranslationKey key : TranslationKey.values()) {
            assertNotNull(key.name(), translation.translate(key));
        }
        assertEquals("The connection to https://bank.example/3ds is not secure.",
                translation.translate(TranslationKey.CONNECTION_NOT_SECURE_MESSAGE, "https://bank.example/3ds"));
    }
}
