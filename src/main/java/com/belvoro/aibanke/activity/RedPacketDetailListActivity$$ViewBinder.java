/*
 * Binds the activity's pull-to-refresh list field from the layout when the activity is bound, and
 * clears that field when it is unbound.
 */
package com.belvoro.aibanke.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.belvoro.aibanke.R;

public class RedPacketDetailListActivity$$ViewBinder<T extends RedPacketDetailListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_list_view, "field 'refreshListView'");
    target.refreshListView = finder.castView(view, R.id.refresh_list_view, "field 'refreshListView'");
  }

  @Override
  public void unbind(T target) {
    target.refreshListView = null;
  }
}
