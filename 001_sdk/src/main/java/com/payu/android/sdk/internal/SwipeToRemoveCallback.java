package com.payu.android.sdk.internal;

import java.util.List;

/**
 * Decides which rows may be swiped away and receives the rows that were.
 */
public interface SwipeToRemoveCallback {
    boolean canRemove(int position);

    void onRemove(List<Integer> positions);
}
