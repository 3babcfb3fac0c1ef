/*
 * Builds the card number input: a titled, validated field that accepts only digits and spaces,
 * reformats text as it is typed, and detects the card issuer. Every issuer change passes through
 * one internal listener to two optional targets: the built-in icon updater and an external
 * listener set through setOnCardIssuerChangedListener. An absent target is replaced by
 * EMPTY_LISTENER, so the detector can fire before any external listener is set.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

public final class CardNumberView extends RelativeLayout {
    private final StaticContentUrlProvider assetResolver;
    private final DrawableFactory styleProvider;
    ValidatedEditText cardNumberEditText;
    /**
     * Both start absent; the constructor fills cardIssuerProvider, and only the setter fills
     * cardIssuerListener.
     */
    private Optional<CardIssuerDetector.CardIssuerListener> cardIssuerListener = Optional.absent();
    private Optional<CardIssuerDetector.CardIssuerListener> cardIssuerProvider = Optional.absent();
    /**
     * The detector holds this relay instead of the targets, so the external listener can be
     * swapped later without touching the detector.
     */
    private CardIssuerDetector.CardIssuerListener issuerChangeListener = new CardIssuerDetector.CardIssuerListener() {
        @Override
        public final void onCardIssuerChanged(CardType cardType) {
            CardNumberView.this.cardIssuerListener.or(EMPTY_LISTENER).onCardIssuerChanged(cardType);
            CardNumberView.this.cardIssuerProvider.or(EMPTY_LISTENER).onCardIssuerChanged(cardType);
        }
    };

    public CardNumberView(Context context, StaticContentUrlProvider assetResolver, DrawableFactory styleProvider) {
        super(context);
        this.assetResolver = assetResolver;
        this.styleProvider = styleProvider;
        ValidatedEditText cardNumberEditText = new ValidatedEditText(context);
        cardNumberEditText.setValidator(new CardNumberValidator(new LuhnValidator(), CardNumberRules.getInstance(), new LuhnValidator2()));
        // The filter removes any typed or pasted character other than a digit or a space.
        cardNumberEditText.setFilters(new InputFilter[]{DigitsKeyListener.getInstance("0123456789 ")});
        EditText internalCardNumberEditText = cardNumberEditText;
        CardIssuerDetector cardIssuerDetector = new CardIssuerDetector(CardNumberRules.getInstance(), new LuhnValidator2());
        cardIssuerProvider = Optional.of(new CardIssuerIconUpdater(Picasso.with(context), this.assetResolver, internalCardNumberEditText));
        cardIssuerDetector.listener = issuerChangeListener;
        // Watchers run in the order they were added, so issuer detection sees each change before
        // the format watcher does.
        internalCardNumberEditText.addTextChangedListener(cardIssuerDetector);
        internalCardNumberEditText.addTextChangedListener(new InputFormatWatcher(internalCardNumberEditText, new CardNumberFormatter2()));
        EditTextLengthLimiter.setMaxLength(internalCardNumberEditText, 23);
        cardNumberEditText.setInputType(524290);
        new EditTextStyler(this.styleProvider).style(cardNumberEditText);
        this.cardNumberEditText = cardNumberEditText;
        // Title first, then the field below it with the fixed id that getNumberEditTextId returns.
        new RelativeLayoutBuilder(context, this).newTextView(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).setText(TranslationFactory.getInstance().translate(TranslationKey.CARD_NUMBER)).setTextSizeDimen(Dimens.GROUP_TITLE_TEXT_SIZE).setBottomMargin(Dimens.MARGIN_SMALL).build().newViewBuilder(this.cardNumberEditText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).addRuleRelativeToLast(BELOW).setFixedId(983041).build();
    }

    /**
     * Spaces between digit groups stay in the result; only the ends are trimmed.
     */
    public final String getCardNumber() {
        return this.cardNumberEditText.getText().toString().trim();
    }

    public final void setOnCardIssuerChangedListener(CardIssuerDetector.CardIssuerListener listener) {
        // Passing null clears the external listener: fromNullable makes it absent and
        // EMPTY_LISTENER takes its place.
        this.cardIssuerListener = Optional.fromNullable(listener);
    }

    final int getNumberEditTextId() {
        return this.cardNumberEditText.getId();
    }
}
