/*
 * Fetches the current user's identity from the user service and posts it as a sticky
 * IdentityResult. A ServerException is rethrown as an ErrorEventException carrying an
 * IdentityFailure. The request has no parcelled state, so the nested Injector must set userApi and
 * eventBus on each instance, including unparcelled ones, before execute.
 */
package com.payu.android.sdk.internal.rest.request.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.IdentityFailure;
import com.payu.android.sdk.internal.IdentityResult;
import com.payu.android.sdk.internal.MembersInjector;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.ErrorEventException;
import com.payu.android.sdk.internal.ServerException;
import com.payu.android.sdk.internal.UserService;
import com.payu.android.sdk.internal.rest.model.user.UserIdentity;
import com.payu.android.sdk.internal.rest.request.Request;

public class UserIdentityRequest implements Request {

    private EventBus eventBus;
    private UserService userApi;

    @Override
    public void execute() throws RequestException {
        try {
            UserIdentity identity = userApi.getUserIdentity();
            // The sticky post lets subscribers that register later still read the last identity
            // fetched.
            eventBus.postSticky(new IdentityResult(identity));
        } catch (ServerException e) {
            // Only ServerException is mapped to IdentityFailure; other exceptions leave execute
            // unchanged.
            throw new ErrorEventException(e, new IdentityFailure());
        }
    }

    public static final Parcelable.Creator<UserIdentityRequest> CREATOR = new Parcelable.Creator<UserIdentityRequest>() {
        public UserIdentityRequest[] newArray(int size) {
            return new UserIdentityRequest[size];
        }

        public UserIdentityRequest createFromParcel(Parcel source) {
            return new UserIdentityRequest();
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final class Injector implements MembersInjector<UserIdentityRequest> {

        private EventBus eventBus;

        private UserService userApi;

        /**
         * The constructor takes userApi first and eventBus second, the reverse of the field order.
         */
        public Injector(UserService userApi, EventBus eventBus) {
            this.eventBus = eventBus;
            this.userApi = userApi;
        }

        @Override
        public void inject(Request request) {
            // Casting to UserIdentityRequest throws ClassCastException for any other Request type.
            UserIdentityRequest identityRequest = (UserIdentityRequest) request;
            identityRequest.eventBus = eventBus;
            identityRequest.userApi = userApi;
        }
    }
}
