/*
 * Connects VerificationPhoneActivity's layout to its fields and click handler: bind looks up each
 * view by ID in source, casts it into the matching field of target, and gives four of the views a
 * listener that forwards clicks to the activity's onClick. unbind clears the fields again. The
 * activity calls ButterKnife.bind(this) right after setting its layout and
 * ButterKnife.unbind(this) in onDestroy, which is how these two methods are reached.
 */
package com.belvoro.aibanke.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvoro.aibanke.R;

/**
 * T may be VerificationPhoneActivity or any subclass, because the binder only touches fields and
 * the onClick method declared on the activity.
 */
public class VerificationPhoneActivity$$ViewBinder<T extends VerificationPhoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the quoted field when its ID is not
   * under source, so a layout that drops one of these IDs breaks binding at once instead of
   * leaving a null field; the quoted strings only feed those error messages.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.verificationphone_et_input_phonenum, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.verificationphone_et_input_phonenum, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.verificationphone_et_input_verification_code, "field 'etVerificationCode'");
    target.etVerificationCode = finder.castView(view, R.id.verificationphone_et_input_verification_code, "field 'etVerificationCode'");
    view = finder.findRequiredView(source, R.id.verificationphone_tv_get_verification_code, "field 'getVerificationCode' and method 'onClick'");
    target.getVerificationCode = finder.castView(view, R.id.verificationphone_tv_get_verification_code, "field 'getVerificationCode'");
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the main thread
    // has re-enabled clicks after the previous one, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onClick, which tells the views apart by getId().
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.verificationphone_tv_change_btn, "field 'tvEnsureBtn' and method 'onClick'");
    target.tvEnsureBtn = finder.castView(view, R.id.verificationphone_tv_change_btn, "field 'tvEnsureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.verificationphone_tv_xieyi, "field 'tvXieYi' and method 'onClick'");
    target.tvXieYi = finder.castView(view, R.id.verificationphone_tv_xieyi, "field 'tvXieYi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.verificationphone_iv_weixin_login, "field 'ivWeiXinLogin' and method 'onClick'");
    target.ivWeiXinLogin = finder.castView(view, R.id.verificationphone_iv_weixin_login, "field 'ivWeiXinLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two layouts are bound as fields only, with no click handling.
    view = finder.findRequiredView(source, R.id.verificationphone_ll_xieyi, "field 'llXieYiLayout'");
    target.llXieYiLayout = finder.castView(view, R.id.verificationphone_ll_xieyi, "field 'llXieYiLayout'");
    view = finder.findRequiredView(source, R.id.verificationphone_ll_bottom_login_btn, "field 'llLoginBtnLayout'");
    target.llLoginBtnLayout = finder.castView(view, R.id.verificationphone_ll_bottom_login_btn, "field 'llLoginBtnLayout'");
  }

  /**
   * Nulls all eight fields bound above so the activity stops holding the views; the click
   * listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.etPhoneNumber = null;
    target.etVerificationCode = null;
    target.getVerificationCode = null;
    target.tvEnsureBtn = null;
    target.tvXieYi = null;
    target.ivWeiXinLogin = null;
    target.llXieYiLayout = null;
    target.llLoginBtnLayout = null;
  }
}
