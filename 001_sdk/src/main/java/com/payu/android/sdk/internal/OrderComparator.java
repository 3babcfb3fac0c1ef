package com.payu.android.sdk.internal;

import java.util.Comparator;

// Puts pinned items before the others; otherwise keeps them equal
public final class OrderComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        OrderedItem lhs = (OrderedItem) first;
        OrderedItem rhs = (OrderedItem) second;
        int comparisonResult = 0;

        // Only differing flags give an order. Equal flags return 0, so a stable sort keeps the
        // original order inside each group.
        if (lhs.pinned ^ rhs.pinned) {
            comparisonResult = lhs.pinned ? -1 : 1;
        }

        return comparisonResult;
    }
}
