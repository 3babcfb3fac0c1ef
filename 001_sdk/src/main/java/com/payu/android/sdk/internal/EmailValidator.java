package com.payu.android.sdk.internal;

import java.util.regex.Matcher;

/**
 * Any input failing a step is invalid, and invalid input gets the error message back.
 */
public final class EmailValidator implements InputValidator {
    private String errorMessage;

    public EmailValidator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public final tf<String> validate(String str) {
        h emailChecker = h.a();
        Matcher matcher;
        boolean valid;
        // Null input and any input ending in "." are rejected. The checks short-circuit, so
        // matcher is assigned only when the earlier ones pass.
        if (str != null && h.a.matcher(str).matches() && (matcher = h.b.matcher(str)).matches() && !str.endsWith(".")) {
            String user = matcher.group(1);
            // The part captured as user must pass its own pattern before the domain is looked at.
            if (h.d.matcher(user).matches()) {
                String domain = matcher.group(2);
                Matcher addressMatcher;
                if ((addressMatcher = h.c.matcher(domain)).matches()) {
                    // Domain written as an address literal
                    valid = i.a().a(addressMatcher.group(1));
                } else {
                    g domainChecker = g.a(emailChecker.e);
                    String[] groups = domainChecker.f.a(domain);
                    // Only the first element is used, lowercased before every lookup. Membership
                    // in g.d counts only when domainChecker.e is set.
                    if (groups != null && groups.length > 0) {
                        String firstGroup = groups[0];
                        valid = (domainChecker.e && g.d.contains(g.a(firstGroup.toLowerCase())))
                                || g.a.contains(g.a(firstGroup.toLowerCase())) || g.b.contains(g.a(firstGroup.toLowerCase()))
                                || g.c.contains(g.a(firstGroup.toLowerCase()));
                    } else if (domainChecker.e) {
                        j patterns = domainChecker.g;
                        boolean matched = false;
                        if (domain != null) {
                            for (int index = 0; index < patterns.a.length; index++) {
                                if (patterns.a[index].matcher(domain).matches()) {
                                    matched = true;
                                    break;
                                }
                            }
                        }
                        valid = matched;
                    } else {
                        valid = false;
                    }
                }
            } else {
                valid = false;
            }
        } else {
            valid = false;
        }
        if (valid) {
            return tf.e();
        }
        return tf.c(this.errorMessage);
    }
}
