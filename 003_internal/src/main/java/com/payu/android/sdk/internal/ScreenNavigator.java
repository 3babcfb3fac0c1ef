/*
 * Switches a ViewAnimator between screens identified by ScreenState values. navigateTo gets each
 * screen's view through the visitor-based view factory and adds it to the container the first
 * time, recording its child index. It then pauses the current screen, saving its state, resumes
 * the target, restoring saved state, and displays the target. Lifecycle moves go through the
 * shared ScreenStateMachine. While container is null, only currentScreen and the menu change.
 */
package com.payu.android.sdk.internal;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import java.util.HashMap;

public final class ScreenNavigator {

    /**
     * Child index of each screen in container, in the order screens were first shown: the first is
     * 0 and the next new one is 1.
     */
    private final StateIndexMap<ScreenState, Integer> screenIndices = StateIndexMaps.create();
    private final ScreenViewFactory viewFactory;
    public final ScreenState initialScreen;
    public HashMap<ScreenState, Bundle> savedStates = MapFactory.newHashMap();
    public MenuHost menuOwner;

    public ViewAnimator container;

    public ScreenState currentScreen;

    private ScreenStateMachine stateMachine;

    public TitleHolder titleView;

    public ScreenNavigator(ScreenStateMachine stateMachine, ScreenViewFactory viewFactory,
            ScreenState initialScreen) {
        this.stateMachine = stateMachine;
        this.viewFactory = viewFactory;
        this.initialScreen = initialScreen;
    }

    public final ScreenState getCurrentScreen() {
        if (currentScreen == null) {
            return initialScreen;
        }
        return currentScreen;
    }

    public final void navigateTo(ScreenState screen) {
        Preconditions.checkArgument(screen != null, "Target state cannot be null");

        // The screen already shown is neither paused nor resumed again.
        if (screen == currentScreen) {
            return;
        }

        ScreenView view = screen.accept(viewFactory);

        if (container != null) {
            if (!screenIndices.containsKey(screen)) {
                int index = container.getChildCount();
                container.addView(view,
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                view.onCreate();
                screenIndices.put(screen, index);
            }
            // getTitle().get() throws if the view returns an absent title, as the base ScreenView
            // does. Views shown while a title holder is set must therefore supply a title.
            if (titleView != null) {
                titleView.setTitle(view.getTitle().get());
            }

            // Pausing first saves the outgoing view's state, which is restored when that screen is
            // navigated to again.
            pauseCurrentScreen();
            resumeScreen(screen);
            container.setDisplayedChild(screenIndices.get(screen));
        }

        currentScreen = screen;
        if (menuOwner != null) {
            menuOwner.invalidateMenu();
        }
    }

    /**
     * Falls back to initialScreen when nothing has been shown yet, and is absent only if that is
     * null too.
     */
    public final OptionalValue<ScreenView> getCurrentView() {
        final ScreenState currentScreen = getCurrentScreen();

        if (currentScreen != null) {
            return OptionalValue.<ScreenView>of(currentScreen.accept(viewFactory));
        }
        return OptionalValue.absent();
    }

    public final void resumeScreen(ScreenState screen) {
        Bundle savedState = savedStates.get(screen);
        if (savedState != null) {
            screen.accept(viewFactory).onRestoreState(savedState);
        }
        if (stateMachine.canChangeState(screen, LifecycleState.RESUMED)) {
            stateMachine.changeState(screen, LifecycleState.RESUMED);
        }
    }

    public final void pauseCurrentScreen() {
        if (currentScreen != null && stateMachine.canChangeState(currentScreen,
                LifecycleState.PAUSED)) {
            savedStates.put(currentScreen, currentScreen.accept(viewFactory).saveState());
            stateMachine.changeState(currentScreen, LifecycleState.PAUSED);
        }
    }
}
