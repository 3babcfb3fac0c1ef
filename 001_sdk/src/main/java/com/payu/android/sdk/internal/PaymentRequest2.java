/*
 * Gson-mapped order request holding currency, notify and continue URLs, description, external
 * order id, total amount and the chosen pay method. Equality and hashing cover all seven fields,
 * including payMethods, which the constructor leaves null until assigned. The nested PayMethods
 * and PayMethod types use the same field-by-field equality, so comparing two requests also
 * compares their pay methods by value.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public final class PaymentRequest2 {
	@SerializedName("currencyCode")
	private String currencyCode;
	@SerializedName("notifyUrl")
	private String notifyUrl;
	@SerializedName("description")
	private String description;
	@SerializedName("extOrderId")
	private String extOrderId;
	/**
	 * Boxed so that an absent amount can stay null.
	 */
	@SerializedName("totalAmount")
	public Long totalAmount;
	@SerializedName("payMethods")
	public PaymentRequest2.PayMethods payMethods;
	@SerializedName("continueUrl")
	public String continueUrl;

	public PaymentRequest2(String currencyCode, String notifyUrl, String description, String extOrderId,
						   Long totalAmount, String continueUrl) {
		this.currencyCode = currencyCode;
		this.notifyUrl = notifyUrl;
		this.description = description;
		this.extOrderId = extOrderId;
		this.totalAmount = totalAmount;
		this.continueUrl = continueUrl;
	}

	/**
	 * Null or any other class fails the class check; the fields are then compared in declaration
	 * order, and the first difference returns false.
	 */
	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other != null && this.getClass() == other.getClass()) {
			PaymentRequest2 that = (PaymentRequest2) other;
			return !Objects.equal(this.currencyCode, that.currencyCode) ? false
					//CHECKSTYLE:OFF
					: (!Objects.equal(this.notifyUrl, that.notifyUrl) ? false
					: (!Objects.equal(this.description, that.description) ? false
					: (!Objects.equal(this.extOrderId, that.extOrderId) ? false
					: (!Objects.equal(this.totalAmount, that.totalAmount) ? false
					: (!Objects.equal(this.payMethods, that.payMethods) ? false
					: Objects.equal(this.continueUrl, that.continueUrl))))));
			//CHECKSTYLE:ON
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		// Uses the same seven fields as equals, so equal requests give equal hash codes.
		return Objects.hashCode(this.currencyCode, this.notifyUrl, this.description, this.extOrderId, this.totalAmount, this.payMethods, this.continueUrl);
	}

	@Override
	public final String toString() {
		// Labels use an "m" prefix, and payMethods appears as "mPaymentMethods", so they differ
		// from the JSON names.
		return ErrorMessages.toStringHelper(this)
				.add("mCurrencyCode", this.currencyCode)
				.add("mNotifyUrl", this.notifyUrl)
				.add("mDescription", this.description)
				.add("mExtOrderId", this.extOrderId)
				.add("mTotalAmount", this.totalAmount)
				.add("mPaymentMethods", this.payMethods)
				.add("mContinueUrl", this.continueUrl)
				.toString();
	}

	/**
	 * With no SerializedName on the constants, Gson writes each one by its Java name, for example
	 * CARD_TOKEN as "CARD_TOKEN".
	 */
	public enum PayMethodType {
		ACCOUNT_BANK,
		ACCOUNT_PEX,
		BANK_TOKEN,
		CARD,
		CARD_TOKEN,
		PBL,
		VOUCHER
	}

	/**
	 * Wrapper that nests the single method under "payMethods" and then "payMethod" in the JSON.
	 */
	public static final class PayMethods {
		@SerializedName("payMethod")
		public PaymentRequest2.PayMethod payMethod;

		public PayMethods(PaymentRequest2.PayMethod payMethod) {
			this.payMethod = payMethod;
		}

		@Override
		public final boolean equals(Object other) {
			if (this == other) {
				return true;
			} else if (other != null && this.getClass() == other.getClass()) {
				PaymentRequest2.PayMethods that = (PaymentRequest2.PayMethods) other;
				if (!Objects.equal(this.payMethod, that.payMethod)) {
					return false;
				}
				return true;
			} else {
				return false;
			}
		}

		@Override
		public final int hashCode() {
			return Objects.hashCode(this.payMethod);
		}
	}

	/**
	 * The value field is private and has no setter, so it is fixed at construction.
	 */
	public static final class PayMethod {
		@SerializedName("type")
		public PaymentRequest2.PayMethodType type;
		@SerializedName("value")
		private String value;

		public PayMethod(PaymentRequest2.PayMethodType type, String value) {
			this.type = type;
			this.value = value;
		}

		@Override
		public final boolean equals(Object other) {
			if (this == other) {
				return true;
			} else if (other != null && this.getClass() == other.getClass()) {
				PaymentRequest2.PayMethod that = (PaymentRequest2.PayMethod) other;
				//CHECKSTYLE:OFF
				return !Objects.equal(this.type, that.type)
					   ? false
					   : Objects.equal(this.value, that.value);
				//CHECKSTYLE:ON
			} else {
				return false;
			}
		}

		@Override
		public final int hashCode() {
			// Hashes the same two fields that equals compares.
			return Objects.hashCode(new Object[]{this.type, this.value});
		}
	}
}
