/*
 * Holds one merchant OAuth access token string so it can be compared, checked for presence and
 * passed between Android components as a Parcelable. Parceling writes the single string, and
 * CREATOR rebuilds the object through the Parcel constructor, which reads that string back. equals
 * and hashCode both depend only on that string.
 */
package com.payu.android.sdk.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.google.common.base.Strings;

public class MerchantOAuthAccessToken implements Parcelable {

    private String accessToken;

    public static final Parcelable.Creator<MerchantOAuthAccessToken> CREATOR = new Parcelable.Creator<MerchantOAuthAccessToken>() {
        public MerchantOAuthAccessToken createFromParcel(Parcel in) {
            return new MerchantOAuthAccessToken(in);
        }

        public MerchantOAuthAccessToken[] newArray(int size) {
            return new MerchantOAuthAccessToken[size];
        }
    };

    /**
     * Creates merchant OAuth access token object
     *
     * @param accessToken merchant OAuth access token
     */
    public MerchantOAuthAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Reads exactly the one string that writeToParcel wrote; a token written as null comes back as
     * null.
     */
    MerchantOAuthAccessToken(Parcel in) {
        this(in.readString());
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
        return Objects.equal(accessToken, that.accessToken);
    }

    /**
     * Returns merchant OAuth access token
     *
     * @return merchant OAuth access token
     */
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(accessToken);
    }

    /**
     * Checks if you have correct {@link MerchantOAuthAccessToken}
     *
     * @return true if {@link MerchantOAuthAccessToken} was created properly
     */
    public boolean isValid() {
        // Null and "" both give false; any other string counts as valid, even one that is only
        // whitespace such as " ".
        return !Strings.isNullOrEmpty(accessToken);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
    }

}
