/*
 * Switches a ViewAnimator between screens keyed by PageType. On its first visit a screen is added
 * to the container and created, and its child index is kept. Each later switch saves and pauses
 * the outgoing screen, restores and resumes the incoming one through StateMachine, and then shows
 * its child. The container and the title and menu hosts are public fields that may be null;
 * without a container, setState only records the new state.
 */
package com.payu.android.sdk.internal;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import java.util.HashMap;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Maps;

public final class ScreenNavigator {
    public final PageType initialState;
    /**
     * Child index per page type, taken from the child count before addView, so the first three
     * page types visited get 0, 1 and 2.
     */
    private final BiMap<PageType, Integer> stateIndexes = HashBiMap.create();
    private final Triple screenFactory;
    private StateMachine stateMachine;
    /**
     * May hold null bundles, because BaseScreen.saveState returns null by default; restoreState
     * skips those.
     */
    public HashMap<PageType, Bundle> savedStates = Maps.newHashMap();
    public TitleHolder actionBarHost;
    public MenuHost menuHost;
    public ViewAnimator container;
    public PageType currentState;

    public ScreenNavigator(StateMachine stateMachine, Triple triple, PageType pageType) {
        this.stateMachine = stateMachine;
        this.screenFactory = triple;
        this.initialState = pageType;
    }

    public final PageType getCurrentState() {
        // Falls back to initialState until setState first runs.
        return this.currentState == null ? this.initialState : this.currentState;
    }

    public final void setState(PageType pageType) {
        Preconditions.checkArgument(pageType != null, "Target state cannot be null");
        // Repeating the current state does nothing, not even a title or menu refresh. The first
        // call always runs, because currentState starts null.
        if (pageType != this.currentState) {
            BaseScreen baseScreen = pageType.accept(this.screenFactory);
            if (this.container != null) {
                if (!this.stateIndexes.containsKey(pageType)) {
                    int index = this.container.getChildCount();
                    this.container.addView(baseScreen, new FrameLayout.LayoutParams(-1, -1));
                    baseScreen.onCreate();
                    this.stateIndexes.put(pageType, index);
                }
                if (this.actionBarHost != null) {
                    this.actionBarHost.setTitle(baseScreen.getTitle().orNull());
                }
                // Saving must come before currentState is overwritten, because saveCurrentState
                // reads currentState to find the outgoing screen.
                saveCurrentState();
                restoreState(pageType);
                this.container.setDisplayedChild(this.stateIndexes.get(pageType).intValue());
            }
            this.currentState = pageType;
            if (this.menuHost != null) {
                this.menuHost.invalidateMenu();
            }
        }
    }

    public final Optional<BaseScreen> getCurrentScreen() {
        PageType currentState = getCurrentState();
        return currentState != null ? Optional.fromNullable(currentState.accept(this.screenFactory)) : Optional.absent();
    }

    public final void saveCurrentState() {
        // Saves and pauses only when the state machine allows a move to PAUSED; otherwise no
        // bundle is stored.
        if (this.currentState != null && this.stateMachine.canChangeState(this.currentState, ScreenState.PAUSED)) {
            this.savedStates.put(this.currentState, this.currentState.accept(this.screenFactory).saveState());
            this.stateMachine.changeState(this.currentState, ScreenState.PAUSED);
        }
    }

    public final void restoreState(PageType pageType) {
        Bundle bundle = this.savedStates.get(pageType);
        if (bundle != null) {
            pageType.accept(this.screenFactory).restoreState(bundle);
        }
        if (this.stateMachine.canChangeState(pageType, ScreenState.RESUMED)) {
            this.stateMachine.changeState(pageType, ScreenState.RESUMED);
        }
    }
}
