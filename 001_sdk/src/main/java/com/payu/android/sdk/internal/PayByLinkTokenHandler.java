/*
 * Answers every order the same way, without reading the request. The response has PAY_BY_LINK
 * authorization, a fixed mobile redirect page and a new random redirectUri.
 */
package com.payu.android.sdk.internal;

import java.util.UUID;

public final class PayByLinkTokenHandler implements TokenHandler {
    @Override
    public final RedirectResponse handle(OrderDetails request) {
        RedirectResponse.Builder builder = new RedirectResponse.Builder();
        builder.authorization = RedirectResponse.Authorization.PAY_BY_LINK;
        builder.redirectMobileUri = "https://dl.dropboxusercontent.com/u/0000000/index_pbl.html";
        builder.redirectUri = UUID.randomUUID().toString();
        return builder.build();

    }
}
