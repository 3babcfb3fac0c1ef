/*
 * A payment-method list row made of a top separator, a right-aligned "new" label, a logo, a
 * title-and-description column and a bottom separator, all placed by the layout builder in the
 * constructor. The children are then found again by their fixed ids. Adapters rebind a recycled
 * row through setTitles, loadLogo, setActive and setTopSeparatorVisibility. The static color
 * helpers give RemovablePaymentMethodAdapter its separator and background colors.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

public final class PaymentMethodView2 extends RelativeLayout {
    /**
     * Public so adapters can restyle the separators and the label directly.
     */
    public View topSeparator;
    public View bottomSeparator;
    public TextView newPaymentMethodLabel;
    private final StaticContentUrlProvider resources;
    private ImageView logoView;
    private TextView titleView;
    private TextView descriptionView;
    private Picasso imageLoader;
    public final Translation translation = TranslationFactory.getInstance();

    public PaymentMethodView2(Context context, Picasso picasso, StaticContentUrlProvider staticContentUrlProvider) {
        super(context);
        this.imageLoader = picasso;
        this.resources = staticContentUrlProvider;
        setMinimumHeight(Dimens.PAYMENT_METHOD_CELL_MIN_HEIGHT.getPx(context));
        this.logoView = new ImageView(context);
        this.logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        TextView textView = new TextView(context);
        textView.setTextColor(-14927227);
        textView.setBackgroundColor(-465124);
        textView.setTextSize(Dimens.SMALL_TEXT_SIZE.get());
        // The text column names this id in its addRule, so the column is positioned relative to
        // the label.
        textView.setId(15728659);
        int px = Dimens.MARGIN_SMALL.getPx(context);
        textView.setPadding(px, 0, px, 0);
        textView.setVisibility(4);
        this.newPaymentMethodLabel = textView;
        px = Dimens.CARD_LOGO_ON_LIST_WIDTH.getPx(context);
        int px2 = Dimens.CARD_LOGO_ON_LIST_HEIGHT.getPx(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView2 = new TextView(context);
        textView2.setTextColor(-16777216);
        textView2.setTextSize(Dimens.GROUP_TITLE_TEXT_SIZE.get());
        // The id lets findViewById recover this view after textView2 is reused for the
        // description.
        textView2.setId(983048);
        linearLayout.addView(textView2);
        textView2 = new TextView(context);
        textView2.setTextSize(Dimens.GROUP_TITLE_TEXT_SIZE.get());
        textView2.setTextColor(-1979711488);
        textView2.setId(983049);
        linearLayout.addView(textView2);
        // The separators get the fixed ids looked up below. The column takes one rule relative to
        // the previous builder step, the logo, and one naming the label's id.
        new RelativeLayoutBuilder(context, (RelativeLayout) this).newColorView(-1, Dimens.THIN_SEPARATOR_HEIGHT.getPx(context)).setFixedId(15728655).addRuleFlag(10).build().newViewBuilder(this.newPaymentMethodLabel, -2, -2).addRuleFlag(11).addRuleFlag(15).setRightMargin(Dimens.MARGIN_BIG).build().newViewBuilder(this.logoView, px, px2).addRuleFlag(15).setLeftMargin(Dimens.CARD_LOGO_ON_LIST_PADDING).build().newViewBuilder(linearLayout, -1, -2).addRuleRelativeToLast(1).addRule(0, 15728659).addRuleFlag(15).setLeftMargin(Dimens.MARGIN_XXBIG).build().newColorView(-1, Dimens.THIN_SEPARATOR_HEIGHT.getPx(context)).setFixedId(15728654).addRuleFlag(12).setBackgroundColor(-3355444).setTopMargin(Dimens.MARGIN_SMALL).setBottomMargin(Dimens.MARGIN_XXBIG).build();
        this.titleView = (TextView) findViewById(983048);
        this.descriptionView = (TextView) findViewById(983049);
        this.bottomSeparator = findViewById(15728654);
        this.topSeparator = findViewById(15728655);
    }

    public final void setTitles(String str, String str2) {
        String str3;
        // The title falls back to the description when absent, and the description is then blanked
        // so the text is not shown twice. Examples: (null, "Visa") shows "Visa" alone; ("My card",
        // "Visa") shows both; (null, null) shows an empty title. An empty description hides its
        // view.
        Optional title = Optional.fromNullable(str);
        Optional description = Optional.fromNullable(str2);
        str = (String) title.or(description.or(""));
        if (title.isPresent()) {
            str3 = (String) description.or("");
        } else {
            str3 = "";
        }
        this.titleView.setText(str);
        this.descriptionView.setText(str3);
        this.descriptionView.setVisibility(Strings.isNullOrEmpty(str3) ? View.GONE : View.VISIBLE);
    }

    public final TextView getTitleTextView() {
        return this.titleView;
    }

    public final TextView getDescriptionTextView() {
        return this.descriptionView;
    }

    public final void loadLogo(String str) {
        // A null or empty URI falls back to the placeholder icon URL. The color placeholder
        // replaces a recycled row's old logo while the new one loads.
        this.imageLoader.load(Optional.fromNullable(Strings.emptyToNull(str)).or(getPlaceholderUrl())).placeholder(new ColorDrawable(0)).into(this.logoView);
    }

    /**
     * Sets per-state colors on both texts; call it on each bind, since a recycled row keeps its
     * earlier colors.
     */
    public final void setActive(boolean z) {
        int i;
        TextView textView = this.titleView;
        if (z) {
            i = -16777216;
        } else {
            i = -1979711488;
        }
        textView.setTextColor(i);
        textView = this.descriptionView;
        if (z) {
            i = -1979711488;
        } else {
            i = 1124073472;
        }
        textView.setTextColor(i);
    }

    public final void setTopSeparatorVisibility(boolean z) {
        this.topSeparator.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    final ImageView getLogoView() {
        return this.logoView;
    }

    /**
     * Background color for removable-list rows. The second argument, whether the item is new, is
     * checked first, so a new item gets its color even when selected.
     */
    public static int getDescriptionColor(boolean z, boolean z2) {
        if (z2) {
            return 452519708;
        }
        if (z) {
            return -1;
        }
        return -526345;
    }

    private String getPlaceholderUrl() {
        return this.resources.getUrl(CardImageType.PAYMENT_METHOD_ICON_PLACEHOLDER.getPath());
    }

    /**
     * Separator color for the removable list, chosen by whether the item is selected.
     */
    public static int getTitleColor(boolean z) {
        if (z) {
            return -5848313;
        }
        return -2829100;
    }
}
