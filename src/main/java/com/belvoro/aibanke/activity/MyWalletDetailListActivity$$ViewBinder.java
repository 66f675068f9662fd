/*
 * Looks up the required pull-to-refresh list by id, casts it into MyWalletDetailListActivity's
 * refreshListView field, and sets that field back to null on unbind. A missing id fails the bind
 * with an error naming the field.
 */
package com.belvoro.aibanke.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvoro.aibanke.R;

public class MyWalletDetailListActivity$$ViewBinder<T extends MyWalletDetailListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_list_view, "field 'refreshListView'");
    target.refreshListView = (PullToRefreshListView) finder.castView(view, R.id.refresh_list_view, "field 'refreshListView'");
  }

  @Override public void unbind(T target) {
    target.refreshListView = null;
  }
}
