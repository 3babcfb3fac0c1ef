/*
 * Shows a page address above a gradient strip, with a padlock icon and the address text, whose
 * scheme is colored and struck through when unverified. setAddress and setAddressVerified both
 * write the shared verified flag and then redraw the icon and the text, so the two stay in step.
 * setAddress derives the flag from an "https" prefix. setAddressVerified overrides it until a
 * different address arrives.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;
import com.google.common.base.Strings;

public final class AddressBarView extends LinearLayout {
    private final Picasso imageLoader;
    private final StaticContentUrlProvider resources;
    private final AddressPolicy addressPolicy;
    private ImageView lockIcon;
    private TextView addressText;
    private String address;
    /**
     * Starts true, and the constructor also calls setAddressVerified(true), so before any address
     * is set the safe padlock loads and the text is empty.
     */
    private boolean verified = true;
    private final RelativeLayout addressContainer;

    public AddressBarView(Context context, Picasso picasso, StaticContentUrlProvider staticContentUrlProvider, AddressPolicy addressPolicy) {
        super(context);
        this.imageLoader = picasso;
        this.resources = staticContentUrlProvider;
        this.addressPolicy = addressPolicy;
        this.addressText = new AddressTextView(context);
        this.addressText.setId(15728709);
        this.lockIcon = new ImageView(context);
        this.addressContainer = new RelativeLayout(context);
        this.addressContainer.setBackgroundColor(-1);
        setOrientation(LinearLayout.VERTICAL);
        int px = Dimens.MARGIN_MEDIUM_PLUS.getPx(context);
        int px2 = Dimens.MARGIN_SMALL_PLUS.getPx(context);
        this.addressContainer.setPadding(px, px2, px, px2);
        px = Dimens.PADLOCK_SIZE.getPx(getContext());
        // The icon is a padlock-sized square; the text is placed by a rule relative to the
        // previously built view, the icon, with a medium left margin.
        new RelativeLayoutBuilder(context, this.addressContainer).newViewBuilder(this.lockIcon, px, px).addRuleFlag(9).addRuleFlag(15).build().newViewBuilder(this.addressText, -2, -2).setLeftMargin(Dimens.MARGIN_MEDIUM).addRuleRelativeToLast(1).addRuleFlag(15).build();
        setMinimumHeight(Dimens.ADDRESS_BAR_MIN_HEIGHT.getPx(context));
        setAddressVerified(true);
        addView(this.addressContainer);
        addView(new GradientView(getContext()), -1, Dimens.ADDRESS_BAR_GRADIENT_HEIGHT.getPx(context));
    }

    public final void setAddress(String str) {
        if (!str.equals(this.address)) {
            this.address = str;
            this.verified = str.startsWith("https");
            updateLockIcon();
            updateAddressText();
        }
    }

    public final void setAddressVerified(boolean z) {
        this.verified = z;
        updateLockIcon();
        updateAddressText();
    }

    // Colors the scheme part of the address and strikes it through when unverified
    private void updateAddressText() {
        TextView textView = this.addressText;
        String text = Strings.nullToEmpty(this.address);
        boolean z = this.verified;
        SpannableString valueOf = SpannableString.valueOf(text);
        if (text.contains("http")) {
            int indexOf;
            if (text.startsWith("https")) {
                indexOf = text.indexOf("https");
            } else {
                indexOf = text.indexOf("http");
            }
            int i = (text.startsWith("https") ? 5 : 4) + indexOf;
            int i2 = z ? -5848313 : -1419467;
            valueOf.setSpan(new ForegroundColorSpan(i2), indexOf, i, 0);
            if (!z) {
                valueOf.setSpan(new StrikethroughSpan(), indexOf, i, 0);
            }
        }
        textView.setText(valueOf);
    }

    private void updateLockIcon() {
        // Picks the safe or unsafe padlock by the flag, resolves its path to a URL and lets
        // Picasso load it asynchronously into the icon.
        this.imageLoader.load(this.resources.getUrl((this.verified ? CardImageType.PADLOCK_SAFE : CardImageType.PADLOCK_UNSAFE).getPath())).into(this.lockIcon);
    }
}
