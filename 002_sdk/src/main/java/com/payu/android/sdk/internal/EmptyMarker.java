/*
 * Defines an empty final class that carries no state or behavior at all.
 */
package com.payu.android.sdk.internal;

public final class EmptyMarker {
}
