/*
 * Blocks text selection menus on a TextView. The ContextMenuSuppressor first takes over long
 * clicks and context menus. Then a selection callback is set whose onCreateActionMode returns
 * false, which makes Android cancel the selection action mode before it appears.
 */
package com.payu.android.sdk.internal;

import android.annotation.TargetApi;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

@TargetApi(value = 11)
public final class ActionModeCallbackInstaller
        implements TextViewSelectionSetup
{
  private ContextMenuSuppressor suppressor;

  public ActionModeCallbackInstaller(ContextMenuSuppressor suppressor)
  {
    this.suppressor = suppressor;
  }

  @Override
  public final void install(TextView view)
  {
    this.suppressor.install(view);
    view.setCustomSelectionActionModeCallback(new NoOpActionModeCallback());
  }

  /**
   * Every method declines or does nothing, so no action mode items are ever shown or handled.
   */
  static final class NoOpActionModeCallback
          implements ActionMode.Callback
  {
    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
      return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
      return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {}

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
      return false;
    }
  }
}
