/*
 * Builds the options menu for strong authorization: it adds one manual-confirmation item and loads
 * its icon from the static content host with Picasso, scaled to the action bar icon height.
 * StrongAuthorizationActivity matches the item's id in onOptionsItemSelected.
 */
package com.payu.android.sdk.payment.ui;

import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuItem;

import com.payu.android.sdk.internal.CardImageType;
import com.payu.android.sdk.internal.Dimens;
import com.payu.android.sdk.internal.FixedAspectRatioTransformation;
import com.payu.android.sdk.internal.MenuItemIconTarget;
import com.payu.android.sdk.internal.StaticContentUrlProvider;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

public class StrongAuthorizationMenuCreator {

    private final Translation translation = TranslationFactory.getInstance();

    private final Picasso picasso;

    private final Resources resources;

    private final StaticContentUrlProvider environment;

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target; a local would let
     * the icon load be lost.
     */
    private MenuItemIconTarget iconTarget;

    public StrongAuthorizationMenuCreator(Picasso picasso, Resources resources, StaticContentUrlProvider environment) {
        this.picasso = picasso;
        this.resources = resources;
        this.environment = environment;
    }

    public boolean createOptionsMenu(Menu menu) {
        MenuItem manualConfirmItem = addMenuItem(menu);
        iconTarget = new MenuItemIconTarget(manualConfirmItem, resources);
        picasso.load(environment.getUrl(CardImageType.IC_CHECK_TOOLBAR.getPath()))
                .transform(new FixedAspectRatioTransformation(resources, Dimens.LOLLIPOP_ACTION_BAR_ICON_HEIGHT))
                .into(iconTarget);
        // Returning true makes the menu show; the icon may appear after the menu, once loading
        // ends.
        return true;
    }

    private MenuItem addMenuItem(Menu menu) {
        return menu.add(Menu.NONE, MANUAL_PAYMENT_CONFIRMATION_ITEM_ID,
                Menu.NONE, translation.translate(TranslationKey.MANUAL_CONFIRMATION_BUTTON));
    }

    /**
     * The activity's onOptionsItemSelected switch relies on this value, so it must stay unique
     * within the menu.
     */
    static final int MANUAL_PAYMENT_CONFIRMATION_ITEM_ID = 0x5;

}
