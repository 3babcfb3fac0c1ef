/*
 * Base adapter whose rows come from an ItemListPresenter: the row count and the items are read
 * from the presenter's current list. A private DataSetObserver registered on the presenter's
 * observable forwards the presenter's change and invalidation notices as this adapter's own. As a
 * result, list views using the adapter redraw whenever the presenter changes.
 */
package com.payu.android.sdk.internal;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

import com.google.common.base.Function;

public abstract class PaymentMethodsAdapter extends BaseAdapter {

    private ItemListPresenter source;
    private final AdapterDataObserver observer = new AdapterDataObserver();

    @Override
    public int getCount() {
        // With no source set yet, the list shows zero rows.
        return source == null ? 0 : source.getItems().size();
    }

    public final SortableItem getPaymentMethod(int position) {
        return source.getItems().get(position);
    }

    /**
     * Maps a row position to its payment method, for rows read before the list changes.
     */
    public final Function<Integer, PaymentToken> positionToPaymentMethod() {
        // Each apply reads the source's items at call time, so callers must resolve positions
        // before the items change.
        return new Function<Integer, PaymentToken>() {
            @Override
            public PaymentToken apply(Integer position) {
                return getPaymentMethod(position).paymentMethod;
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return getPaymentMethod(position);
    }


    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when rows are added or removed.
        return position;
    }

    public final void setSource(ItemListPresenter newSource) {
        if (newSource == source) return;
        // Unregisters from the old presenter so that its changes stop reaching this adapter.
        if (source != null) source.observable.unregisterObserver(observer);
        this.source = newSource;
        notifyDataSetChanged();
        source.observable.registerObserver(observer);
    }


    final class AdapterDataObserver extends DataSetObserver {
        private AdapterDataObserver() {
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    }
}
