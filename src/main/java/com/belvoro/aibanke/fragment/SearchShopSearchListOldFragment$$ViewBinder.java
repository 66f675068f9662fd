/*
 * Binds the fragment's historicalList to the view with id refresh_list_view, looked up as required
 * so a layout without it fails binding, and casts it to the field's ListView type; unbind sets the
 * field back to null.
 */
package com.belvoro.aibanke.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belvoro.aibanke.R;

public class SearchShopSearchListOldFragment$$ViewBinder<T extends SearchShopSearchListOldFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_list_view, "field 'historicalList'");
    target.historicalList = finder.castView(view, R.id.refresh_list_view, "field 'historicalList'");
  }

  @Override public void unbind(T target) {
    target.historicalList = null;
  }
}
