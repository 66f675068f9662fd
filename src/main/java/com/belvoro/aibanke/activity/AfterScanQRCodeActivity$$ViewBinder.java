/*
 * Binds the scan-progress page's four views into AfterScanQRCodeActivity's fields by resource id,
 * and clears those fields again on unbind. ButterKnife's findRequiredView throws an exception
 * naming the quoted field when the id is absent from the inflated layout. So bind must run after
 * the layout is set.
 */
package com.belvoro.aibanke.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.belvoro.aibanke.R;

public class AfterScanQRCodeActivity$$ViewBinder<T extends AfterScanQRCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.afterscanqrcode_progressbar, "field 'afterscanqrcodeProgressbar'");
    target.afterscanqrcodeProgressbar = finder.castView(view, R.id.afterscanqrcode_progressbar, "field 'afterscanqrcodeProgressbar'");
    view = finder.findRequiredView(source, R.id.afterscanqrcode_tv_precent, "field 'afterscanqrcodeTvPrecent'");
    target.afterscanqrcodeTvPrecent = finder.castView(view, R.id.afterscanqrcode_tv_precent, "field 'afterscanqrcodeTvPrecent'");
    view = finder.findRequiredView(source, R.id.afterscanqrcode_tv_state, "field 'afterscanqrcodeTvState'");
    target.afterscanqrcodeTvState = finder.castView(view, R.id.afterscanqrcode_tv_state, "field 'afterscanqrcodeTvState'");
    view = finder.findRequiredView(source, R.id.afterscanqrcode_tv_service_no_response, "field 'afterscanqrcodeTvServiceNoResponse'");
    target.afterscanqrcodeTvServiceNoResponse = finder.castView(view, R.id.afterscanqrcode_tv_service_no_response, "field 'afterscanqrcodeTvServiceNoResponse'");
  }

  /**
   * Nulls every bound field so the activity stops referencing its views once unbound.
   */
  @Override public void unbind(T target) {
    target.afterscanqrcodeProgressbar = null;
    target.afterscanqrcodeTvPrecent = null;
    target.afterscanqrcodeTvState = null;
    target.afterscanqrcodeTvServiceNoResponse = null;
  }
}
