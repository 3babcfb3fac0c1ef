/*
 * Builds a notice row with a thin separator across the top, two icons on the right, and translated
 * HTML text with tappable links filling the space to their left. One RelativeLayoutBuilder chain
 * adds every child, and each relative rule points at the child added just before it, so the order
 * of the steps fixes the layout. Picasso loads the two icons into their views after the layout is
 * built.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

public final class BuyerProtectionView extends RelativeLayout {
    public BuyerProtectionView(Context context, Picasso picasso, StaticContentUrlProvider urlProvider) {
        super(context);

        // Both icons are created before the chain because the chain places these same instances
        // and Picasso later loads into them.
        final ImageView umbrellaIconView = createScaledImageView(context);
        final ImageView lockIconView = createScaledImageView(context);

        final int iconSize = Dimens.INFORMATION_SIGN_SIZE.getPx(context);
        // Children are added as separator, umbrella icon pinned to the right edge, lock icon left
        // of it, then the text; moving a step changes what each relative rule anchors to.
        final RelativeLayoutBuilder.TextViewBuilder descriptionBuilder = new RelativeLayoutBuilder(context, this) //
                .newColorView(LayoutParams.MATCH_PARENT, Dimens.THIN_SEPARATOR_HEIGHT.getPx(context)) //
                .setBackgroundColor(0x31000000) //
                .build() //
                .newViewBuilder(umbrellaIconView, iconSize, iconSize) //
                .addRuleFlag(RelativeLayout.ALIGN_PARENT_RIGHT) //
                .addRuleFlag(CENTER_VERTICAL) //
                .setRightMargin(Dimens.MARGIN_BIG) //
                .setTopMargin(Dimens.MARGIN_SMALL) //
                .setBottomMargin(Dimens.MARGIN_SMALL) //
                .build() //
                .newViewBuilder(lockIconView, iconSize, iconSize) //
                .addRuleRelativeToLast(LEFT_OF) //
                .addRuleFlag(CENTER_VERTICAL) //
                .setRightMargin(Dimens.MARGIN_BIG) //
                .setLeftMargin(Dimens.MARGIN_XBIG) //
                .setTopMargin(Dimens.MARGIN_SMALL) //
                .setBottomMargin(Dimens.MARGIN_SMALL) //
                .build() //
                .newTextView(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) //
                .setText(Html.fromHtml(TranslationFactory.getInstance().translate(TranslationKey.BUYER_PROTECTION_PROGRAM)));
        // Without LinkMovementMethod the anchors from Html.fromHtml are drawn but do not respond
        // to taps.
        descriptionBuilder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        final RelativeLayoutBuilder.TextViewBuilder coloredDescriptionBuilder = descriptionBuilder.setTextColor(0x8a000000);
        coloredDescriptionBuilder.textView.setLinkTextColor(0xff85b213);
        // The text gets both a parent-left rule and a left-of rule against the lock icon, so it
        // spans the gap between them. An empty spacer of MARGIN_MEDIUM height is then stacked
        // below it.
        coloredDescriptionBuilder //
                .setTopMargin(Dimens.MARGIN_MEDIUM)//
                .setBottomMargin(Dimens.MARGIN_SMALL)//
                .setLeftMargin(Dimens.MARGIN_BIG)//
                .addRuleFlag(CENTER_VERTICAL) //
                .addRuleFlag(ALIGN_PARENT_LEFT) //
                .setTextSizeDimen(Dimens.SMALL_TEXT_SIZE) //
                .addRuleRelativeToLast(LEFT_OF) //
                .build() //
                .newViewBuilder(new View(context), LayoutParams.MATCH_PARENT, Dimens.MARGIN_MEDIUM.getPx(context)) //
                .addRuleRelativeToLast(BELOW) //
                .build();

        // Each URL is built from the image type's path, and the icon views stay empty until
        // Picasso delivers the image.
        picasso.load(urlProvider.getUrl(CardImageType.BUYER_PROTECTION_PROGRAM_UMBRELLA_ICON.getPath())).into(umbrellaIconView);
        picasso.load(urlProvider.getUrl(CardImageType.BUYER_PROTECTION_PROGRAM_LOCK_ICON.getPath())).into(lockIconView);
    }

    /**
     * Both icons use this so they scale alike, with FIT_CENTER keeping the aspect ratio inside the
     * square bounds.
     */
    private static ImageView createScaledImageView(Context context) {
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }
}
