/*
 * Binds each SortableItem to a PaymentMethodView2 row. For every position the token is visited
 * twice: by the description factory for the display name and logo, and by the title provider for
 * the title. The row is then colored by its active flag. A passed view is reused only when it is
 * already a PaymentMethodView2.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.payu.android.sdk.payment.model.PaymentMethodDescription;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

public final class PaymentMethodAdapter extends PaymentMethodsAdapter {
    private final Context context;
    private final Picasso picasso;
    private final StaticContentUrlProvider resourceResolver;
    private final PaymentMethodDescriptionFactory localeProvider;
    private final PaymentMethodTitleProvider titleProvider;

    public PaymentMethodAdapter(Context context, Picasso picasso, StaticContentUrlProvider resourceResolver, PaymentMethodDescriptionFactory localeProvider, PaymentMethodTitleProvider titleProvider) {
        this.context = context;
        this.picasso = picasso;
        this.resourceResolver = resourceResolver;
        this.localeProvider = localeProvider;
        this.titleProvider = titleProvider;
    }

    @Override
    public final long getItemId(int i) {
        // The id is just the position, so ids shift when items are reordered or removed.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        PaymentMethodView2 paymentMethodView2;
        if (view instanceof PaymentMethodView2) {
            paymentMethodView2 = (PaymentMethodView2) view;
        } else {
            paymentMethodView2 = new PaymentMethodView2(this.context, this.picasso, this.resourceResolver);
        }
        SortableItem paymentMethod = getPaymentMethod(i);
        PaymentToken tokenizedItem = paymentMethod.item;
        PaymentMethodDescription paymentMethodDescription = tokenizedItem.accept(this.localeProvider);
        paymentMethodView2.setTitles(tokenizedItem.accept(this.titleProvider), paymentMethodDescription.getDisplayName());
        paymentMethodView2.loadLogo(paymentMethodDescription.getImageUri());
        paymentMethodView2.setActive(paymentMethod.active);
        // Only the first row shows its top separator. Recycled rows need this reset because they
        // keep the state of their previous position.
        paymentMethodView2.setTopSeparatorVisibility(i == 0);
        return paymentMethodView2;
    }
}
