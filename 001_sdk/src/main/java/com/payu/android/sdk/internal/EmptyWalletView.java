/*
 * Builds a fixed empty-state layout: a wallet image loaded by Picasso, a title and a fixed-width
 * body text. Each is centred horizontally and stacked below the previous view by the layout
 * builder. All the work happens once in the constructor, with texts from the shared translation
 * instance.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;
import com.google.common.base.Optional;

public final class EmptyWalletView extends RelativeLayout {
    private final Picasso imageLoader;
    private final StaticContentUrlProvider resources;
    private final Translation translation = TranslationFactory.getInstance();

    public EmptyWalletView(Context context, Picasso picasso, StaticContentUrlProvider staticContentUrlProvider) {
        super(context);
        this.imageLoader = picasso;
        this.resources = staticContentUrlProvider;
        int px = Dimens.EMPTY_VIEW_WALLET_SIZE.getPx(context);
        ImageView imageView = new ImageView(context);
        picasso.load(staticContentUrlProvider.getUrl(CardImageType.BIG_WALLET.getPath())).into(imageView);
        // The chain ends on the body text's builder, held as a BaseBuilder so its paddingBottom
        // field can be set before build. The later cast assumes newTextView returned a
        // TextViewBuilder; otherwise it throws ClassCastException.
        RelativeLayoutBuilder.BaseBuilder textBuilder = new RelativeLayoutBuilder(context, this).newViewBuilder(imageView, px, px).addRuleFlag(14)
                .setTopMargin(Dimens.MARGIN_XBIG).build().newTextView(-2, -2).setText(this.translation.translate(TranslationKey.PAYMENT_METHODS_EMTPY_VIEW_TITLE))
                .setTextSizeDimen(Dimens.TITLE_TEXT_SIZE).setTextColor(-16777216).setGravity(1).addRuleFlag(14).addRuleRelativeToLast(3).setTopMargin(Dimens.MARGIN_BIG).build()
                .newTextView(Dimens.EMPTY_VIEW_CONTENT_WIDTH.getPx(context), -2)
                .setText(this.translation.translate(TranslationKey.PAYMENT_METHODS_EMTPY_VIEW_TEXT)).setTextSizeDimen(Dimens.SMALL_TEXT_SIZE).setTextColor(-1979711488)
                .setGravity(1).addRuleFlag(14).addRuleRelativeToLast(3).setTopMargin(Dimens.MARGIN_BIG);
        // Extra-big bottom padding keeps the body text off the layout's bottom edge.
        textBuilder.paddingBottom = Optional.of(Integer.valueOf(Dimens.MARGIN_XBIG.getPx(context)));
        ((RelativeLayoutBuilder.TextViewBuilder) textBuilder).build();
    }
}
