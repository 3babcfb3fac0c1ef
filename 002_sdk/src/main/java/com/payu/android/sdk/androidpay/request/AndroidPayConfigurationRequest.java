/*
 * Fetches the Android Pay configuration from ConfigurationApi, converts it, and announces it on
 * the event bus. An Injector fills the three dependencies after creation or unparcelling, so
 * inject must run before send, or send hits null fields. Success posts a sticky
 * AndroidPayConfigurationRequestSuccessEvent; a RetrofitError is rethrown wrapped in a
 * PaymentErrorEvent carrying an AndroidPayConfigurationRequestFailureEvent.
 */
package com.payu.android.sdk.androidpay.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.androidpay.event.AndroidPayConfigurationRequestFailureEvent;
import com.payu.android.sdk.androidpay.event.AndroidPayConfigurationRequestSuccessEvent;
import com.payu.android.sdk.androidpay.model.AndroidPayConfigurationParcelable;
import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.internal.ConfigurationApi;
import com.payu.android.sdk.internal.Converter;
import com.payu.android.sdk.internal.PaymentErrorEvent;
import com.payu.android.sdk.internal.PublicKeyResponse;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.rest.request.Request;

public class AndroidPayConfigurationRequest implements Request {
    /**
     * Holds the shared service, bus and converter and copies them into a request; the cast throws
     * ClassCastException for any other Request type.
     */
    public static class Injector implements RequestInjector<AndroidPayConfigurationRequest> {

        private final ConfigurationApi mAndroidPayRestService;
        private final EventBus mEventBus;
        private final Converter<PublicKeyResponse, AndroidPayConfigurationParcelable>
                mAndroidPayConfigurationConverter;

        public Injector(ConfigurationApi androidPayRestService, EventBus eventBus,
                        Converter<PublicKeyResponse, AndroidPayConfigurationParcelable>
                        androidPayConfigurationConverter) {
            mAndroidPayRestService = androidPayRestService;
            mEventBus = eventBus;
            mAndroidPayConfigurationConverter = androidPayConfigurationConverter;
        }

        @Override
        public void inject(Request request) {
            AndroidPayConfigurationRequest target = (AndroidPayConfigurationRequest) request;
            target.mEventBus = mEventBus;
            target.mAndroidPayRestService = mAndroidPayRestService;
            target.mAndroidPayConfigurationConverter = mAndroidPayConfigurationConverter;
        }
    }

    private EventBus mEventBus;
    private ConfigurationApi mAndroidPayRestService;
    private Converter<PublicKeyResponse, AndroidPayConfigurationParcelable> mAndroidPayConfigurationConverter;

    @Override
    public void send() throws RootDetectedException {
        AndroidPayConfigurationParcelable parcelable;
        try {
            // The network call and the conversion both sit inside the try, but only RetrofitError
            // is caught, so a NullPointerException from a converter's checks, such as
            // AndroidPayConfigurationConverter's, propagates unwrapped.
            final PublicKeyResponse configuration = mAndroidPayRestService.fetchConfiguration();
            parcelable = mAndroidPayConfigurationConverter.convert(configuration);
            // Posted sticky, so a subscriber that registers after the fetch finishes still gets
            // the latest configuration.
            mEventBus.postSticky(new AndroidPayConfigurationRequestSuccessEvent(parcelable));
        } catch (RetrofitError error) {
            throw new PaymentErrorEvent(error, new AndroidPayConfigurationRequestFailureEvent());
        }
    }

    // PARCELABLE

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AndroidPayConfigurationRequest> CREATOR
            = new Parcelable.Creator<AndroidPayConfigurationRequest>() {
        public AndroidPayConfigurationRequest createFromParcel(Parcel source) {
            // A fresh instance has null dependencies until an Injector runs on it.
            return new AndroidPayConfigurationRequest();
        }

        public AndroidPayConfigurationRequest[] newArray(int size) {
            return new AndroidPayConfigurationRequest[size];
        }
    };
}
