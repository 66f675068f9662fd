/*
 * Wires MyWalletRechargeActivity's layout to its fields and click handler. bind looks up four
 * views by id and casts them into the activity's fields. It then gives each of three clickable
 * views its own debouncing listener, and all three forward to the activity's single onClick, which
 * tells them apart by view id. unbind clears only the four fields and leaves the listeners in
 * place.
 */
package com.belvoro.aibanke.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvoro.aibanke.R;

public class MyWalletRechargeActivity$$ViewBinder<T extends MyWalletRechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the id is absent from
    // the source, so every view bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.walletrecharge_et_input_money, "field 'etInputMoney'");
    target.etInputMoney = finder.<EditText>castView(view, R.id.walletrecharge_et_input_money, "field 'etInputMoney'");
    view = finder.findRequiredView(source, R.id.walletrecharge_tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.<TextView>castView(view, R.id.walletrecharge_tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.walletrecharge_iv_choose_zhifubao, "field 'ivChooseZhiFuBao'");
    target.ivChooseZhiFuBao = finder.<ImageView>castView(view, R.id.walletrecharge_iv_choose_zhifubao, "field 'ivChooseZhiFuBao'");
    view = finder.findRequiredView(source, R.id.walletrecharge_iv_choose_weichat, "field 'ivChooseWeiChat'");
    target.ivChooseWeiChat = finder.<ImageView>castView(view, R.id.walletrecharge_iv_choose_weichat, "field 'ivChooseWeiChat'");
    view = finder.findRequiredView(source, R.id.walletrecharge_ll_zhifubao, "method 'onClick'");
    // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread
    // re-enables them, which blunts double taps alongside the activity's own submit flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.walletrecharge_ll_weichat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.walletrecharge_tv_recharge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etInputMoney = null;
    target.tvBalance = null;
    target.ivChooseZhiFuBao = null;
    target.ivChooseWeiChat = null;
  }
}
