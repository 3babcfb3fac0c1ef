/*
 * A FinancialProduct whose id is "TOKE_XXX" followed by the lowercase MD5 hex of the mask. The
 * same mask therefore always gives the same id. The second field is an empty string.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

public final class HashedCardToken extends FinancialProduct {

    public HashedCardToken(CardStatus status, String cardMask, String imageUrl) {
        super(
                new StringBuilder("TOKE_XXX").append(Hashing.md5().hashString(cardMask, Charsets.UTF_8)).toString(),
                "",
                cardMask,
                imageUrl,
                status
        );
    }
}
