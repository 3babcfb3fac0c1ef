/*
 * A request that reads the Android Pay configuration from a SessionProvider, converts it to an
 * AndroidPayConfigurationParcelable and posts it as a sticky AndroidPayConfigurationEvent. The
 * request carries no data of its own: writeToParcel writes nothing and CREATOR builds an empty
 * instance. Its three collaborators must therefore be set by
 * ConfigurationRequestInitializer.applyTo before execute is called. A ServerException from the
 * lookup is rethrown as a ServerRequestException that carries an
 * AndroidPayConfigurationErrorEvent.
 */
package com.payu.android.sdk.androidpay.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.androidpay.model.AndroidPayConfigurationParcelable;
import com.payu.android.sdk.internal.AndroidPayConfiguration;
import com.payu.android.sdk.internal.AndroidPayConfigurationErrorEvent;
import com.payu.android.sdk.internal.AndroidPayConfigurationEvent;
import com.payu.android.sdk.internal.Converter;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.MembersInjector;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.ServerRequestException;
import com.payu.android.sdk.internal.SessionProvider;
import com.payu.android.sdk.internal.ServerException;
import com.payu.android.sdk.internal.rest.request.Request;

public class AndroidPayConfigurationRequest implements Request {

    public static final Parcelable.Creator<AndroidPayConfigurationRequest> CREATOR = new Parcelable.Creator<AndroidPayConfigurationRequest>() {
        @Override
        public AndroidPayConfigurationRequest createFromParcel(Parcel source) {
            // Nothing is read from the parcel because writeToParcel writes nothing. The new
            // instance has null collaborators until an initializer fills them.
            return new AndroidPayConfigurationRequest();
        }

        @Override
        public AndroidPayConfigurationRequest[] newArray(int size) {
            return new AndroidPayConfigurationRequest[size];
        }
    };
    private SessionProvider configurationSource;
    private EventBus eventBus;
    private Converter<AndroidPayConfiguration, AndroidPayConfigurationParcelable> configurationConverter;

    @Override
    public void execute() throws RequestException {
        try {
            // The provider is read, the result converted, and only then is the event posted. A
            // failure at either of the first two steps means no configuration event is posted.
            AndroidPayConfiguration configuration = configurationSource.getAndroidPayConfiguration();
            AndroidPayConfigurationParcelable parcelable = configurationConverter.convert(configuration);
            // This is posted with postSticky rather than post, unlike the payment request's
            // success event.
            eventBus.postSticky(new AndroidPayConfigurationEvent(parcelable));
        } catch (ServerException exception) {
            // Only ServerException is translated here, and it is paired with an
            // AndroidPayConfigurationErrorEvent. Any other exception thrown by the provider or
            // converter propagates unchanged.
            throw new ServerRequestException(exception, new AndroidPayConfigurationErrorEvent());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Holds one set of collaborators and copies them into each request it is applied to. The same
     * instances are shared by every request it initializes.
     */
    public static final class ConfigurationRequestInitializer implements MembersInjector<AndroidPayConfigurationRequest> {

        private final SessionProvider configurationSource;
        private final EventBus eventBus;
        private final Converter<AndroidPayConfiguration, AndroidPayConfigurationParcelable> configurationConverter;

        public ConfigurationRequestInitializer(SessionProvider configurationSource,
                                               EventBus eventBus,
                                               Converter<AndroidPayConfiguration, AndroidPayConfigurationParcelable> configurationConverter) {
            this.configurationSource = configurationSource;
            this.eventBus = eventBus;
            this.configurationConverter = configurationConverter;
        }

        @Override
        public void applyTo(Request instance) {
            // The cast assumes the caller passes an AndroidPayConfigurationRequest; any other
            // Request type throws ClassCastException.
            AndroidPayConfigurationRequest androidPayConfigurationRequest = (AndroidPayConfigurationRequest) instance;
            androidPayConfigurationRequest.eventBus = eventBus;
            androidPayConfigurationRequest.configurationSource = configurationSource;
            androidPayConfigurationRequest.configurationConverter = configurationConverter;
        }
    }

}
