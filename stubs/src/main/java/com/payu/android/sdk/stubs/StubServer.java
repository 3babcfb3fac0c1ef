/*
 * Stand-in for the payment REST server, used by the example and the tests. It serves, on
 * 127.0.0.1, the REST calls the SDK makes (OAuth, identity, password reset, pay methods, card
 * tokens, orders, CVV, order status, Android Pay) and the static images, all under one base URL,
 * with its state in memory and every answer computed from the request. It is seeded through its
 * public methods (merchants, accounts, wallets, banks, orders).
 *
 * Authorization step of an order (POST /api/bp/orders), by what it carries:
 * - CARD_TOKEN: totalAmount >= THREE_DS_FROM -> 3DS, >= CVV_FROM -> CVV, else NOT_REQUIRED;
 * - BANK_TOKEN: an active bank account -> NOT_REQUIRED, an inactive one -> PEX_STRONG;
 * - PBL: PAY_BY_LINK (an inactive bank is refused).
 * CVV: redirectUri = {base}/api/bp/cvv?refReqId=..., where the card's CVV is checked.
 * 3DS, PEX_STRONG, PAY_BY_LINK: redirectUri = {base}/authorize/{paymentId}, a page with two links
 * that record the outcome and redirect to the order's continueUrl, as the SDK's URL rules read it:
 * for 3DS and PEX_STRONG with statusCode=SUCCESS or statusCode=ERROR_INTERNAL added to its query,
 * for PAY_BY_LINK unchanged on success and with error=501 added on failure.
 */
package com.payu.android.sdk.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each request runs on a daemon pool thread, but route() runs while holding the server's own lock,
 * which the public seed methods also take, so the in-memory maps change one request at a time.
 * Most calls first pass auth(), which maps the bearer header to a Token from the OAuth call. A
 * Refusal thrown inside route() carries its prepared reply out, and any other RuntimeException
 * becomes a 500. A tokenized card waits in oneTimeCards until assignCard or a card order for the
 * same POS takes it. Orders are later found by scanning for their paymentId or refReqId.
 */
public final class StubServer implements Closeable {
    /** Card orders from this amount (minor units) need the CVV. */
    public static final long CVV_FROM = 10_000;
    /** Card orders from this amount (minor units) need 3-D Secure. */
    public static final long THREE_DS_FROM = 100_000;
    /** The Android Pay environment the configuration call gives. */
    public static final String ANDROID_PAY_ENVIRONMENT = "TEST";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final PublicKey androidPayKey;
    private final Map<String, Merchant> merchants = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Wallet> merchantWallets = new HashMap<>();
    private final Map<String, PayByLink> payByLinks = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, PendingCard> oneTimeCards = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private long merchantTokenSeconds = 43_199;
    private long userTokenSeconds = 3_600;

    /** Binds to 127.0.0.1 on the port (0: any free port); start() starts serving. */
    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            androidPayKey = generator.generateKeyPair().getPublic();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public StubServer start() {
        http.start();
        return this;
    }

    @Override
    public void close() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The one base URL of BP, CPM, Android Pay and static content, e.g. http://127.0.0.1:8080. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---- seed API

    /** A merchant gets tokens by the client_credentials grant with this id and secret. */
    public synchronized void addMerchant(String clientId, String clientSecret, String posId) {
        merchants.put(clientId, new Merchant(clientSecret, posId));
    }

    public synchronized Account addAccount(String email, String password) {
        Account account = new Account(id(""), email, password);
        accounts.put(email.toLowerCase(Locale.ROOT), account);
        return account;
    }

    public synchronized Account account(String email) {
        return accounts.get(email.toLowerCase(Locale.ROOT));
    }

    /** The wallet a merchant keeps for the customer its tokens name (email may be null). */
    public synchronized Wallet merchantWallet(String posId, String email) {
        return merchantWallets.computeIfAbsent(posId + "\n" + email, key -> new Wallet());
    }

