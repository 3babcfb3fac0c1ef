package com.payu.android.sdk.internal;

import com.google.common.io.BaseEncoding;
import com.payu.android.sdk.internal.rest.model.androidpay.Environment;
import com.payu.android.sdk.shade.retrofit.client.Response;
import com.payu.android.sdk.shade.retrofit.mime.TypedString;

import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;

/**
 * Answers the Android Pay configuration with the given environment and the public half of an
 * elliptic-curve key pair (P-256) made once per instance; a payment is always accepted, as the mock
 * order service knows every order.
 */
public final class MockConfigurationService implements ConfigurationApi {

    private final Environment environment;

    private String publicKey;

    public MockConfigurationService(Environment environment) {
        this.environment = environment;
    }

    @Override
    public final synchronized PublicKeyResponse fetchConfiguration() {
        if (publicKey == null) {
            publicKey = createPublicKey();
        }
        PublicKeyResponse response = new PublicKeyResponse();
        response.environment = environment;
        response.publicKey = publicKey;
        return response;
    }

    @Override
    public final Response pay(PaymentRequest2 paymentRequest) {
        return new Response("", 200, "", new ArrayList<>(), new TypedString(""));
    }

    /**
     * Base64 of the key's X.509 encoding.
     */
    private static String createPublicKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            return BaseEncoding.base64().encode(generator.generateKeyPair().getPublic().getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No elliptic-curve key pair", e);
        }
    }
}
