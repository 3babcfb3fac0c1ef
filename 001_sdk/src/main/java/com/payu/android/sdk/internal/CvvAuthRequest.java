/*
 * JSON body for a CVV authorization: a fixed "request" value of "auth.cvv" plus the CVV and a
 * reference request id nested under "data".
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public final class CvvAuthRequest {
	@SerializedName("request")
	final String request = "auth.cvv";
	@SerializedName("data")
	public CvvAuthRequest.CvvData data;

	public static final class Builder {
		public String cvv;
		public String refReqId;
	}

	public static final class CvvData {
		@SerializedName("cvv")
		public String cvv;
		@SerializedName("refReqId")
		public String refReqId;
	}
}
