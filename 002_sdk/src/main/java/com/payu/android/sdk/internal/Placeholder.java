/*
 * An empty final class with no members. MockTokenProvider constructs one and keeps no reference to
 * it.
 */
package com.payu.android.sdk.internal;

public final class Placeholder {}
