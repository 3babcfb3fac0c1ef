package com.payu.android.sdk.internal;

public final class BankTokenItem extends BankAccount {

	public BankTokenItem(GatewayStatus status, String number, String imageUrl) {
		// The token is "TOKE_XXX" followed by the hash of the account number.
		super(new StringBuilder().append("TOKE_XXX").append(Hasher.getInstance().hash(number, HashOptions.DEFAULT)).toString(), "", number, imageUrl, status);
	}
}
