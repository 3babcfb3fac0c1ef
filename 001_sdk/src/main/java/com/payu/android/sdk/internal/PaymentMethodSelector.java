package com.payu.android.sdk.internal;

import java.util.List;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;

/**
 * Picks the payment method to preselect, preferring the stored selection when one exists.
 */
public final class PaymentMethodSelector {
    public final PaymentMethodPreferences source;
    private final ConfigurationMapper matcher;
    private final PaymentMethodFilter executor;

    final ActiveStateVisitor visitor;

    public PaymentMethodSelector(PaymentMethodPreferences source,
            ConfigurationMapper matcher,
            ActiveStateVisitor visitor,
            PaymentMethodFilter executor) {
        this.source = source;
        this.matcher = matcher;
        this.visitor = visitor;
        this.executor = executor;
    }

    public final Optional<TokenizedItem> select(final List<TokenizedItem> paymentMethods) {
        final Optional<String> configuredActiveMethodId = source.getSelectedMethodId();
        // Candidates must match the stored identifier after conversion and must also be active.
        // The executor receives both the filtered list and the full list.
        if (configuredActiveMethodId.isPresent()) {
            // search the active payment method in the list of available payment methods
            return executor.select(
                    Iterables.filter(
                            paymentMethods,
                            Predicates.and(new Predicate<TokenizedItem>() {
                                @Override
                                public final boolean apply(TokenizedItem input) {
                                    TokenizedItem paymentMethod = (TokenizedItem)input;
                                    return matches(configuredActiveMethodId.get(), paymentMethod.getMerchantToken());
                                }
                            }, new Predicate<TokenizedItem>() {
                                @Override
                                public final boolean apply(TokenizedItem input) {
                                    TokenizedItem paymentMethod = (TokenizedItem)input;
                                    return (Boolean) paymentMethod.accept(visitor);
                                }
                            })),
                    paymentMethods);
        } else {
            // With no stored choice, a method is auto-selected only when exactly one exists and it
            // is active. Zero or several methods give absent.
            Optional<TokenizedItem> paymentMethod = paymentMethods.size() == 1 ?
                    Optional.of(paymentMethods.get(0)) : Optional.<TokenizedItem>absent();
            boolean isSecond = paymentMethod.isPresent() && (Boolean) paymentMethod.get().accept(visitor);
            Optional<TokenizedItem> value = isSecond ? paymentMethod : Optional.<TokenizedItem>absent();
            if (value.isPresent()) {
                // Stores the auto-selected method so later calls take the stored-identifier
                // branch.
                source.setSelectedMethodId(ConfigurationMapper.toIdentifier(value.get().getMerchantToken()));
            }

            return value;
        }
    }

    /**
     * The token is converted with toIdentifier before comparing, so stored identifiers must be in
     * that converted form.
     */
    public final boolean matches(String visibleIdentifier, String merchantToken) {
        return ConfigurationMapper.toIdentifier(merchantToken).equals(visibleIdentifier);
    }
}
