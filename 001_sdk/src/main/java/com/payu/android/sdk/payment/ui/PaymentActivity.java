/*
 * Runs a payment for an Order and stays on screen only until the payment process reports back over
 * the event bus. startPayment puts the order under "EXTRA_ORDER", and onCreate sends a
 * PaymentRequest for it at most once. The paymentStarted flag is saved in onSaveInstanceState and
 * restored before startPayment, so a recreated activity does not send the request again. Success
 * or failure events dismiss the progress dialog and finish. Each authorization event finishes this
 * activity and starts AuthorizationActivity. Events are received only between onResume and
 * onPause.
 */
package com.payu.android.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.payu.android.sdk.internal.event.PaymentFailedInternalEvent;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.event.CvvAuthorizationEvent;
import com.payu.android.sdk.internal.event.PaymentSuccessInternalEvent;
import com.payu.android.sdk.internal.event.WebAuthorizationEvent;
import com.payu.android.sdk.internal.DeviceInfoProvider;
import com.payu.android.sdk.internal.ThemeIdsFactory;
import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.SecureWindowMode;
import com.payu.android.sdk.internal.DialogHelper;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;
import com.payu.android.sdk.internal.payment.method.strategy.PexStrongAuthorizationInApplication;
import com.payu.android.sdk.internal.rest.request.payment.PaymentRequest;
import com.google.common.base.Preconditions;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.model.Order;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;

public class PaymentActivity extends Activity {

    private final Translation translation = TranslationFactory.getInstance();
    private DialogHelper dialogManager;
    private EventBus eventRegistrar;
    /**
     * Guards against sending the payment request twice; it survives recreation through the saved
     * instance state.
     */
    private boolean paymentStarted;
    private DeviceInfoProvider progressTracker;

    public static void startPayment(Context context, Order order) {
        // A null order throws IllegalArgumentException before anything is launched.
        Preconditions.checkArgument(order != null, "Order must be provided.");
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("EXTRA_ORDER", order);
        context.startActivity(intent);
    }

    /**
     * Success and failure are handled the same way here: progressTracker is notified, then the
     * progress dialog is dismissed and the activity finishes.
     */
    public void onPaymentProcessEventMainThread(PaymentFailedInternalEvent event) {
        this.progressTracker.onPaymentFinished();
        dismissProgressAndFinish();
    }

    /**
     * The three authorization event types all go through startStrongAuthorization.
     */
    public void onPaymentProcessEventMainThread(PexStrongAuthorizationInApplication authorizationEvent) {
        startStrongAuthorization(authorizationEvent);
    }

    public void onPaymentProcessEventMainThread(WebAuthorizationEvent authorizationEvent) {
        startStrongAuthorization(authorizationEvent);
    }

    public void onPaymentProcessEventMainThread(CvvAuthorizationEvent authorizationEvent) {
        startStrongAuthorization(authorizationEvent);
    }

    public void onPaymentProcessEventMainThread(PaymentSuccessInternalEvent event) {
        this.progressTracker.onPaymentFinished();
        dismissProgressAndFinish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because the window watches outside touches, ACTION_OUTSIDE events arrive here and are
        // consumed by returning true; every other event is passed to super.
        return event.getActionMasked() == MotionEvent.ACTION_OUTSIDE || super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and requestWindowFeature are applied before super.onCreate and before any
        // content exists, since the title feature must be requested before content is added.
        configureTheme();
        new SecureWindowMode().apply(getWindow());
        super.onCreate(savedInstanceState);
        this.eventRegistrar = new EventBusProvider().get();
        dialogManager = new DialogHelper();
        progressTracker = DeviceInfoProvider.from(this);
        // The saved flag is restored before startPayment, so a recreated activity that had already
        // started skips resending the request.
        restoreInstanceState(savedInstanceState);
        startPayment();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        if (DialogHelper.isDialogId(id)) {
            return dialogManager.createDialog(this, id, args);
        }
        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onDestroy() {
        DialogHelper.dismissDialogs(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        this.eventRegistrar.unregister(this);
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        dialogManager.prepareDialog(id, dialog, args);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.eventRegistrar.register(this, false, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in restoreInstanceState when the activity is recreated.
        outState.putBoolean("EXTRA_PAYMENT_STARTED", paymentStarted);
        super.onSaveInstanceState(outState);
    }

    private void configureTheme() {
        ThemeIdsFactory themeIdsFactory = new ThemeIdsFactory();
        setTheme(themeIdsFactory.create().getPrimaryThemeId());
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them as ACTION_OUTSIDE.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void dismissProgressAndFinish() {
        removeDialog(DialogHelper.DIALOG_ID_PROGRESS);
        finish();
    }

    private Order getOrderFromIntent(Intent intent) {
        return intent.getParcelableExtra("EXTRA_ORDER");
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            paymentStarted = savedInstanceState.getBoolean("EXTRA_PAYMENT_STARTED");
        }
    }

    private void showProgress() {
        DialogHelper.showProgressDialog(this, translation.translate(TranslationKey.PAYMENT_STARTED),
                translation.translate(TranslationKey.PLEASE_WAIT), false);
    }

    private void startPayment() {
        // The request is sent, the progress dialog shown, and only then is the flag set; an
        // instance state saved after this point records that the payment has started.
        if (!paymentStarted) {
            PaymentEntrypointService.send(this, new PaymentRequest(getOrderFromIntent(getIntent())));
            showProgress();
            paymentStarted = true;
        }
    }

    private void startStrongAuthorization(AuthorizationEvent event) {
        // This activity finishes first and then launches AuthorizationActivity with the event,
        // using itself as the context.
        finish();
        AuthorizationActivity.startAuthorization(this, true, event);
    }
}
