/*
 * Translates OpenPayuStatusCode values from the REST layer into the public RequestStatusCode, each
 * constant to the one of the same name. A null input returns null. Each of the twenty listed codes
 * maps directly, and any other constant throws ConverterException with its name.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuStatusCode;
import com.payu.android.sdk.payment.model.RequestStatusCode;

public final class RequestStatusConverter implements Converter<OpenPayuStatusCode, RequestStatusCode> {
    @Override
    public RequestStatusCode convert(OpenPayuStatusCode entity) {
        // Null in gives null out, so callers must handle a missing status themselves.
        if (entity == null) {
            return null;
        }

        // Declared final and assigned once in each case, so the compiler checks that every branch
        // that breaks has set it.
        final RequestStatusCode status;
        switch (entity) {
            case SUCCESS:
                status = RequestStatusCode.SUCCESS;
                break;

            // Warning codes map like the error codes: this converter only renames and does not
            // treat any code as success or failure.
            case WARNING:
                status = RequestStatusCode.WARNING;
                break;

            case SERVICE_NOT_AVAILABLE:
                status = RequestStatusCode.SERVICE_NOT_AVAILABLE;
                break;

            case ERROR_INTERNAL:
                status = RequestStatusCode.ERROR_INTERNAL;
                break;

            case ERROR_VALUE_MISSING:
                status = RequestStatusCode.ERROR_VALUE_MISSING;
                break;

            case ERROR_VALUE_INVALID:
                status = RequestStatusCode.ERROR_VALUE_INVALID;
                break;

            case ERROR_SYNTAX:
                status = RequestStatusCode.ERROR_SYNTAX;
                break;

            case ERROR_ORDER_NOT_UNIQUE:
                status = RequestStatusCode.ERROR_ORDER_NOT_UNIQUE;
                break;

            case ERROR_UNKNOWN_MERCHANT_POS:
                status = RequestStatusCode.ERROR_UNKNOWN_MERCHANT_POS;
                break;

            case ERROR_USER_NOT_UNIQUE:
                status = RequestStatusCode.ERROR_USER_NOT_UNIQUE;
                break;

            case SIGNATURE_INVALID:
                status = RequestStatusCode.SIGNATURE_INVALID;
                break;

            case ERROR_INCONSISTENT_CURRENCIES:
                status = RequestStatusCode.ERROR_INCONSISTENT_CURRENCIES;
                break;

            case BUSINESS_ERROR:
                status = RequestStatusCode.BUSINESS_ERROR;
                break;

            // The three WARNING_CONTINUE codes pass through unchanged. Any follow-up step is left
            // to whoever reads the result.
            case WARNING_CONTINUE_CVV:
                status = RequestStatusCode.WARNING_CONTINUE_CVV;
                break;

            case WARNING_CONTINUE_3_DS:
                status = RequestStatusCode.WARNING_CONTINUE_3_DS;
                break;

            case GENERAL_ERROR:
                status = RequestStatusCode.GENERAL_ERROR;
                break;

            case TIMEOUT:
                status = RequestStatusCode.TIMEOUT;
                break;

            case UNAUTHORIZED_REQUEST:
                status = RequestStatusCode.UNAUTHORIZED_REQUEST;
                break;

            case WARNING_CONTINUE_ANDROID_PAY:
                status = RequestStatusCode.WARNING_CONTINUE_ANDROID_PAY;
                break;

            case DATA_NOT_FOUND:
                status = RequestStatusCode.DATA_NOT_FOUND;
                break;

            // A code without a case above ends here. Adding a constant to OpenPayuStatusCode
            // without a matching case makes conversion of that code throw ConverterException with
            // its name.
            default:
                throw new ConverterException("Unknown status: " + entity.name());

        }

        return status;
    }
}
