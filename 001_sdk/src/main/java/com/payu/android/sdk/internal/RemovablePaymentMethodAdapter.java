/*
 * Adapter for the editable payment-method list. Each row is a HeaderedPaymentMethodView around a
 * PaymentMethodView2, colored by the item's selected and new flags, with headers that split
 * selected items from available ones. As a DeleteViewProvider it also builds a delete view per
 * position. That view's icon falls back to a text label through ImageCallback when the icon fails
 * to load.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

public final class RemovablePaymentMethodAdapter extends PaymentMethodsAdapter implements DeleteViewProvider {
    private final Context context;
    private final Picasso picasso;
    private final StaticContentUrlProvider resourceResolver;
    private final PaymentMethodDescriptionFactory localeProvider;
    private final PaymentMethodTitleProvider titleProvider;
    private final Translation translation = TranslationFactory.getInstance();

    public RemovablePaymentMethodAdapter(Context context, Picasso picasso, StaticContentUrlProvider resourceResolver, PaymentMethodDescriptionFactory localeProvider, PaymentMethodTitleProvider titleProvider) {
        this.context = context;
        this.picasso = picasso;
        this.resourceResolver = resourceResolver;
        this.localeProvider = localeProvider;
        this.titleProvider = titleProvider;
    }

    @Override
    public final View getDeleteView(final int i, View view, ViewGroup viewGroup) {
        // A fresh delete view is built on every call and the passed view is not reused. The
        // position is not read, so every delete view looks the same.
        ImageView imageView = new ImageView(this.context);
        TextView textView = new TextView(this.context);
        textView.setVisibility(View.GONE);
        textView.setText(this.translation.translate(TranslationKey.DELETE));
        textView.setTextColor(ColorPalette.DELETE_TEXT_COLOR);
        this.picasso.load(this.resourceResolver.getUrl(CardImageType.REMOVE_ICON.getPath())).into(imageView, new ImageCallback(this, imageView, textView));
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        relativeLayout.setBackgroundColor(-1419467);
        int px = Dimens.DELETE_ICON.getPx(this.context);
        // Icon and label get the same rules and margin, so they occupy one spot, and ImageCallback
        // keeps only one of them visible.
        new RelativeLayoutBuilder(this.context, relativeLayout).newViewBuilder((View) imageView, px, px).setRightMargin(Dimens.MARGIN_XBIG).addRuleFlag(11).addRuleFlag(15).build().newViewBuilder((View) textView, -2, -2).setRightMargin(Dimens.MARGIN_XBIG).addRuleFlag(11).addRuleFlag(15).build();
        return relativeLayout;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        PaymentMethodView2 paymentMethodView;
        // Recycles only HeaderedPaymentMethodView instances; otherwise a new wrapper and row are
        // created.
        HeaderedPaymentMethodView listItem = view instanceof HeaderedPaymentMethodView ? (HeaderedPaymentMethodView) view : new HeaderedPaymentMethodView(this.context, new PaymentMethodView2(this.context, this.picasso, this.resourceResolver));
        SortableItem paymentMethod = getPaymentMethod(i);
        PaymentToken tokenizedItem = paymentMethod.item;
        PaymentMethodDescription paymentMethodDescription = tokenizedItem.accept(this.localeProvider);
        boolean z = paymentMethod.selected;
        boolean z2 = paymentMethod.isNew;
        paymentMethodView = listItem.getPaymentMethodView();
        // Both separators take the selection color and the row background the selected/new color.
        // These are set on every bind because recycled rows keep their earlier drawables.
        BackgroundSetter.setBackground(paymentMethodView.bottomSeparator, new ColorDrawable(PaymentMethodView2.getTitleColor(z)));
        BackgroundSetter.setBackground(paymentMethodView.topSeparator, new ColorDrawable(PaymentMethodView2.getTitleColor(z)));
        BackgroundSetter.setBackground(paymentMethodView, new ColorDrawable(PaymentMethodView2.getDescriptionColor(z, z2)));
        // For items that are not new the label is cleared and made invisible, so recycled rows
        // show no stale label.
        paymentMethodView.newPaymentMethodLabel.setText(z2 ? paymentMethodView.translation.translate(TranslationKey.NEW_PAYMENT_METHOD) : "");
        paymentMethodView.newPaymentMethodLabel.setVisibility(z2 ? View.VISIBLE : View.INVISIBLE);
        paymentMethodView.setTitles(tokenizedItem.accept(this.titleProvider), paymentMethodDescription.getDisplayName());
        paymentMethodView.loadLogo(paymentMethodDescription.getImageUri());
        paymentMethodView.setActive(paymentMethod.active);
        paymentMethod = getPaymentMethod(i);
        // A header is shown above the first item and wherever the selection state changes
        if (i == 0 || getPaymentMethod(Math.max(i - 1, 0)).selected != paymentMethod.selected) {
            // Example: selected flags [true, false, false] give a "selected" header at 0, an
            // "available" header at 1 and none at 2. If selected items are not contiguous, a
            // header appears at each change.
            listItem.setHeaderText(this.translation.translate(paymentMethod.selected ? TranslationKey.PAYMENT_METHOD_SELECTED : TranslationKey.PAYMENT_METHOD_AVAILABLE));
        } else {
            listItem.hideHeader();
        }
        // This must follow the header update because it reads the header's visibility. The
        // separator shows when a header is visible, on every selected row and on the first row.
        listItem.getPaymentMethodView().setTopSeparatorVisibility(listItem.headerView.getVisibility() == View.VISIBLE || paymentMethod.selected || i == 0);
        return listItem;
    }
}
