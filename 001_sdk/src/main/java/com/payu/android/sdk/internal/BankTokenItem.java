/*
 * Bank account entry whose id is a fixed prefix followed by the MD5 hex of the number, so equal
 * numbers always give equal ids.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

public final class BankTokenItem extends BankAccount {

	public BankTokenItem(CardStatus status, String number, String imageUrl) {
		super(new StringBuilder().append("TOKE_XXX").append(Hashing.md5().hashString(number, Charsets.UTF_8)).toString(), "", number, imageUrl, status);
	}
}
