package shop;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.payu.android.sdk.payment.model.Currency;
import com.payu.android.sdk.payment.model.Order;
import com.payu.android.sdk.payment.model.OrderPaymentResult;
import com.payu.android.sdk.stubs.StubServer;
import com.payu.android.sdk.stubs.Wallet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The shop's own side of a payment: its customer's first card in the payment server's wallet, the
 * orders the app builds from "amount currency" (e.g. "12.50 PLN"), and the orders the shop's
 * server creates itself on the payment server (POST /api/bp/orders with its merchant token), whose
 * answer the app continues with.
 */
final class ShopServer {

    /** The payment server the shop runs against (the stub). */
    static StubServer payments;

    private ShopServer() {
    }

    /** The customer's first card in the wallet the shop keeps for them on the payment server. */
    static Wallet.Card customerCard() {
        return payments.merchantWallet(ShopScenario.POS_ID, null).cards.get(0);
    }

    /** The app's order for "amount currency", e.g. "12.50 PLN". */
    static Order order(String amountAndCurrency) {
        String[] parts = amountAndCurrency.trim().split("\\s+");
        return new Order.Builder()
                .withAmount(new BigDecimal(parts[0]).movePointRight(2).longValueExact())
                .withCurrency(Currency.valueOf(parts[1]))
                .withDescription("Coffee beans")
                .withExtOrderId("shop-" + System.nanoTime())
                .build();
    }

    /** The order the shop's server creates for the customer's card, as the app gets it. */
    static OrderPaymentResult createOrder(String amountAndCurrency) {
        Order order = order(amountAndCurrency);
        try {
            JsonObject created = post("/api/bp/orders", "application/json", "Bearer " + merchantToken(),
                    "{\"currencyCode\":\"" + order.getCurrency() + "\",\"totalAmount\":" + order.getAmount()
                            + ",\"description\":\"" + order.getDescription() + "\",\"extOrderId\":\"" + order.getExtOrderId()
                            + "\",\"payMethods\":{\"payMethod\":{\"type\":\"CARD_TOKEN\",\"value\":\"" + customerCard().token
                            + "\"}}}");
            String authorization = created.get("authorization").getAsString();
            System.out.println("shop server: created order " + created);
            return new OrderPaymentResult.Builder()
                    .withAuthorization(authorization.equals("3DS") ? OrderPaymentResult.PaymentAuthorization._3DS
                            : OrderPaymentResult.PaymentAuthorization.valueOf(authorization))
                    .withPaymentId(created.get("paymentId").getAsString())
                    .withRedirectUri(created.has("redirectUri") ? created.get("redirectUri").getAsString() : null)
                    .withContinueUrl(created.get("continueUrl").getAsString())
                    .withOrderId(created.get("orderId").getAsString())
                    .withExtOrderId(order.getExtOrderId())
                    .build();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String merchantToken() throws IOException {
        return post("/pl/standard/oauth/authorize", "application/x-www-form-urlencoded", null,
                "grant_type=client_credentials&client_id=" + ShopTokenProvider.clientId
                        + "&client_secret=" + ShopTokenProvider.clientSecret).get("access_token").getAsString();
    }

    private static JsonObject post(String path, String contentType, String authorization, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(payments.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
