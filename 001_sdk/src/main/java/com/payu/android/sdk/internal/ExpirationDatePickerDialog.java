/*
 * Shows a dialog with a month and a year NumberPicker, and reports a card expiration date only
 * once it is in range and not yet past. The positive button's clicks are routed to onClick, which
 * validates the pickers. On failure onClick shows an error line; otherwise it calls the
 * OnExpirationSetListener and dismisses. Any change to either picker hides the error again through
 * throwBuilderOnly. Picker values are saved and restored by hand under the keys "month" and
 * "year", because the pickers' own state saving is turned off.
 */
package com.payu.android.sdk.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

import java.util.Calendar;

@TargetApi(11)
public final class ExpirationDatePickerDialog extends CustomAlertDialog implements View.OnClickListener {

    public final NumberPicker monthPicker;
    public final NumberPicker yearPicker;
    private final OnExpirationSetListener expirationListener;
    private final TextViewStyler3 textStyler;
    /**
     * Placeholder listener for setButton; the button's real click handling is installed in
     * onCreate.
     */
    private final DialogInterface.OnClickListener nothingToDoDialogInterface = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {}
    };
    private View errorView;

    /**
     * Moving either picker hides a shown error, so the error stays visible only until the user
     * changes the selection.
     */
    private final NumberPicker.OnValueChangeListener monthChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
            throwBuilderOnly();
        }
    };

    private final NumberPicker.OnValueChangeListener yearChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
            throwBuilderOnly();
        }
    };

    public ExpirationDatePickerDialog(Context context, OnExpirationSetListener callBack) {
        super(context);
        this.expirationListener = callBack;
        this.textStyler = new TextViewStyler3();

        String translate = TranslationFactory.getInstance().translate(TranslationKey.DIALOG_TITLE_SELECT_EXPIRATION);
        setTitle(translate);

        final Context localContext = getContext();

        // The button is created with a no-op listener, and onCreate later makes this dialog its
        // click listener, so onClick decides when to dismiss.
        setButton(DialogInterface.BUTTON_POSITIVE, TranslationFactory.getInstance().translate(TranslationKey.ACCEPT), nothingToDoDialogInterface);

        final Calendar currentCalendar = Calendar.getInstance();

        {
            // Starts hidden and is shown only when onClick rejects the selection.
            TextView errorView = new TextView(getContext());
            errorView.setId(15728695);
            errorView.setVisibility(View.GONE);
            errorView.setText(TranslationFactory.getInstance().translate(TranslationKey.CARD_EXPIRATION_DATE_IS_INVALID));

            textStyler.style(errorView);
            this.errorView = errorView;
        }
        {
            final NumberPicker monthPicker = new NumberPicker(localContext);
            monthPicker.setSaveEnabled(false);
            // Calendar.MONTH runs from 0 to 11, so adding 1 gives the 1 to 12 range shown to the
            // user; the picker starts at the current month.
            monthPicker.setMinValue(currentCalendar.getMinimum(Calendar.MONTH) + 1);
            monthPicker.setMaxValue(currentCalendar.getMaximum(Calendar.MONTH) + 1);
            monthPicker.setValue(currentCalendar.get(Calendar.MONTH) + 1);
            this.monthPicker = monthPicker;
            this.monthPicker.setOnValueChangedListener(monthChangeListener);
        }
        {
            final NumberPicker yearPicker = new NumberPicker(localContext);
            yearPicker.setSaveEnabled(false);
            // Allows the current year Y through Y+10. Wrapping is off, so scrolling past either
            // end does not jump to the other end.
            yearPicker.setMinValue(currentCalendar.get(Calendar.YEAR));
            yearPicker.setMaxValue(currentCalendar.get(Calendar.YEAR) + 10);
            yearPicker.setWrapSelectorWheel(false);
            this.yearPicker = yearPicker;
            this.yearPicker.setOnValueChangedListener(yearChangeListener);
        }

        // Error line on top, then the two pickers side by side, centered horizontally.
        final LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(errorView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout pickers = new LinearLayout(getContext());
        pickers.setGravity(Gravity.CENTER_HORIZONTAL);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.addView(monthPicker, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        pickers.addView(yearPicker, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        root.addView(pickers, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        setView(root);
    }

    @Override
    public void onClick(View view) {
        // A date passes only if both values are within the picker ranges and the last day of the
        // chosen month is after the current moment. For example, the current month passes, while
        // an earlier month of the current year fails and shows the error.
        int month = monthPicker.getValue();
        int year = yearPicker.getValue();
        Calendar now = Calendar.getInstance();
        if (isValidMonth(month, now) && isValidYear(year, now)) {
            Calendar selectedExpiryDate = Calendar.getInstance();
            // start from the first day so that changing the month cannot roll over into the next one
            selectedExpiryDate.set(Calendar.DAY_OF_MONTH, 1);
            selectedExpiryDate.set(Calendar.YEAR, year);
            selectedExpiryDate.set(Calendar.MONTH, month - 1);
            // Moving to the month's last day makes the whole selected month count as valid;
            // getActualMaximum gives 28 or 29 for February depending on the year.
            selectedExpiryDate.set(Calendar.DAY_OF_MONTH, selectedExpiryDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            if (selectedExpiryDate.after(now)) {
                throwBuilderOnly();
                if (expirationListener != null) {
                    monthPicker.clearFocus();
                    yearPicker.clearFocus();
                    // The month is reported 1-based, as shown in the picker, not as a 0-based
                    // Calendar month.
                    expirationListener.onExpirationSet(monthPicker.getValue(), yearPicker.getValue());
                }
                dismiss();
            } else {
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 for a missing key, so a bundle without these entries passes 0 to
        // setValue.
        int month = savedInstanceState.getInt("month");
        int year = savedInstanceState.getInt("year");

        monthPicker.setValue(month);
        yearPicker.setValue(year);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // Needed because setSaveEnabled(false) keeps the pickers from saving their own values.
        state.putInt("month", monthPicker.getValue());
        state.putInt("year", yearPicker.getValue());
        return state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Making this dialog the created button's click listener replaces the no-op one from
        // setButton and routes clicks to onClick.
        Button button = getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(this);
    }

    /**
     * Hides the error line; called on every picker change and before a successful result is
     * reported.
     */
    private void throwBuilderOnly() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Checks the value against the 1 to 12 range derived from the Calendar.MONTH bounds, the same
     * range as the month picker.
     */
    public boolean isValidMonth(int month, Calendar currentCalendar) {
        if (month < currentCalendar.getMinimum(Calendar.MONTH) + 1 || month > currentCalendar.getMaximum(Calendar.MONTH) + 1) {
            return false;
        }
        return true;
    }

    /**
     * Accepts the same range as the year picker: for a current year Y, Y+10 passes and Y+11 fails.
     */
    public static boolean isValidYear(int year, Calendar currentCalendar) {
        if (year < currentCalendar.get(Calendar.YEAR) || year > currentCalendar.get(Calendar.YEAR) + 10) {
            return false;
        }
        return true;
    }

    public interface OnExpirationSetListener {

        void onExpirationSet(int monthOfYear, int year);

    }
}
