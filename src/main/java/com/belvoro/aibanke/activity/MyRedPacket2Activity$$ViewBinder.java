/*
 * Wires the red packet screen's views into the activity. bind finds and casts the amount text, the
 * withdrawal grid and the recharge text into the target's fields, and sends recharge clicks to
 * onViewClicked. unbind clears the three fields. Each lookup fails with its quoted description
 * when the layout has no view with that id.
 */
package com.belvoro.aibanke.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvoro.aibanke.R;

public class MyRedPacket2Activity$$ViewBinder<T extends com.belvoro.aibanke.activity.MyRedPacket2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myredpacket2_tv_money, "field 'myredpacket2TvMoney'");
    target.myredpacket2TvMoney = finder.castView(view, R.id.myredpacket2_tv_money, "field 'myredpacket2TvMoney'");
    view = finder.findRequiredView(source, R.id.myredpacket_gridview_reflect, "field 'myredpacketGridviewReflect'");
    target.myredpacketGridviewReflect = finder.castView(view, R.id.myredpacket_gridview_reflect, "field 'myredpacketGridviewReflect'");
    view = finder.findRequiredView(source, R.id.myredpacket2_tv_recharge, "field 'myredpacket2TvRecharge' and method 'onViewClicked'");
    target.myredpacket2TvRecharge = finder.castView(view, R.id.myredpacket2_tv_recharge, "field 'myredpacket2TvRecharge'");
    // The debouncing listener drops further clicks until its re-enable message has run on the main
    // thread, so one tap yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.myredpacket2TvMoney = null;
    target.myredpacketGridviewReflect = null;
    target.myredpacket2TvRecharge = null;
  }
}
