/*
 * Binds SearchShopSearchListFragment's historicalList field to the refresh_list_view
 * pull-to-refresh list in the source view, and sets it to null on unbind.
 */
package com.belvoro.aibanke.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvoro.aibanke.R;

public class SearchShopSearchListFragment$$ViewBinder<T extends com.belvoro.aibanke.fragment.SearchShopSearchListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the error findRequiredView raises when the id is missing.
    view = finder.findRequiredView(source, R.id.refresh_list_view, "field 'historicalList'");
    target.historicalList = finder.castView(view, R.id.refresh_list_view, "field 'historicalList'");
  }

  @Override public void unbind(T target) {
    target.historicalList = null;
  }
}
