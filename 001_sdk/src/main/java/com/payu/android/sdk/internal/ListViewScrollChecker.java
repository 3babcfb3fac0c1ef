/*
 * Tells whether a visible, non-empty ListView can scroll further up: either rows above are off
 * screen, or the first visible row's top sits above the top padding.
 */
package com.payu.android.sdk.internal;

import android.view.View;
import android.widget.ListView;

public final class ListViewScrollChecker
{
  private ListView listView;

  public ListViewScrollChecker(ListView listView)
  {
    this.listView = listView;
  }

  public final boolean canScrollUp()
  {
    return (listView.getVisibility() == View.VISIBLE) && (listView.getChildCount() > 0) && ((listView.getFirstVisiblePosition() > 0) || (listView.getChildAt(0).getTop() < listView.getPaddingTop()));
  }
}
