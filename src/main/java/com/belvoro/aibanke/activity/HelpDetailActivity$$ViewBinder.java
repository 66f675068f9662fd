/*
 * Binds the webview view from the layout into the activity's webView field, and sets that field
 * back to null on unbind.
 */
package com.belvoro.aibanke.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.belvoro.aibanke.R;

public class HelpDetailActivity$$ViewBinder<T extends HelpDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is missing from the layout, findRequiredView raises an error that names the quoted
    // field.
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
  }
}
