package com.payu.android.sdk.internal;

import android.app.Activity;
import android.os.Build;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

public final class ActionBarDecoratorFactory {

    private StaticContentUrlProvider imageUrls;
    private Picasso picasso;
    private TitleViewFactory titleViewFactory;
    private ActionBarIconSetter backgroundStyler;

    /**
     * Stores dependencies for ActionBar styler initialization
     */

    public ActionBarDecoratorFactory(StaticContentUrlProvider imageUrls,
                                     Picasso picasso,
                                     TitleViewFactory titleViewFactory,
                                     ActionBarIconSetter backgroundStyler) {

        this.imageUrls = imageUrls;
        this.picasso = picasso;
        this.titleViewFactory = titleViewFactory;
        this.backgroundStyler = backgroundStyler;
    }

    /**
     * Creates an instance of ViewStyler according to the API level. The styler can modify only Activity style
     *
     * @return ViewStyler that is able to style container view holding a PayU widget
     */
    public final ViewStyler<Activity> createDecorator() {
        // This check matches ActionBarDecorator's API 14 target. Older devices get a no-op styler,
        // so callers never check the version themselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new ActionBarDecorator(imageUrls, picasso, titleViewFactory, backgroundStyler);
        } else {
            return new NoOpActionBarDecorator();
        }
    }
}
