/*
 * Submits an Android Pay payment: it converts the held payment into a PaymentRequest2 and calls
 * the pay endpoint of ConfigurationApi. Only the payment travels through a parcel; the service,
 * event bus and converter are copied in by the Injector, which must run before send. A successful
 * call posts a plain AndroidPayPaymentSuccessEvent, and a RetrofitError is rethrown as a
 * PaymentErrorEvent carrying an AndroidPayPaymentFailureEvent.
 */
package com.payu.android.sdk.androidpay.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.payu.android.sdk.androidpay.converter.AndroidPayPaymentParcelableConverter;
import com.payu.android.sdk.androidpay.event.AndroidPayPaymentFailureEvent;
import com.payu.android.sdk.androidpay.event.AndroidPayPaymentSuccessEvent;
import com.payu.android.sdk.androidpay.model.AndroidPayPaymentParcelable;
import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.internal.ConfigurationApi;
import com.payu.android.sdk.internal.PaymentErrorEvent;
import com.payu.android.sdk.internal.PaymentRequest2;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.rest.request.Request;

public class AndroidPayPaymentRequest implements Request {

    /**
     * Copies the shared dependencies into a request; the cast throws ClassCastException for any
     * other Request type.
     */
    public static class Injector implements RequestInjector<AndroidPayPaymentRequest> {

        private final ConfigurationApi mAndroidPayService;
        private final EventBus mEventBus;
        private final AndroidPayPaymentParcelableConverter mAndroidPayPaymentConverter;

        public Injector(ConfigurationApi androidPayService, EventBus eventBus,
                        AndroidPayPaymentParcelableConverter androidPayPaymentConverter) {
            mAndroidPayService = androidPayService;
            mEventBus = eventBus;
            mAndroidPayPaymentConverter = androidPayPaymentConverter;
        }

        @Override
        public void inject(Request request) {
            AndroidPayPaymentRequest target = (AndroidPayPaymentRequest) request;
            target.mAndroidPayService = mAndroidPayService;
            target.mEventBus = mEventBus;
            target.mAndroidPayPaymentConverter = mAndroidPayPaymentConverter;
        }
    }

    /**
     * This is the only parcelled field; the other three stay null until injected.
     */
    private AndroidPayPaymentParcelable mPayment;
    private ConfigurationApi mAndroidPayService;
    private EventBus mEventBus;
    private AndroidPayPaymentParcelableConverter mAndroidPayPaymentConverter;

    public AndroidPayPaymentRequest(AndroidPayPaymentParcelable payment) {
        mPayment = payment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void send() throws RootDetectedException {
        try {
            // A null payment, token or order id makes the converter throw NullPointerException,
            // which escapes the catch because only RetrofitError is handled.
            PaymentRequest2 paymentRequest = mAndroidPayPaymentConverter.convertFromParcelable(mPayment);
            ConfigurationApi androidPayService = mAndroidPayService;
            androidPayService.pay(paymentRequest);
            // Sent with post, not postSticky, so only subscribers registered at this moment
            // receive it; it is reached only when pay returns without throwing.
            mEventBus.post(new AndroidPayPaymentSuccessEvent());
        } catch (RetrofitError error) {
            throw new PaymentErrorEvent(error, new AndroidPayPaymentFailureEvent());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a nested parcelable with its class name, to match the readParcelable call
        // below; a null payment round-trips as null.
        dest.writeParcelable(mPayment, flags);
    }

    private AndroidPayPaymentRequest(Parcel in) {
        this.mPayment = in.readParcelable(AndroidPayPaymentParcelable.class.getClassLoader());
    }

    public static final Parcelable.Creator<AndroidPayPaymentRequest> CREATOR
            = new Parcelable.Creator<AndroidPayPaymentRequest>() {
        public AndroidPayPaymentRequest createFromParcel(Parcel source) {
            return new AndroidPayPaymentRequest(source);
        }

        public AndroidPayPaymentRequest[] newArray(int size) {
            return new AndroidPayPaymentRequest[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AndroidPayPaymentRequest that = (AndroidPayPaymentRequest) o;

        // Injected services are left out of equality and hash, so two requests for the same
        // payment are equal whatever they were injected with.
        return Objects.equal(mPayment, that.mPayment);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mPayment);
    }
}
