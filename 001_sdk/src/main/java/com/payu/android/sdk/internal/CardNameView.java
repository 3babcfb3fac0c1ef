/*
 * Shows a titled text field for a name on the card, capped at 64 characters with an "optional"
 * hint, and returns its trimmed text.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

public final class CardNameView extends RelativeLayout {
    private final Translation translation = TranslationFactory.getInstance();
    private EditText nameEditText;

    public CardNameView(Context context) {
        super(context);

        EditText nameEditText = new EditText(context);
        EditTextLengthLimiter.setMaxLength(nameEditText, 64);
        nameEditText.setHint(translation.translate(TranslationKey.OPTIONAL));

        this.nameEditText = nameEditText;

        // The title comes first, then the field below it with a fixed id rather than a generated
        // one.
        new RelativeLayoutBuilder(context, this) //
                .newTextView(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) //
                .setTextSizeDimen(Dimens.GROUP_TITLE_TEXT_SIZE) //
                .setText(translation.translate(TranslationKey.CARD_NAME)) //
                .build() //
                .newViewBuilder(nameEditText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) //
                .setFixedId(15728657) //
                .addRuleRelativeToLast(BELOW) //
                .build();
    }

    /**
     * Only leading and trailing whitespace is removed, so a field holding only spaces returns "".
     */
    public final String getName() {
        return nameEditText.getText().toString().trim();
    }
}
