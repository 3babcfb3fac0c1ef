/*
 * Serializable wrapper around compiled regular expressions that returns a match's capture groups.
 * The public constructor compiles one pattern, and matchGroups tries each pattern in turn against
 * the whole input.
 */
package com.payu.android.sdk.internal;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexValidator implements Serializable {

    private static final long serialVersionUID = -8832409930574867162L;
    public final Pattern[] patterns;

    public RegexValidator(String regex) {
        // Throws IllegalArgumentException if regex is null or empty; flags 0 makes matching
        // case-sensitive.
        this(regex, true);
    }

    private RegexValidator(String regex, boolean caseSensitive) {
        this(new String[]{regex}, true);
    }

    private RegexValidator(String[] regexs, boolean caseSensitive) {
        patterns = new Pattern[1];
        for (int i = 0; i <= 0; i++) {
            if (regexs[i] == null || regexs[i].length() == 0) {
                throw new IllegalArgumentException("Regular expression[" + i + "] is missing");
            }
            patterns[i] = Pattern.compile(regexs[i], 0);
        }
    }

    /**
     * Returns capture groups 1..n of the first pattern that matches the entire string, or null for
     * null input or no match. For example, "(\\d)-(\\d)" on "4-7" gives ["4","7"]. Groups that
     * took no part in the match are null.
     */
    public final String[] matchGroups(String str) {
        if (str == null) {
            return null;
        }
        for (int i = 0; i < patterns.length; i++) {
            Matcher matcher = patterns[i].matcher(str);
            if (matcher.matches()) {
                String[] groups = new String[matcher.groupCount()];
                for (int j = 0; j < groups.length; j++) {
                    groups[j] = matcher.group(j + 1);
                }
                return groups;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        // Lists the patterns comma-separated inside braces, e.g. RegexValidator{a,b}.
        StringBuffer buffer = new StringBuffer();
        buffer.append("RegexValidator{");
        for (int i = 0; i < patterns.length; i++) {
            if (i > 0) {
                buffer.append(",");
            }
            buffer.append(patterns[i].pattern());
        }
        buffer.append("}");
        return buffer.toString();
    }
}
