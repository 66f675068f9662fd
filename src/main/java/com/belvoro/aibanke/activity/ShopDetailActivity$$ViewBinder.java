/*
 * Connects a ShopDetailActivity's view fields and click handling to the views of a layout source,
 * and clears those fields again. bind looks up each required view by resource id through the
 * Finder, casts it to the field's type and stores it on the target. It then hooks three clickable
 * views to the target's single onClick method. unbind nulls the same twelve fields that bind set,
 * but the click listeners stay attached to their views.
 */
package com.belvoro.aibanke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.widget.CircleImageView;
import com.belvoro.aibanke.widget.ListViewForScrollView;
import com.belvoro.aibanke.widget.PullToZoomScrollView;

/**
 * Generic over T, so the same field assignments work for ShopDetailActivity or any subclass of it.
 */
public class ShopDetailActivity$$ViewBinder<T extends com.belvoro.aibanke.activity.ShopDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * view is reused as a scratch holder for each lookup. findRequiredView fails when an id is
   * absent from source, so every id below must exist in the bound layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string passed with each lookup names the field, and ButterKnife uses it in
    // the error it raises for a missing or wrongly typed view.
    view = finder.findRequiredView(source, R.id.shopdetail_iv_shop_bgpic, "field 'ivShopBgPic'");
    target.ivShopBgPic = finder.<ImageView>castView(view, R.id.shopdetail_iv_shop_bgpic, "field 'ivShopBgPic'");
    view = finder.findRequiredView(source, R.id.shopdetailactivity_iv_shop_icon, "field 'ivShopIcon'");
    target.ivShopIcon = finder.<CircleImageView>castView(view, R.id.shopdetailactivity_iv_shop_icon, "field 'ivShopIcon'");
    view = finder.findRequiredView(source, R.id.shopdetail_tv_shop_name, "field 'tvShopName'");
    target.tvShopName = finder.<TextView>castView(view, R.id.shopdetail_tv_shop_name, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.shopdetail_tv_borrow_num, "field 'tvBorrowNum'");
    target.tvBorrowNum = finder.<TextView>castView(view, R.id.shopdetail_tv_borrow_num, "field 'tvBorrowNum'");
    view = finder.findRequiredView(source, R.id.shopdetail_tv_return_num, "field 'tvReturnNum'");
    target.tvReturnNum = finder.<TextView>castView(view, R.id.shopdetail_tv_return_num, "field 'tvReturnNum'");
    view = finder.findRequiredView(source, R.id.shopdetail_tv_telephone, "field 'tvTelephone'");
    target.tvTelephone = finder.<TextView>castView(view, R.id.shopdetail_tv_telephone, "field 'tvTelephone'");
    view = finder.findRequiredView(source, R.id.shopdetail_tv_address, "field 'tvAddress'");
    target.tvAddress = finder.<TextView>castView(view, R.id.shopdetail_tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.shopdetail_tv_chongdianzhuang_num, "field 'tvZhuangNum'");
    target.tvZhuangNum = finder.<TextView>castView(view, R.id.shopdetail_tv_chongdianzhuang_num, "field 'tvZhuangNum'");
    view = finder.findRequiredView(source, R.id.shopdetail_lv_chongdianzhuang_position, "field 'lvZhuangPosition'");
    target.lvZhuangPosition = finder.<ListViewForScrollView>castView(view, R.id.shopdetail_lv_chongdianzhuang_position, "field 'lvZhuangPosition'");
    view = finder.findRequiredView(source, R.id.shopdetail_tv_business_hours, "field 'tvBusinessHours'");
    target.tvBusinessHours = finder.<TextView>castView(view, R.id.shopdetail_tv_business_hours, "field 'tvBusinessHours'");
    view = finder.findRequiredView(source, R.id.shopdetail_tv_everyone_cost, "field 'tvEveryoneCost'");
    target.tvEveryoneCost = finder.<TextView>castView(view, R.id.shopdetail_tv_everyone_cost, "field 'tvEveryoneCost'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
    target.scrollView = finder.<PullToZoomScrollView>castView(view, R.id.scrollview, "field 'scrollView'");
    // The three click targets are not stored in fields. Each listener forwards to target.onClick,
    // which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.shopdetailactivity_tv_borrow_btn, "method 'onClick'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // released, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shopdetail_ll_shop_telephone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shopdetail_ll_shop_detail, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here. The listeners set in bind still capture target for as long
   * as their views exist.
   */
  @Override public void unbind(T target) {
    target.ivShopBgPic = null;
    target.ivShopIcon = null;
    target.tvShopName = null;
    target.tvBorrowNum = null;
    target.tvReturnNum = null;
    target.tvTelephone = null;
    target.tvAddress = null;
    target.tvZhuangNum = null;
    target.lvZhuangPosition = null;
    target.tvBusinessHours = null;
    target.tvEveryoneCost = null;
    target.scrollView = null;
  }
}
