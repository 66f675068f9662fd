/*
 * Binds the refresh_list_view pull-to-refresh list into the activity's listView field. On unbind
 * it sets that field back to null, so the activity no longer holds the view.
 */
package com.belvoro.aibanke.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvoro.aibanke.R;

public class MessageListActivity$$ViewBinder<T extends MessageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name labels the error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.refresh_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.refresh_list_view, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
