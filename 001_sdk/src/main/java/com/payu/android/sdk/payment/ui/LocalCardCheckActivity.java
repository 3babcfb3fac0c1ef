/*
 * Step before the payment method list that deals with a locally stored card. If a card is stored,
 * it shows a dialog asking whether to change it: the positive button clears the stored cards and
 * opens the method list, while cancel or the neutral button only closes the activity. Without a
 * stored card it goes straight to the method list. In each path the activity either finishes
 * itself or leaves only the dialog on screen until a button is pressed.
 */
package com.payu.android.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.payu.android.sdk.internal.DialogHelper;
import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.EventDispatcher;
import com.payu.android.sdk.internal.InMemoryPreferences;
import com.payu.android.sdk.internal.SecureWindowMode;
import com.payu.android.sdk.internal.InMemoryPreferencesProvider;
import com.payu.android.sdk.internal.LocalCardsStorage;
import com.payu.android.sdk.internal.ThemeIdsFactory;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

public class LocalCardCheckActivity extends Activity {

    private final Translation translation = TranslationFactory.getInstance();
    private DialogHelper dialogManager;
    private LocalCardsStorage cardStore;
    private DialogHelper.DialogPositiveListener positiveListener = new DialogHelper.DialogPositiveListener() {

        @Override
        public void onDialogPositiveButtonPress(DialogHelper.DialogType dialogType, int which) {
            // The stored cards are cleared before the method list starts, so the list opens with
            // no local card.
            cardStore.clear();
            startPaymentMethodListActivity();
        }
    };
    private DialogHelper.DialogCancelListener cancelListener = new DialogHelper.DialogCancelListener() {

        @Override
        public void onDialogCancel(DialogHelper.DialogType dialogType, int externalId) {
            finish();
        }
    };
    private DialogHelper.DialogNeutralListener neutralListener = new DialogHelper.DialogNeutralListener() {

        @Override
        public void onDialogNeutralButtonPress(DialogHelper.DialogType dialogType, int whichButton) {
            finish();
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, LocalCardCheckActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SecureWindowMode().apply(getWindow());
        InMemoryPreferences preferences = InMemoryPreferencesProvider.Holder.getInstance();
        // The storage reads from the shared in-memory preferences and gets a one-time poster on
        // the event bus.
        cardStore = new LocalCardsStorage(preferences, new OneTimeEventPoster(new EventBusProvider().getEventBus()));
        dialogManager = new DialogHelper();
        // The theme is set only on the dialog path; the other path finishes at once and shows
        // nothing itself.
        if (isLocalCardStored()) {
            setTheme(new ThemeIdsFactory().create().getPrimaryThemeId());
            showCardChangeDialog();
        } else {
            startPaymentMethodListActivity();
        }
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
        dialogManager.dismissDialogs(this);
        super.onDestroy();
    }

    private boolean isLocalCardStored() {
        // A card counts as stored only when the card field of the loaded result is not null.
        return cardStore.loadLocalCards().card != null;
    }

    private void showCardChangeDialog() {
        // The listeners must be assigned before showDialog so the dialog's buttons reach the
        // handlers above.
        dialogManager.positiveListener = positiveListener;
        dialogManager.cancelListener = cancelListener;
        dialogManager.neutralListener = neutralListener;
        dialogManager.showDialog(this, new DialogHelper.DialogArgsBuilder()
                .title(translation.translate(TranslationKey.CHANGE_CARD))
                .message(translation.translate(TranslationKey.CHANGE_CARD_DIALOG_MESSAGE))
                .neutralButton(translation.translate(TranslationKey.CANCEL))
                .positiveButton(translation.translate(TranslationKey.CHANGE))
        );
    }

    private void startPaymentMethodListActivity() {
        // This activity closes and the method list is started from it, so pressing back does not
        // return to this screen.
        finish();
        PaymentMethodListActivity.start(this);
    }
}
