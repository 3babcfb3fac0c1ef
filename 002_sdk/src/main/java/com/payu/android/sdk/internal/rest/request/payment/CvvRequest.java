/*
 * Sends a card CVV to a URL taken from a payment's authorization and reports the outcome as
 * events. The constructor splits the URI into a base, a relative path with its query, and the
 * refReqId parameter. send then builds a REST service for the base, posts a JSON body with the CVV
 * and refReqId to the path, and posts a success or error event based on the response status. Only
 * these strings, the CVV and the authorization details survive parceling, so the nested injector
 * must supply the factory, bus, poster and Json before send.
 */
package com.payu.android.sdk.internal.rest.request.payment;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.internal.CvvRequest2;
import com.payu.android.sdk.internal.GenericRequestApi;
import com.payu.android.sdk.internal.PaymentErrorEvent;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.RestServiceFactory;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.internal.event.CvvRequestErrorEvent;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuResult;
import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuStatusCode;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;

public class CvvRequest implements Request {

    /**
     * Holds the base URL (scheme, host, optional port) built in the constructor; send creates the
     * REST service from it.
     */
    private String cardToken;
    /**
     * Holds the relative path plus query; send passes it as the path argument to sendRequest.
     */
    private String authToken;
    private String cvv;
    /**
     * The URI's refReqId query value, or null when the URI has none; it is sent as the body's
     * refReqId.
     */
    private String cardBin;
    private AuthorizationDetails authorizationDetails;
    private RestServiceFactory apiFactory;
    private EventBus eventBus;
    private OneTimeEventPoster eventPoster;
    private Json json;

    /**
     * The CVV goes to the host and path of the uri (the CVV URL of the authorization), for the
     * request its refReqId names.
     */
    public CvvRequest(Uri uri, String cvv, AuthorizationDetails authorizationDetails) {
        // The scheme and host, with the port when the URI states one, e.g. "https://host:8443".
        this.cardToken = uri.getScheme() + "://" + (uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort());
        // The path without its leading slash, with the query when there is one: "api/cvv?a=1".
        String pathAndArgs = uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
        this.authToken = pathAndArgs.startsWith("/") ? pathAndArgs.substring(1) : pathAndArgs;
        this.cvv = cvv;
        this.cardBin = uri.getQueryParameter("refReqId");
        this.authorizationDetails = authorizationDetails;
    }

    public CvvRequest(Parcel in) {
        cardToken = in.readString();
        authToken = in.readString();
        cvv = in.readString();
        cardBin = in.readString();
        authorizationDetails = in.readParcelable(CvvRequest.class.getClassLoader());
    }

    @Override
    public void send() throws RootDetectedException {
        try {
            // A new service is created on each send, for the base held in cardToken.
            GenericRequestApi restClient = apiFactory.createService(cardToken);
            Json obtainJson = obtainJson();
            CvvRequest2 cvvRequest = new CvvRequest2();
            // payload is not attached to cvvRequest; its two values are only copied into cvvData,
            // which becomes the serialized data.
            final CvvRequest2.Payload payload = new CvvRequest2.Payload();
            payload.name = cvv;
            payload.value = cardBin;
            final CvvRequest2.CvvData cvvData = new CvvRequest2.CvvData();
            cvvData.cvv = payload.name;
            cvvData.refReqId = payload.value;
            cvvRequest.data = cvvData;
            String requestBody = obtainJson.toJson(cvvRequest);
            final OpenPayuResult openPayuResponse = restClient.sendRequest(authToken, requestBody);
            // Only a SUCCESS status code counts as success. Any other code posts a sticky error
            // event, which stays on the bus for subscribers that register later.
            if (OpenPayuStatusCode.SUCCESS.equals(openPayuResponse.status.statusCode)) {
                // Absent order ids become null through orNull, so the success event may carry null
                // ids.
                eventPoster.postOneTime(new PaymentSuccessEvent(authorizationDetails.getOrderId().orNull(), authorizationDetails.getExtOrderId().orNull()));
            } else {
                eventBus.postSticky(new CvvRequestErrorEvent());
            }
        } catch (RetrofitError e) {
            // Network or HTTP failures are rethrown as a PaymentErrorEvent carrying a
            // CvvRequestErrorEvent, whereas a non-success status is posted directly.
            throw new PaymentErrorEvent(e, new CvvRequestErrorEvent());
        }
    }

    private Json obtainJson() {
        return json;
    }

    /**
     * Equality and hash use the base, the CVV and refReqId. The path and the authorization details
     * are ignored, so two requests that differ only there compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CvvRequest that = (CvvRequest) o;
        return Objects.equal(cardToken, that.cardToken) &&
                Objects.equal(cvv, that.cvv) &&
                Objects.equal(cardBin, that.cardBin);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(cardToken, cvv, cardBin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardToken);
        dest.writeString(authToken);
        dest.writeString(cvv);
        dest.writeString(cardBin);
        dest.writeParcelable(authorizationDetails, flags);
    }

    public static final Parcelable.Creator<CvvRequest> CREATOR = new Parcelable.Creator<CvvRequest>() {
        public CvvRequest createFromParcel(Parcel in) {
            return new CvvRequest(in);
        }

        public CvvRequest[] newArray(int size) {
            return new CvvRequest[size];
        }
    };

    public static final class CvvRequestInjector implements RequestInjector<CvvRequest> {

        private OneTimeEventPoster eventPoster;
        private EventBus eventBus;
        private RestServiceFactory apiFactory;
        private Json json;

        public CvvRequestInjector(RestServiceFactory apiFactory,
                                  OneTimeEventPoster eventPoster,
                                  EventBus eventBus) {
            this.apiFactory = apiFactory;
            this.eventBus = eventBus;
            // One Json instance is created per injector and shared by every request it injects.
            this.json = new Json();
            this.eventPoster = eventPoster;
        }

        @Override
        public final void inject(Request request) {
            CvvRequest cvvRequest = (CvvRequest) request;
            cvvRequest.json = json;
            cvvRequest.eventPoster = eventPoster;
            cvvRequest.apiFactory = apiFactory;
            cvvRequest.eventBus = eventBus;
        }
    }
}
