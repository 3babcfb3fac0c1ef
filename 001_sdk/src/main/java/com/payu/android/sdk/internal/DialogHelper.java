/*
 * Maps two fixed managed-dialog ids onto CustomAlertDialog and LollipopProgressDialog.
 * createDialog and prepareDialog take the same id and Bundle that Activity.showDialog passes to
 * the activity's create and prepare steps. Callers fill that Bundle under fixed keys through
 * DialogArgsBuilder or showProgressDialog. Alert button presses and cancels go through one shared
 * click listener and one cancel listener. These forward to the public listener fields, or to NO_OP
 * when a field is null, along with the external id stored by the latest prepareDialog.
 */
package com.payu.android.sdk.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import com.google.common.base.MoreObjects;

public final class DialogHelper {

    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_MESSAGE = "KEY_MESSAGE";
    private static final String KEY_POSITIVE_BUTTON = "KEY_POSITIVE_BUTTON";
    private static final String KEY_NEUTRAL_BUTTON = "KEY_NEUTRAL_BUTTON";
    private static final String KEY_CANCELABLE = "KEY_CANCELABLE";
    private static final String KEY_EXTERNAL_ID = "KEY_EXTERNAL_ID";

    /**
     * Ids passed to Activity.showDialog and removeDialog. isDialogId lets a caller tell them apart
     * from its own dialog ids.
     */
    private static final int DIALOG_ID_ALERT = 1123;
    public static final int DIALOG_ID_PROGRESS = 1122;

