/*
 * Assigns SearchShopActivity's four view fields from the source by id. Clicks on the cancel button
 * are forwarded to the activity's onClick, and unbind nulls the same four fields.
 */
package com.belvoro.aibanke.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvoro.aibanke.R;

public class SearchShopActivity$$ViewBinder<T extends SearchShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchshop_fl_content, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.searchshop_fl_content, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.searchshop_tv_my_location, "field 'tvMyLocation'");
    target.tvMyLocation = finder.castView(view, R.id.searchshop_tv_my_location, "field 'tvMyLocation'");
    view = finder.findRequiredView(source, R.id.layout_et_searchbar, "field 'etSearchBar'");
    target.etSearchBar = finder.castView(view, R.id.layout_et_searchbar, "field 'etSearchBar'");
    // Every view here is looked up as required, so a layout missing any of these ids fails during
    // binding rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.layout_tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.layout_tv_cancel, "field 'tvCancel'");
    // Clicks are debounced, so rapid repeat taps on cancel are dropped rather than each reaching
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.frameLayout = null;
    target.tvMyLocation = null;
    target.etSearchBar = null;
    target.tvCancel = null;
  }
}
