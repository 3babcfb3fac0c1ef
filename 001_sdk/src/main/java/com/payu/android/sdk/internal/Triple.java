/*
 * Holds three screens and hands them out by role: getState gives the first, getValue the second,
 * and getError the third.
 */
package com.payu.android.sdk.internal;

public final class Triple implements StateViews<BaseScreen> {
    private final BaseScreen firstScreen;
    private final BaseScreen thirdScreen;
    private final BaseScreen secondScreen;

    public Triple(BaseScreen first, BaseScreen second, BaseScreen third) {
        firstScreen = first;
        secondScreen = second;
        thirdScreen = third;
    }

    @Override
    public final BaseScreen getValue() {
        return secondScreen;
    }

    @Override
    public final BaseScreen getState() {
        return firstScreen;
    }

    @Override
    public final BaseScreen getError() {
        return thirdScreen;
    }
}
