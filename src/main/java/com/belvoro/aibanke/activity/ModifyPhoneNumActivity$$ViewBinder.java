/*
 * Attaches the activity's four views from a layout source to the target's fields, sends clicks on
 * the verification-code and submit views to the target's single onClick, and clears those fields
 * on unbind. Each view is looked up by id as required and cast to its field's type. The two
 * clickable views also get a debouncing listener. Call unbind after bind to drop the view
 * references.
 */
package com.belvoro.aibanke.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvoro.aibanke.R;

public class ModifyPhoneNumActivity$$ViewBinder<T extends ModifyPhoneNumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source; the quoted text names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.modifyphonenum_et_input_phonenum, "field 'etPhoneNum'");
    target.etPhoneNum = finder.castView(view, R.id.modifyphonenum_et_input_phonenum, "field 'etPhoneNum'");
    view = finder.findRequiredView(source, R.id.modifyphonenum_et_input_verification_code, "field 'etVercode'");
    target.etVercode = finder.castView(view, R.id.modifyphonenum_et_input_verification_code, "field 'etVercode'");
    view = finder.findRequiredView(source, R.id.modifyphonenum_tv_get_verification_code, "field 'getVerificationCode' and method 'onClick'");
    target.getVerificationCode = finder.castView(view, R.id.modifyphonenum_tv_get_verification_code, "field 'getVerificationCode'");
    // Both clickable views share target.onClick, which tells them apart by view id; the debouncing
    // listener filters repeated taps that arrive close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.modifyphonenum_tv_change_btn, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = finder.castView(view, R.id.modifyphonenum_tv_change_btn, "field 'tvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Setting the fields to null releases the views so the activity stops referring to them once
    // it is unbound.
    target.etPhoneNum = null;
    target.etVercode = null;
    target.getVerificationCode = null;
    target.tvSubmit = null;
  }
}
