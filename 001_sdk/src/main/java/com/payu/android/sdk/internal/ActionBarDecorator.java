/*
 * Restyles an activity's action bar on API 14 and up. It hides the stock title and paints a fixed
 * background color. It then lets the ActionBarIconSetter set up the logo and load the remote icon
 * through Picasso, and finally installs a custom title view built from the activity's own title.
 */
package com.payu.android.sdk.internal;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

@TargetApi(value = 14)
class ActionBarDecorator implements ViewStyler<Activity> {

    private static final String TAG = ActionBarDecorator.class.getSimpleName();

    private final StaticContentUrlProvider imageUrls;

    private final Picasso picasso;
    private final TitleViewFactory titleViewFactory;
    private final ActionBarIconSetter backgroundStyler;

    public ActionBarDecorator(StaticContentUrlProvider imageUrls,
                              Picasso picasso,
                              TitleViewFactory titleViewFactory,
                              ActionBarIconSetter backgroundStyler) {

        this.picasso = picasso;
        this.imageUrls = imageUrls;
        this.titleViewFactory = titleViewFactory;
        this.backgroundStyler = backgroundStyler;
    }

    /**
     * Needs an activity that has an action bar, because getActionBar() returns null otherwise and
     * the first call on it fails.
     */
    @Override
    public final void style(Activity style) {

        ActionBar actionBar = style.getActionBar();

        // Custom display is switched on and the built-in title off, so only the view set at the
        // end of this method shows the title.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setBackgroundDrawable(new ColorDrawable(0xFFA6C307));

        backgroundStyler.setDisplayLogo(actionBar);

        String actionBarIconUrl = imageUrls.getUrl(CardImageType.ACTION_BAR_ICON.getPath());
        backgroundStyler.loadIcon(picasso, actionBarIconUrl);

        actionBar.setCustomView(titleViewFactory.createTitleView(style, style.getTitle()),
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }
}
