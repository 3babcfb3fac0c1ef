/*
 * Callback through which a screen navigator asks its owner to rebuild the options menu.
 */
package com.payu.android.sdk.internal;

public interface MenuHost {
    void invalidateMenu();
}
