/*
 * Refreshes the cached branding configuration: send fetches it through ConfigurationApi and stores
 * it as JSON in BrandingStore's shared preferences. Neither dependency is parceled, so a request
 * rebuilt from a Parcel has both fields null until BrandingRequestInitializer.inject fills them,
 * and inject must run before send.
 */
package com.payu.android.sdk.internal.rest.request.branding;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.BrandingStore;
import com.payu.android.sdk.internal.ConfigurationApi;
import com.payu.android.sdk.internal.PublicKeyResponse;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.shade.retrofit.RetrofitError;

public class BrandingRequest implements Request {
    /**
     * Set only by BrandingRequestInitializer.inject; on an unparceled request both stay null, and
     * send would then throw a NullPointerException, which the RetrofitError catch does not handle.
     */
    private ConfigurationApi configurationProvider;
    private BrandingStore brandingStore;

    @Override
    public final void send() throws RootDetectedException {
        try {
            PublicKeyResponse brandingConfiguration = configurationProvider.fetchConfiguration();
            // commit() writes synchronously, so the new value is saved before send returns.
            // Anything reading this key must use the same serializer.
            brandingStore.sharedPreferences.edit()
                    .putString("BrandingConfigurationDao_configuration", brandingStore.serializer.toJson(brandingConfiguration))
                    .commit();
        } catch (RetrofitError exception) {
            // if fetching fails, the stored configuration is left unchanged
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
     * Carries the shared dependencies and copies them onto each request it is given, which is how
     * an unparceled request becomes usable.
     */
    public static final class BrandingRequestInitializer implements RequestInjector<BrandingRequest> {
        private final ConfigurationApi configurationProvider;
        private final BrandingStore brandingStore;

        public BrandingRequestInitializer(ConfigurationApi configurationProvider, BrandingStore brandingStore) {
            this.configurationProvider = configurationProvider;
            this.brandingStore = brandingStore;
        }

        @Override
        public final void inject(Request object) {
            // The cast assumes the injector is only given BrandingRequest instances; any other
            // Request raises ClassCastException.
            BrandingRequest request = (BrandingRequest) object;
            request.configurationProvider = this.configurationProvider;
            request.brandingStore = this.brandingStore;
        }
    }
}
