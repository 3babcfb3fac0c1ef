/*
 * Recognises payment results whose mobile redirect URI can be opened by some installed activity,
 * and offers the PEX strong event factory for them; otherwise returns absent.
 */
package com.payu.android.sdk.internal;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

import java.util.List;

public final class BrowserResolver implements AuthorizationResolver {

    private BrowserIntentResolver intentResolver;

    public BrowserResolver(BrowserIntentResolver intentResolver) {
        this.intentResolver = intentResolver;
    }

    @Override
    public final Optional<AuthorizationEventFactory> resolve(OrderPaymentResult result) {
        AuthorizationEventFactory factory = null;
        String redirectMobileUri = result.getRedirectMobileUri();
        // A null or empty URI skips the package lookup entirely and yields absent.
        if (!Strings.isNullOrEmpty(redirectMobileUri)) {
            Intent intent = BrowserIntentResolver
                    .createViewIntent(redirectMobileUri);

            PackageManager packageManager = intentResolver.packageManager;
            // Queries with no flags; one matching activity suffices, e.g. a single installed
            // browser gives a list of size 1 and selects the factory, while an empty list leaves
            // it null.
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
            if (resolveInfos.size() > 0) {
                factory = new PexStrongEventFactory();
            }
        }
        return Optional.fromNullable(factory);
    }

}
