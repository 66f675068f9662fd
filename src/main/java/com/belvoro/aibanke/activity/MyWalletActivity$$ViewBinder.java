/*
 * Wires MyWalletActivity's three text views to their layout ids and routes taps on the deposit and
 * recharge views to the activity's onClick. Unbind sets those fields back to null.
 */
package com.belvoro.aibanke.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvoro.aibanke.R;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view is looked up in source and cast into the target's field. The quoted text
   * only names the binding in the error raised when an id is missing. Taps pass through a
   * debouncing listener that drops rapid repeated taps.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mywallet_tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.mywallet_tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.mywallet_tv_yajin, "field 'tvYaJin'");
    target.tvYaJin = finder.castView(view, R.id.mywallet_tv_yajin, "field 'tvYaJin'");
    view = finder.findRequiredView(source, R.id.mywallet_tv_chongyajin, "field 'tvChongYaJin' and method 'onClick'");
    target.tvChongYaJin = finder.castView(view, R.id.mywallet_tv_chongyajin, "field 'tvChongYaJin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mywallet_tv_recharge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvMoney = null;
    target.tvYaJin = null;
    target.tvChongYaJin = null;
  }
}
