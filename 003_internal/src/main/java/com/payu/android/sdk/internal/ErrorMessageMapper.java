/*
 * Maps authentication error codes to the translation keys of user-facing messages. The static
 * table is filled once, when the class loads, and the shared translation instance is kept for
 * turning a key into text.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

import java.util.HashMap;
import java.util.Map;

public final class ErrorMessageMapper {

    public static final Map<AuthError, TranslationKey> errorKeys;
    public static final TranslationKey defaultErrorKey;

    static {
        errorKeys = new HashMap<AuthError, TranslationKey>();
        defaultErrorKey = TranslationKey.CONNECTION_ERROR_TRY_AGAIN_LATER;
        // UNKNOWN shares the default connection-error key. PASSWORD_INVALID and INVALID_GRANT both
        // map to the same email-or-password message.
        errorKeys.put(AuthError.UNKNOWN, defaultErrorKey);
        errorKeys.put(AuthError.PASSWORD_INVALID, TranslationKey.EMAIL_OR_PASSWORD_INVALID);
        errorKeys.put(AuthError.INVALID_GRANT, TranslationKey.EMAIL_OR_PASSWORD_INVALID);
        errorKeys.put(AuthError.USER_BLOCKED, TranslationKey.ACCOUNT_BLOCKED);
        errorKeys.put(AuthError.ACCOUNT_NOT_ACTIVE, TranslationKey.ACCOUNT_INACTIVE);
        errorKeys.put(AuthError.PASSWORD_RESET, TranslationKey.ACCOUNT_UNVERIFIED);
    }

    public final Translation translation;

    public ErrorMessageMapper() {
        translation = TranslationFactory.getInstance();
    }
}
