/*
 * Picks the authorization for a bank token order by exact totalAmount. 15000 and 14000 both get
 * PEX_STRONG with a fixed mobile page, and 14000 also gets a fixed paymentId. Any other amount
 * gets NOT_REQUIRED with no mobile URI.
 */
package com.payu.android.sdk.internal;

import java.util.UUID;

public final class PexTokenHandler implements TokenHandler {
    @Override
    public final RedirectResponse handle(OrderDetails request) {
        RedirectResponse.Builder builder = new RedirectResponse.Builder();
        // Set before the branch, so every response carries a new redirectUri.
        builder.redirectUri = UUID.randomUUID().toString();
        if (request.totalAmount.longValue() == 15000L) {
            String urlMobile = "https://dl.dropboxusercontent.com/u/0000000/index_pex.html";
            builder.redirectMobileUri = urlMobile;
            builder.authorization = RedirectResponse.Authorization.PEX_STRONG;
        } else if (request.totalAmount.longValue() == 14000L) {  // PEX strong
            String urlMobile = "https://dl.dropboxusercontent.com/u/0000000/index_pex.html";
            builder.redirectMobileUri = urlMobile;
            String paymentId = "mtm://pl.mbank.PAY?ticket=664df89d868a7ebce077f4456b22e349ae110c8bcb20184459203f02b867b1bc";
            builder.paymentId = paymentId;
            builder.authorization = RedirectResponse.Authorization.PEX_STRONG;
        } else {  // not required
            builder.authorization = RedirectResponse.Authorization.NOT_REQUIRED;
        }
        return builder.build();
    }
}
