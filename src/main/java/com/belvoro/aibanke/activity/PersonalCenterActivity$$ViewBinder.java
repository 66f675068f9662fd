/*
 * Connects PersonalCenterActivity to its layout. bind looks up five display views (avatar, name,
 * balance, service phone, unread-message dot) and stores them in the activity's fields. It then
 * attaches a listener to each of ten entry views, and all of them forward to the activity's single
 * onClick, which dispatches by view id. unbind clears only the five fields.
 */
package com.belvoro.aibanke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.widget.CircularImageView;

public class PersonalCenterActivity$$ViewBinder<T extends PersonalCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is absent from the inflated
    // layout, so each id listed here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.personalcenter_iv_user_head, "field 'ivUserHead'");
    // castView casts to the field's declared type, here CircularImageView; a view of another class
    // under this id makes it fail with the same description.
    target.ivUserHead = finder.castView(view, R.id.personalcenter_iv_user_head, "field 'ivUserHead'");
    view = finder.findRequiredView(source, R.id.personalcenter_tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.personalcenter_tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.personalcenter_tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.personalcenter_tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.personalcenter_tv_telephone, "field 'tvTelephone'");
    target.tvTelephone = finder.castView(view, R.id.personalcenter_tv_telephone, "field 'tvTelephone'");
    view = finder.findRequiredView(source, R.id.personalcenter_iv_message_red_dot, "field 'ivMessageRedDot'");
    target.ivMessageRedDot = finder.castView(view, R.id.personalcenter_iv_message_red_dot, "field 'ivMessageRedDot'");
    // The user-info entry is click-only: no field keeps it, so only a listener is attached.
    view = finder.findRequiredView(source, R.id.personalcenter_iv_user_info, "method 'onClick'");
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled and the next frame posted, so a quick double tap opens one screen rather than
    // two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining listeners repeat the same pattern; a new clickable id needs both an entry here
    // and a case in onClick's switch, otherwise its tap matches no branch and does nothing.
    view = finder.findRequiredView(source, R.id.personalcenter_rl_my_wallet, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personalcenter_tv_my_order, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personalcenter_tv_my_red_packet, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personalcenter_tv_chongdianbao_missing, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personalcenter_rl_my_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personalcenter_tv_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personalcenter_rl_telephone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personalcenter_rl_my_erweima, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personalcenter_tv_mycoupon, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners stay attached to the views; only the references the activity holds are dropped.
   */
  @Override public void unbind(T target) {
    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvBalance = null;
    target.tvTelephone = null;
    target.ivMessageRedDot = null;
  }
}
