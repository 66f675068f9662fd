/*
 * Looks up views by id in the given source and writes two of them into HomeActivity fields.
 * findRequiredView fails when an id is absent, and its message names the field or method that
 * needed it. Each clickable view gets its own DebouncingOnClickListener, which passes the clicked
 * view to target.onClick, so one handler serves all three ids.
 */
package com.belvoro.aibanke.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvoro.aibanke.R;

/**
 * Binds the message red dot and the verify-phone prompt, and sends the three click ids to
 * onClick, which switches on the view id. The verify-phone prompt is both a field and a click id.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homeactivity_iv_message_red_dot, "field 'ivMessageRedDot'");
    target.ivMessageRedDot = finder.castView(view, R.id.homeactivity_iv_message_red_dot, "field 'ivMessageRedDot'");
    // The single lookup here serves twice: the view is cast into the field and then given the
    // click listener below.
    view = finder.findRequiredView(source, R.id.homeactivity_tv_verify_cell_phone, "field 'tvVerifyCellPhone' and method 'onClick'");
    target.tvVerifyCellPhone = finder.castView(view, R.id.homeactivity_tv_verify_cell_phone, "field 'tvVerifyCellPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view and the next are only clickable. The activity keeps no field for them, which is
    // why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.homeactivity_iv_back_userlocation, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.homeactivity_ll_scan_erweima, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the two view fields are cleared. HomeActivity calls this from onDestroy.
   */
  @Override public void unbind(T target) {
    target.ivMessageRedDot = null;
    target.tvVerifyCellPhone = null;
  }
}
