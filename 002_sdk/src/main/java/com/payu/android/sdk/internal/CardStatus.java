/*
 * Two-valued status of a card: either active or inactive.
 */
package com.payu.android.sdk.internal;

public enum CardStatus {
	ACTIVE,
	INACTIVE
}
