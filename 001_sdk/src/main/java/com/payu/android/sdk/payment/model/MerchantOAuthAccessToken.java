/*
 * A parcelable wrapper around a merchant OAuth access token string. Equality and hash code depend
 * only on the token text, so two wrappers of the same string are interchangeable, and isValid
 * reports whether StringUtils considers the token non-empty.
 */
package com.payu.android.sdk.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.Objects;
import com.payu.android.sdk.internal.StringUtils;

public class MerchantOAuthAccessToken implements Parcelable {

	public static final Creator<MerchantOAuthAccessToken> CREATOR = new Creator<MerchantOAuthAccessToken>() {
		@Override
		public MerchantOAuthAccessToken createFromParcel(Parcel in) {
			return new MerchantOAuthAccessToken(in);
		}

		@Override
		public MerchantOAuthAccessToken[] newArray(int size) {
			return new MerchantOAuthAccessToken[size];
		}
	};

	private String accessToken;

	public MerchantOAuthAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Used by CREATOR; it reads back the single string that writeToParcel writes.
	 */
	MerchantOAuthAccessToken(Parcel in) {
		accessToken = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		MerchantOAuthAccessToken that = (MerchantOAuthAccessToken) o;
		if (Objects.equal(accessToken, that.accessToken)) {
			return true;
		}
		return false;
	}

	public String getAccessToken() {
		return accessToken;
	}

	@Override
	public int hashCode() {
		// A hash over the single field, consistent with equals.
		return Objects.hashCode(accessToken);
	}

	/**
	 * Checks only emptiness, not expiry or format.
	 */
	public boolean isValid() {
		return !StringUtils.isEmpty(accessToken);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(accessToken);
	}
}
