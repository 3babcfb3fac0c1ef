/*
 * An AbstractHash that is built either from a UUID or from a Parcel. CREATOR calls the private
 * Parcel constructor, so restoring an instance relies entirely on how AbstractHash reads its own
 * parcel data.
 */
package com.payu.android.sdk.internal.fingerprint.installation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class InstallationHash extends AbstractHash {

    public static final Parcelable.Creator<InstallationHash> CREATOR = new Parcelable.Creator<InstallationHash>() {
        public InstallationHash createFromParcel(Parcel source) {
            return new InstallationHash(source);
        }

        // Returns an array of the requested size in which every slot is null.
        public InstallationHash[] newArray(int size) {
            return new InstallationHash[size];
        }
    };

    public InstallationHash(UUID input) {
        super(input);
    }

    private InstallationHash(Parcel source) {
        super(source);
    }

    public static final class Placeholder {}
}
