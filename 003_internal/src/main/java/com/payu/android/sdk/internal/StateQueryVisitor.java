/*
 * Answers whether a screen in the stored current state may move to the visited target state.
 */
package com.payu.android.sdk.internal;

public final class StateQueryVisitor implements StateVisitor<Boolean> {

    private LifecycleState state;

    public StateQueryVisitor(LifecycleState state) {
        this.state = state;
    }

    @Override
    public Boolean visitResumed() {
        // RESUMED is reachable from CREATED or PAUSED, PAUSED only from RESUMED, and CREATED from
        // no state.
        return state.equals(LifecycleState.CREATED) || state.equals(LifecycleState.PAUSED);
    }

    @Override
    public Boolean visitPaused() {
        return state.equals(LifecycleState.RESUMED);
    }

    @Override
    public Boolean visitCreated() {
        return false;
    }
}
