/*
 * Builds the card authorization screen as a RelativeLayout holding an address bar, a WebView and a
 * progress bar, and turns what the page does into callbacks. A PaymentWebViewClient reports
 * success, error and CVV outcomes into webViewCallback, which forwards them to the registered
 * AuthorizationListener. Page starts and SSL errors go to addressCallback, which updates the
 * address bar and posts an SslErrorEvent on the event bus. A ProgressChromeClient drives the
 * progress bar from load progress. Outcomes reported before setOnAuthorizationFinishedListener is
 * called reach the no-op EMPTY_LISTENER and are dropped.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

import java.util.Map;

public class AuthorizationView extends RelativeLayout {

    private static final String TAG = AuthorizationView.class.getSimpleName();

    private final EventDispatcher eventBus;

    /**
     * Absent until setOnAuthorizationFinishedListener is called; every callback reads it through
     * or(EMPTY_LISTENER), so no null check is needed.
     */
    public Optional<AuthorizationListener> authorizationListener = Optional.absent();

    public WebView webView;

    public CookieManager cookieManager;

    public final FormEncoder encoder;
    private ProgressBar progressBar;

    public AuthorizationView(Context context, UrlMatcherContract matcher, EventDispatcher eventBus, Picasso picasso, CookieManager cookieManager,
            FormEncoder requestEncoder) {
        super(context);
        this.eventBus = eventBus;
        this.cookieManager = cookieManager;
        this.encoder = requestEncoder;
        // The environment is resolved again for the web view client below, and each call builds a
        // new resolver from the application info and the configured environment name.
        final StaticContentUrlProvider contentProvider = new StaticContentUrlProvider(getCurrentRestEnvironment());

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(false);
        progressBar.setId(15728710);

        webView = new WebView(context);
        webView.setId(15728689);
        RestEnvironment restEnvironment = getCurrentRestEnvironment();
        // The same environment feeds both the client, which uses it for the SSL pinning decision,
        // and the parser that turns CVV redirect URLs into the value passed to onCvvRequired.
        PaymentWebViewClient client = new PaymentWebViewClient(matcher, webViewCallback, new ResponseUrlParser(restEnvironment),
                restEnvironment);
        // Field initializers run before this constructor body, so addressCallback already holds
        // its listener here even though it is declared below. Its methods only touch addressView
        // when pages load, which is after addressView is assigned further down.
        client.pageListener = addressCallback == null ? PageListener.EMPTY_LISTENER : addressCallback;
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new ProgressChromeClient(progressBar));
        final WebSettings webSettings = webView.getSettings();

        // JavaScript and DOM storage are enabled so payment pages can run, while saving form data
        // and passwords is disabled in the WebView.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);

        addressView = new AddressBarView(context, picasso, contentProvider, new AddressBarDecorator());
        // Each child gets an ID because RelativeLayout positions siblings relative to one another
        // by ID, as the BELOW rule for the web view does.
        addressView.setId(15728708);

        // address bar on top, web view below it, progress bar at the bottom
        new RelativeLayoutBuilder(context, this)
                .add(addressView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).addRule(RelativeLayout.ALIGN_PARENT_TOP).done()
                .add(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).addRuleToPrevious(RelativeLayout.BELOW).done()
                .add(progressBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM).done();
    }

    private PaymentWebViewClient.WebViewCallback webViewCallback = new PaymentWebViewClient.WebViewCallback() {
        @Override
        public void onSuccess() {
            authorizationListener.or(AuthorizationListener.EMPTY_LISTENER)
                    .onAuthorizationFinished(AuthorizationResult.SUCCESS_AUTOMATIC);
        }

        @Override
        public void onError() {
            authorizationListener.or(AuthorizationListener.EMPTY_LISTENER)
                    .onAuthorizationFinished(AuthorizationResult.ERROR);
        }

        // Hands the parsed CVV URL to the listener instead of finishing, so the caller can collect
        // the CVV and continue.
        @Override
        public void onCvvRequired(String url) {
            authorizationListener.or(AuthorizationListener.EMPTY_LISTENER).onCvvAuthorization(url);
        }
    };

    private PageListener addressCallback = new PageListener() {
        @Override
        public void onPageStarted(String url) {
            addressView.setAddress(url);
        }

        @Override
        public void onSslError(String url) {
            // The address bar is marked unverified before the event is posted, so the bar already
            // shows the failure whatever handles the event.
            addressView.setAddressVerified(false);
            eventBus.post(new SslErrorEvent(url));
        }
    };

    /**
     * Replaces any earlier listener; Optional.of rejects null.
     */
    public void setOnAuthorizationFinishedListener(AuthorizationListener listener) {
        authorizationListener = Optional.of(listener);
    }


    private AddressBarView addressView;

    private RestEnvironment getCurrentRestEnvironment() {
        return new RestEnvironmentResolver(new EnvironmentClassPathScanner(getContext().getApplicationInfo()))
                .get(ConfigurationDataProviderHolder.getInstance(getContext()).getEnvironment());
    }

    /**
     * SUCCESS_AUTOMATIC comes from a success redirect, ERROR from a failure redirect or from any
     * page-load error.
     */
    public enum AuthorizationResult {
        SUCCESS_AUTOMATIC, ERROR
    }

    public interface FormEncoder {

        byte[] encode(Map<String, String> input);
    }

    public interface AuthorizationListener {

        AuthorizationListener EMPTY_LISTENER = new AuthorizationListener() {
            @Override
            public void onCvvAuthorization(String url) {

            }

            @Override
            public void onAuthorizationFinished(AuthorizationResult result) {

            }
        };

        void onCvvAuthorization(String url);

        void onAuthorizationFinished(AuthorizationResult result);
    }

}
