/*
 * Shows an undo bar: a message and a bold undo button laid out side by side on a styled background
 * inside a MaxWidthLayout. createLayoutParams supplies frame parameters that give the bar a fixed
 * height and margins. The message text is the only state that SavedState keeps across
 * instance-state save and restore.
 */
package com.payu.android.sdk.internal.widget.undo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.payu.android.sdk.internal.BoldTextViewStyler;
import com.payu.android.sdk.internal.Dimens;
import com.payu.android.sdk.internal.MaxWidthLayout;
import com.payu.android.sdk.internal.RelativeLayoutBuilder;
import com.payu.android.sdk.internal.TextViewStyler4;
import com.payu.android.sdk.internal.UndoBarStyler;

public final class UndoBarView extends MaxWidthLayout {

    private TextView messageView;
    public TextView undoButton;

    public UndoBarView(Context context) {
        super(context);
        this.messageView = new TextView(this.getContext());
        this.undoButton = new TextView(this.getContext());
        new UndoBarStyler().applyBackground(this);
        new TextViewStyler4().style(this.messageView);
        new BoldTextViewStyler().style(this.undoButton);
        // The undo button is added before the message, so the message's rule toward the previous
        // view refers to the button.
        new RelativeLayoutBuilder(this.getContext(), this).addView(undoButton, -2, -1).rule(11).add().addView(messageView, -1, -1).ruleToPrevious(0).add();
    }

    public static FrameLayout.LayoutParams createLayoutParams(Context context) {
        // The bar takes the full parent width and the fixed undo-bar height, converted to pixels
        // for this context.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, Dimens.UNDO_BAR_HEIGHT.getPx(context));
        params.gravity = 81;
        int margin = Dimens.MARGIN_XBIG.getPx(context);
        // The margin is MARGIN_XBIG on the left, right and bottom and zero on top; with a 16-pixel
        // margin the bar sits 16 pixels in from both sides and from the bottom.
        params.setMargins(margin, 0, margin, margin);
        return params;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            // Restoring goes through setMessage, so the saved text replaces any message set
            // earlier.
            this.setMessage(ss.message);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Only the plain string is saved, because toString drops any spans or styling in the
        // message.
        ss.message = this.messageView.getText().toString();
        return ss;
    }

    public final void setMessage(CharSequence message) {
        this.messageView.setText(message);
    }

    /**
     * The Parcel holds the superclass state first and then the message string, and the Parcel
     * constructor reads them in that same order.
     */
    static class SavedState extends View.BaseSavedState {

        String message;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.message = in.readString();
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(this.message);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public final SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public final SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

    }
}
