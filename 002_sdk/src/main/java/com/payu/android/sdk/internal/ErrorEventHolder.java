package com.payu.android.sdk.internal;

import com.google.common.base.Objects;
import com.payu.android.sdk.payment.event.ErrorEvent;

/**
 * A request failure that reaches the merchant as its error event (ErrorEventPublisher). It is a
 * RootDetectedException, the one checked exception Request.send() declares.
 */
public class ErrorEventHolder extends RootDetectedException {
    public final ErrorEvent<?> event;

    public ErrorEventHolder(ErrorEvent<?> event) {
        this.event = event;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equal(((ErrorEventHolder) o).event, event);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(event);
    }
}
