/*
 * Lists the three lifecycle states a screen can be in. Each constant dispatches to its matching
 * StateVisitor method, so callers get per-state behaviour without switching on the enum.
 */
package com.payu.android.sdk.internal;

public enum LifecycleState {

    CREATED {
        @Override
        public <T> T accept(StateVisitor<T> visitor) {
            return visitor.visitCreated();
        }
    },
    RESUMED {
        @Override
        public <T> T accept(StateVisitor<T> visitor) {
            return visitor.visitResumed();
        }
    },
    PAUSED {
        @Override
        public <T> T accept(StateVisitor<T> visitor) {
            return visitor.visitPaused();
        }
    };

    public abstract <T> T accept(StateVisitor<T> visitor);
}
