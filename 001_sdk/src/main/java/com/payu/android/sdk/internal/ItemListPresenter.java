/*
 * Keeps the payment method rows in a private list. reset and replaceItems do not notify observers,
 * so callers must call notifyChanged afterwards for adapters to refresh.
 */
package com.payu.android.sdk.internal;

import android.database.DataSetObservable;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a payment-method list; adapters observe it through {@link #observable}.
 */
public class ItemListPresenter {
    public final DataSetObservable observable = new DataSetObservable();
    private final List<SortableItem> items = new ArrayList<SortableItem>();

    public void reset() {
        items.clear();
    }

    public void replaceItems(List<SortableItem> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public void notifyChanged() {
        observable.notifyChanged();
    }

    /**
     * Returns an immutable copy, so the caller can't change the rows. Every call copies the whole
     * list, isEmpty included, and ImmutableList.copyOf throws on a null element.
     */
    public List<SortableItem> getItems() {
        return ImmutableList.copyOf(items);
    }

    public boolean isEmpty() {
        return getItems().isEmpty();
    }
}
