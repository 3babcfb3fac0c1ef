/*
 * Fetches one order by id and reports the result on an event bus. A success event carries the
 * converted order, and an error event carries a RequestStatusCode. Only the order id is parcelled,
 * so OrderDetailsInjector.inject must supply the REST service, both converters and the bus before
 * send runs. send sorts the response into three cases. A missing response or status, or a success
 * with no orders, gives GENERAL_ERROR. A non-success status is converted to its own code. A
 * success uses the first order.
 */
package com.payu.android.sdk.internal.rest.request.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.internal.Converter;
import com.payu.android.sdk.internal.OrderStatusApi;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.event.OpenPayuOrderErrorEvent;
import com.payu.android.sdk.internal.event.OpenPayuOrderSuccessEvent;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuGetOrderResponse;
import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuOrderDetails;
import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuResponseStatus;
import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuStatusCode;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.model.OpenPayuOrder;
import com.payu.android.sdk.payment.model.RequestStatusCode;

public class OrderDetailsRequest implements Request {

    public static final Creator<OrderDetailsRequest> CREATOR = new Creator<OrderDetailsRequest>() {

        @Override
        public final OrderDetailsRequest createFromParcel(Parcel source) {
            return new OrderDetailsRequest(source);
        }

        @Override
        public final OrderDetailsRequest[] newArray(int size) {
            return new OrderDetailsRequest[size];
        }
    };

    /**
     * These four fields are null until OrderDetailsInjector.inject sets them. They are never
     * parcelled.
     */
    private OrderStatusApi mPayuOrderRestService;
    private Converter<OpenPayuOrderDetails, OpenPayuOrder> mConverter;
    private Converter<OpenPayuStatusCode, RequestStatusCode> mRequestStatusCodeConverter;
    private EventBus mEventBus;

    /**
     * This is the only state written to a Parcel. It is passed unchanged to getOrder.
     */
    private String mOrderId;

    public OrderDetailsRequest(String orderId) {
        mOrderId = orderId;
    }

    public OrderDetailsRequest(Parcel source) {
        mOrderId = source.readString();
    }

    @Override
    public void send() throws RootDetectedException {
        try {
            // This call may throw RetrofitError, which is caught below.
            OpenPayuGetOrderResponse response = mPayuOrderRestService.getOrder(mOrderId);

            // Empty means a null response, a null status, or a success with null or empty orders;
            // that case posts GENERAL_ERROR.
            if (isResponseNotEmpty(response)) {
                // status is known to be non-null here, because isResponseNotEmpty checked it.
                if (isStatusCodeSuccessful(response.getStatus())) {
                    // The list is non-empty here, because a success only passes isResponseNotEmpty
                    // with at least one order. Any orders after the first are ignored.
                    OpenPayuOrderDetails orderDetails = response.getOrders().get(0);
                    OpenPayuOrder order = mConverter.convert(orderDetails);

                    mEventBus.post(new OpenPayuOrderSuccessEvent(order));
                } else {
                    // A null status code also lands here, since it does not equal SUCCESS. It is
                    // passed to the converter as is.
                    mEventBus.post(new OpenPayuOrderErrorEvent(mRequestStatusCodeConverter.convert(response.getStatus().getStatusCode())));
                }
            } else {
                mEventBus.post(new OpenPayuOrderErrorEvent(RequestStatusCode.GENERAL_ERROR));
            }

        } catch (RetrofitError apiError) {
            // Network and HTTP failures carry no status code, so they also become GENERAL_ERROR.
            mEventBus.post(new OpenPayuOrderErrorEvent(RequestStatusCode.GENERAL_ERROR));
        }
    }

    /**
     * Requires a non-null status. Comparing with == is exact for enum constants.
     */
    private boolean isStatusCodeSuccessful(OpenPayuResponseStatus responseStatus) {
        return responseStatus.getStatusCode() == OpenPayuStatusCode.SUCCESS;
    }

    /**
     * Null checks short-circuit before any getter is called on a null value. For example, a
     * non-success status with null orders gives true, so its own error code is posted. A SUCCESS
     * status with an empty list gives false, so GENERAL_ERROR is posted.
     */
    private boolean isResponseNotEmpty(OpenPayuGetOrderResponse response) {
        return response != null && response.getStatus() != null && (!isStatusCodeSuccessful(response.getStatus())
                || response.getOrders() != null && !response.getOrders().isEmpty());
    }

    public String getOrderId() {
        return mOrderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the single string that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mOrderId);
    }

    /**
     * Holds the services shared by order requests and copies them onto one request. inject must
     * run before that request's send.
     */
    public static final class OrderDetailsInjector implements RequestInjector<OrderDetailsRequest> {
        private final OrderStatusApi payuOrderRestService;
        private final Converter<OpenPayuOrderDetails, OpenPayuOrder> converter;
        private final Converter<OpenPayuStatusCode, RequestStatusCode> requestStatusCodeConverter;
        private final EventBus eventBus;

        public OrderDetailsInjector(OrderStatusApi payuOrderRestService, Converter<OpenPayuOrderDetails, OpenPayuOrder> converter, Converter<OpenPayuStatusCode, RequestStatusCode> requestStatusCodeConverter, EventBus eventBus) {
            this.payuOrderRestService = payuOrderRestService;
            this.converter = converter;
            this.eventBus = eventBus;
            this.requestStatusCodeConverter = requestStatusCodeConverter;
        }

        @Override
        public final void inject(Request request) {
            // Casts without a check, so any other Request type throws ClassCastException.
            final OrderDetailsRequest orderDetailsRequest = (OrderDetailsRequest) request;
            orderDetailsRequest.mPayuOrderRestService = payuOrderRestService;
            orderDetailsRequest.mConverter = converter;
            orderDetailsRequest.mEventBus = eventBus;
            orderDetailsRequest.mRequestStatusCodeConverter = requestStatusCodeConverter;
        }
    }
}
