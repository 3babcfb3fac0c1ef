/*
 * Picks the payment token to preselect from a list. When a selection is stored, it looks for the
 * first token whose converted merchant token equals the stored id and that is also active, and
 * then lets the filter decide using the full list. When no selection is stored, it picks a token
 * only if it is the sole, active one, and stores that token's id so that later calls take the
 * first path.
 */
package com.payu.android.sdk.internal;

import java.util.List;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;

public final class PaymentMethodSelector {
    public final SelectedMethodStore source;
    private final TokenUtils matcher;
    private final PaymentMethodFilter executor;

    final ActiveStateVisitor visitor;

    public PaymentMethodSelector(SelectedMethodStore source,
            TokenUtils matcher,
            ActiveStateVisitor visitor,
            PaymentMethodFilter executor) {
        this.source = source;
        this.matcher = matcher;
        this.visitor = visitor;
        this.executor = executor;
    }

    public final Optional<PaymentToken> select(final List<PaymentToken> paymentMethods) {
        final Optional<String> configuredActiveMethodId = source.getSelectedMethod();
        // Candidates must match the stored identifier after conversion and must also be active.
        // The executor receives the first such candidate and the full list.
        if (configuredActiveMethodId.isPresent()) {
            // search the active payment method in the list of available payment methods
            return executor.selectPreferred(
                    Iterables.tryFind(
                            paymentMethods,
                            Predicates.and(new Predicate<PaymentToken>() {
                                @Override
                                public final boolean apply(PaymentToken input) {
                                    PaymentToken paymentMethod = input;
                                    return matches(configuredActiveMethodId.get(), paymentMethod.getMerchantToken());
                                }
                            }, new Predicate<PaymentToken>() {
                                @Override
                                public final boolean apply(PaymentToken input) {
                                    PaymentToken paymentMethod = input;
                                    return paymentMethod.accept(visitor);
                                }
                            })),
                    paymentMethods);
        } else {
            // Only a list of exactly one token qualifies; an empty list, or one with two or more
            // tokens, yields absent without consulting the visitor.
            Optional<PaymentToken> paymentMethod = paymentMethods.size() == 1 ?
                    Optional.of(paymentMethods.get(0)) : Optional.<PaymentToken>absent();
            boolean isSecond = paymentMethod.isPresent() && paymentMethod.get().accept(visitor);
            Optional<PaymentToken> value = isSecond ? paymentMethod : Optional.<PaymentToken>absent();
            if (value.isPresent()) {
                // Stores the converted token, the same form matches compares against, so the next
                // select call finds this token by its id.
                source.setSelectedMethod(TokenUtils.getCardToken(value.get().getMerchantToken()));
            }

            return value;
        }
    }

    public final boolean matches(String visibleIdentifier, String merchantToken) {
        // The converted merchant token is the receiver of equals, so the raw merchant token never
        // equals the identifier unless conversion leaves it unchanged.
        return TokenUtils.getCardToken(merchantToken).equals(visibleIdentifier);
    }
}
