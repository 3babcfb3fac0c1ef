/*
 * Asks the user API to send a password reset for one email address and posts the outcome as a
 * sticky event. The response is mapped in order. Success or a reset-limit message counts as
 * success. A user-not-exist message becomes a failure with USER_NOT_EXISTS, and any other message
 * becomes a generic failure. Only the email is parcelled, and equals and hashCode compare only the
 * email, so two requests for the same address are equal. UserApi and EventBus come from the
 * Injector before send.
 */
package com.payu.android.sdk.internal.rest.request.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.internal.PasswordResetRequest2;
import com.payu.android.sdk.internal.PasswordResetResponse;
import com.payu.android.sdk.internal.PaymentErrorEvent;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.UserApi;
import com.payu.android.sdk.internal.event.PasswordResetFailedEvent;
import com.payu.android.sdk.internal.event.PasswordResetSuccessEvent;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.rest.request.Request;

/**
 * Request used for resetting password
 */

public class PasswordResetRequest implements Request {

    public static final Parcelable.Creator<PasswordResetRequest> CREATOR = new Parcelable.Creator<PasswordResetRequest>() {
        @Override
        public PasswordResetRequest[] newArray(int size) {
            return new PasswordResetRequest[size];
        }

        @Override
        public PasswordResetRequest createFromParcel(Parcel source) {
            return new PasswordResetRequest(source.readString());
        }
    };

    private UserApi userApi;
    private EventBus eventBus;
    private String email;

    public PasswordResetRequest(String email) {
        this.email = email;
    }

    @Override
    public void send() throws RootDetectedException {
        // A null email fails with NullPointerException before any network call; an empty string
        // passes this check.
        Preconditions.checkNotNull(email, "Mail has to be provided");
        try {
            PasswordResetResponse response = userApi.resetPassword(new PasswordResetRequest2(email));
            Object sticky;
            // Example: success false with message "password.reset.limit.exceed" still yields
            // PasswordResetSuccessEvent(email). Calling equals on the constant handles a null
            // message without throwing.
            if (response.success || "password.reset.limit.exceed".equals(response.message)) {
                sticky = new PasswordResetSuccessEvent(email);
            } else if ("user.error.not.exist".equals(response.message)) {
                sticky = new PasswordResetFailedEvent(
                        PasswordResetFailedEvent.PasswordResetBusinessError.USER_NOT_EXISTS);
            } else {
                sticky = new PasswordResetFailedEvent();
            }
            // A greenrobot sticky event stays on the bus, so a subscriber that registers later
            // still receives the latest outcome.
            eventBus.postSticky(sticky);
        } catch (RetrofitError apiError) {
            // A network failure gives the generic failure event, with no business error attached.
            throw new PaymentErrorEvent(apiError, new PasswordResetFailedEvent());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel writeString accepts null, so a null email round-trips as null and fails only at
        // send.
        dest.writeString(email);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PasswordResetRequest that = (PasswordResetRequest) o;
        // The injected dependencies are ignored, so an injected and an uninjected request with the
        // same email compare equal.
        return Objects.equal(email, that.email);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(email);
    }

    public static final class Injector implements RequestInjector<PasswordResetRequest> {

        private UserApi userApi;
        private EventBus eventBus;

        public Injector(UserApi userApi, EventBus eventBus) {
            this.userApi = userApi;
            this.eventBus = eventBus;
        }

        @Override
        public void inject(Request object) {
            PasswordResetRequest request = (PasswordResetRequest) object;
            request.userApi = userApi;
            request.eventBus = eventBus;
        }
    }
}
