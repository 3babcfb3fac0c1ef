/*
 * Builds all the widgets of the card entry form with one context and keeps them in package-private
 * fields for the form's layout. The three input views share the drawable factory, and the number
 * view also gets the URL provider.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.payu.android.sdk.internal.view.card.CardCvvView;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

/**
 * The views of the card form, made here and laid out by CardFormView.
 */
public final class CardRequestHandler {
    final CardNumberView cardNumberView;
    final ExpiryDateView expiryDateView;
    final CardCvvView cvvView;
    final Button useButton;
    final Button saveButton;
    final TextView complianceText;
    final ImageView vendorsImage;

    public CardRequestHandler(Context context, StaticContentUrlProvider urlProvider, DrawableFactory drawableFactory) {
        cardNumberView = new CardNumberView(context, urlProvider, drawableFactory);
        expiryDateView = new ExpiryDateView(context, drawableFactory);
        // Picasso.with(context) gives the library's shared instance, not one passed in through
        // injection.
        cvvView = new CardCvvView(context, drawableFactory, Picasso.with(context));
        // The buttons, compliance text and vendor image are created bare; nothing here sets their
        // text, images or listeners.
        useButton = new Button(context);
        saveButton = new Button(context);
        complianceText = new TextView(context);
        vendorsImage = new ImageView(context);
    }
}
