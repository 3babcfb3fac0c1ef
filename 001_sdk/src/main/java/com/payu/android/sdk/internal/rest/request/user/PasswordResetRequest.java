/*
 * Asks the user service to reset the password for one email address and reports the outcome as a
 * sticky event. The email is the only state that survives parcelling and the only basis for
 * equality. userApi and eventBus come from the nested Injector, which has to run before execute. A
 * reset-limit response counts as success, an unknown user gets a dedicated error code, and any
 * other failure or ServerException yields a plain GenericErrorEvent.
 */
package com.payu.android.sdk.internal.rest.request.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.GenericErrorEvent;
import com.payu.android.sdk.internal.MembersInjector;
import com.payu.android.sdk.internal.PasswordResetSuccessEvent;
import com.payu.android.sdk.internal.ResetPasswordParams;
import com.payu.android.sdk.internal.ResetPasswordResponse;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.ErrorEventException;
import com.payu.android.sdk.internal.ServerException;
import com.payu.android.sdk.internal.UserService;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.internal.Objects;
import com.payu.android.sdk.internal.Preconditions;

public class PasswordResetRequest implements Request {
    /**
     * The email is fixed at construction or read back from a parcel. The Injector never touches
     * it.
     */
    private String email;

    private UserService userApi;

    private EventBus eventBus;

    public PasswordResetRequest(String email) {
        this.email = email;
    }

    public static final Parcelable.Creator<PasswordResetRequest> CREATOR = new Parcelable.Creator<PasswordResetRequest>() {
        public PasswordResetRequest[] newArray(int size) {
            return new PasswordResetRequest[size];
        }

        public PasswordResetRequest createFromParcel(Parcel source) {
            // Reads exactly the one string that writeToParcel writes, so the two methods must stay
            // in step if fields are added.
            return new PasswordResetRequest(source.readString());
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
    }

    /**
     * Equality ignores the injected services. Two requests for the same address compare equal, and
     * two with null emails are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PasswordResetRequest that = (PasswordResetRequest) o;
        return Objects.equal(email, that.email);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(email);
    }

    @Override
    public void execute() throws RequestException {
        // A null email fails here, before any call to the user service is made.
        Preconditions.checkNotNull(email, "Mail has to be provided");
        try {
            ResetPasswordResponse response = userApi.resetPassword(new ResetPasswordParams(email));
            // Hitting the reset limit is reported as success.
            boolean hasFailed = !response.success && !"password.reset.limit.exceed".equals(response.errorCode);
            if (hasFailed) {
                // For example, success false with errorCode "user.error.not.exist" gives
                // USER_NOT_EXISTS. Any other failing code, null included, gives a plain
                // GenericErrorEvent.
                boolean userDoesNotExist = "user.error.not.exist".equals(response.errorCode);
                GenericErrorEvent event;
                if (userDoesNotExist) {
                    event = new GenericErrorEvent(GenericErrorEvent.ErrorCode.USER_NOT_EXISTS);
                } else {
                    event = new GenericErrorEvent();
                }
                // Results are posted sticky, so a subscriber that registers after execute has
                // finished still receives the latest outcome.
                eventBus.postSticky(event);
            } else {
                eventBus.postSticky(new PasswordResetSuccessEvent(email));
            }
        } catch (ServerException e) {
            // Network or server failures are wrapped with the same generic error event used for
            // unrecognised failure codes.
            throw new ErrorEventException(e, new GenericErrorEvent());
        }
    }

    public static final class Injector implements MembersInjector<PasswordResetRequest> {

        private UserService userApi;

        private EventBus eventBus;

        public Injector(UserService userApi, EventBus eventBus) {
            this.userApi = userApi;
            this.eventBus = eventBus;
        }

        @Override
        public void inject(Request request) {
            // Only the two services are injected. The email set through the constructor or the
            // parcel is left as it is.
            PasswordResetRequest passwordResetRequest = (PasswordResetRequest) request;
            passwordResetRequest.userApi = userApi;
            passwordResetRequest.eventBus = eventBus;
        }
    }
}
