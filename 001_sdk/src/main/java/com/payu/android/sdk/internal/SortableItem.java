package com.payu.android.sdk.internal;

/**
 * A payment method as a list row, with its flags; the selected one is pinned to the top.
 */
public final class SortableItem extends OrderedItem {
    public final PaymentToken item;
    public final PaymentToken paymentMethod;
    public final boolean selected;
    public final boolean removable;
    public final boolean isNew;
    public final boolean active;

    public SortableItem(PaymentToken item, boolean selected, boolean removable, boolean isNew, boolean active) {
        super(selected);
        this.item = item;
        this.paymentMethod = item;
        this.selected = selected;
        this.removable = removable;
        this.isNew = isNew;
        this.active = active;
    }
}
