/*
 * Submits a CVV authorization to a server path taken from a URI, then reports success or failure
 * as events. The constructor splits the URI into a host, with the port when one is set, and a
 * relative path with query. It also keeps refReqId, the return URL and the authorization details,
 * and only these are parcelled. The service, CVV session and both event handlers are injected by
 * StateCopier and must be set before execute. A non-success status posts CvvFailedEvent, success
 * posts PaymentSuccessEvent, and a ServerException is rethrown carrying CvvFailedEvent.
 */
package com.payu.android.sdk.internal.rest.request.payment;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.CvvAuthRequest;
import com.payu.android.sdk.internal.CvvFailedEvent;
import com.payu.android.sdk.internal.CvvResponse;
import com.payu.android.sdk.internal.CvvService;
import com.payu.android.sdk.internal.CvvSession;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventDispatcher;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.EqualityUtils;
import com.payu.android.sdk.internal.PaymentService;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.EventRequestException;
import com.payu.android.sdk.internal.ServerException;
import com.payu.android.sdk.internal.StatusCode;
import com.payu.android.sdk.internal.UrlParser;
import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;

public class CvvRequest implements Request {

    private CvvService paymentService;
    private String host;
    private String path;
    private EventBus errorHandler;
    private CvvSession cvvSession;
    private EventDispatcher successHandler;
    private String returnUrl;
    private String refReqId;
    private AuthorizationDetails authorizationDetails;

    public CvvRequest(Uri uri, String returnUrl, AuthorizationDetails authorizationDetails) {
        final UrlParser parser = new UrlParser(uri);

        this.host = thatUrlHasOnlyHostPort(parser);

        // For path /auth/cvv and query refReqId=r1 this builds /auth/cvv?refReqId=r1, which the
        // next step turns into auth/cvv?refReqId=r1. The string always contains '?', so it is
        // never empty when charAt(0) is read.
        final String pathAndArgs = parser.url.getPath() + "?" + parser.url.getQuery();
        this.path = removeFrontSlashIfPresent(pathAndArgs);

        this.returnUrl = returnUrl;
        // refReqId is read from the original URI's query and sent again inside the request body.
        this.refReqId = uri.getQueryParameter("refReqId");
        this.authorizationDetails = authorizationDetails;
    }

    /**
     * When the parsed port is -1, only the host is kept. Otherwise the port is appended, so port
     * 8443 gives host:8443.
     */
    private String thatUrlHasOnlyHostPort(UrlParser parser) {
        return parser.url.getPort() == -1
                ? parser.getHost()
                : parser.getHost() + ":" + parser.url.getPort();
    }

    private String removeFrontSlashIfPresent(String result) {
        if (result.charAt(0) == '/') {
            result = result.substring(1);
        }
        return result;
    }

    /**
     * Fields are read in the same order that writeToParcel writes them: host, path, returnUrl,
     * refReqId, then authorizationDetails.
     */
    public CvvRequest(Parcel parcel) {
        host = parcel.readString();
        path = parcel.readString();
        returnUrl = parcel.readString();
        refReqId = parcel.readString();
        authorizationDetails = parcel.readParcelable(CvvRequest.class.getClassLoader());
    }

    public static final Parcelable.Creator<CvvRequest> CREATOR = new Parcelable.Creator<CvvRequest>() {

        @Override
        public CvvRequest createFromParcel(Parcel parcel) {
            return new CvvRequest(parcel);
        }

        @Override
        public CvvRequest[] newArray(int i) {
            return new CvvRequest[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(host);
        parcel.writeString(path);
        parcel.writeString(returnUrl);
        parcel.writeString(refReqId);
        parcel.writeParcelable(authorizationDetails, i);
    }

    /**
     * Equality and hashCode compare host, path, returnUrl and refReqId; authorizationDetails takes
     * no part in either.
     */
    @Override
    public boolean equals(Object o) {
        CvvRequest cvvRequest;
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            cvvRequest = (CvvRequest) o;
            return EqualityUtils.equal(host, cvvRequest.host)
                    && EqualityUtils.equal(path, cvvRequest.path)
                    && EqualityUtils.equal(returnUrl, cvvRequest.returnUrl)
                    && EqualityUtils.equal(refReqId, cvvRequest.refReqId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return EqualityUtils.hash(path, host, returnUrl, refReqId);
    }

    @Override
    public void execute() throws RequestException {
        try {
            // A client is obtained for the host parsed in the constructor, and the relative path
            // with query is passed to authorizeCvv.
            final PaymentService client = paymentService.getClient(host);

            // The builder only holds returnUrl and refReqId; its values are copied into Data,
            // which is what the encoded request carries.
            CvvAuthRequest.Builder builder = new CvvAuthRequest.Builder();
            builder.returnUrl = returnUrl;
            builder.refReqId = refReqId;

            final CvvAuthRequest.Data data = new CvvAuthRequest.Data();
            data.returnUrl = builder.returnUrl;
            data.refReqId = builder.refReqId;

            final CvvAuthRequest request = new CvvAuthRequest();
            request.data = data;

            // The request is encoded by the injected CvvSession before it is sent.
            final CvvResponse response = client.authorizeCvv(path,
                    cvvSession.encode(request));
            if (!StatusCode.SUCCESS.equals(response.status.statusCode)) {
                errorHandler.postFailure(new CvvFailedEvent());
            } else {
                // orderId and extOrderId are optional values, and absent ones are passed to the
                // event as null.
                successHandler.post(new PaymentSuccessEvent(
                        authorizationDetails.orderId.orNull(),
                        authorizationDetails.extOrderId.orNull()));
            }
        } catch (ServerException e) {
            // A non-success status is posted, but a server failure propagates to the caller,
            // wrapped together with the CvvFailedEvent to deliver.
            throw new EventRequestException(e, new CvvFailedEvent());
        }
    }

    public static final class StateCopier implements RequestInjector<CvvRequest> {

        private CvvService paymentService;
        private EventBus errorHandler;
        private CvvSession cvvSession;
        private EventDispatcher successHandler;

        public StateCopier(CvvService paymentService,
                           EventDispatcher successHandler,
                           EventBus errorHandler) {
            this.paymentService = paymentService;
            this.errorHandler = errorHandler;
            // One CvvSession is created per copier and shared by every request it injects.
            this.cvvSession = new CvvSession();
            this.successHandler = successHandler;
        }

        @Override
        public void inject(Request request) {
            CvvRequest cvvRequest = (CvvRequest) request;
            cvvRequest.cvvSession = cvvSession;
            cvvRequest.successHandler = successHandler;
            cvvRequest.paymentService = paymentService;
            cvvRequest.errorHandler = errorHandler;
        }
    }
}
