/*
 * Shows the detected issuer's icon in the card-number input. For a known issuer, the icon URL is
 * resolved and loaded into a single shared target; UNKNOWN cancels any pending load and clears
 * both the icon and the placeholder. Because the target is shared, each new load for the input
 * replaces the one before it.
 */
package com.payu.android.sdk.internal;

import android.widget.EditText;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

public final class CardIssuerIconUpdater implements CardNumberWatcher.CardIssuerListener {
    private ImageUrlResolver environment;
    private IssuerIconTarget iconTarget;
    private Picasso picasso;

    public CardIssuerIconUpdater(Picasso aPicasso, ImageUrlResolver anImageUrlResolver, EditText cardNumberInput) {
        super();
        this.environment = anImageUrlResolver;
        this.iconTarget = new IssuerIconTarget(cardNumberInput, 5);
        this.picasso = aPicasso;
    }

    @Override
    public final void onCardIssuerChanged(CardIssuer issuer) {
        if (!CardIssuer.UNKNOWN.equals(issuer)) {
            String iconPath = environment.resolve(issuer.getPath());
            picasso.load(iconPath).into(iconTarget);
        } else {
            picasso.cancelRequest(iconTarget);
            iconTarget.setIcon(null);
            iconTarget.setPlaceholder(null);
        }

    }
}
