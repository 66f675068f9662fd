/*
 * Binds NavigationShopWebActivity's single WebView by id, failing if the layout lacks it, and
 * clears that field again on unbind.
 */
package com.belvoro.aibanke.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.belvoro.aibanke.R;

public class NavigationShopWebActivity$$ViewBinder<T extends NavigationShopWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.<WebView>castView(view, R.id.webview, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
  }
}
