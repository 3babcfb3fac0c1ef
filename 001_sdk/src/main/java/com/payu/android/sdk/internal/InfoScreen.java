/*
 * Builds an information screen with a logo, publisher and version rows, and three tappable rows
 * for licenses, sending an email and calling support. onCreate lays out every row in one builder
 * chain inside a ContentView. It then finds rows by their fixed ids to fill in the version text
 * and attach click handlers. The email and phone rows are hidden when their translation is blank;
 * otherwise a tap launches a send or dial intent from the SupportContact fields and shows a
 * translated toast if no app can handle it.
 */
package com.payu.android.sdk.internal;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.internal.widget.license.model.Notice;
import com.payu.android.sdk.internal.widget.license.model.Notices;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

public final class InfoScreen extends BaseScreen {
    private final Picasso picasso;
    private final StaticContentUrlProvider assetResolver;
    /**
     * details supplies the address, subject and phone number used by the support intents.
     */
    final SupportContact details;
    final ActionCallbacks listener;
    final Translation translation = TranslationFactory.getInstance();

    public InfoScreen(Context context, StaticContentUrlProvider assetResolver, Picasso picasso, SupportContact supportContact, ActionCallbacks actionCallbacks) {
        super(context);
        this.picasso = picasso;
        this.assetResolver = assetResolver;
        this.details = supportContact;
        this.listener = actionCallbacks;
    }

    @Override
    protected final Optional<String> getTitle() {
        // fromNullable turns a null translation into an absent title instead of a null Optional.
        return Optional.fromNullable(this.translation.translate(TranslationKey.INFORMATIONS));
    }

