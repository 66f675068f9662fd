/*
 * Connects PayResultActivity to its layout. bind looks up the state icon, the result text and the
 * return button by id, stores them in the activity's fields and sends the button's clicks to its
 * onClick. unbind clears those fields so the destroyed activity no longer holds the views.
 */
package com.belvoro.aibanke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvoro.aibanke.R;

public class PayResultActivity$$ViewBinder<T extends PayResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rechargeresult_iv_recharge_state, "field 'ivRechargeState'");
    target.ivRechargeState = finder.castView(view, R.id.rechargeresult_iv_recharge_state, "field 'ivRechargeState'");
    view = finder.findRequiredView(source, R.id.rechargeresult_tv_recharge_state, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.rechargeresult_tv_recharge_state, "field 'tvResult'");
    // The description names both the field and the handler, so the error raised when the id is
    // absent says which binding failed; findRequiredView throws rather than returning null.
    view = finder.findRequiredView(source, R.id.rechargeresult_tv_return_wallet, "field 'tvReturnBtn' and method 'onClick'");
    target.tvReturnBtn = finder.castView(view, R.id.rechargeresult_tv_return_wallet, "field 'tvReturnBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.ivRechargeState = null;
    target.tvResult = null;
    target.tvReturnBtn = null;
  }
}
