/*
 * Binds the withdrawal screen's amount text, the two choice marks and the account field, and
 * routes the clicks of the submit button and both option rows to the activity's single onClick.
 */
package com.belvoro.aibanke.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvoro.aibanke.R;

public class RedPacketTiXianActivity$$ViewBinder<T extends RedPacketTiXianActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.redpackettixian_tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.redpackettixian_tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.redpackettixian_iv_choose_zhifubao, "field 'ivChooseZhiFuBao'");
    target.ivChooseZhiFuBao = finder.castView(view, R.id.redpackettixian_iv_choose_zhifubao, "field 'ivChooseZhiFuBao'");
    view = finder.findRequiredView(source, R.id.redpackettixian_iv_choose_weichat, "field 'ivChooseWeiChat'");
    target.ivChooseWeiChat = finder.castView(view, R.id.redpackettixian_iv_choose_weichat, "field 'ivChooseWeiChat'");
    view = finder.findRequiredView(source, R.id.redpackettixian_et_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.redpackettixian_et_account, "field 'etAccount'");
    // All three views use DebouncingOnClickListener, so a second tap that comes straight after a
    // handled one is ignored. They all call the same onClick, which tells them apart by view ID.
    view = finder.findRequiredView(source, R.id.redpackettixian_tv_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.redpackettixian_ll_zhifubao, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.redpackettixian_ll_weichat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the four fields are cleared on unbind. The click listeners stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.tvMoney = null;
    target.ivChooseZhiFuBao = null;
    target.ivChooseWeiChat = null;
    target.etAccount = null;
  }
}
