package com.payu.android.sdk.internal.fingerprint.installation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * A device fingerprint value held as a UUID; HashStorage persists it as the UUID's string.
 */
public abstract class AbstractHash implements Parcelable {

    public final UUID uuid;

    protected AbstractHash(UUID uuid) {
        this.uuid = uuid;
    }

    protected AbstractHash(Parcel source) {
        this(UUID.fromString(source.readString()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid.toString());
    }
}
