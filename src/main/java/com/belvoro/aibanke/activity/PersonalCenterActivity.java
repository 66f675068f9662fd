/*
 * Personal center screen that shows the user's avatar, name, balance and service phone, flags
 * unread messages, and sends taps on its entries to related screens. Each onResume fetches the
 * profile and the unread-message count over HTTP with the stored user and token ids. The profile
 * response also fills orderId and QRCode, which the borrowed-powerbank and QR-code entries read
 * later. A -100 code from either request sends the user once to phone verification, gated by the
 * loginException flag that onStart re-arms. EventBus registration in onCreate and removal in
 * onDestroy let a posted flag open a balance dialog.
 */
package com.belvoro.aibanke.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.runtimepermissions.PermissionUtils;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.util.RMBUtil;
import com.belvoro.aibanke.util.RegexUtils;
import com.belvoro.aibanke.widget.CircularImageView;
import com.belvoro.aibanke.widget.CustomDialog;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalCenterActivity extends BaseActivity{

    @Bind(R.id.personalcenter_iv_user_head)
    protected CircularImageView ivUserHead;
    @Bind(R.id.personalcenter_tv_user_name)
    protected TextView tvUserName;
    @Bind(R.id.personalcenter_tv_balance)
    protected TextView tvBalance;
    @Bind(R.id.personalcenter_tv_telephone)
    protected TextView tvTelephone;
    @Bind(R.id.personalcenter_iv_message_red_dot)
    protected ImageView ivMessageRedDot;

    /**
     * Created once in initView and reused by every getUserInfo call; newMessage shows no loading
     * indicator.
     */
    private LoadingDialog loadingDialog;
    private CustomDialog myQRCode;
    /**
     * Id of the order in progress, or empty when there is none. It stays empty until the first
     * profile response arrives, so an early tap on the loss-protection entry reports that no
     * powerbank is borrowed.
     */
    private String orderId = "";
    /**
     * Image path appended to the upload base path when the QR dialog opens; it is empty before the
     * profile loads.
     */
    private String QRCode = "";
    private boolean loginException = true; // 防止loginException()里的逻辑被多次执行

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setBaseContentView(R.layout.activity_personal_center);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView(){
        getLeftBackIv();
        getTitleTv().setText("个人中心");
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run asynchronously on every resume, so balance and message state changed
        // on other screens are refreshed when the user comes back.
        newMessage();
        getUserInfo();
    }

    @OnClick({R.id.personalcenter_rl_my_wallet, R.id.personalcenter_tv_my_order, R.id.personalcenter_tv_my_red_packet, R.id.personalcenter_tv_mycoupon, R.id.personalcenter_tv_chongdianbao_missing, R.id.personalcenter_rl_my_message, R.id.personalcenter_tv_setting, R.id.personalcenter_rl_telephone, R.id.personalcenter_iv_user_info, R.id.personalcenter_rl_my_erweima})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.personalcenter_rl_my_wallet:    // 我的钱包
                goToActivity(MyWalletActivity.class);
                break;
            case R.id.personalcenter_tv_my_order:      // 我的订单
                goToActivity(MyOrderListActivity.class);
                break;
            case R.id.personalcenter_tv_my_red_packet:     // 我的红包
                goToActivity(MyRedPacket2Activity.class);
                break;
            case R.id.personalcenter_tv_mycoupon:     // 我的优惠券
                goToActivity(CouponActivity.class);
                break;
            case R.id.personalcenter_tv_chongdianbao_missing:     // 充电宝丢失保障
                // orderId comes from the last profile response; when it is empty, a toast is shown
                // instead of navigating.
                if (!TextUtils.isEmpty(orderId)) {
                    Intent intent;
                    intent =new Intent(this,OrderDetailActivity.class);
                    intent.putExtra("orderNo", orderId);
                    startActivity(intent);
                } else {
                    showMessage("暂无借用中的充电宝");
                }
                break;
            case R.id.personalcenter_rl_my_erweima: {    // 我的二维码
                // A new dialog is built on every tap, and QRCode is appended to the upload base
                // path to form the image address.
                myQRCode = new CustomDialog(this, R.layout.dialog_my_qrcode);
                ImageView qrcode = (ImageView) myQRCode.findViewById(R.id.dialog_qrcode);
                Glide.with(this).load("https://cdn.example/sharepowerbank/upload/upload/" + QRCode)
                        .placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).into(qrcode);
                myQRCode.show();
                }
                break;
            case R.id.personalcenter_rl_my_message:    // 我的消息
                goToActivity(MessageListActivity.class);
                break;
            case R.id.personalcenter_tv_setting:     // 设置
                goToActivity(SettingActivity.class);
                break;
            case R.id.personalcenter_rl_telephone: {        // 客服电话
                // The number is read from the displayed text, which is set from the profile's
                // service phone. It is captured in a final local because the permission callback
                // runs later.
                final String servicePhoneNum = tvTelephone.getText().toString();
                PermissionUtils.phone(this, new PermissionUtils.OnPermissionResult() {
                    @Override
                    public void onGranted() {
                        // ACTION_DIAL only opens the dialer with the number filled in; nothing is
                        // dialed unless the user confirms. If no number has loaded yet, granting
                        // the permission does nothing.
                        if (servicePhoneNum != null && !"".equals(servicePhoneNum)) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + servicePhoneNum);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }
                });

                }
                break;
            case R.id.personalcenter_iv_user_info:     // 个人信息
                goToActivity(PersonalInformationActivity.class);
                break;
        }
    }

    private void getUserInfo(){
        // The dialog is dismissed in both onError and onResponse, so it closes whatever the
        // outcome, including when an exception is caught while reading the response.
        loadingDialog.show();
        OkHttpUtils.post().url(HttpUrl.userCenter)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build().execute(new GenericsCallback<NetBean.PersonalInfoEntity>(new JsonGenericsSerializator() ) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.PersonalInfoEntity response, int id) {
                loadingDialog.dismiss();
                try {
                    if(null != response){
                        if (response.getCode() == 0) {
                            // Null fields become empty strings, so the later isEmpty check and the
                            // string concatenation never see null.
                            orderId = response.getData().getOrderInfoId() != null ? response.getData().getOrderInfoId() : "";
                            QRCode = response.getData().getErweima() != null ? response.getData().getErweima() : "";
                            String headUrlStr = response.getData().getUserImg();
                            if (headUrlStr != null && !TextUtils.isEmpty(headUrlStr)) {
                                String headUrl;
                                // A value that already contains "http" is used as a full address;
                                // otherwise it is treated as a path under the upload base.
                                if (headUrlStr.contains("http")) {
                                    headUrl = headUrlStr;
                                } else {
                                    headUrl = "https://cdn.example/sharepowerbank/upload/upload/"+response.getData().getUserImg();
                                }
                                Glide.with(PersonalCenterActivity.this).load(headUrl)
                                        .placeholder(R.mipmap.personalcenter_information_icon_avatar_default)
                                        .error(R.mipmap.personalcenter_information_icon_avatar_default)
                                        .into(ivUserHead);
                            }
                            String userNickName = response.getData().getUserName();
                            // Names that pass the phone-number check are masked at indices 3
                            // through 6, so 13812345678 becomes 138****5678. The trimmed value is
                            // used so that surrounding spaces do not shift those positions.
                            if (userNickName != null && RegexUtils.isMobilePhoneNumber(userNickName.trim())) {
                                String userNickNameStr = userNickName.trim();
                                char[] userNickNameArr = userNickNameStr.toCharArray();
                                userNickNameArr[3] = '*';
                                userNickNameArr[4] = '*';
                                userNickNameArr[5] = '*';
                                userNickNameArr[6] = '*';
                                StringBuilder nickName = new StringBuilder();
                                for (char item : userNickNameArr) {
                                    nickName.append(item);
                                }
                                tvUserName.setText(nickName.toString());
                            } else {
                                tvUserName.setText(userNickName != null ? userNickName : "");
                            }
                            tvBalance.setText(RMBUtil.formatRMB(PersonalCenterActivity.this, response.getData().getUserMoney()));
                            tvTelephone.setText(response.getData().getServiceTel());
                        } else {
                            showMessage(response.getMessage());
                            // -100 is the code on which re-login is started; any other non-zero
                            // code only shows the server's message.
                            if(response.getCode() == -100){
                                loginException();
                            }
                        }
                    }else {
                        showMessage(getString(R.string.data_exception));
                    }
                } catch (Exception e) {
                    showMessage(getString(R.string.data_exception));
                }
            }
        });
    }

    private void newMessage(){
        OkHttpUtils.post().url(HttpUrl.newMessage)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build().execute(new GenericsCallback<NetBean.NewMessageEntity>(new JsonGenericsSerializator() ) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.NewMessageEntity response, int id) {
                try {
                    if(null != response){
                        if (response.getCode() == 0) {
                            // Any positive unread count shows the dot; zero or less hides it.
                            if(response.getData().getMyMessage() > 0){
                                ivMessageRedDot.setVisibility(View.VISIBLE);
                            }else {
                                ivMessageRedDot.setVisibility(View.GONE);
                            }
                        } else {
                            showMessage(response.getMessage());
                            if(response.getCode() == -100){
                                loginException();
                            }
                        }
                    }else {
                        showMessage(getString(R.string.data_exception));
                    }
                } catch (Exception e) {
                    showMessage(getString(R.string.data_exception));
                }
            }
        });
    }

    /**
     * Checks the top activity of the current task so that a second verification screen is not
     * stacked on one already showing.
     */
    private void loginException(){
        if(loginException){
            loginException = false;
            ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);
            ComponentName cn = runningTaskInfo.topActivity;
            if ((runningTaskInfos != null) && !cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                Intent intent;
                intent = new Intent(this, VerificationPhoneActivity.class);
                intent.putExtra("whereFrom", getString(R.string.log_in_again));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-armed each time the activity starts, so a session that expires again later still
        // triggers one redirect. The two requests issued in onResume share this single flag.
        loginException = true;
    }

    @Subscribe
    public void onEventMainThread(Integer flag){
        // Only the personal-center flag opens the dialog; other Integer events posted on the bus
        // are ignored.
        if(flag == PublicStaticData.ACTIVITY_PERSONALCENTER){
            showBalanceDialog();
        }
    }

    private void showBalanceDialog(){
        // The text comes from a stored preference and is empty if it was never saved; a new dialog
        // is created for each matching event.
        String content = PublicStaticData.sharedPreferences.getString("noHaveBalance", "");
        CustomDialog shopDetailDialog = new CustomDialog(this, R.layout.dialog_homeactivity_shop);
        TextView shopName = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        shopName.setVisibility(View.VISIBLE);
        shopName.setText(content);
        shopDetailDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Unregistering matches the registration in onCreate; without it, the bus would keep
        // delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    // 返回键拦截
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The back key finishes through the base class's finishActivity before the default key
            // handling continues.
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

}
