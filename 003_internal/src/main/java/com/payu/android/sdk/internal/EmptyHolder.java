/*
 * A final class with no members; it holds no state or behavior.
 */
package com.payu.android.sdk.internal;

public final class EmptyHolder {

}
