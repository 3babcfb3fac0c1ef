/*
 * Wraps a request type into a JSON object with the keys request and sender. The type is fixed by
 * the constructor, and the sender can be set later.
 */
package com.payu.android.sdk.internal.rest.model.openpayu;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class OpenPayuEnvelope {

    @SerializedName("request")
    private OpenPayuEnvelopeType mRequest;

    @SerializedName("sender")
    private String mSender;

    /**
     * The sender stays null until setSender is called.
     */
    public OpenPayuEnvelope(OpenPayuEnvelopeType request) {
        mRequest = request;
    }

    public String getSender() {
        return mSender;
    }

    public void setSender(String sender) {
        mSender = sender;
    }
}
