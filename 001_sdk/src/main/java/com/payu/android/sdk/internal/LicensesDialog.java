package com.payu.android.sdk.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;

import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.internal.widget.license.model.Notice;
import com.payu.android.sdk.internal.widget.license.model.Notices;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * The licences of the libraries in the SDK, shown as HTML in a WebView of an AlertDialog. Adapted
 * from the Apache-2.0 LicensesDialog library, whose own notice is added with includeOwn.
 */
public final class LicensesDialog {

    /**
     * break-word and pre-wrap make long lines and unbroken strings in the pre blocks wrap, instead
     * of widening the page.
     */
    static final String DEFAULT_STYLE = "body { font-family: sans-serif; overflow-wrap: break-word; } "
            + "pre { background-color: #eeeeee; padding: 1em; white-space: pre-wrap; }";

    /**
     * Built once with an Apache licence object and reused on every call.
     */
    private static final Notice OWN_NOTICE = new Notice("LicensesDialog", "http://psdev.de",
            "Copyright 2013 Philip Schiffer", new LicenseApache());

    final Context context;
    final String licensesHtml;
    final String title;
    final String closeText;
    final int themeResourceId;
    /**
     * Zero means no colour: ShowListener then leaves the divider as the theme draws it. Fully
     * transparent black therefore can't be chosen.
     */
    final int dividerColor;

    public LicensesDialog(Context context, String licensesHtml, String title, String closeText,
                          int themeResourceId, int dividerColor) {
        this.context = context;
        this.licensesHtml = licensesHtml;
        this.title = title;
        this.closeText = closeText;
        this.themeResourceId = themeResourceId;
        this.dividerColor = dividerColor;
    }

    /**
     * One entry per notice: the name with its link, then the copyright line and the licence text.
     * includeOwn adds the notice of the dialog's own code at the end.
     */
    public static String createNoticesHtml(Context context, Notices notices, boolean showFullText,
                                           boolean includeOwn, String style) {
        // The style string is inserted unescaped, so it must be plain CSS without a closing style
        // tag.
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><style type=\"text/css\">")
                .append(style)
                .append("</style></head><body>");
        // Notices appear in the order getNotices gives them. An empty set still yields a valid
        // page, holding only the own notice or nothing at all.
        for (Notice notice : notices.getNotices()) {
            appendNotice(html, notice, showFullText);
        }
        if (includeOwn) {
            appendNotice(html, OWN_NOTICE, showFullText);
        }
        return html.append("</body></html>").toString();
    }

    private static void appendNotice(StringBuilder html, Notice notice, boolean showFullText) {
        // Every text passes through htmlEncode, so a name such as A&B shows literally instead of
        // being read as markup.
        html.append("<ul><li>").append(TextUtils.htmlEncode(notice.getName()));
        if (notice.getUrl() != null) {
            String url = TextUtils.htmlEncode(notice.getUrl());
            // The encoded URL is both the href and the link text: a url of a&b becomes (<a
            // href="a&amp;b">a&amp;b</a>).
            html.append(" (<a href=\"").append(url).append("\">").append(url).append("</a>)");
        }
        html.append("</li></ul><pre>");
        if (notice.getCopyright() != null) {
            html.append(TextUtils.htmlEncode(notice.getCopyright())).append("<br/><br/>");
        }
        License license = notice.getLicense();
        html.append(TextUtils.htmlEncode(showFullText ? license.getFullText() : license.getSummaryText()))
                .append("</pre>");
    }

    /**
     * Reads notices from an XML resource: a notices element holding notice elements, each with
     * name, url, copyright and license (a name known to LicenseRegistry).
     */
    public static Notices loadNotices(Context context, int rawNoticesId) {
        // The stream is closed in the finally block, whether parsing returns or throws.
        InputStream input = context.getResources().openRawResource(rawNoticesId);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "utf-8");
            Notices notices = new Notices();
            String name = null;
            String url = null;
            String copyright = null;
            String license = null;
            // tag names the element whose text is being read. Clearing it at every end tag stops
            // the whitespace between elements from overwriting a value.
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("name".equals(tag)) {
                        name = parser.getText();
                    } else if ("url".equals(tag)) {
                        url = parser.getText();
                    } else if ("copyright".equals(tag)) {
                        copyright = parser.getText();
                    } else if ("license".equals(tag)) {
                        license = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("notice".equals(parser.getName())) {
                        // A notice is built at each closing notice element from whatever was
                        // collected. Fields that never appeared stay null, so LicenseRegistry.get
                        // receives null when the license element is missing.
                        notices.addNotice(new Notice(name, url, copyright, LicenseRegistry.get(license)));
                        // Reset so that one notice's fields never carry over into the next.
                        name = url = copyright = license = null;
                    }
                    tag = null;
                }
            }
            return notices;
        } catch (XmlPullParserException e) {
            // Parse and read errors are rethrown unchecked with their cause, so a malformed
            // resource fails when it is loaded and callers need no checked handling.
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            try {
                input.close();
            } catch (IOException ignored) {
                // nothing left to read
            }
        }
    }

    /**
     * Options of the dialog; exactly one of notices, rawNoticesId and noticesHtml gives its content.
     */
    public static final class LicensesDialogBuilder {
        final Context context;
        Notices notices;
        /**
         * Boxed, so null can mean unset, unlike the int fields, where 0 stands for none.
         */
        Integer rawNoticesId;
        String noticesHtml;
        String title;
        String closeText;
        int themeResourceId;
        int dividerColor;
        boolean showFullText;
        boolean includeOwn;
        String noticesStyle = DEFAULT_STYLE;

        public LicensesDialogBuilder(Context context) {
            this.context = context;
            // Title and close label are translated once, here, in whatever language
            // TranslationFactory holds when the builder is made.
            this.title = TranslationFactory.getInstance().translate(TranslationKey.LICENSES);
            this.closeText = TranslationFactory.getInstance().translate(TranslationKey.OK);
        }
    }

    static final class CloseClickListener implements DialogInterface.OnClickListener {
        private final LicensesDialog licensesDialog;

        CloseClickListener(LicensesDialog licensesDialog) {
            this.licensesDialog = licensesDialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is not checked, so any button given this listener closes the dialog.
            dialog.dismiss();
        }
    }

    static final class DismissListener implements DialogInterface.OnDismissListener {
        private final LicensesDialog licensesDialog;

        DismissListener(LicensesDialog licensesDialog) {
            this.licensesDialog = licensesDialog;
        }

        /**
         * The dialog keeps nothing that needs releasing when it closes.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    }

    /**
     * Paints the line under the title in dividerColor, when one is set and the theme has that line.
     */
    static final class ShowListener implements DialogInterface.OnShowListener {
        private final LicensesDialog licensesDialog;
        private final AlertDialog dialog;

        ShowListener(LicensesDialog licensesDialog, AlertDialog dialog) {
            this.licensesDialog = licensesDialog;
            this.dialog = dialog;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            // The look-up runs only when a colour was set, because 0 keeps the theme's divider.
            if (licensesDialog.dividerColor != 0) {
                // The divider is looked up by name among the platform ids at run time.
                // getIdentifier gives 0 when the platform lacks the id, and findViewById gives
                // null when the layout lacks the view; either way the dialog is left unchanged.
                int dividerId = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
                View divider = dividerId == 0 ? null : dialog.findViewById(dividerId);
                if (divider != null) {
                    divider.setBackgroundColor(licensesDialog.dividerColor);
                }
            }
        }
    }
}
