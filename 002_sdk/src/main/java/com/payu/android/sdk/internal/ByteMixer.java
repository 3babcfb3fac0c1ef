package com.payu.android.sdk.internal;

import java.util.Arrays;

public final class ByteMixer {
    /**
     * XORs the data with the repeating key, then shifts every byte down by the key's hash modulo 50.
     */
    public static final String mix(byte[] data, byte[] key) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        for (int i = 0; i < result.length; i++) {
            // The remainder keeps the sign of the hash, so the offset lies in -49..49 and can
            // shift bytes upward.
            result[i] = (byte) (result[i] - (Arrays.hashCode(key) % 50));
        }
        // Decoded with the platform default charset.
        return new String(result);
    }
}
