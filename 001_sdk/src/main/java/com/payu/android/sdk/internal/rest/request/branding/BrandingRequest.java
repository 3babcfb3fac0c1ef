package com.payu.android.sdk.internal.rest.request.branding;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.BrandingConfiguration;
import com.payu.android.sdk.internal.BrandingStore;
import com.payu.android.sdk.internal.ConfigurationProvider;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestPopulator;
import com.payu.android.sdk.internal.RestException;
import com.payu.android.sdk.internal.rest.request.Request;

/**
 * Fetches the branding configuration and stores it, serialized, in shared preferences under a
 * fixed key.
 */
public class BrandingRequest implements Request {
    private ConfigurationProvider configurationProvider;
    private BrandingStore brandingStore;

    @Override
    public final void execute() throws RequestException {
        try {
            BrandingConfiguration brandingConfiguration = configurationProvider.fetchConfiguration();
            // commit() writes synchronously, so the new value is saved before execute returns.
            // Anything reading this key must use the same serializer.
            brandingStore.sharedPreferences.edit()
                    .putString("BrandingConfigurationDao_configuration", brandingStore.serializer.serialize(brandingConfiguration))
                    .commit();
        } catch (RestException exception) {
            // if fetching fails, the stored configuration is left unchanged
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is parceled. A request rebuilt from a parcel has a null provider and store until
     * copyTo sets them again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<BrandingRequest> CREATOR = new Parcelable.Creator<BrandingRequest>() {

        @Override
        public final BrandingRequest createFromParcel(Parcel source) {
            return new BrandingRequest();
        }

        @Override
        public final BrandingRequest[] newArray(int size) {
            return new BrandingRequest[size];
        }
    };

    /**
     * Holds the dependencies and copies them into a request, including one recreated by CREATOR.
     */
    public static final class BrandingRequestInitializer implements RequestPopulator<BrandingRequest> {
        private final ConfigurationProvider configurationProvider;
        private final BrandingStore brandingStore;

        public BrandingRequestInitializer(ConfigurationProvider configurationProvider, BrandingStore brandingStore) {
            this.configurationProvider = configurationProvider;
            this.brandingStore = brandingStore;
        }

        @Override
        public final void copyTo(BrandingRequest request) {
            request.configurationProvider = this.configurationProvider;
            request.brandingStore = this.brandingStore;
        }
    }
}
