/*
 * Encodes a string map as an application/x-www-form-urlencoded body. Each entry is wrapped in an
 * EncodedEntry that escapes its key and value, and Joiner writes the entries as key=value pairs
 * separated by &. For example, {"a b": "c&d"} becomes "a+b=c%26d".
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;
import com.google.common.escape.Escaper;
import com.google.common.net.UrlEscapers;

import java.util.Map;

public final class FormBodyEncoder implements AuthorizationView.FormEncoder {

    @Override
    public byte[] encode(Map<String, String> input) {
        // Pairs appear in the map's iteration order, and an empty map gives an empty byte array.
        // The escaper leaves only ASCII characters, so the default charset used by getBytes does
        // not change the output.
        return Joiner.on("&").withKeyValueSeparator("=")
                .join(Iterables.transform(input.entrySet(), new EntryMapper()))
                .getBytes();
    }

    static final class EntryMapper implements Function<Map.Entry<String, String>, Map.Entry<String, String>> {

        private EntryMapper() {
        }

        @Override
        public Map.Entry<String, String> apply(Map.Entry<String, String> value) {
            return new EncodedEntry(value);
        }

        /**
         * Escapes both parts once at construction; the entry cannot be changed afterwards.
         */
        static final class EncodedEntry implements Map.Entry<String, String> {
            private final String key;
            private final String value;

            public EncodedEntry(Map.Entry<String, String> entry) {
                Escaper stringEscaper = UrlEscapers.urlFormParameterEscaper();
                key = stringEscaper.escape(entry.getKey());
                value = stringEscaper.escape(entry.getValue());
            }

            @Override
            public String getKey() {
                return key;
            }

            @Override
            public String getValue() {
                return value;
            }

            @Override
            public String setValue(String object) {
                throw new UnsupportedOperationException();
            }
        }
    }
}
