/*
 * Fetches one order by its id and reports the outcome on an event bus instead of returning it.
 * Only the order id travels in the parcel. StateCopier.inject must supply the API client, both
 * converters and the bus before execute runs, because execute uses all four and a request built
 * from a parcel has them null. Each branch of execute posts one result. A ServerException is
 * turned into a posted error rather than thrown.
 */
package com.payu.android.sdk.internal.rest.request.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.ErrorResult;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.Converter;
import com.payu.android.sdk.internal.OrderApi;
import com.payu.android.sdk.internal.OrderRequest;
import com.payu.android.sdk.internal.OrderResponse;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.ServerException;
import com.payu.android.sdk.internal.StatusCode;
import com.payu.android.sdk.internal.SuccessResult;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.model.OpenPayuOrder;
import com.payu.android.sdk.payment.model.RequestStatusCode;

public class OrderDetailsRequest implements Request {

    /**
     * This is the only field written to the parcel; the remaining fields are filled in by
     * StateCopier.
     */
    private String orderId;

    private OrderApi api;

    private EventBus callback;

    private Converter<OrderRequest, OpenPayuOrder> orderConverter;

    private Converter<StatusCode, RequestStatusCode> statusConverter;

    public static final Parcelable.Creator<OrderDetailsRequest> CREATOR = new Parcelable.Creator<OrderDetailsRequest>() {

        @Override
        public OrderDetailsRequest createFromParcel(Parcel parcel) {
            return new OrderDetailsRequest(parcel);
        }

        @Override
        public OrderDetailsRequest[] newArray(int i) {
            return new OrderDetailsRequest[i];
        }
    };

    /**
     * Reads the id from the same position writeToParcel wrote it to; the injected collaborators
     * are not restored here.
     */
    public OrderDetailsRequest(Parcel parcel) {
        orderId = parcel.readString();
    }

    @Override
    public void execute() throws RequestException {
        try {
            // The response falls into three cases: missing status or empty success gives
            // GENERAL_ERROR, success with orders gives the first order converted, and any other
            // status is mapped through statusConverter.
            OrderResponse orderResponse = api.getOrder(orderId);
            // a response without a status, or a successful one without orders, is treated as a general error
            if (orderResponse.status == null || (StatusCode.SUCCESS == orderResponse.status.statusCode
                    && (orderResponse.orders == null || orderResponse.orders.isEmpty()))) {
                callback.post(new ErrorResult(RequestStatusCode.GENERAL_ERROR));
            } else if (StatusCode.SUCCESS == orderResponse.status.statusCode) {
                OrderRequest orderRequest = orderResponse.orders.get(0); // take first item
                OpenPayuOrder openPayuOrder = orderConverter.convert(orderRequest);
                callback.post(new SuccessResult(openPayuOrder));
            } else {
                // Non-success codes are translated by statusConverter into the RequestStatusCode
                // carried by the error, and orders are not read on this path, so they may be null
                // here.
                RequestStatusCode status = statusConverter.convert(orderResponse.status.statusCode);
                callback.post(new ErrorResult(status));
            }
        } catch (ServerException e) {
            // Server failures reach listeners through the bus as GENERAL_ERROR, so callers of
            // execute never see this exception.
            callback.post(new ErrorResult(RequestStatusCode.GENERAL_ERROR));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderId);
    }

    /**
     * Holds the collaborators that a parcelled OrderDetailsRequest cannot carry and copies the
     * same instances into each request it injects.
     */
    public static final class StateCopier implements RequestInjector<OrderDetailsRequest> {

        private final OrderApi api;
        private final Converter<OrderRequest, OpenPayuOrder> orderConverter;
        private final EventBus callback;
        private final Converter<StatusCode, RequestStatusCode> statusConverter;

        public StateCopier(OrderApi api,
                           Converter<OrderRequest, OpenPayuOrder> orderConverter,
                           Converter<StatusCode, RequestStatusCode> statusConverter,
                           EventBus callback) {
            this.api = api;
            this.orderConverter = orderConverter;
            this.callback = callback;
            this.statusConverter = statusConverter;
        }

        @Override
        public void inject(Request request) {
            // The cast throws ClassCastException if any other Request type is passed in.
            OrderDetailsRequest orderDetailsRequest = (OrderDetailsRequest) request;
            orderDetailsRequest.api = api;
            orderDetailsRequest.orderConverter = orderConverter;
            orderDetailsRequest.callback = callback;
            orderDetailsRequest.statusConverter = statusConverter;
        }
    }
}
