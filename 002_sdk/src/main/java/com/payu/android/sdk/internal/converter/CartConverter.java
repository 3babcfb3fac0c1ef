/*
 * Converts a REST cart of type R, together with the URL of the request, into a value of type T.
 */
package com.payu.android.sdk.internal.converter;

public interface CartConverter<R, T> {

    T convert(R restCart, String requestUrl);

}
