/*
 * Lifecycle visitor that StateMachine.changeState applies to the target state: resume and pause go
 * to the held screen's hooks, destroy touches nothing, and each method returns null.
 */
package com.payu.android.sdk.internal;

public final class LifecycleDispatcher implements LifecycleVisitor {
    private BaseScreen screen;

    public LifecycleDispatcher(BaseScreen baseScreen) {
        this.screen = baseScreen;
    }

    @Override
    public final Object onDestroy() {
        return null;
    }

    @Override
    public final Object onResume() {
        this.screen.onResume();
        return null;
    }

    @Override
    public final Object onPause() {
        this.screen.onPause();
        return null;
    }
}
