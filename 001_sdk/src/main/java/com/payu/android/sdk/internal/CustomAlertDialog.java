/*
 * Builds an AlertDialog whose whole body is one programmatic RelativeLayout: a title, a message, a
 * hidden container for a custom view, and a right-aligned row holding a neutral and a positive
 * button. The constructor creates the button stylers, pads the layout, fills it through
 * initContent and hands it to the superclass as the dialog view. The overridden setters then look
 * up their children by id inside that layout rather than using the stock dialog parts.
 * DialogBuilder collects title, message, button texts and listeners and applies them through those
 * setters in build().
 */
package com.payu.android.sdk.internal;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.payu.android.sdk.R;

public class CustomAlertDialog extends AlertDialog {
    /**
     * Stands in when setButton gets a null listener, so a click on that button still dismisses the
     * dialog.
     */
    DialogInterface.OnClickListener emptyClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };
    /**
     * Picks between the two positive-button looks in the constructor.
     */
    boolean darkTheme = false;
    public TextStyle textStyle = new TextStyle();
    public RelativeLayout contentView;
    /**
     * Field initializers run after super(context), so getContext() is already valid here. The
     * container starts GONE and is shown only by setView with a non-null view.
     */
    private FrameLayout customViewContainer = new FrameLayout(getContext());
    private Button positiveButton;
    private Button neutralButton;
    private ButtonStyler positiveStyle;
    private ButtonStyler neutralStyle;

    public CustomAlertDialog(Context context) {
        super(context);
        Context dialogContext = getContext();
        customViewContainer.setVisibility(View.GONE);
        contentView = new RelativeLayout(dialogContext);
        contentView.setBackgroundColor(0xFFFAFAFA);

        // Neutral button: transparent when idle, rounded fill when pressed or focused.
        StateDrawables neutralDrawables = new StateDrawables();
        neutralDrawables.normal = new ColorDrawable(Color.TRANSPARENT);
        neutralDrawables.pressed = new RoundedShapeDrawable(dialogContext, 0x43000000);
        neutralDrawables.focused = new RoundedShapeDrawable(dialogContext, 0x43000000);
        neutralStyle = new ButtonStyler(dialogContext,
                neutralDrawables.toStateListDrawable(),
                0xCC000000,
                textStyle
        );

        // Dark variant: a filled rounded background in every state. The light variant instead
        // copies the neutral button's transparent idle background and colors only the text.
        if (darkTheme) {
            StateDrawables positiveDrawables = new StateDrawables();
            positiveDrawables.normal = new RoundedShapeDrawable(dialogContext, 0xFFA6C307);
            positiveDrawables.pressed = new RoundedShapeDrawable(dialogContext, 0xFF85B213);
            positiveDrawables.focused = new RoundedShapeDrawable(dialogContext, 0xFF85B213);
            positiveStyle = new ButtonStyler(dialogContext,
                    positiveDrawables.toStateListDrawable(),
                    0xFFFFFFFF,
                    textStyle
            );
        } else {
            StateDrawables positiveDrawables = new StateDrawables();
            positiveDrawables.normal = new ColorDrawable(Color.TRANSPARENT);
            positiveDrawables.pressed = new RoundedShapeDrawable(dialogContext, 0x43000000);
            positiveDrawables.focused = new RoundedShapeDrawable(dialogContext, 0x43000000);
            positiveStyle = new ButtonStyler(dialogContext,
                    positiveDrawables.toStateListDrawable(),
                    0xFFA6C307,
                    textStyle
            );
        }
        // Top padding is MARGIN_XBIG; the sides and the bottom both use MARGIN_BIG.
        int topBottomSpacing = Dimens.MARGIN_XBIG.getPx(dialogContext);
        int sideSpacing = Dimens.MARGIN_BIG.getPx(dialogContext);
        contentView.setPadding(sideSpacing, topBottomSpacing, sideSpacing, sideSpacing);
        // initContent must run before any setter, because setTitle, setMessage, setButton and
        // setView all find their views by id inside contentView. super.setView is called because
        // this class's own setView is overridden to swap the custom-view container.
        initContent(dialogContext);
        super.setView(contentView);
    }

    /**
     * Returns the buttons created in initContent, not the superclass ones. Any other id, for
     * example BUTTON_NEGATIVE, throws.
     */
    @Override
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case BUTTON_NEUTRAL:
                return neutralButton;
            case BUTTON_POSITIVE:
                return positiveButton;
            default:
                throw new UnsupportedOperationException(
                        "Only positive and neutral buttons are supported."
                );
        }
    }

    @Override
    public void onAttachedToWindow() {
        // These flags are set after the superclass call, so at attach time the window ends
        // focusable (FLAG_NOT_FOCUSABLE cleared) with FLAG_ALT_FOCUSABLE_IM set.
        super.onAttachedToWindow();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void setButton(final int whichButton, CharSequence text, final OnClickListener listener) {
        // The possibly-null listener is wrapped once and captured by the click handler below.
        final Optional<OnClickListener> listenerOptional = Optional.fromNullable(listener);
        int buttonId;
        switch (whichButton) {
            case BUTTON_POSITIVE:
                buttonId = R.id.alert_positive_button;
                break;
            case BUTTON_NEUTRAL:
                buttonId = R.id.alert_neutral_button;
                break;
            default:
                // -1 is View.NO_ID. findViewById does not resolve it, so the instanceof check
                // fails and other button kinds are ignored.
                buttonId = -1;
        }
        View view = contentView.findViewById(buttonId);
        if (view instanceof Button) {
            final Button button = (Button) view;
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first and dismiss() follows every time. Even with a null
                    // listener, a click closes the dialog.
                    listenerOptional.or(emptyClickListener)
                            .onClick(CustomAlertDialog.this, whichButton);
                    dismiss();
                }
            });
            // Null or empty text hides the button. For example, setButton(BUTTON_POSITIVE, "", l)
            // leaves the positive button GONE.
            button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Button setters that lack a positive/neutral id, or that take a Message, are refused. Buttons
     * must go through setButton(int, CharSequence, OnClickListener), as DialogBuilder.build does.
     */
    @Override
    public void setButton(CharSequence text, OnClickListener listener) {
        throwBuilderOnly();
    }

    @Override
    public void setButton(int whichButton, CharSequence text, Message msg) {
        throwBuilderOnly();
    }

    @Override
    public void setButton(CharSequence text, Message msg) {
        throwBuilderOnly();
    }

    @Override
    public void setButton2(CharSequence text, OnClickListener listener) {
        throwBuilderOnly();
    }

    @Override
    public void setButton2(CharSequence text, Message msg) {
        throwBuilderOnly();
    }

    /**
     * Unlike the variants above, both setButton3 forms are passed to the superclass instead of
     * throwing.
     */
    @Override
    public void setButton3(CharSequence text, OnClickListener listener) {
        super.setButton3(text, listener);
    }

    @Override
    public void setButton3(CharSequence text, Message msg) {
        super.setButton3(text, msg);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Writes into this layout's own message view. setTextIfPresent ignores the call if the
        // view is missing.
        setTextIfPresent(message, contentView.findViewById(R.id.alert_message));
    }

    @Override
    public void setTitle(CharSequence title) {
        setTextIfPresent(title, contentView.findViewById(R.id.alert_title));
    }

    @Override
    public void setTitle(int titleId) {
        // The resource id is resolved to a string first, so the text reaches the override above
        // and lands in this layout's title view.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setView(View view) {
        // A non-null view replaces the message with the custom container; null brings the message
        // back.
        boolean customViewSet = view != null;
        customViewContainer.setVisibility(customViewSet ? View.VISIBLE : View
                .GONE);
        View v = contentView.findViewById(R.id.alert_message);
        if (v != null) {
            v.setVisibility(customViewSet ? View.GONE : View.VISIBLE);
        }
        // Clearing first means repeated calls keep at most one custom child in the container.
        customViewContainer.removeAllViews();
        if (customViewSet) {
            customViewContainer.addView(view);
        }
        // The buttons row is re-anchored below whichever block is now visible. For example,
        // setView(editText) puts it below custom_view_container, and setView(null) puts it back
        // below alert_message.
        int belowId = customViewSet ? R.id.custom_view_container : R.id.alert_message;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView
                .findViewById(R.id.alert_buttons_layout)
                .getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, belowId);
    }

    /**
     * Called from the constructor before super.setView. Both text views and the custom container
     * are laid out below the title, so the container takes the message's place when shown. The
     * builder order matters because alignToPrevious anchors each view to the one added just before
     * it.
     */
    public void initContent(Context context) {
        RelativeLayoutBuilder builder = new RelativeLayoutBuilder(context, contentView)
                .addTextView(MATCH_PARENT, WRAP_CONTENT)
                .marginLeft(Dimens.DIALOG_TEXT_MARGIN_SIDE)
                .marginRight(Dimens.DIALOG_TEXT_MARGIN_SIDE)
                .textSize(Dimens.TITLE_TEXT_SIZE)
                .typeface(Typeface.create("sans-serif", Typeface.BOLD))
                .textColor(0xCC000000)
                .withId(R.id.alert_title)
                .add()
                .addTextView(MATCH_PARENT, WRAP_CONTENT)
                .marginLeft(Dimens.DIALOG_TEXT_MARGIN_SIDE)
                .marginRight(Dimens.DIALOG_TEXT_MARGIN_SIDE)
                .alignToPrevious(RelativeLayout.BELOW)
                .marginTop(Dimens.MARGIN_MEDIUM)
                .textSize(Dimens.CONTENT_TEXT_SIZE)
                .typeface(Typeface.create("sans-serif", Typeface.NORMAL))
                .textColor(0xCC000000)
                .withId(R.id.alert_message)
                .add()
                .addView(customViewContainer, MATCH_PARENT, WRAP_CONTENT)
                .addRule(RelativeLayout.BELOW, R.id.alert_title)
                .withId(R.id.custom_view_container)
                .add();
        // Applied as a right margin on the neutral button and a left margin on the positive one,
        // so the gap between them is twice this value.
        int horizontalMargin = Dimens.DIALOG_BUTTONS_INNER_PADDING.getPx(getContext());
        LinearLayout buttonsLayout = new LinearLayout(getContext());
        buttonsLayout.setMinimumHeight(Dimens.DIALOG_BUTTONS_HEIGHT.getPx(getContext()));
        buttonsLayout.setId(R.id.alert_buttons_layout);
        // With RIGHT gravity and the neutral button added first, the row reads neutral then
        // positive, pushed to the right edge.
        buttonsLayout.setGravity(Gravity.RIGHT);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);

        positiveButton = new Button(getContext());
        positiveButton.setId(R.id.alert_positive_button);

        neutralButton = new Button(getContext());
        neutralButton.setId(R.id.alert_neutral_button);

        // Both buttons stay hidden until setButton gives them non-empty text.
        positiveButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);

        // The stylers are created in the constructor before initContent runs, so they already
        // exist here.
        positiveStyle.style(positiveButton);
        neutralStyle.style(neutralButton);

        LinearLayout.LayoutParams innerPadding = new LinearLayout.LayoutParams(WRAP_CONTENT,
                MATCH_PARENT);
        innerPadding.setMargins(0, 0, horizontalMargin, 0);
        buttonsLayout.addView(neutralButton, innerPadding);

        innerPadding = new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        innerPadding.setMargins(horizontalMargin, 0, 0, 0);
        buttonsLayout.addView(positiveButton, innerPadding);

        // The row starts below the message; setView can later move it below the custom container.
        builder
                .addView(buttonsLayout, MATCH_PARENT, WRAP_CONTENT)
                .marginTop(Dimens.MARGIN_XBIG)
                .addRule(RelativeLayout.BELOW, R.id.alert_message)
                .add();
    }

    /**
     * Does nothing when the view is null or is not a TextView.
     */
    private static void setTextIfPresent(CharSequence text, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private static void throwBuilderOnly() {
        throw new UnsupportedOperationException("Setting buttons is allowed only in builder");
    }

    /**
     * Self-typed so subclasses can chain message() and get their own type back. Subclasses
     * override createDialog to return a different dialog while reusing build().
     */
    public static class DialogBuilder<T extends DialogBuilder<T>> {
        private final Context context;
        public boolean cancelable = true;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener neutralListener;
        public String title;
        public String positiveText;
        public String neutralText;
        private boolean darkThemeEnabled = false;
        private CharSequence message;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * The order is fixed: create the dialog, set title and message, set the theme flag and
         * cancelable, then the buttons.
         */
        public final CustomAlertDialog build() {
            CustomAlertDialog dialog = createDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.darkTheme = darkThemeEnabled;
            dialog.setCancelable(cancelable);
            // Null or empty text skips setButton entirely, so that button stays GONE and its
            // listener is never attached.
            if (!Strings.isNullOrEmpty(positiveText)) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (!Strings.isNullOrEmpty(neutralText)) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
            }
            return dialog;
        }

        public T message(CharSequence message) {
            this.message = message;
            // An unchecked cast, valid only when T is the runtime class of this builder.
            return (T) this;
        }

        public CustomAlertDialog createDialog(Context context) {
            return new CustomAlertDialog(context);
        }
    }
}
