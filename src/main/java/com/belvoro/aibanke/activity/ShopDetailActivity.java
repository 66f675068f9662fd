/*
 * Shows one merchant's details, fetched from the server by the merchant id in the launching
 * Intent, and leads the user from there to scanning, dialing or navigation. onCreate binds the
 * views, registers with EventBus and reads the Intent extras. If the id is non-blank,
 * queryShopInfo posts it with the stored token, and its callback fills the views, stores the
 * merchant coordinates and loads the charging-pile list into the adapter. The location click
 * passes those coordinates, together with the user position from the Intent, to the navigation
 * screen, so they stay 0.0 until a response succeeds. The scan screen returns a result that opens
 * a reward dialog, and EventBus integers can trigger a reload or a balance dialog.
 */
package com.belvoro.aibanke.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvoro.aibanke.R;
import com.belvoro.aibanke.adapter.ZhuangPositionAdapter;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.bean.shopdetailactivity.ShopDetailBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.runtimepermissions.PermissionUtils;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.util.RMBUtil;
import com.belvoro.aibanke.widget.CircleImageView;
import com.belvoro.aibanke.widget.CustomDialog;
import com.belvoro.aibanke.widget.ListViewForScrollView;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.belvoro.aibanke.widget.PullToZoomScrollView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商家详情界面
 */

public class ShopDetailActivity extends BaseActivity {
    @Bind(R.id.shopdetail_iv_shop_bgpic)
    protected ImageView ivShopBgPic; //店铺背景图片
    @Bind(R.id.shopdetailactivity_iv_shop_icon)
    protected CircleImageView ivShopIcon; //店铺图标
    @Bind(R.id.shopdetail_tv_shop_name)
    protected TextView tvShopName; //店铺名称
    @Bind(R.id.shopdetail_tv_borrow_num)
    protected TextView tvBorrowNum; //店铺现有可借充电宝数量
    @Bind(R.id.shopdetail_tv_return_num)
    protected TextView tvReturnNum; //店铺最多可还充电宝数量
    @Bind(R.id.shopdetail_tv_telephone)
    protected TextView tvTelephone; //电话
    @Bind(R.id.shopdetail_tv_address)
    protected TextView tvAddress; //地址
    @Bind(R.id.shopdetail_tv_chongdianzhuang_num)
    protected TextView tvZhuangNum; //充电桩数量
    @Bind(R.id.shopdetail_lv_chongdianzhuang_position)
    protected ListViewForScrollView lvZhuangPosition; //充电桩位置列表
    @Bind(R.id.shopdetail_tv_business_hours)
    protected TextView tvBusinessHours; //营业时间
    @Bind(R.id.shopdetail_tv_everyone_cost)
    protected TextView tvEveryoneCost; //客单价
    @Bind(R.id.scrollview)
    protected PullToZoomScrollView scrollView; //拉伸纵向ScrollView控件
    /**
     * Shown when each query starts and dismissed first thing in both the error and the response
     * callbacks.
     */
    private LoadingDialog loadingDialog;
    private ZhuangPositionAdapter positionAdapter; //充电桩适配器
    /**
     * These stay 0.0 until a response with code 0 sets them. The location click forwards whatever
     * values they hold at that moment.
     */
    private double shopLatitude = 0.0;//商家纬度
    private double shopLongitude = 0.0;//商家经度
    private String shopLocation = "";//商家详细地址
    /**
     * Copied from the Intent in initData, with a default of 0 when the extra is absent, and passed
     * unchanged to the navigation screen.
     */
    private double userLatitude = 0.0; //用户纬度
    private double userLongitude = 0.0;//用户经度
    private String userLocation = "";//用户位置
    /**
     * Overwritten in initData with the Intent extra, which is null when the extra is absent. It is
     * reused by the EventBus reload.
     */
    private String shopId = ""; //商家ID

