/*
 * Binds the UseHelpActivity list: bind looks up the required view refresh_list_view in source,
 * casts it to PullToRefreshListView and stores it in helpList, and unbind sets that field back to
 * null.
 */
package com.belvoro.aibanke.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvoro.aibanke.R;

public class UseHelpActivity$$ViewBinder<T extends com.belvoro.aibanke.activity.UseHelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_list_view, "field 'helpList'");
    target.helpList = finder.<PullToRefreshListView>castView(view, R.id.refresh_list_view, "field 'helpList'");
  }

  @Override
  public void unbind(final T target) {
    target.helpList = null;
  }
}
