/*
 * Connects the navigation screen's layout to its activity. bind looks up each required view by id
 * and stores eight of them in the activity's fields. It also sends clicks on eight views to the
 * activity's single onClick through debouncing listeners. unbind clears the stored fields again.
 */
package com.belvoro.aibanke.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvoro.aibanke.R;

public class NavigationShopActivity$$ViewBinder<T extends com.belvoro.aibanke.activity.NavigationShopActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source, and the quoted text names the field
   * or method that needed it. castView then turns the found view into the field's declared type.
   * The layout must already be set when this runs, since every view is looked up in it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation_iv_walk, "field 'ivWalkBtn' and method 'onClick'");
    target.ivWalkBtn = finder.castView(view, R.id.navigation_iv_walk, "field 'ivWalkBtn'");
    // A debouncing listener drops repeated clicks that arrive in quick succession. Each listener
    // passes the tapped view on, so onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.navigation_iv_drive, "field 'ivDriveBtn' and method 'onClick'");
    target.ivDriveBtn = finder.castView(view, R.id.navigation_iv_drive, "field 'ivDriveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.navigation_iv_transit, "field 'ivTransitBtn' and method 'onClick'");
    target.ivTransitBtn = finder.castView(view, R.id.navigation_iv_transit, "field 'ivTransitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The map, the plan list, the title and the traffic icon are bound as fields only; the
    // activity wires up their behavior itself.
    view = finder.findRequiredView(source, R.id.navigation_mapview, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.navigation_mapview, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.navigation_lv_plans, "field 'lvPlans'");
    target.lvPlans = finder.castView(view, R.id.navigation_lv_plans, "field 'lvPlans'");
    view = finder.findRequiredView(source, R.id.view_title_iv_back, "field 'ivGoBack' and method 'onClick'");
    target.ivGoBack = finder.castView(view, R.id.view_title_iv_back, "field 'ivGoBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_title_tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.view_title_tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.navigation_iv_real_time_traffic, "field 'ivTraffic'");
    target.ivTraffic = finder.castView(view, R.id.navigation_iv_real_time_traffic, "field 'ivTraffic'");
    // These four views get click forwarding but no field, so the activity reaches them only
    // through the view passed to onClick.
    view = finder.findRequiredView(source, R.id.navigation_iv_location, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.navigation_tv_enlarge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.navigation_tv_narrow, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.navigation_ll_real_time_traffic, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the eight fields that bind assigned; the click listeners set on the views are
   * not touched here.
   */
  @Override public void unbind(T target) {
    target.ivWalkBtn = null;
    target.ivDriveBtn = null;
    target.ivTransitBtn = null;
    target.mapView = null;
    target.lvPlans = null;
    target.ivGoBack = null;
    target.tvTitle = null;
    target.ivTraffic = null;
  }
}
