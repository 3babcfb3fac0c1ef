package com.payu.android.sdk.internal;

import java.util.Map;

/**
 * Encodes the map as escaped key=value pairs joined by "&". For example, {a=1, b=2} becomes
 * "a=1&b=2". Pair order follows the map's iteration order, and bytes use the platform default
 * charset, which is UTF-8 on Android.
 */
public final class FormBodyEncoder implements AuthorizationView.FormEncoder {

    @Override
    public byte[] encode(Map<String, String> input) {
        return TextJoiner.on("&").withKeyValueSeparator("=")
                .join(IterableHelper.transform(input.entrySet(), new EntryMapper()))
                .getBytes();
    }

    static final class EntryMapper implements Mapper<Map.Entry<String, String>, Map.Entry<String, String>> {

        private EntryMapper() {
        }

        @Override
        public Map.Entry<String, String> map(Map.Entry<String, String> value) {
            return new EncodedEntry(value);
        }

        /**
         * Read-only entry that holds the escaped key and value; setValue always throws.
         */
        static final class EncodedEntry implements Map.Entry<String, String> {
            private final String key;
            private final String value;

            public EncodedEntry(Map.Entry<String, String> entry) {
                StringEscaper stringEscaper = EscaperFactory.create();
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
