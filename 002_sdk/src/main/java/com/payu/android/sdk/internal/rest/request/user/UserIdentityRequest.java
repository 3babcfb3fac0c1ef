/*
 * Fetches the current user's identity from the user API and posts it as a sticky success event, so
 * subscribers that register later also receive it. A RetrofitError is rethrown as a
 * PaymentErrorEvent carrying a UserIdentityFailedEvent. The request has no parcelled state, and
 * the Injector must set the API and bus before send.
 */
package com.payu.android.sdk.internal.rest.request.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.internal.PaymentErrorEvent;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.UserApi;
import com.payu.android.sdk.internal.event.UserIdentityFailedEvent;
import com.payu.android.sdk.internal.event.UserIdentitySuccessEvent;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.rest.model.user.UserIdentity;
import com.payu.android.sdk.internal.rest.request.Request;

/**
 * Request used to check user identity
 */

public class UserIdentityRequest implements Request {

    public static final Parcelable.Creator<UserIdentityRequest> CREATOR = new Parcelable.Creator<UserIdentityRequest>() {
        @Override
        public UserIdentityRequest[] newArray(int size) {
            return new UserIdentityRequest[size];
        }

        @Override
        public UserIdentityRequest createFromParcel(Parcel source) {
            return new UserIdentityRequest();
        }
    };
    private UserApi userApi;
    private EventBus eventBus;

    @Override
    public void send() throws RootDetectedException {
        try {
            UserIdentity userIdentity = userApi.getUserIdentity();
            // greenrobot keeps one sticky event per event class, so each successful call replaces
            // the previously held identity event.
            eventBus.postSticky(new UserIdentitySuccessEvent(userIdentity));
        } catch (RetrofitError apiError) {
            // On failure no success event is posted, so a sticky identity from an earlier call
            // stays on the bus.
            throw new PaymentErrorEvent(apiError, new UserIdentityFailedEvent());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final class Injector implements RequestInjector<UserIdentityRequest> {

        private EventBus eventBus;
        private UserApi userApi;

        public Injector(UserApi userApi, EventBus eventBus) {
            this.eventBus = eventBus;
            this.userApi = userApi;
        }

        /**
         * Casts to UserIdentityRequest and throws ClassCastException for any other Request type.
         */
        @Override
        public void inject(Request object) {
            UserIdentityRequest request = (UserIdentityRequest) object;
            request.eventBus = eventBus;
            request.userApi = this.userApi;
        }
    }

}
