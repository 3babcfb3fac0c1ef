package com.payu.android.sdk.internal;

/**
 * A list row that {@link OrderComparator} puts first when pinned.
 */
public class OrderedItem {
    public final boolean pinned;

    public OrderedItem(boolean pinned) {
        this.pinned = pinned;
    }
}
