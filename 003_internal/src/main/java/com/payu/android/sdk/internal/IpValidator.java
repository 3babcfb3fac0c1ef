/*
 * Checks that a string is a dotted IPv4 address of four decimal segments, each no greater than
 * 255. A shared singleton holds the pattern.
 */
package com.payu.android.sdk.internal;

import java.io.Serializable;

public final class IpValidator implements Serializable {

    private static final long serialVersionUID = -919201640201914789L;
    private static final IpValidator INSTANCE = new IpValidator();

    public static IpValidator getInstance() {
        return INSTANCE;
    }

    private final RegexValidator ipPattern = new RegexValidator("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");

    public final boolean isValidIp(String ip) {
        final String[] groups;
        // Null input, or a string that is not four dot-separated runs of one to three digits,
        // yields null groups and false.
        if ((groups = ipPattern.matchGroups(ip)) == null) {
            return false;
        }
        String ipSegment;
        for(int i = 0; i <= 3; i++) {
            ipSegment = groups[i];
            if(ipSegment == null || ipSegment.length() <= 0) {
                return false;
            }
            int iIpSegment = 0;
            try {
                iIpSegment = Integer.parseInt(ipSegment);
            }
            catch(NumberFormatException e) {
                return false;
            }
            if(iIpSegment > 255) {
                return false;
            }

        }
        return true;
    }
}