    /** A pay-by-link bank; its logo is /images/mobile/logos/pbl_{value}[_off].png. */
    public synchronized void addPayByLink(String value, String name, boolean active) {
        payByLinks.put(value, new PayByLink(value, name, active));
    }

    /** An order the merchant created on the server (status NEW), e.g. to pay with Android Pay. */
    public synchronized Order addOrder(String posId, String extOrderId, String description,
                                       long totalAmount, String currencyCode) {
        return addOrder(id("ORD"), posId, extOrderId, description, totalAmount, currencyCode);
    }

    /** The same under the given order id. */
    public synchronized Order addOrder(String orderId, String posId, String extOrderId, String description,
                                       long totalAmount, String currencyCode) {
        Order order = new Order(orderId, posId, extOrderId, description, totalAmount, currencyCode);
        orders.put(order.orderId, order);
        return order;
    }

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** Lifetimes of the tokens issued from now on. */
    public synchronized void setTokenLifetimes(long merchantSeconds, long userSeconds) {
        merchantTokenSeconds = merchantSeconds;
        userTokenSeconds = userSeconds;
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = route(exchange);
            }
        } catch (Refusal refusal) {
            reply = refusal.reply;
        } catch (RuntimeException e) {
            reply = json(500, Map.of("status", status("ERROR_INTERNAL", null, String.valueOf(e))));
        }
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (method.equals("GET") && path.startsWith("/images/")) {
            return image(path);
        }
        if (method.equals("GET") && path.startsWith("/api/v2_1/orders/")) {
            return orderStatus(auth(exchange), path.substring("/api/v2_1/orders/".length()));
        }
        if (method.equals("GET") && path.startsWith("/authorize/")) {
            return webAuthorization(path.substring("/authorize/".length()).split("/"));
        }
        switch (method + " " + path) {
            case "POST /pl/standard/oauth/authorize":
                return oauth(form(body));
            case "GET /api/bp/oauth/context":
                return identity(auth(exchange));
            case "POST /pl/standard/user/user/password/reset":
                auth(exchange);
                return passwordReset(str(parse(body), "email"));
            case "GET /api/bp/buyer/payMethod":
                return payMethods(auth(exchange));
            case "POST /api/bp/buyer/payMethod/assignCard":
                return assignCard(auth(exchange), parse(body));
            case "POST /api/bp/buyer/payMethod/delete":
                return deletePayMethod(auth(exchange), str(parse(body), "merchantToken"));
            case "POST /api/v2/token/token.json":
                return tokenize(parse(form(body).get("data")));
            case "POST /api/bp/orders":
                return createOrder(auth(exchange), parse(body),
                        exchange.getRemoteAddress().getAddress().getHostAddress());
            case "POST /api/bp/order/cancel":
                return cancel(auth(exchange), str(parse(body), "paymentId"));
            case "POST /api/bp/cvv":
                return cvv(parse(form(body).get("data")), exchange.getRequestURI().getRawQuery());
            case "GET /api/internal/android-pay/configuration":
                auth(exchange);
                return json(200, map("env", ANDROID_PAY_ENVIRONMENT,
                        "publicKey", Base64.getEncoder().encodeToString(androidPayKey.getEncoded())));
            case "POST /api/internal/android-pay/payment":
                return androidPayPayment(auth(exchange), parse(body));
            case "GET /continue":
                return html(200, "Payment finished", "<p>" + escape(Objects.toString(exchange.getRequestURI().getRawQuery(), "")) + "</p>");
            default:
                return json(404, Map.of("status", status("DATA_NOT_FOUND", null, method + " " + path)));
        }
    }

    // ---- OAuth, identity, password reset

    private Reply oauth(Map<String, String> form) {
        String grant = form.getOrDefault("grant_type", "");
        if (grant.equals("client_credentials")) {
            Merchant merchant = merchants.get(form.get("client_id"));
            if (merchant == null || !merchant.secret.equals(form.get("client_secret"))) {
                throw oauthError(401, "invalid_client", "Bad client credentials");
            }
            return tokenReply(issue(merchant, form.get("email"), null));
        }
        Token merchantToken = tokens.get(form.get("access_token"));
        if (merchantToken == null || merchantToken.account != null || merchantToken.expired()) {
            throw oauthError(401, "invalid_client", "Unknown or expired merchant token");
        }
        Merchant merchant = merchantToken.merchant;
        if (grant.equals("trusted_merchant_access_token_password")) {
            String email = form.get("email");
            Account account = email == null ? null : accounts.get(email.toLowerCase(Locale.ROOT));
            if (account == null || !account.password.equals(form.get("password"))) {
                throw oauthError(400, "invalid_grant", "label.login.form.error.wrong.loginOrPassword");
            }
            if (account.status != Account.Status.ACTIVE) {
                throw oauthError(400, "unauthorized_client", account.status.errorKey);
            }
            return tokenReply(issue(merchant, account.email, account));
        }
        if (grant.equals("trusted_merchant_refresh_token")) {
            Token old = refreshTokens.get(form.get("refresh_token"));
            if (old == null || old.merchant != merchant) {
                throw oauthError(400, "invalid_grant", "Unknown refresh token");
            }
            refreshTokens.remove(old.refreshToken);
            tokens.remove(old.value);
            if (old.account.status != Account.Status.ACTIVE) {
                throw oauthError(400, "unauthorized_client", old.account.status.errorKey);
            }
            return tokenReply(issue(merchant, old.email, old.account));
        }
        throw oauthError(400, "unsupported_grant_type", grant);
    }

    private Token issue(Merchant merchant, String email, Account account) {
        long seconds = account == null ? merchantTokenSeconds : userTokenSeconds;
        Token token = new Token(id(""), merchant, email, account, seconds);
        tokens.put(token.value, token);
        if (account != null) {
            token.refreshToken = id("");
            refreshTokens.put(token.refreshToken, token);
        }
        return token;
    }

    private Reply tokenReply(Token token) {
        return json(200, map("access_token", token.value, "token_type", "bearer", "expires_in", token.seconds,
                "refresh_token", token.refreshToken,
                "payu_user_id", token.account == null ? null : token.account.id,
                "payu_user_email", token.account == null ? null : token.account.email));
    }

    private Reply identity(Token token) {
        return json(200, map("email", token.email, "merchantPosId", token.merchant.posId));
    }

    private Reply passwordReset(String email) {
        Account account = email == null ? null : accounts.get(email.toLowerCase(Locale.ROOT));
        if (account == null) {
            return json(200, map("success", false, "message", "user.error.not.exist"));
        }
        if (account.passwordResets >= Account.PASSWORD_RESET_LIMIT) {
            return json(200, map("success", false, "message", "password.reset.limit.exceed"));
        }
        account.passwordResets++;
        return json(200, map("success", true));
    }

    /** The token of the Authorization header; a missing, unknown or expired one answers 401. */
    private Token auth(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Token token = null;
        if (header != null && header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = tokens.get(header.substring(7).trim());
        }
        if (token == null || token.expired()) {
            throw new Refusal(json(401, Map.of("status", status("UNAUTHORIZED_REQUEST", null,
                    token == null ? "Unknown or missing bearer token" : "Expired token"))));
        }
        return token;
    }

    private Wallet wallet(Token token) {
        return token.account != null ? token.account : merchantWallet(token.merchant.posId, token.email);
    }

    // ---- pay methods and card tokens

    private Reply payMethods(Token token) {
        Wallet wallet = wallet(token);
        List<Object> cards = new ArrayList<>();
        for (Wallet.Card card : wallet.cards) {
            cards.add(cardJson(card));
        }
        List<Object> finProducts = new ArrayList<>();
        for (Wallet.BankAccount account : wallet.bankAccounts) {
            finProducts.add(map("merchantToken", account.token, "name", account.name,
                    "accountNumber", account.accountNumber,
                    "finProductImageUrl", baseUrl() + "/images/mobile/logos/pex_mbank" + (account.active ? "" : "_off") + ".png",
                    "gatewayStatus", account.active ? "ACTIVE" : "INACTIVE"));
        }
        List<Object> pbls = new ArrayList<>();
        for (PayByLink pbl : payByLinks.values()) {
            pbls.add(map("value", pbl.value, "name", pbl.name,
                    "brandImageUrl", baseUrl() + "/images/mobile/logos/pbl_" + pbl.value + (pbl.active ? "" : "_off") + ".png",
                    "gatewayStatus", pbl.active ? "ACTIVE" : "INACTIVE"));
        }
        return json(200, map("cards", cards, "finProducts", finProducts, "pbls", pbls));
    }

    private Map<String, Object> cardJson(Wallet.Card card) {
        return map("merchantToken", card.token, "name", card.name, "cardNumberMasked", card.mask(),
                "brandImageUrl", baseUrl() + card.imagePath());
    }

    private Reply assignCard(Token token, JsonObject body) {
        String oneTimeToken = str(body, "oneTimeCardToken");
        PendingCard pending = oneTimeToken == null ? null : oneTimeCards.get(oneTimeToken);
        if (pending == null || !pending.posId.equals(token.merchant.posId)) {
            return json(400, Map.of("status", status("ERROR_VALUE_INVALID", "INVALID_TOKEN", "Unknown one-time card token")));
        }
        oneTimeCards.remove(oneTimeToken);
        String name = str(body, "cardName");
        Wallet.Card card = wallet(token).addCard(name == null || name.isBlank() ? pending.card.mask() : name,
                pending.card.number, pending.card.month, pending.card.year, pending.card.cvv);
        return json(200, cardJson(card));
    }

    private Reply deletePayMethod(Token token, String merchantToken) {
        if (merchantToken == null || !wallet(token).remove(merchantToken)) {
            return json(404, Map.of("status", status("DATA_NOT_FOUND", null, "No such pay method")));
        }
        return json(200, Map.of("status", status("SUCCESS", null, null)));
    }

    private Reply tokenize(JsonObject envelope) {
        Merchant merchant = merchantByPos(str(envelope, "sender"));
        if (!"TokenCreateRequest".equals(str(envelope, "request"))) {
            return tokenError("ERROR_SYNTAX", "UNKNOWN_REQUEST", "Not a TokenCreateRequest");
        }
        if (merchant == null) {
            return tokenError("ERROR_UNKNOWN_MERCHANT_POS", "UNKNOWN_SENDER", "Unknown merchant POS");
        }
        String number = String.valueOf(str(envelope, "data", "card", "number")).replaceAll("[\\s-]", "");
        if (!number.matches("\\d{12,19}") || !luhn(number)) {
            return tokenError("ERROR_VALUE_INVALID", "INVALID_CARD_NUMBER", "Card number is not valid");
        }
        int month = toInt(str(envelope, "data", "card", "expirationMonth"));
        int year = toInt(str(envelope, "data", "card", "expirationYear"));
        year = year >= 0 && year < 100 ? 2000 + year : year;
        if (month < 1 || month > 12 || year < 0 || YearMonth.of(year, month).isBefore(YearMonth.now())) {
            return tokenError("ERROR_VALUE_INVALID", "INVALID_EXPIRATION_DATE", "Card is expired or its date is not valid");
        }
        String cvv = str(envelope, "data", "card", "cvv");
        if (cvv == null || !cvv.matches("\\d{3,4}")) {
            return tokenError("ERROR_VALUE_MISSING", "INVALID_CVV", "CVV is missing or not valid");
        }
        Wallet.Card card = new Wallet.Card(id("TOK_"), null, number, month, year, cvv);
        oneTimeCards.put(card.token, new PendingCard(merchant.posId, card));
        return json(200, map("status", map("statusCode", "SUCCESS", "code", 0), "type", card.brand(),
                "data", map("token", card.token, "mask", card.mask())));
    }

    private Reply tokenError(String statusCode, String literal, String description) {
        return json(200, Map.of("status", status(statusCode, literal, description)));
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    // ---- orders and their authorization

    private Reply createOrder(Token token, JsonObject body, String customerIp) {
        String currency = str(body, "currencyCode");
        long amount = toLong(str(body, "totalAmount"));
        String type = str(body, "payMethods", "payMethod", "type");
        String value = str(body, "payMethods", "payMethod", "value");
        if (currency == null || !currency.matches("[A-Z]{3}") || amount <= 0 || type == null || value == null) {
            return orderError("ERROR_VALUE_MISSING", "currencyCode, a positive totalAmount and payMethods are required");
        }
        String authorization;
        Wallet.Card card = null;
        Wallet wallet = wallet(token);
        if (type.equals("CARD_TOKEN")) {
            card = wallet.card(value);
            PendingCard pending = oneTimeCards.get(value);
            if (card == null && pending != null && pending.posId.equals(token.merchant.posId)) {
                card = oneTimeCards.remove(value).card;
            }
            if (card == null) {
                return orderError("ERROR_VALUE_INVALID", "Unknown card token");
            }
            authorization = amount >= THREE_DS_FROM ? "3DS" : amount >= CVV_FROM ? "CVV" : "NOT_REQUIRED";
        } else if (type.equals("BANK_TOKEN")) {
            Wallet.BankAccount account = wallet.bankAccount(value);
            if (account == null) {
                return orderError("ERROR_VALUE_INVALID", "Unknown bank account token");
            }
            authorization = account.active ? "NOT_REQUIRED" : "PEX_STRONG";
        } else if (type.equals("PBL")) {
            PayByLink pbl = payByLinks.get(value);
            if (pbl == null || !pbl.active) {
                return orderError("ERROR_VALUE_INVALID", "Unknown or inactive bank");
            }
            authorization = "PAY_BY_LINK";
        } else {
            return orderError("ERROR_VALUE_INVALID", "Unsupported pay method " + type);
        }
        Order order = new Order(id("ORD"), token.merchant.posId, str(body, "extOrderId"), str(body, "description"),
                amount, currency);
        order.paymentId = id("PAY");
        order.authorization = authorization;
        order.payMethodType = type;
        order.card = card;
        order.notifyUrl = str(body, "notifyUrl");
        order.continueUrl = str(body, "continueUrl") != null ? str(body, "continueUrl") : baseUrl() + "/continue";
        order.customerIp = customerIp;
        order.status = authorization.equals("NOT_REQUIRED") ? Order.Status.COMPLETED : Order.Status.PENDING;
        String redirectUri = null;
        if (authorization.equals("CVV")) {
            order.refReqId = id("");
            redirectUri = baseUrl() + "/api/bp/cvv?refReqId=" + order.refReqId;
        } else if (!authorization.equals("NOT_REQUIRED")) {
            redirectUri = baseUrl() + "/authorize/" + order.paymentId;
        }
        orders.put(order.orderId, order);
        return json(200, map("authorization", authorization, "continueUrl", order.continueUrl,
                "orderId", order.orderId, "paymentId", order.paymentId, "redirectUri", redirectUri,
                "extOrderId", order.extOrderId));
    }

    private Reply orderError(String statusCode, String description) {
        return json(400, Map.of("status", status(statusCode, null, description)));
    }

    private Reply cancel(Token token, String paymentId) {
        Order order = byPayment(paymentId);
        if (order == null || !order.posId.equals(token.merchant.posId)) {
            return json(404, Map.of("status", status("DATA_NOT_FOUND", null, "No such payment")));
        }
        if (order.status == Order.Status.COMPLETED) {
            return orderError("ERROR_VALUE_INVALID", "The order is completed");
        }
        order.status = Order.Status.CANCELED;
        return json(200, Map.of("status", status("SUCCESS", null, null)));
    }

    private Reply cvv(JsonObject request, String rawQuery) {
        String refReqId = str(request, "data", "refReqId");
        if (refReqId == null) {
            refReqId = form(rawQuery).get("refReqId");
        }
        Order order = null;
        for (Order candidate : orders.values()) {
            if (refReqId != null && refReqId.equals(candidate.refReqId)) {
                order = candidate;
            }
        }
        if (order == null) {
            return json(200, Map.of("status", status("DATA_NOT_FOUND", null, "Unknown refReqId")));
        }
        if (order.status != Order.Status.PENDING) {
            return json(200, Map.of("status", status("ERROR_VALUE_INVALID", "ORDER_NOT_PENDING", "The order is " + order.status)));
        }
        if (!order.card.cvv.equals(str(request, "data", "cvv"))) {
            return json(200, Map.of("status", status("ERROR_VALUE_INVALID", "CVV_INVALID", "Wrong CVV")));
        }
        order.status = Order.Status.COMPLETED;
        return json(200, Map.of("status", status("SUCCESS", null, null)));
    }

    /** GET /authorize/{paymentId}: the bank's page; /authorize/{paymentId}/success|failure: its links. */
    private Reply webAuthorization(String[] segments) {
        Order order = byPayment(segments[0]);
        if (order == null || order.refReqId != null || order.authorization.equals("NOT_REQUIRED")) {
            return html(404, "Unknown payment", "<p>No authorization for this payment.</p>");
        }
        String link = baseUrl() + "/authorize/" + order.paymentId;
        if (segments.length > 2 || segments.length == 2 && !segments[1].matches("success|failure")) {
            return html(404, "Unknown page", "<p>No such page.</p>");
        }
        if (segments.length == 1) {
            return html(200, order.authorization, "<p>Order " + escape(order.orderId) + ": "
                    + order.totalAmount / 100 + "." + String.format("%02d", order.totalAmount % 100) + " "
                    + escape(order.currencyCode) + "</p>"
                    + "<p><a id=\"success\" href=\"" + link + "/success\">Confirm the payment</a></p>"
                    + "<p><a id=\"failure\" href=\"" + link + "/failure\">Reject the payment</a></p>");
        }
        if (order.status != Order.Status.PENDING) {
            return html(409, "Payment finished", "<p>The order is " + order.status + ".</p>");
        }
        boolean success = segments[1].equals("success");
        order.status = success ? Order.Status.COMPLETED : Order.Status.REJECTED;
        Reply reply = new Reply(302, "text/plain", new byte[0]);
        String outcome = !order.authorization.equals("PAY_BY_LINK") ? "statusCode=" + (success ? "SUCCESS" : "ERROR_INTERNAL")
                : success ? "" : "error=501";
        reply.location = order.continueUrl + (outcome.isEmpty() ? "" : (order.continueUrl.contains("?") ? "&" : "?") + outcome);
        return reply;
    }

    private Reply orderStatus(Token token, String orderId) {
        Order order = orders.get(orderId);
        if (order == null || !order.posId.equals(token.merchant.posId)) {
            return json(404, map("orders", List.of(), "status", status("DATA_NOT_FOUND", null, "No such order")));
        }
        return json(200, map("orders", List.of(map("orderId", order.orderId, "extOrderId", order.extOrderId,
                        "description", order.description, "totalAmount", order.totalAmount,
                        "currencyCode", order.currencyCode, "customerIp", order.customerIp,
                        "merchantPosId", order.posId, "notifyUrl", order.notifyUrl, "status", order.status.name())),
                "status", status("SUCCESS", null, null)));
    }

    private Reply androidPayPayment(Token token, JsonObject body) {
        Order order = orders.get(str(body, "orderId"));
        if (order == null || !order.posId.equals(token.merchant.posId)) {
            return json(404, Map.of("status", status("DATA_NOT_FOUND", null, "No such order")));
        }
        if (order.status != Order.Status.NEW && order.status != Order.Status.PENDING) {
            return orderError("ERROR_VALUE_INVALID", "The order is " + order.status);
        }
        for (String field : new String[]{"ephemeralPublicKey", "encryptedMessage", "tag"}) {
            String part = str(body, "authorization", field);
            if (part == null || part.isEmpty() || !part.matches("[A-Za-z0-9+/=_-]+")) {
                return orderError("ERROR_VALUE_INVALID", "The Android Pay token lacks " + field);
            }
        }
        order.status = Order.Status.COMPLETED;
        order.payMethodType = "ANDROID_PAY";
        return json(200, map("orderId", order.orderId, "status", status("SUCCESS", null, null)));
    }

    private Order byPayment(String paymentId) {
        for (Order order : orders.values()) {
            if (paymentId != null && paymentId.equals(order.paymentId)) {
                return order;
            }
        }
        return null;
    }

    // ---- static images

    private Reply image(String path) throws IOException {
        InputStream in = path.contains("..") ? null : StubServer.class.getResourceAsStream(path.substring(1));
        if (in == null) {
            return new Reply(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
        try (in) {
            return new Reply(200, "image/png", in.readAllBytes());
        }
    }

    // ---- helpers

    static String id(String prefix) {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        StringBuilder builder = new StringBuilder(prefix);
        for (byte b : bytes) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }

    private Merchant merchantByPos(String posId) {
        for (Merchant merchant : merchants.values()) {
            if (merchant.posId.equals(posId)) {
                return merchant;
            }
        }
        return null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        if (body != null && !body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private JsonObject parse(String body) {
        try {
            JsonElement element = body == null ? null : JsonParser.parseString(body);
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Refusal(json(400, Map.of("status", status("ERROR_SYNTAX", null, "The body is not a JSON object"))));
    }

    /** The string at the path of member names, or null where the path ends early. */
    private static String str(JsonObject object, String... path) {
        JsonElement element = object;
        for (String name : path) {
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            element = element.getAsJsonObject().get(name);
        }
        return element == null || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    private static int toInt(String value) {
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, toLong(value)));
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> status(String statusCode, String codeLiteral, String description) {
        return map("statusCode", statusCode, "codeLiteral", codeLiteral, "statusDesc", description);
    }

    private Reply json(int code, Object body) {
        return new Reply(code, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(int code, String title, String content) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1>" + content + "</body></html>";
        return new Reply(code, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Refusal oauthError(int code, String error, String description) {
        return new Refusal(json(code, map("error", error, "error_description", description)));
    }

    private static final class Merchant {
        final String secret;
        final String posId;

        Merchant(String secret, String posId) {
            this.secret = secret;
            this.posId = posId;
        }
    }

    private static final class PayByLink {
        final String value;
        final String name;
        final boolean active;

        PayByLink(String value, String name, boolean active) {
            this.value = value;
            this.name = name;
            this.active = active;
        }
    }

    /** An access token: a merchant's (account null) or a PayU account's issued for a merchant. */
    private static final class Token {
        final String value;
        final Merchant merchant;
        final String email;
        final Account account;
        final long seconds;
        final long expiresAt;
        String refreshToken;

        Token(String value, Merchant merchant, String email, Account account, long seconds) {
            this.value = value;
            this.merchant = merchant;
            this.email = email;
            this.account = account;
            this.seconds = seconds;
            this.expiresAt = System.currentTimeMillis() + seconds * 1000;
        }

        boolean expired() {
            return System.currentTimeMillis() >= expiresAt;
        }
    }

    /** A card tokenized for a merchant POS and not yet assigned or paid with. */
    private static final class PendingCard {
        final String posId;
        final Wallet.Card card;

        PendingCard(String posId, Wallet.Card card) {
            this.posId = posId;
            this.card = card;
        }
    }

    private static final class Reply {
        final int code;
        final String contentType;
        final byte[] body;
        String location;

        Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final class Refusal extends RuntimeException {
        final Reply reply;

        Refusal(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }
}