    /**
     * The order matters. The content view must be set before ButterKnife.bind can find the views,
     * and the views must be bound before initData attaches the adapter to lvZhuangPosition.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_shop_detail);
        ButterKnife.bind(this);
        // Unregistered in onDestroy. While this activity is registered, Integer events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        getLeftBackIv();
        getTitleTv().setText(getString(R.string.shop_detail));
        // Must be created before initData runs, because queryShopInfo calls show on it straight
        // away.
        loadingDialog = new LoadingDialog(this);
    }

    private void initData() {
        // The adapter starts out empty and is filled later by a successful queryShopInfo response.
        positionAdapter = new ZhuangPositionAdapter(this);
        lvZhuangPosition.setAdapter(positionAdapter);
        if (getIntent() != null) {
            // The location strings become null when their extras are missing, and the coordinates
            // fall back to 0.
            shopLocation = getIntent().getStringExtra("shopLocation");
            userLatitude = getIntent().getDoubleExtra("userLatitude", 0);
            userLongitude = getIntent().getDoubleExtra("userLongitude", 0);
            userLocation = getIntent().getStringExtra("userLocation");
            //获取商家ID
            shopId = getIntent().getStringExtra("shopId");
            // A null id or a blank one such as "  " sends no request, so the views keep their
            // layout defaults.
            if (shopId != null && !TextUtils.isEmpty(shopId.trim())) {
                queryShopInfo(shopId);
            }
        }
    }

    /**
     * A single handler serves three views and switches on the id of the clicked view.
     */
    @OnClick({R.id.shopdetailactivity_tv_borrow_btn, R.id.shopdetail_ll_shop_telephone, R.id.shopdetail_ll_shop_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shopdetailactivity_tv_borrow_btn:  //扫码充电桩
                //先判断用户是否已经登录
                boolean isLogin = PublicStaticData.sharedPreferences.getBoolean("isLogin", false);
                String userId = PublicStaticData.sharedPreferences.getString("userId", "");
                String tokenId = PublicStaticData.sharedPreferences.getString("tokenId", "");
                if (!isLogin || TextUtils.isEmpty(userId) || TextUtils.isEmpty(tokenId)) {
                    Intent intent = new Intent(ShopDetailActivity.this, VerificationPhoneActivity.class);
                    intent.putExtra("whereFrom", getString(R.string.log_in_again));
                    startActivity(intent);
                } else { //已经登录，进入扫码界面
                    Intent intent = new Intent(ShopDetailActivity.this, ScanQRCodeActivity.class);
                    // Request code 101 is matched in onActivityResult together with result code
                    // 102.
                    startActivityForResult(intent, 101);
                }
                break;
            case R.id.shopdetail_ll_shop_telephone: //拨打电话
                // The number is read from the displayed text, so it is whatever the last
                // successful response set, or the layout's initial text.
                final String servicePhoneNum = tvTelephone.getText().toString(); //客服电话
                // The dial intent is started from onGranted.
                PermissionUtils.phone(this, new PermissionUtils.OnPermissionResult() {
                    @Override
                    public void onGranted() {
                        // Empty text opens nothing. ACTION_DIAL opens the dialer with the number
                        // filled in, but it does not place the call.
                        if (servicePhoneNum != null && !"".equals(servicePhoneNum)) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + servicePhoneNum);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }
                });

                break;
            case R.id.shopdetail_ll_shop_detail: //商家位置信息
                // Sends six extras to the navigation screen. The shop coordinates are still 0.0
                // here if no response has succeeded yet.
                Intent intent = new Intent(ShopDetailActivity.this, NavigationShopActivity.class); //店铺详细信息地址
                intent.putExtra("shopLatitude", shopLatitude);
                intent.putExtra("shopLongitude", shopLongitude);
                intent.putExtra("shopLocation", shopLocation);
                intent.putExtra("userLatitude", userLatitude);
                intent.putExtra("userLongitude", userLongitude);
                intent.putExtra("userLocation", userLocation);
                startActivity(intent);
                break;
        }
    }

    /**
     * 查询商家信息
     *
     * @param shopId 商家ID
     */
    private void queryShopInfo(String shopId) {
        loadingDialog.show();
        // A POST with the merchant id and the token. The token is read again from shared
        // preferences on every call, and its parameter name comes from a string resource.
        OkHttpUtils
                .post()
                .url(HttpUrl.shopDetails)
                .addParams("merchantId", shopId)
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build()
                .execute(new GenericsCallback<NetBean.ShopDetailEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        // Logs the failure and shows the generic network error. The views keep
                        // their previous contents.
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(NetBean.ShopDetailEntity response, int id) {
                        loadingDialog.dismiss();
                        // Any exception thrown while reading the fields or updating the views ends
                        // in the catch below, which shows the data-exception message.
                        try {
                            if (response != null) {
                                // Code 0 means success. Any other code shows the server's message,
                                // and -100 gets extra handling below.
                                if (response.getCode() == 0) {
                                    shopLatitude = response.getData().getMerchantLatitude();
                                    shopLongitude = response.getData().getMerchantLongitude();
                                    // The icon URL is a fixed upload path with head_img appended.
                                    // The default icon is shown while loading and also on failure.
                                    Glide.with(ShopDetailActivity.this)
                                            .load("https://www.powerbank-server.example/sharepowerbank/upload/upload/" + response.getData().getHead_img())
                                            .placeholder(R.mipmap.shopdetails_icon_shopdefaulticon)
                                            .error(R.mipmap.shopdetails_icon_shopdefaulticon)
                                            .into(ivShopIcon);//店铺图标
                                    tvShopName.setText(response.getData().getMerchantName()); //店铺名称
                                    // Appending "" turns the number into text, so 5 becomes "5".
                                    tvBorrowNum.setText(response.getData().getCanLendNum() + ""); //店铺可借充电宝数量
                                    tvReturnNum.setText(response.getData().getCanReturnNum() + ""); //店铺可还充电宝数量
                                    tvTelephone.setText(response.getData().getMerchantCall()); //店铺电话
                                    tvAddress.setText(response.getData().getMerchantAddress()); //店铺地址
                                    // The count is shown with the unit 台 appended, so 3 becomes
                                    // "3台".
                                    tvZhuangNum.setText(response.getData().getChargingPileNum() + "台"); //店铺充电桩数量
                                    // getData is cast to ShopDetailBean to reach the pile address
                                    // list. notifyDataSetChanged then redraws the list with the
                                    // new positions.
                                    positionAdapter.setShopPosition(((ShopDetailBean) response.getData()).getChargingPileAddressList()); //店铺充电桩位置集合
                                    positionAdapter.notifyDataSetChanged();
                                    tvBusinessHours.setText(response.getData().getBusinessTime());//营业时间
                                    // A null or blank consumption clears the text. Otherwise the
                                    // value is formatted by RMBUtil.formatRMBInt and 元 is
                                    // appended.
                                    if (response.getData().getConsumption() != null && !TextUtils.isEmpty(response.getData().getConsumption().trim())) {
                                        tvEveryoneCost.setText(RMBUtil.formatRMBInt(ShopDetailActivity.this, response.getData().getConsumption()) + "元");//客单价
                                    } else {
                                        tvEveryoneCost.setText("");
                                    }
                                    // Returns the scroll view to the top after the new content has
                                    // changed its height.
                                    scrollView.smoothScrollTo(0, 0);
                                } else {
                                    showMessage(response.getMessage());
                                    // Code -100 opens the verification screen. It is skipped when
                                    // that screen is already the top activity, so repeated -100
                                    // replies do not stack copies of it.
                                    if (response.getCode() == -100) {
                                        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                        // getRunningTasks(1) asks for the top task only, and its
                                        // topActivity is compared by class name.
                                        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
                                        ActivityManager.RunningTaskInfo taskInfo = manager.getRunningTasks(1).get(0); //任务栈
                                        ComponentName componentName = taskInfo.topActivity;  //当前activity
                                        if (runningTaskInfos != null && !componentName.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                                            Intent intent = new Intent(ShopDetailActivity.this, VerificationPhoneActivity.class);
                                            intent.putExtra("whereFrom", getString(R.string.log_in_again));
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } else {
                                // A null response counts as a data exception, the same as a
                                // parsing failure.
                                showMessage(getString(R.string.data_exception));
                            }
                        } catch (Exception e) {
                            showMessage(getString(R.string.data_exception));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 101/102 pair opens the dialog. Any other request or result code is ignored.
        if (requestCode == 101 && resultCode == 102) {
            // A missing extra falls back to 2, which shows the thanks text.
            int redPacketType = data.getIntExtra("redPacketType", 2);
            final CustomDialog redPacket = new CustomDialog(this, R.layout.dialog_redpacket);
            TextView tvCash = (TextView) redPacket.findViewById(R.id.redpacket_tv_money);
            TextView tvThanks = (TextView) redPacket.findViewById(R.id.redpacket_ll_thanks);
            CircleImageView ivPaoChe = (CircleImageView) redPacket.findViewById(R.id.redpacket_iv_paoche);
            LinearLayout llCashRedPacket = (LinearLayout) redPacket.findViewById(R.id.redpacket_ll_cash_red_envelope); //现金红包界面
            LinearLayout llPaoChe = (LinearLayout) redPacket.findViewById(R.id.redpacket_ll_paoche);
            // Each type makes one panel visible. A type outside 0 to 2 shows the dialog with none
            // of these panels visible.
            if (redPacketType == 0) { //领取到现金红包
                double redPacketMoney = data.getDoubleExtra("redPacketMoney", 0);
                tvCash.setText(RMBUtil.formatRMB(this, redPacketMoney));
                llCashRedPacket.setVisibility(View.VISIBLE);
            } else if (redPacketType == 1) { //领取到跑车
                // The picture name is appended to the same upload path that is used for the shop
                // icon.
                String picRedPacket = data.getStringExtra("redPacketPic");
                Glide.with(this)
                        .load("https://www.powerbank-server.example/sharepowerbank/upload/upload/" + picRedPacket)
                        .into(ivPaoChe);
                llPaoChe.setVisibility(View.VISIBLE);
            } else if (redPacketType == 2) { //感谢使用
                tvThanks.setVisibility(View.VISIBLE);
            }
            // The close control is a view inside the dialog layout, and tapping it only dismisses
            // the dialog.
            redPacket.findViewById(R.id.homeactivity_ll_shopdetail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redPacket.dismiss();
                }
            });
            redPacket.show();
        }
    }

    /**
     * EventBus订阅者
     *
     * @param flag 事件标志
     */
    @Subscribe
    public void onEventMainThread(Integer flag) {
        // The two checks are separate ifs, not else-if, so a value that matches both would both
        // reload the data and show the dialog. The reload uses the shopId stored by initData.
        if (flag == 1) {
            queryShopInfo(shopId); //重新获取商家信息
        }
        if (flag == PublicStaticData.ACTIVITY_SHOPDETAIL) {
            showBalanceDialog();
        }
    }

    /**
     * 显示提示余额对话框
     */
    private void showBalanceDialog() {
        // The message text comes from shared preferences and is empty when the key is absent.
        String content = PublicStaticData.sharedPreferences.getString("noHaveBalance","");
        // A new dialog is built for each event and is not kept in a field.
        CustomDialog shopDetailDialog = new CustomDialog(ShopDetailActivity.this, R.layout.dialog_homeactivity_shop);
        TextView shopName = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        shopName.setVisibility(View.VISIBLE);
        shopName.setText(content);
        shopDetailDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The order is super first, then the view fields are nulled, then the EventBus
        // registration is removed, after which events no longer arrive.
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finishActivity runs first. The key is still passed on to the default handling, and its
        // result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

}
