/*
 * Lists the six order states. Each state is read from or written to JSON under the same upper-case
 * name as its constant.
 */
package com.payu.android.sdk.internal.rest.model.openpayu;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public enum OpenPayuOrderStatus {
    @SerializedName("NEW") NEW,
    @SerializedName("PENDING") PENDING,
    @SerializedName("CANCELED") CANCELED,
    @SerializedName("REJECTED") REJECTED,
    @SerializedName("COMPLETED") COMPLETED,
    @SerializedName("WAITING_FOR_CONFIRMATION") WAITING_FOR_CONFIRMATION
}
