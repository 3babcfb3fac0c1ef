/*
 * Tracks each screen's lifecycle state in an EnumMap and applies transitions to the screen's view.
 * A screen with no entry counts as CREATED. canChangeState asks a StateQueryVisitor whether the
 * move is allowed, and changeState records the new state and lets a StateActionVisitor call
 * onResume or onPause.
 */
package com.payu.android.sdk.internal;

import java.util.EnumMap;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

public class ScreenStateMachine {

    private static final String TAG = ScreenStateMachine.class.getSimpleName();
    private final StateViews<ScreenView> viewFactory;
    private EnumMap<PageType, LifecycleState> states = Maps.newEnumMap(PageType.class);

    public ScreenStateMachine(StateViews<ScreenView> viewFactory) {
        this.viewFactory = viewFactory;
    }

    public final boolean canChangeState(PageType screen, LifecycleState newState) {
        LifecycleState currentState = getState(screen);
        Boolean result = newState.accept(new StateQueryVisitor(currentState));
        String.format("canChangeState %s -> %s = %s", currentState.name(), newState.name(),
                result.toString());
        return result;
    }

    public final void changeState(PageType screen, LifecycleState newState) {
        // An illegal move, such as PAUSED to PAUSED, throws IllegalArgumentException before
        // anything is stored.
        Preconditions.checkArgument(canChangeState(screen, newState),
                String.format("Illegal transition %s -> %s", getState(screen), newState));

        states.put(screen, newState);

        newState.accept(new StateActionVisitor(screen.accept(viewFactory)));
    }

    private LifecycleState getState(PageType screen) {
        return MoreObjects.firstNonNull(states.get(screen), LifecycleState.CREATED);
    }
}
