/*
 * Wires the order list screen's pull-to-refresh list into the activity: bind looks the view up by
 * id, casts it and stores it in the target's field, and unbind clears that field again.
 */
package com.belvoro.aibanke.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvoro.aibanke.R;

public class MyOrderListActivity$$ViewBinder<T extends com.belvoro.aibanke.activity.MyOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.refresh_list_view, "field 'refreshListView'");
    target.refreshListView = finder.castView(view, R.id.refresh_list_view, "field 'refreshListView'");
  }

  @Override
  public void unbind(T target) {
    target.refreshListView = null;
  }
}
