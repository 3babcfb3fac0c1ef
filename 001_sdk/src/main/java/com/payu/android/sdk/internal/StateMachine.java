/*
 * Keeps a ScreenState per PageType and treats unrecorded types as CREATED. canChangeState asks a
 * StateVisibilityCheck built from the current state. changeState enforces that answer, records the
 * new state and then applies a LifecycleDispatcher for the screen.
 */
package com.payu.android.sdk.internal;

import java.util.EnumMap;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

public class StateMachine {
    private static final String TAG = StateMachine.class.getSimpleName();
    private final Triple screenFactory;
    private EnumMap<PageType, ScreenState> currentStates = Maps.newEnumMap(PageType.class);

    public StateMachine(Triple triple) {
        this.screenFactory = triple;
    }

    public final boolean canChangeState(PageType pageType, ScreenState targetState) {
        ScreenState currentState = getState(pageType);
        Boolean allowed = targetState.accept(new StateVisibilityCheck(currentState));
        String.format("canChangeState %s -> %s = %s", currentState.name(), targetState.name(), allowed.toString());
        return allowed;
    }

    public final void changeState(PageType pageType, ScreenState targetState) {
        // A refused move throws IllegalArgumentException before anything is recorded.
        Preconditions.checkArgument(canChangeState(pageType, targetState), String.format("Illegal transition %s -> %s", getState(pageType), targetState));
        // The state is stored before the screen's hook runs, so it stays recorded even if the hook
        // throws.
        this.currentStates.put(pageType, targetState);
        targetState.accept(new LifecycleDispatcher(pageType.accept(this.screenFactory)));
    }

    private ScreenState getState(PageType pageType) {
        return MoreObjects.firstNonNull(this.currentStates.get(pageType), ScreenState.CREATED);
    }
}
