/*
 * A checked exception that carries no message or state of its own.
 */
package com.payu.android.sdk.internal;

public class RootDetectedException extends Exception {
}