    @Override
    protected final void onCreate() {
        Context context = getContext();
        setBackgroundColor(-526345);
        ImageView logoImage = new ImageView(context);
        logoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int horizontalMargin = Dimens.MARGIN_BIG.getPx(getContext());
        // The padding applies to the whole screen, so every row and separator is inset by
        // MARGIN_BIG on both sides.
        setPadding(horizontalMargin, 0, horizontalMargin, 0);
        RelativeLayout contentView = new RelativeLayout(getContext());
        // Every row after the logo takes the same relative rule against the view added just before
        // it, so the order of calls is the order on screen. Rows that need data or handlers get
        // fixed ids here and are found again after addView.
        new RelativeLayoutBuilder(getContext(), contentView)
                .newViewBuilder(logoImage, -1, Dimens.PAYU_LOGO_HEIGHT.getPx(getContext()))
                .addRuleFlag(14)
                .setTopMargin(Dimens.MARGIN_XXBIG)
                .build()
                .newTextView(-1, -2)
                .addRuleRelativeToLast(3)
                .setTopMargin(Dimens.MARGIN_XXBIG)
                .setLeftMargin(Dimens.MARGIN_MEDIUM)
                .setText(this.translation.translate(TranslationKey.PUBLISHER))
                .setTextColor(-7039333)
                .build()
                .newTextView(-1, -2)
                .addRuleRelativeToLast(3)
                .setLeftMargin(Dimens.MARGIN_MEDIUM)
                .setText(this.translation.translate(TranslationKey.PAYU_COMPANY_NAME))
                .setTextColor(-872415232)
                .build()
                .newColorView(-1, Dimens.THIN_SEPARATOR_HEIGHT.getPx(getContext()))
                .setTopMargin(Dimens.MARGIN_MEDIUM)
                .setBottomMargin(Dimens.MARGIN_MEDIUM)
                .setBackgroundColor(-2829100)
                .addRuleRelativeToLast(3)
                .build()
                .newTextView(-1, -2)
                .addRuleRelativeToLast(3)
                .setLeftMargin(Dimens.MARGIN_MEDIUM)
                .setText(this.translation.translate(TranslationKey.APPLICATION_VERSION))
                .setTextColor(-7039333)
                .build()
                .newTextView(-1, -2)
                .addRuleRelativeToLast(3)
                .setFixedId(15728704)
                .setLeftMargin(Dimens.MARGIN_MEDIUM)
                .setTextColor(-872415232)
                .build()
                .newColorView(-1, Dimens.THIN_SEPARATOR_HEIGHT.getPx(getContext()))
                .setTopMargin(Dimens.MARGIN_MEDIUM)
                .setBackgroundColor(-2829100)
                .addRuleRelativeToLast(3)
                .build()
                .newTextView(-1, Dimens.EDIT_TEXT_HEIGHT.getPx(getContext()))
                .setGravity(Gravity.CENTER_VERTICAL)
                .addRuleRelativeToLast(3)
                .setText(this.translation.translate(TranslationKey.LICENSES))
                .setFixedId(15728707)
                .setTextColor(-872415232)
                .build()
                .newColorView(-1, Dimens.THIN_SEPARATOR_HEIGHT.getPx(getContext()))
                .setBackgroundColor(-2829100)
                .addRuleRelativeToLast(3)
                .build()
                .newTextView(-1, Dimens.EDIT_TEXT_HEIGHT.getPx(getContext()))
                .setGravity(Gravity.CENTER_VERTICAL)
                .addRuleRelativeToLast(3)
                .setText(this.translation.translate(TranslationKey.SEND_OPINION))
                .setFixedId(15728706)
                .setTextColor(-872415232)
                .build()
                .newColorView(-1, Dimens.THIN_SEPARATOR_HEIGHT.getPx(getContext()))
                .setBackgroundColor(-2829100)
                .addRuleRelativeToLast(3)
                .build()
                .newTextView(-1, Dimens.EDIT_TEXT_HEIGHT.getPx(getContext()))
                .setGravity(Gravity.CENTER_VERTICAL)
                .addRuleRelativeToLast(3)
                .setText(this.translation.translate(TranslationKey.CUSTOMER_SERVICE))
                .setFixedId(15728705)
                .setTextColor(-872415232)
                .build()
                .newColorView(-1, Dimens.THIN_SEPARATOR_HEIGHT.getPx(getContext()))
                .setBackgroundColor(-2829100)
                .addRuleRelativeToLast(3)
                .build();
        // The chain only fills contentView; the findViewById calls below find those rows only once
        // this addView attaches it to the screen.
        addView(new ContentView(getContext(), contentView));
        // The logo row has a fixed height, so the layout does not move when Picasso delivers the
        // image. Right after this, the version row is filled from a literal string rather than
        // from the package.
        this.picasso.load(this.assetResolver.getUrl(CardImageType.PAYU_LOGO.getPath())).into(logoImage);
        ((TextView) findViewById(15728704)).setText("1.8.3");
        // Visibility depends on the translated SUPPORT_EMAIL text, while the intent below uses
        // details.email, so the two come from different sources.
        View emailView = findViewById(15728706);
        if (isTranslationEmpty(TranslationKey.SUPPORT_EMAIL)) {
            emailView.setVisibility(View.GONE);
        } else {
            styleAsLink(emailView);
            emailView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    try {
                        Context context = InfoScreen.this.getContext();
                        SupportContact contact = InfoScreen.this.details;
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setData(Uri.parse("mailto:" + contact.email));
                        // The recipient goes in EXTRA_EMAIL as a one-element array and the subject
                        // in EXTRA_SUBJECT, both taken from details.
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{contact.email});
                        intent.putExtra(Intent.EXTRA_SUBJECT, contact.emailSubject);
                        intent.setType("message/rfc822");
                        // startActivity throws ActivityNotFoundException when no installed app
                        // matches, and the catch turns that into a long toast.
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(InfoScreen.this.getContext(), InfoScreen.this.translation.translate(TranslationKey.SUPPORT_WEB_NOT_SUPPORTED), 1).show();
                    }
                }
            });
        }
        final View phoneView = findViewById(15728705);
        if (isTranslationEmpty(TranslationKey.SUPPORT_PHONE_NUMBER)) {
            phoneView.setVisibility(View.GONE);
        } else {
            styleAsLink(phoneView);
            phoneView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    try {
                        Context context = InfoScreen.this.getContext();
                        SupportContact contact = InfoScreen.this.details;
                        // ACTION_DIAL opens the dialer with details.phoneNumber filled in; it does
                        // not place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + contact.phoneNumber));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(InfoScreen.this.getContext(), InfoScreen.this.translation.translate(TranslationKey.SUPPORT_CALLING_NOT_SUPPORTED), 1).show();
                    }
                }
            });
        }
        // The license row has no visibility check and is always shown.
        View licenseView = findViewById(15728707);
        styleAsLink(licenseView);
        licenseView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                LicensesDialog.LicensesDialogBuilder licensesDialogBuilder = new LicensesDialog.LicensesDialogBuilder(InfoScreen.this.getContext());
                // The list is rebuilt on every tap, and each notice carries a name, link, holder
                // and license object.
                Notices notices = new Notices();
                notices.addNotice(new Notice("Android Support v4", "http://developer.google.com", "The Android Open Source Project", new LicenseMit()));
                notices.addNotice(new Notice("Google Gson", "https://code.google.com/p/google-gson/", "Google", new LicenseMit()));
                notices.addNotice(new Notice("Google Guava", "https://code.google.com/p/guava-libraries/", "Google", new LicenseMit()));
                notices.addNotice(new Notice("Picasso", "https://github.com/square/picasso", "Square", new LicenseMit()));
                notices.addNotice(new Notice("Retrofit", "https://github.com/square/retrofit/", "Square", new LicenseMit()));
                notices.addNotice(new Notice("Retrofit Mock", "https://github.com/square/retrofit/", "Square", new LicenseMit()));
                notices.addNotice(new Notice("JetBrains Annotations", "http://www.jetbrains.org/", "JetBrains", new LicenseMit()));
                notices.addNotice(new Notice("Greenrobot Eventbus", "https://github.com/greenrobot/EventBus", "Greenrobot", new LicenseMit()));
                notices.addNotice(new Notice("Swipe Undo", "https://code.example/ListViewAnimations", "Pat Sample", new LicenseMit()));
                notices.addNotice(new Notice("Dagger 2", "https://github.com/google/dagger", "Google", new LicenseMit()));
                notices.addNotice(new Notice("com.payu.android.sdk.shade.javax.inject", "http://code.google.com/p/atinject/", "Community", new LicenseMit()));
                notices.addNotice(new Notice("OkHttp", "https://github.com/square/okhttp", "Square", new LicenseMit()));
                licensesDialogBuilder.notices = notices;
                licensesDialogBuilder.rawNoticesId = null;
                licensesDialogBuilder.includeOwn = true;
                String licensesHtml;
                // Sources are tried in order: notice list, raw resource id, then prebuilt HTML,
                // and an IllegalStateException is thrown when none is set. Because notices was
                // just assigned, the HTML is generated from that list.
                if (licensesDialogBuilder.notices != null) {
                    licensesHtml = LicensesDialog.createNoticesHtml(licensesDialogBuilder.context, licensesDialogBuilder.notices, licensesDialogBuilder.showFullText, licensesDialogBuilder.includeOwn, licensesDialogBuilder.noticesStyle);
                } else if (licensesDialogBuilder.rawNoticesId != null) {
                    licensesHtml = LicensesDialog.createNoticesHtml(licensesDialogBuilder.context, LicensesDialog.loadNotices(licensesDialogBuilder.context, licensesDialogBuilder.rawNoticesId.intValue()), licensesDialogBuilder.showFullText, licensesDialogBuilder.includeOwn, licensesDialogBuilder.noticesStyle);
                } else {
                    if (licensesDialogBuilder.noticesHtml == null) {
                        throw new IllegalStateException("Notices have to be provided, see setNotices");
                    }
                    licensesHtml = licensesDialogBuilder.noticesHtml;
                }
                // This object only carries the HTML and display settings; the real AlertDialog is
                // assembled below.
                LicensesDialog licensesDialog = new LicensesDialog(licensesDialogBuilder.context, licensesHtml, licensesDialogBuilder.title, licensesDialogBuilder.closeText, licensesDialogBuilder.themeResourceId, licensesDialogBuilder.dividerColor);
                WebView webView = new WebView(licensesDialog.context);
                // A null base URL with the utf-8 encoding loads the generated HTML directly as the
                // page.
                webView.loadDataWithBaseURL(null, licensesDialog.licensesHtml, "text/html", "utf-8", null);
                AlertDialog.Builder builder;
                // A theme id of 0 means no theme was chosen, so the plain context is used; any
                // other id wraps the context in a ContextThemeWrapper.
                if (licensesDialog.themeResourceId != 0) {
                    builder = new AlertDialog.Builder(new ContextThemeWrapper(licensesDialog.context, licensesDialog.themeResourceId));
                } else {
                    builder = new AlertDialog.Builder(licensesDialog.context);
                }
                builder.setTitle(licensesDialog.title).setView(webView).setPositiveButton(licensesDialog.closeText, new LicensesDialog.CloseClickListener(licensesDialog));
                AlertDialog dialog = builder.create();
                // Both listeners are attached before show(), so the show callback fires when the
                // dialog appears.
                dialog.setOnDismissListener(new LicensesDialog.DismissListener(licensesDialog));
                dialog.setOnShowListener(new LicensesDialog.ShowListener(licensesDialog, dialog));
                dialog.show();
            }
        });
    }

    /**
     * Resolves a theme attribute, given by raw attribute id and default style, into a resource id
     * and uses it as the row background. The TypedArray is recycled right after reading. If the
     * attribute is missing, the id is 0 and the row ends up with no background.
     */
    private void styleAsLink(View view) {
        Context context = view.getContext();
        TypedArray styledAttributes = context.obtainStyledAttributes(null, new int[]{16843003}, 16842868, 0);
        int resource = styledAttributes.getResourceId(0, 0);
        styledAttributes.recycle();
        view.setBackgroundResource(resource);
        // Set after the background, so this padding replaces any padding the drawable applied;
        // top, right and bottom become 0.
        view.setPadding(Dimens.MARGIN_MEDIUM.getPx(getContext()), 0, 0, 0);
    }

    /**
     * Whitespace-only text counts as empty, so "  " hides a row just as "" does.
     */
    private boolean isTranslationEmpty(TranslationKey key) {
        return this.translation.translate(key).trim().isEmpty();
    }
}
