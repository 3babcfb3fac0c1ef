/*
 * Serializable, Gson-mapped reply to a payment request that names the next step: which
 * authorization is required and where to redirect, plus payment and order identifiers. The Builder
 * collects the values and passes them positionally to the constructor.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RedirectResponse
		implements Serializable {
	@SerializedName("continueUrl")
	public String continueUrl;
	@SerializedName("redirectUri")
	public String redirectUri;
	@SerializedName("redirectMobileUri")
	public String redirectMobileUri;
	@SerializedName("paymentId")
	public String paymentId;
	@SerializedName("authorization")
	public RedirectResponse.Authorization authorization;
	@SerializedName("orderId")
	public String orderId;
	@SerializedName("extOrderId")
	public String extOrderId;

	/**
	 * Five of the seven parameters are Strings in a different order from the fields, so swapped
	 * arguments still compile.
	 */
	public RedirectResponse(String paymentId, String redirectUri, String redirectMobileUri,
							Authorization authorization, String continueUrl, String orderId, String extOrderId) {
		this.paymentId = paymentId;
		this.redirectUri = redirectUri;
		this.redirectMobileUri = redirectMobileUri;
		this.authorization = authorization;
		this.continueUrl = continueUrl;
		this.orderId = orderId;
		this.extOrderId = extOrderId;
	}

	public enum Authorization {
		NOT_REQUIRED,
		PEX_STRONG,
		PAY_BY_LINK,
		CVV,
		/**
		 * A Java name cannot start with a digit, so the constant is _3DS while the JSON value is
		 * "3DS".
		 */
		@SerializedName("3DS")
		_3DS
	}

	public static final class Builder {
		public String continueUrl;
		public String redirectUri;
		public String redirectMobileUri;
		public String paymentId;
		public RedirectResponse.Authorization authorization;
		/**
		 * Unlike the other builder fields, these two are private, so only code inside
		 * RedirectResponse can set them; when unset, build() passes null.
		 */
		private String orderId;
		private String extOrderId;

		/**
		 * Arguments follow the constructor's order, not the field order.
		 */
		public final RedirectResponse build() {
			return new RedirectResponse(this.paymentId, this.redirectUri, this.redirectMobileUri,
					this.authorization, this.continueUrl, this.orderId, this.extOrderId);
		}
	}
}
