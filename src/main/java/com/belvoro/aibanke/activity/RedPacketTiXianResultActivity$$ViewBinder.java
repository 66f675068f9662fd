/*
 * Wires RedPacketTiXianResultActivity's three annotated view fields to views found by id in the
 * source. Clicks on the return button are routed to the activity's onClick, and unbind clears the
 * same three fields.
 */
package com.belvoro.aibanke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvoro.aibanke.R;

public class RedPacketTiXianResultActivity$$ViewBinder<T extends RedPacketTiXianResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tixianresult_iv_recharge_state, "field 'ivResultPic'");
    target.ivResultPic = finder.castView(view, R.id.tixianresult_iv_recharge_state, "field 'ivResultPic'");
    view = finder.findRequiredView(source, R.id.tixianresult_tv_recharge_state, "field 'tvResultText'");
    target.tvResultText = finder.castView(view, R.id.tixianresult_tv_recharge_state, "field 'tvResultText'");
    // findRequiredView fails with an error naming this description if the id is absent, so the
    // layout must contain the return button.
    view = finder.findRequiredView(source, R.id.tixianresult_tv_return_redpacket, "field 'tvReturnBtn' and method 'onClick'");
    target.tvReturnBtn = finder.castView(view, R.id.tixianresult_tv_return_redpacket, "field 'tvReturnBtn'");
    // The debouncing listener drops clicks that come in quick succession instead of forwarding
    // each one to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivResultPic = null;
    target.tvResultText = null;
    target.tvReturnBtn = null;
  }
}