    /**
     * Stays -1 until prepareDialog reads KEY_EXTERNAL_ID. It is shared state, so every callback
     * reports the value from the most recent prepare.
     */
    int externalId = -1;
    public DialogNeutralListener neutralListener;
    public DialogPositiveListener positiveListener;
    public DialogCancelListener cancelListener;
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface
            .OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancels are always reported as ALERT, because this listener is attached only to the
            // alert dialog.
            MoreObjects.firstNonNull(
                    cancelListener, DialogCancelListener.NO_OP).onDialogCancel(
                    DialogType.ALERT, externalId
            );
        }
    };
    private DialogInterface.OnClickListener buttonClickListener = new DialogInterface
            .OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any other button value is ignored.
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                MoreObjects.firstNonNull(
                        neutralListener, DialogNeutralListener.NO_OP).onDialogNeutralButtonPress(
                        DialogType.ALERT, externalId
                );
            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                MoreObjects.firstNonNull(
                        positiveListener, DialogPositiveListener.NO_OP
                ).onDialogPositiveButtonPress(
                        DialogType.ALERT, externalId
                );
            }
        }
    };

    public static void dismissDialogs(Activity activity) {
        // removeDialog drops both managed dialogs, so the next show builds them again through
        // createDialog.
        activity.removeDialog(DIALOG_ID_ALERT);
        activity.removeDialog(DIALOG_ID_PROGRESS);
    }

    public static boolean isDialogId(int id) {
        return DIALOG_ID_ALERT == id || DIALOG_ID_PROGRESS == id;
    }

    /**
     * A missing or null button string becomes "", and build() skips empty texts, so no button
     * appears. A missing title becomes "". Any unknown id returns null.
     */
    public final Dialog createDialog(Context context, int id, Bundle args) {
        if (id == DIALOG_ID_ALERT) {
            CustomAlertDialog.DialogBuilder builder = new CustomAlertDialog.DialogBuilder(context);
            builder.title = getTitle(args);
            if (args.containsKey(KEY_NEUTRAL_BUTTON)) {
                builder.neutralText = getBundleString(args, KEY_NEUTRAL_BUTTON);
                builder.neutralListener = buttonClickListener;
            }
            if (args.containsKey(KEY_POSITIVE_BUTTON)) {
                builder.positiveText = getBundleString(args, KEY_POSITIVE_BUTTON);
                builder.positiveListener = buttonClickListener;
            }
            if (args.containsKey(KEY_MESSAGE)) {
                builder.message(getMessage(args));
            }
            AlertDialog dialog = builder.build();
            dialog.setOnCancelListener(onCancelListener);
            return dialog;
        } else if (id == DIALOG_ID_PROGRESS) {
            CustomAlertDialog.DialogBuilder progressBuilder = new LollipopProgressDialog.Builder(context);
            progressBuilder.title = getTitle(args);
            // Unlike the alert branch, the message is always set, as "" when absent. Cancelable
            // defaults to true when the key is missing.
            CustomAlertDialog.DialogBuilder messageBuilder = progressBuilder.message(getMessage(args));
            messageBuilder.cancelable = args.getBoolean(KEY_CANCELABLE, true);
            return messageBuilder.build();
        } else {
            return null;
        }
    }

    /**
     * Both buttons are set on every prepare. A button whose key is absent from the new Bundle gets
     * "" and is hidden.
     */
    public final void prepareDialog(int id, Dialog dialog, Bundle args) {
        dialog.setTitle(getTitle(args));
        if (id == DIALOG_ID_ALERT && dialog instanceof AlertDialog) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            alertDialog.setMessage(getMessage(args));
            alertDialog.setButton(
                    DialogInterface.BUTTON_NEUTRAL,
                    getBundleString(args, KEY_NEUTRAL_BUTTON), buttonClickListener
            );
            alertDialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    getBundleString(args, KEY_POSITIVE_BUTTON), buttonClickListener
            );
            // Stored for later callbacks, falling back to -1 when the Bundle has no id.
            externalId = args.getInt(KEY_EXTERNAL_ID, -1);
        } else if (id == DIALOG_ID_PROGRESS && dialog instanceof ProgressDialog) {
            ProgressDialog progressDialog = (ProgressDialog) dialog;
            progressDialog.setMessage(getMessage(args));
        }
    }

    public static void showDialog(Activity activity, DialogArgsBuilder builder) {
        // Reads the builder's Bundle directly, so changes made to the builder after this call do
        // not reach this show.
        activity.showDialog(DIALOG_ID_ALERT, builder.arguments);
    }

    public static void showProgressDialog(Activity activity, String title, String message,
                                          boolean showDialog) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putCharSequence(KEY_MESSAGE, message);
        // The boolean goes under the cancelable key, which createDialog reads for the progress
        // dialog.
        args.putBoolean(KEY_CANCELABLE, showDialog);
        activity.showDialog(DIALOG_ID_PROGRESS, args);
    }

    /**
     * These getters turn missing values into "", so the dialog setters never receive null.
     */
    private static CharSequence getMessage(Bundle bundle) {
        return MoreObjects.firstNonNull(bundle.getCharSequence(KEY_MESSAGE), "");
    }

    private static String getBundleString(Bundle bundle, String key) {
        return MoreObjects.firstNonNull(bundle.getString(key), "");
    }

    private static String getTitle(Bundle bundle) {
        return MoreObjects.firstNonNull(bundle.getString(KEY_TITLE), "");
    }

    public enum DialogType {
        PROGRESS, ALERT
    }

    public interface DialogCancelListener {
        void onDialogCancel(DialogType dialogType, int externalId);

        /**
         * Used whenever cancelListener is null, so a cancel with no listener set is simply
         * dropped.
         */
        DialogCancelListener NO_OP = new DialogCancelListener() {
            @Override
            public void onDialogCancel(DialogType dialogType, int id) {
            }
        };
    }

    public interface DialogPositiveListener {
        void onDialogPositiveButtonPress(DialogType dialogType, int id);

        DialogPositiveListener NO_OP = new DialogPositiveListener() {
            @Override
            public void onDialogPositiveButtonPress(DialogType dialogType, int id) {
            }
        };
    }

    public interface DialogNeutralListener {
        void onDialogNeutralButtonPress(DialogType dialogType, int id);

        DialogNeutralListener NO_OP = new DialogNeutralListener() {
            @Override
            public void onDialogNeutralButtonPress(DialogType dialogType, int id) {
            }
        };
    }

    /**
     * Collects alert arguments for showDialog. Leaving out a button method means that button never
     * appears.
     */
    public static final class DialogArgsBuilder {

        Bundle arguments = new Bundle();

        public final DialogArgsBuilder title(String title) {
            arguments.putString(KEY_TITLE, title);
            return this;
        }

        public final DialogArgsBuilder message(CharSequence message) {
            arguments.putCharSequence(KEY_MESSAGE, message);
            return this;
        }

        public final DialogArgsBuilder positiveButton(String text) {
            arguments.putString(KEY_POSITIVE_BUTTON, text);
            return this;
        }

        public final DialogArgsBuilder neutralButton(String text) {
            arguments.putString(KEY_NEUTRAL_BUTTON, text);
            return this;
        }

        public final DialogArgsBuilder externalId(int id) {
            arguments.putInt(KEY_EXTERNAL_ID, id);
            return this;
        }

    }

}
