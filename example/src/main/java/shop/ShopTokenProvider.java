/*
 * Supplies the SDK with merchant tokens: each call to provideAccessToken posts the shop's client
 * credentials to the stub's OAuth endpoint, reads access_token from the JSON answer and wraps it.
 * Its address and credentials sit in static fields that ShopScenario.configure and seed fill
 * before a job starts, because the configuration names this class rather than handing over an
 * instance.
 */
package shop;

import android.content.Context;

import com.google.gson.JsonParser;
import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.payment.service.TokenProviderService;
import com.payu.android.sdk.payment.service.exception.ExternalRequestError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The shop's merchant token provider, named in the SDK configuration: it gets a merchant token with
 * the shop's client credentials from the server (the stub).
 */
public class ShopTokenProvider extends TokenProviderService {

    static String server;
    static String clientId;
    static String clientSecret;
    /**
     * Counts only tokens actually handed over, so a failed fetch leaves it unchanged and the
     * printed numbers show each successful request the SDK made.
     */
    private static int issued;

    public ShopTokenProvider(Context context) {
        super(context);
    }

    @Override
    public MerchantOAuthAccessToken provideAccessToken() throws ExternalRequestError {
        String token;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/pl/standard/oauth/authorize").openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("grant_type=client_credentials&client_id=" + clientId + "&client_secret=" + clientSecret)
                        .getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                token = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().get("access_token").getAsString();
            }
        } catch (IOException e) {
            // Any I/O failure, including an error status that makes getInputStream throw, reaches
            // the SDK as a network error.
            throw new ExternalRequestError(ExternalRequestError.ExternalErrorType.NETWORK_ERROR, e);
        }
        System.out.println("shop: merchant token #" + ++issued + " handed to the SDK: " + token);
        return new MerchantOAuthAccessToken(token);
    }
}
