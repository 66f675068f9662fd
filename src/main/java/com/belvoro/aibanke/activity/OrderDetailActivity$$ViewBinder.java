/*
 * Connects the views of the order detail layout to the matching fields of OrderDetailActivity,
 * wires its two clickable views, and later releases those fields. ButterKnife.bind(activity)
 * reaches bind, which for each field looks up the view by resource id with findRequiredView and
 * casts it to the field's declared type with castView. For the lost-report button and the feedback
 * button it also installs a DebouncingOnClickListener that forwards to the activity's single
 * onClick(View). unbind runs from ButterKnife.unbind and sets each bound field back to null. Both
 * methods write the activity's protected fields directly, which works because this class sits in
 * the same package.
 */
package com.belvoro.aibanke.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvoro.aibanke.R;

public class OrderDetailActivity$$ViewBinder<T extends com.belvoro.aibanke.activity.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup. It holds the uncast view, so a click listener can
    // be set on it right after the typed field is assigned.
    View view;
    // findRequiredView searches source, the activity reached through the finder, for the id and
    // throws if it is absent. The quoted description is what the error message names, so a layout
    // missing any one of these ids fails here at bind time rather than later with a null field.
    view = finder.findRequiredView(source, R.id.orderdetail_iv_order_state_pic, "field 'ivOrderStatePic'");
    // castView converts to the field's type inferred from the assignment, here an ImageView. A
    // layout that declares an incompatible widget class under this id makes the cast fail, with
    // the same description in the message.
    target.ivOrderStatePic = finder.castView(view, R.id.orderdetail_iv_order_state_pic, "field 'ivOrderStatePic'");
    view = finder.findRequiredView(source, R.id.orderdetail_tv_order_state, "field 'tvOrderState'");
    target.tvOrderState = finder.castView(view, R.id.orderdetail_tv_order_state, "field 'tvOrderState'");
    view = finder.findRequiredView(source, R.id.orderdetail_ll_losing_model, "field 'llLosingModel'");
    target.llLosingModel = finder.castView(view, R.id.orderdetail_ll_losing_model, "field 'llLosingModel'");
    // The description names both the field and method 'onClick' because this one view serves two
    // bindings; the next line still casts it into the TextView field.
    view = finder.findRequiredView(source, R.id.orderdetail_tv_losing_btn, "field 'tvLosingBtn' and method 'onClick'");
    target.tvLosingBtn = finder.castView(view, R.id.orderdetail_tv_losing_btn, "field 'tvLosingBtn'");
    // DebouncingOnClickListener ignores taps that arrive before its re-enable runnable has run on
    // the main thread, which damps accidental double taps that would otherwise open the
    // confirmation dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Forwards to the activity's shared handler, which tells the two buttons apart by
        // v.getId(). The argument is the clicked view, so its id here is
        // R.id.orderdetail_tv_losing_btn.
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.orderdetail_tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.orderdetail_tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.orderdetail_iv_erweima, "field 'ivEeWeiMa'");
    target.ivEeWeiMa = finder.castView(view, R.id.orderdetail_iv_erweima, "field 'ivEeWeiMa'");
    // The remaining lookups follow the same find-then-cast pattern. The ll ids are LinearLayout
    // rows whose visibility the activity toggles per order state, and the tv ids are the TextViews
    // inside them that receive the values.
    view = finder.findRequiredView(source, R.id.orderdetail_ll_center_xiaofei, "field 'llCenterCost'");
    target.llCenterCost = finder.castView(view, R.id.orderdetail_ll_center_xiaofei, "field 'llCenterCost'");
    view = finder.findRequiredView(source, R.id.orderdetail_ll_xiaofeishichang, "field 'llXiaoFeiShiChang'");
    target.llXiaoFeiShiChang = finder.castView(view, R.id.orderdetail_ll_xiaofeishichang, "field 'llXiaoFeiShiChang'");
    view = finder.findRequiredView(source, R.id.orderdetail_ll_xiaofeijine, "field 'llXiaoFeiJinE'");
    target.llXiaoFeiJinE = finder.castView(view, R.id.orderdetail_ll_xiaofeijine, "field 'llXiaoFeiJinE'");
    view = finder.findRequiredView(source, R.id.orderdetail_tv_xiaofeishichang, "field 'tvXiaoFeiShiChang'");
    target.tvXiaoFeiShiChang = finder.castView(view, R.id.orderdetail_tv_xiaofeishichang, "field 'tvXiaoFeiShiChang'");
    view = finder.findRequiredView(source, R.id.orderdetail_tv_xiaofeijine, "field 'tvXiaoFeiJinE'");
    target.tvXiaoFeiJinE = finder.castView(view, R.id.orderdetail_tv_xiaofeijine, "field 'tvXiaoFeiJinE'");
    view = finder.findRequiredView(source, R.id.orderdetail_tv_yichanshengfeiyong, "field 'tvYiChanShengFeiYong'");
    target.tvYiChanShengFeiYong = finder.castView(view, R.id.orderdetail_tv_yichanshengfeiyong, "field 'tvYiChanShengFeiYong'");
    view = finder.findRequiredView(source, R.id.orderdetail_tv_baoxiukoufei, "field 'tvBaoXiuKouFei'");
    target.tvBaoXiuKouFei = finder.castView(view, R.id.orderdetail_tv_baoxiukoufei, "field 'tvBaoXiuKouFei'");
    view = finder.findRequiredView(source, R.id.orderdetail_tv_zerenren, "field 'tvZeRenRen'");
    target.tvZeRenRen = finder.castView(view, R.id.orderdetail_tv_zerenren, "field 'tvZeRenRen'");
    view = finder.findRequiredView(source, R.id.orderdetail_tv_diushikoufei, "field 'tvDiuShiKouFei'");
    target.tvDiuShiKouFei = finder.castView(view, R.id.orderdetail_tv_diushikoufei, "field 'tvDiuShiKouFei'");
    view = finder.findRequiredView(source, R.id.orderdetail_tv_jieyongshijian, "field 'tvJieYongShiJian'");
    target.tvJieYongShiJian = finder.castView(view, R.id.orderdetail_tv_jieyongshijian, "field 'tvJieYongShiJian'");
    view = finder.findRequiredView(source, R.id.orderdetail_tv_jieyongshanghu, "field 'tvJieYongShangHu'");
    target.tvJieYongShangHu = finder.castView(view, R.id.orderdetail_tv_jieyongshanghu, "field 'tvJieYongShangHu'");
    view = finder.findRequiredView(source, R.id.orderdetail_tv_guihuanshijian, "field 'tvGuiHuanShiJian'");
    target.tvGuiHuanShiJian = finder.castView(view, R.id.orderdetail_tv_guihuanshijian, "field 'tvGuiHuanShiJian'");
    view = finder.findRequiredView(source, R.id.orderdetail_tv_guihuanshanghu, "field 'tvGuiHuanShangHu'");
    target.tvGuiHuanShangHu = finder.castView(view, R.id.orderdetail_tv_guihuanshanghu, "field 'tvGuiHuanShangHu'");
    view = finder.findRequiredView(source, R.id.orderdetail_tv_baoshishijian, "field 'tvBaoShiShiJian'");
    target.tvBaoShiShiJian = finder.castView(view, R.id.orderdetail_tv_baoshishijian, "field 'tvBaoShiShiJian'");
    view = finder.findRequiredView(source, R.id.orderdetail_tv_baoxiushijian, "field 'tvBaoXiuShiJian'");
    target.tvBaoXiuShiJian = finder.castView(view, R.id.orderdetail_tv_baoxiushijian, "field 'tvBaoXiuShiJian'");
    view = finder.findRequiredView(source, R.id.orderdetail_tv_baoxiushanghu, "field 'tvBaoXiuShangHu'");
    target.tvBaoXiuShangHu = finder.castView(view, R.id.orderdetail_tv_baoxiushanghu, "field 'tvBaoXiuShangHu'");
    view = finder.findRequiredView(source, R.id.orderdetail_tv_order_number, "field 'tvOrderNo'");
    target.tvOrderNo = finder.castView(view, R.id.orderdetail_tv_order_number, "field 'tvOrderNo'");
    view = finder.findRequiredView(source, R.id.orderdetail_ll_yichanshengfeiyong, "field 'llYiChanShengFeiYong'");
    target.llYiChanShengFeiYong = finder.castView(view, R.id.orderdetail_ll_yichanshengfeiyong, "field 'llYiChanShengFeiYong'");
    view = finder.findRequiredView(source, R.id.orderdetail_ll_baoxiukoufei, "field 'llBaoXiuKouFei'");
    target.llBaoXiuKouFei = finder.castView(view, R.id.orderdetail_ll_baoxiukoufei, "field 'llBaoXiuKouFei'");
    view = finder.findRequiredView(source, R.id.orderdetail_ll_zerenren, "field 'llZeRenRen'");
    target.llZeRenRen = finder.castView(view, R.id.orderdetail_ll_zerenren, "field 'llZeRenRen'");
    view = finder.findRequiredView(source, R.id.orderdetail_ll_diushikoufei, "field 'llDiuShiKouFei'");
    target.llDiuShiKouFei = finder.castView(view, R.id.orderdetail_ll_diushikoufei, "field 'llDiuShiKouFei'");
    view = finder.findRequiredView(source, R.id.orderdetail_ll_jieyongshijian, "field 'llJieYongShiJian'");
    target.llJieYongShiJian = finder.castView(view, R.id.orderdetail_ll_jieyongshijian, "field 'llJieYongShiJian'");
    view = finder.findRequiredView(source, R.id.orderdetail_ll_jieyongshanghu, "field 'llJieYongShangHu'");
    target.llJieYongShangHu = finder.castView(view, R.id.orderdetail_ll_jieyongshanghu, "field 'llJieYongShangHu'");
    view = finder.findRequiredView(source, R.id.orderdetail_ll_guihuanshijian, "field 'llGuiHuanShiJian'");
    target.llGuiHuanShiJian = finder.castView(view, R.id.orderdetail_ll_guihuanshijian, "field 'llGuiHuanShiJian'");
    view = finder.findRequiredView(source, R.id.orderdetail_ll_guihuanshanghu, "field 'llGuiHuanShangHu'");
    target.llGuiHuanShangHu = finder.castView(view, R.id.orderdetail_ll_guihuanshanghu, "field 'llGuiHuanShangHu'");
    view = finder.findRequiredView(source, R.id.orderdetail_ll_baoshishijian, "field 'llBaoShiShiJian'");
    target.llBaoShiShiJian = finder.castView(view, R.id.orderdetail_ll_baoshishijian, "field 'llBaoShiShiJian'");
    view = finder.findRequiredView(source, R.id.orderdetail_ll_baoxiushijian, "field 'llBaoXiuShiJian'");
    target.llBaoXiuShiJian = finder.castView(view, R.id.orderdetail_ll_baoxiushijian, "field 'llBaoXiuShiJian'");
    view = finder.findRequiredView(source, R.id.orderdetail_ll_baoxiushanghu, "field 'llBaoXiuShangHu'");
    target.llBaoXiuShangHu = finder.castView(view, R.id.orderdetail_ll_baoxiushanghu, "field 'llBaoXiuShangHu'");
    view = finder.findRequiredView(source, R.id.orderdetail_ll_order_number, "field 'llOrderNum'");
    target.llOrderNum = finder.castView(view, R.id.orderdetail_ll_order_number, "field 'llOrderNum'");
    // Second and last clickable binding: the feedback button gets the same debounced forwarding to
    // onClick, where its id selects the branch that opens the feedback screen.
    view = finder.findRequiredView(source, R.id.orderdetail_tv_give_feedback, "field 'tvGiveFeedBack' and method 'onClick'");
    target.tvGiveFeedBack = finder.castView(view, R.id.orderdetail_tv_give_feedback, "field 'tvGiveFeedBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Runs from ButterKnife.unbind in the activity's onDestroy and clears the same fields bind
   * assigned, in the same order, so the activity stops referencing the destroyed views. The click
   * listeners set in bind stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.ivOrderStatePic = null;
    target.tvOrderState = null;
    target.llLosingModel = null;
    target.tvLosingBtn = null;
    target.tvTip = null;
    target.ivEeWeiMa = null;
    target.llCenterCost = null;
    target.llXiaoFeiShiChang = null;
    target.llXiaoFeiJinE = null;
    target.tvXiaoFeiShiChang = null;
    target.tvXiaoFeiJinE = null;
    target.tvYiChanShengFeiYong = null;
    target.tvBaoXiuKouFei = null;
    target.tvZeRenRen = null;
    target.tvDiuShiKouFei = null;
    target.tvJieYongShiJian = null;
    target.tvJieYongShangHu = null;
    target.tvGuiHuanShiJian = null;
    target.tvGuiHuanShangHu = null;
    target.tvBaoShiShiJian = null;
    target.tvBaoXiuShiJian = null;
    target.tvBaoXiuShangHu = null;
    target.tvOrderNo = null;
    target.llYiChanShengFeiYong = null;
    target.llBaoXiuKouFei = null;
    target.llZeRenRen = null;
    target.llDiuShiKouFei = null;
    target.llJieYongShiJian = null;
    target.llJieYongShangHu = null;
    target.llGuiHuanShiJian = null;
    target.llGuiHuanShangHu = null;
    target.llBaoShiShiJian = null;
    target.llBaoXiuShiJian = null;
    target.llBaoXiuShangHu = null;
    target.llOrderNum = null;
    target.tvGiveFeedBack = null;
  }
}
