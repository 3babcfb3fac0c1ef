/*
 * Stops a TextView from showing its long-press menu: the long-click listener consumes the event,
 * and any context menu still being built is emptied.
 */
package com.payu.android.sdk.internal;

import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

public final class ContextMenuSuppressor
        implements TextViewSelectionSetup
{
  @Override
  public final void install(TextView view)
  {
    // Returning true from the listener marks the long click as handled, so the view's default
    // long-press behavior does not run.
    view.setOnLongClickListener(new ConsumingLongClickListener());
    view.setOnCreateContextMenuListener(new NoOpContextMenuListener());
  }

  final class ConsumingLongClickListener
          implements View.OnLongClickListener
  {
    @Override
    public final boolean onLongClick(View v)
    {
      return true;
    }
  }

  final class NoOpContextMenuListener
          implements View.OnCreateContextMenuListener
  {
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
      menu.clear();
    }
  }
}
