/*
 * Holds the activity for the login screen's component and builds the styler for that activity's
 * action bar. The static provider takes the image URL provider, Picasso, the title view factory
 * and the icon setter. It returns the decorator that a new ActionBarDecoratorFactory creates from
 * them.
 */
package com.payu.android.sdk.internal;

import android.app.Activity;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

/**
 * Activity-level module of LoginActivityComponent: the activity and the styler of its action bar.
 */
public final class ActivityModule {
    public final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    public static ViewStyler<Activity> provideActivityStyle(StaticContentUrlProvider imageUrls, Picasso picasso,
                                                           TitleViewFactory titleViewFactory,
                                                           ActionBarIconSetter iconSetter) {
        return new ActionBarDecoratorFactory(imageUrls, picasso, titleViewFactory, iconSetter).createDecorator();
    }
}
