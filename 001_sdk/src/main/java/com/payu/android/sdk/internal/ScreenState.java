package com.payu.android.sdk.internal;

/**
 * Life of a page in {@link StateMachine}. The visitor hooks carry the names of the screens' hooks
 * they lead to: a page coming to the front runs onPause (the screens register and load there), a
 * page leaving runs onResume (they unregister there), so RESUMED visits onPause and PAUSED
 * visits onResume.
 */
public enum ScreenState {
    CREATED {
        @Override
        Object visit(LifecycleVisitor<?> visitor) {
            return visitor.onDestroy();
        }
    },
    RESUMED {
        @Override
        Object visit(LifecycleVisitor<?> visitor) {
            return visitor.onPause();
        }
    },
    PAUSED {
        @Override
        Object visit(LifecycleVisitor<?> visitor) {
            return visitor.onResume();
        }
    };

    abstract Object visit(LifecycleVisitor<?> visitor);

    @SuppressWarnings("unchecked")
    public final <T> T accept(LifecycleVisitor<T> visitor) {
        return (T) visit(visitor);
    }
}
