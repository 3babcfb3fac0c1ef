/*
 * An empty final class with no fields or methods.
 */
package com.payu.android.sdk.internal;

public final class Unused {}
