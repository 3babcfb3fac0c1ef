/*
 * Answers from the state it holds: onPause is true for CREATED or PAUSED, onResume only for
 * RESUMED, and onDestroy never. StateMachine reads these answers as permission for a transition.
 */
package com.payu.android.sdk.internal;

public final class StateVisibilityCheck implements LifecycleVisitor<Boolean> {
    private ScreenState state;

    public StateVisibilityCheck(ScreenState state) {
        this.state = state;
    }

    @Override
    public final Object onPause() {
        return Boolean.valueOf(this.state.equals(ScreenState.CREATED) || this.state.equals(ScreenState.PAUSED));
    }

    @Override
    public final Object onResume() {
        return Boolean.valueOf(this.state.equals(ScreenState.RESUMED));
    }

    @Override
    public final Object onDestroy() {
        return Boolean.valueOf(false);
    }
}
