/*
 * Hosts DialogHelper in a Robolectric activity that hands the activity's managed-dialog callbacks
 * to it, and records every listener call as "kind TYPE id" in a list. The first test shows an
 * alert twice, so the activity's cached dialog is prepared again with new arguments, then checks
 * which calls the neutral button and a cancel produce. The second shows a progress dialog, checks
 * its title, its spinner and that back leaves it open, then closes it with dismissDialogs. A fresh
 * activity and fresh listeners are set up before each test.
 */
package com.payu.android.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.payu.android.sdk.R;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.internal.view.dialog.progress.LollipopProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Activity-managed alert and progress dialogs, forwarded to DialogHelper as the SDK activities do. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    /** Forwards the dialog callbacks to DialogHelper like PaymentActivity and AuthorizationActivity. */
    public static class HostActivity extends Activity {
        /**
         * Package-private so setUp can attach listeners to it after the activity is built.
         */
        final DialogHelper dialogManager = new DialogHelper();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that it is in place before any view is
            // made.
            setTheme(ThemeIdsFactory.create().getPrimaryThemeId());
            super.onCreate(savedInstanceState);
        }

        @Override
        protected Dialog onCreateDialog(int id, Bundle args) {
            // Only ids DialogHelper recognises are built by it; any other id falls through to the
            // platform's default.
            if (DialogHelper.isDialogId(id)) {
                return dialogManager.createDialog(this, id, args);
            }
            return super.onCreateDialog(id, args);
        }

        @Override
        protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
            // The activity calls this each time the dialog is shown, including when it reuses a
            // cached one, so DialogHelper can apply that call's arguments.
            super.onPrepareDialog(id, dialog, args);
            dialogManager.prepareDialog(id, dialog, args);
        }
    }

    private final Translation texts = TranslationFactory.getInstance();
    private HostActivity activity;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so it can show dialogs.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.dialogManager.positiveListener = new DialogHelper.DialogPositiveListener() {
            @Override
            public void onDialogPositiveButtonPress(DialogHelper.DialogType type, int id) {
                // Each listener adds a string such as "positive ALERT 3", which the first test
                // compares as a whole list.
                calls.add("positive " + type + " " + id);
            }
        };
        activity.dialogManager.neutralListener = new DialogHelper.DialogNeutralListener() {
            @Override
            public void onDialogNeutralButtonPress(DialogHelper.DialogType type, int id) {
                calls.add("neutral " + type + " " + id);
            }
        };
        activity.dialogManager.cancelListener = new DialogHelper.DialogCancelListener() {
            @Override
            public void onDialogCancel(DialogHelper.DialogType type, int id) {
                calls.add("cancel " + type + " " + id);
            }
        };
    }

    /**
     * Throws if the view is missing or is not a TextView, so a bad layout fails the test at once.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static Button button(Dialog dialog, int id) {
        return (Button) dialog.findViewById(id);
    }

    @Test
    public void neutralButtonAndCancelReachTheirListenersWithTheLatestAlertId() {
        DialogHelper.showDialog(activity, new DialogHelper.DialogArgsBuilder()
                .title("Warning").message("Leave?").positiveButton("Stay").neutralButton("Leave").externalId(2));
        Dialog first = ShadowDialog.getLatestDialog();
        // The neutral click records "neutral ALERT 2" with the first dialog's external id.
        button(first, R.id.alert_neutral_button).performClick();

        // The cached dialog is prepared again with the new arguments: only one button this time.
        DialogHelper.showDialog(activity, new DialogHelper.DialogArgsBuilder()
                .title("Error").message("Try later").positiveButton("OK").externalId(5));
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("Error", text(second, R.id.alert_title));
        assertEquals("Try later", text(second, R.id.alert_message));
        // GONE shows that the neutral button from the first showing was hidden when the second
        // arguments had none.
        assertEquals(View.GONE, button(second, R.id.alert_neutral_button).getVisibility());
        second.cancel();
        // The cancel callback arrives through a message on the main looper, so the looper runs
        // before the check.
        ShadowLooper.idleMainLooper();

        // No positive call was made, and the cancel carries 5, the id of the latest arguments, not
        // 2.
        assertEquals("[neutral ALERT 2, cancel ALERT 5]", calls.toString());
    }

    @Test
    public void progressDialogShowsItsTitleWithASpinnerAndIsRemovedByDismissDialogs() {
        // The last argument is false here, and the back press below leaves the dialog open.
        DialogHelper.showProgressDialog(activity, texts.translate(TranslationKey.ADDING_CARD),
                texts.translate(TranslationKey.PLEASE_WAIT), false);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LollipopProgressDialog);
        assertTrue(dialog.isShowing());
        // The title is the ADDING_CARD text in the default translation.
        assertEquals("Adding card", text(dialog, R.id.alert_title));
        assertNotNull(findSpinner(((CustomAlertDialog) dialog).contentView));
        // A progress dialog has no positive button, so the lookup returns null.
        assertNull(dialog.findViewById(R.id.alert_positive_button));

        // Not cancelable: back does nothing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        DialogHelper.dismissDialogs(activity);
        assertFalse(dialog.isShowing());
        // dismissDialogs closes the dialog without calling the cancel listener.
        assertTrue(calls.isEmpty());
    }

    /**
     * Looks only at direct children of the content view and returns null when there is no spinner,
     * which assertNotNull then reports.
     */
    private static LollipopProgressBar findSpinner(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof LollipopProgressBar) {
                return (LollipopProgressBar) group.getChildAt(i);
            }
        }
        return null;
    }
}
