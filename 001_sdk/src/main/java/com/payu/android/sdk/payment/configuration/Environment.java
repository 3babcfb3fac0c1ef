/*
 * Lists the backends a merchant configuration can select between.
 */
package com.payu.android.sdk.payment.configuration;

public enum Environment {
	PRODUCTION,

	LOCAL
}
