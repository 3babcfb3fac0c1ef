/*
 * Base for screens whose content sits in a pull-to-refresh area with a hidden error panel, and
 * which offer a logout entry and an about entry in the menu. onCreate builds the view tree: a
 * RelativeLayout container holding the ErrorView, wrapped in a refresh layout that fills the
 * screen. The container, error view and refresh layout stay null until onCreate runs, so
 * addToContainer, removeView, getContainerLayout and setRefreshing depend on it running first.
 * Menu choices are posted as events on the shared EventBus, and a retry from the error view calls
 * the subclass's reload.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

public abstract class BaseScreen2 extends BaseScreen
        implements ErrorView.RetryListener, RefreshLayout.OnRefreshListener {

    /**
     * Fetched once per screen and used for the title and the menu labels.
     */
    private final Translation translation = TranslationFactory.getInstance();
    private final EventBus eventBus;
    /**
     * Package-private and null until onCreate assigns the RelativeLayout.
     */
    ViewGroup container;
    private ErrorView errorView;
    private RefreshLayout refreshLayout;
    private final UserStoreProvider sessionManager;

    public BaseScreen2(Context context, EventBus eventBus, UserStoreProvider sessionManager) {
        super(context);
        this.eventBus = eventBus;
        this.sessionManager = sessionManager;
    }

    @Override
    public abstract void reload();

    /**
     * The default false leaves the decision to the refresh layout's own check, which is combined
     * with this hook in onCreate.
     */
    protected boolean canContentScrollUp() {
        return false;
    }

    public final void addToContainer(View view, ViewGroup.LayoutParams params) {
        container.addView(view, params);
    }

    public ViewParent getContainerLayout() {
        return container;
    }

    public View getErrorView() {
        return errorView;
    }

    public final boolean isUserLoggedIn() {
        // A login not remembered is kept only in the in-memory store the requests use.
        return sessionManager.loadUser().contains(UserType.PAYU_USER)
                || TokenStorageFactory.createInMemoryStorage().containsCard(UserType.PAYU_USER);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        // Stays false for any other id, so unknown items are reported as not handled.
        boolean consumed = false;

        // Item 1 is the logout entry, item 2 opens the about screen
        if (item.getItemId() == 1) {
            eventBus.post(new LogoutEvent());
            consumed = true;
        }

        if (item.getItemId() == 2) {
            eventBus.post(new PageEvent(PageType.ABOUT));
            consumed = true;
        }

        return consumed;
    }

    @Override
    public final void onRetry() {
        // The error view's retry button reaches here through setOnRetryButtonClickListener in
        // onCreate.
        reload();
    }

    @Override
    public void removeView(View view) {
        container.removeView(view);
    }

    public void setRefreshing(final boolean refreshing) {
        // View.post queues the change on the UI thread, so callers on any thread can use this once
        // onCreate has created refreshLayout.
        refreshLayout.post(new Runnable() {
            @Override
            public final void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }

    @Override
    protected Optional<String> getTitle() {
        return Optional.of(translation.translate(TranslationKey.PAYMENT_METHOD));
    }

    @Override
    protected void onCreate() {
        setBackgroundColor(-526345);
        container = new RelativeLayout(getContext());
        errorView = new ErrorView(getContext(), new ButtonStyler(new DrawableFactory()));
        // Starts hidden, so the container shows only the content that subclasses add.
        errorView.setVisibility(View.GONE);
        errorView.setOnRetryButtonClickListener(this);
        refreshLayout = new ContentRefreshLayout(getContext()) {
            @Override
            public final boolean canChildScrollUp() {
                // Whenever canContentScrollUp() is true the child is reported as scrollable up,
                // whatever its real scroll position.
                return canContentScrollUp() || super.canChildScrollUp();
            }
        };
        refreshLayout.setOnRefreshListener(this);
        // The container goes inside the refresh layout, the error view fills the container, and
        // the refresh layout fills this screen.
        refreshLayout.addView(container);
        container.addView(errorView, -1, -1);
        addView(refreshLayout, -1, -1);
    }

    @Override
    public final void createMenu(Menu menu) {
        // Ids 1 and 2 must match the ids that onMenuItemSelected checks.
        menu.add(0, 1, 0, translation.translate(TranslationKey.LOGOUT_BUTTON));
        menu.add(0, 2, 0, translation.translate(TranslationKey.INFORMATIONS)).setShowAsAction(0);
    }

    @Override
    public final void prepareMenu(Menu menu) {
        // Requires createMenu to have added item 1, otherwise findItem gives null; visibility is
        // recomputed each time the menu is prepared.
        menu.findItem(1).setVisible(isUserLoggedIn());
    }

}
