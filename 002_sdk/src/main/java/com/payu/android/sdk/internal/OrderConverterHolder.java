/*
 * Holds a replaceable OrderToTransactionConverter in a public field for shared use.
 */
package com.payu.android.sdk.internal;

public final class OrderConverterHolder {

    public OrderToTransactionConverter converter;

    public OrderConverterHolder(OrderToTransactionConverter mapper) {
        this.converter = mapper;
    }

}
