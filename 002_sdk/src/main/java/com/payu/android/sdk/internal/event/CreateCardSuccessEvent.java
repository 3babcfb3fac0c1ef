/*
 * Event that records whether the user approved storing a newly created card, as a YES or NO value.
 */
package com.payu.android.sdk.internal.event;

public class CreateCardSuccessEvent {

    private StorageApproval mStorageApproval;

    public CreateCardSuccessEvent(final StorageApproval storageApproval) {
        mStorageApproval = storageApproval;
    }

    public StorageApproval getStorageApproval() {
        return mStorageApproval;
    }

    public static enum StorageApproval {

        YES,
        NO;

        /**
         * Maps true to YES and false to NO.
         */
        public static StorageApproval fromBoolean(final boolean storageApproval) {
            return storageApproval ? YES : NO;
        }

    }
}
