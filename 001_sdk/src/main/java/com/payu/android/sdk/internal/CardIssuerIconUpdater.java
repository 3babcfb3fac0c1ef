/*
 * Shows the detected card brand's image on an EditText, loading it with Picasso from the static
 * content URL for the CardType's path. When the issuer becomes UNKNOWN, it clears the image.
 */
package com.payu.android.sdk.internal;

import android.widget.EditText;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

public final class CardIssuerIconUpdater
        implements CardIssuerDetector.CardIssuerListener {
    private StaticContentUrlProvider urlResolver;
    private DrawableTextViewTarget issuerImage;
    private Picasso picasso;

    public CardIssuerIconUpdater(Picasso paramPicasso, StaticContentUrlProvider paramStaticContentUrlProvider, EditText paramEditText) {
        urlResolver = paramStaticContentUrlProvider;
        issuerImage = new DrawableTextViewTarget(paramEditText, 5);
        picasso = paramPicasso;
    }

    @Override
    public final void onCardIssuerChanged(CardType paramCardType) {
        if (!CardType.UNKNOWN.equals(paramCardType)) {
            String str1 = urlResolver.getUrl(paramCardType.getPath());
            picasso.load(str1).into(issuerImage);
            return;
        }
        // For UNKNOWN, the pending request is cancelled first, so an image still loading cannot
        // appear after the drawables are cleared. Both left and right drawables are then set to
        // null.
        CardIssuerIconUpdater localCardIssuerIconUpdater;
        (localCardIssuerIconUpdater = this).picasso.cancelRequest(localCardIssuerIconUpdater.issuerImage);
        DrawableTextViewTarget localDrawableTextViewTarget = localCardIssuerIconUpdater.issuerImage;
        localDrawableTextViewTarget.setRightDrawable(null);
        localDrawableTextViewTarget.setLeftDrawable(null);
    }
}
