/*
 * Binds the fragment's historicalList field to the pull-to-refresh list view with id
 * refresh_list_view in the source view, and sets that field to null again on unbind.
 */
package com.belvoro.aibanke.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvoro.aibanke.R;

public class SearchShopHistoricalRecordFragment$$ViewBinder<T extends com.belvoro.aibanke.fragment.SearchShopHistoricalRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing; the quoted field name only labels that error.
    view = finder.findRequiredView(source, R.id.refresh_list_view, "field 'historicalList'");
    target.historicalList = finder.castView(view, R.id.refresh_list_view, "field 'historicalList'");
  }

  @Override public void unbind(T target) {
    target.historicalList = null;
  }
}
