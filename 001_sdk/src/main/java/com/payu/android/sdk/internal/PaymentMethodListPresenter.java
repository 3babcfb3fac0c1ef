/*
 * Builds the sorted list of payment tokens and hides excluded ones when read. setItems lets the
 * selector pick the selected token, maps each token to a SortableItem, sorts by the comparator and
 * notifies. Each item carries its selection, flags from the two visitors and its membership in the
 * second list. excludeItems and clearExcluded only change the excludedItems set and notify.
 * getItems and isEmpty apply that set on every call, so exclusions take effect without rebuilding.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Sets;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

public final class PaymentMethodListPresenter extends ItemListPresenter {
    /**
     * Public and mutable. Membership relies on PaymentToken equals and hashCode, and writing to
     * the set directly sends no change notification.
     */
    public Set<PaymentToken> excludedItems = Sets.newHashSet();
    private final AlwaysTrueVisitor configProvider;
    private final ActiveStateVisitor dataSource;
    private final Comparator<? super SortableItem> comparator;
    private PaymentMethodSelector sortStrategy;
    private Optional<PaymentToken> selected = Optional.absent();

    static final class PaymentMethodMapper implements Function<PaymentToken, SortableItem> {
        private final AlwaysTrueVisitor configProvider;
        private final ActiveStateVisitor dataSource;
        private Optional<PaymentToken> selected;
        private List<PaymentToken> excludedItems;

        public PaymentMethodMapper(AlwaysTrueVisitor configProvider, Optional<PaymentToken> selected, ActiveStateVisitor dataSource, List<PaymentToken> excludedItems) {
            this.configProvider = configProvider;
            this.selected = selected;
            this.dataSource = dataSource;
            this.excludedItems = excludedItems;
        }

        @Override
        public final SortableItem apply(PaymentToken obj) {
            boolean z;
            boolean z2 = false;
            PaymentToken tokenizedItem = obj;
            // Selection uses equals against the selector's choice; when the selector returns
            // absent, no item is selected.
            if (this.selected.isPresent() && tokenizedItem.equals(this.selected.get())) {
                z = true;
            } else {
                z = false;
            }
            boolean booleanValue = tokenizedItem.accept(this.configProvider).booleanValue();
            // This flag comes from the list given as the second argument of setItems, not from
            // excludedItems.
            if (this.excludedItems.contains(tokenizedItem)) {
                z2 = true;
            }
            return new SortableItem(tokenizedItem, z, booleanValue, z2, tokenizedItem.accept(this.dataSource).booleanValue());
        }
    }

    public PaymentMethodListPresenter(AlwaysTrueVisitor alwaysTrueVisitor, ActiveStateVisitor activeStateVisitor, Comparator<? super SortableItem> comparator, PaymentMethodSelector paymentMethodSelector) {
        this.configProvider = alwaysTrueVisitor;
        this.dataSource = activeStateVisitor;
        this.comparator = comparator;
        this.sortStrategy = paymentMethodSelector;
    }

    public final void setItems(List<PaymentToken> list, List<PaymentToken> list2) {
        // Clearing selected first makes the selector choose again from the new list on every call.
        this.selected = Optional.absent();
        reset();
        if (!this.selected.isPresent()) {
            this.selected = this.sortStrategy.select(list);
        }
        replaceItems(FluentIterable.from((Iterable) list).transform(new PaymentMethodMapper(this.configProvider, this.selected, this.dataSource, list2)).toSortedList(this.comparator));
        notifyChanged();
    }

    @Override
    public final List<SortableItem> getItems() {
        // Returns a new filtered copy on each call. Example: after excludeItems([A]) a list A, B
        // reads as B alone, and clearExcluded brings A back.
        return FluentIterable.from(super.getItems()).filter(new Predicate<SortableItem>() {
            @Override
            public final boolean apply(SortableItem obj) {
                return !PaymentMethodListPresenter.this.excludedItems.contains(obj.item);
            }
        }).toList();
    }

    public final void excludeItems(List<PaymentToken> list) {
        this.excludedItems.addAll(list);
        notifyChanged();
    }

    public final void clearExcluded() {
        this.excludedItems.clear();
        notifyChanged();
    }

    @Override
    public final boolean isEmpty() {
        // Uses the filtered list, so a presenter whose items are all excluded reports empty.
        return getItems().isEmpty();
    }
}
