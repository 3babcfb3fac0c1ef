/*
 * Turns a list of pay-by-link tokens into SortableItems in their input order, with no sorting,
 * hands them to the inherited list and then notifies listeners.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;

import java.util.List;

public final class BankTransferListPresenter extends ItemListPresenter {
    private final BankTransferMapper mapper = new BankTransferMapper();

    static final class BankTransferMapper implements Function<PayByLink, SortableItem> {
        private BankTransferMapper() {
        }

        @Override
        public final SortableItem apply(PayByLink obj) {
            PayByLink storedCard2 = obj;
            // Each item is built unselected, with fixed flags and its active state taken from
            // isActive.
            return new SortableItem(storedCard2, false, true, false, storedCard2.isActive());
        }
    }

    public final void setItems(List<PayByLink> list) {
        reset();
        replaceItems(FluentIterable.from((Iterable) list).transform(this.mapper).toList());
        notifyChanged();
    }
}
