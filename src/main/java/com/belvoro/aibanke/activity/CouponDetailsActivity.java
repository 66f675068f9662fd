/*
 * Shows the details of one coupon. onCreate binds the views, registers with EventBus and calls
 * initView, which reads the "couponId" extra and starts couponNetWork. couponNetWork posts
 * couponId and the stored tokenId. On code 0 it loads the banner and QR images with Glide and
 * fills the name, rule and shop texts. Other codes show the server message, and -100 also opens
 * VerificationPhoneActivity so the user can log in again. Integer events on EventBus either re-run
 * the request or show a balance dialog, and onDestroy unregisters so those events stop reaching a
 * finished screen.
 */
package com.belvoro.aibanke.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.CustomDialog;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CouponDetailsActivity extends BaseActivity {
    @Bind(R.id.coupondetails_iv_pic)
    ImageView coupondetailsIvPic;
    @Bind(R.id.coupondetails_tv_introduce)
    TextView coupondetailsTvIntroduce;
    @Bind(R.id.coupondetails_iv_qrcode)
    ImageView coupondetailsIvQrcode;
    @Bind(R.id.coupondetails_tv_use_rule)
    TextView coupondetailsTvUseRule;
    @Bind(R.id.coupondetails_tv_shop_introduce)
    TextView coupondetailsTvShopIntroduce;
    /**
     * Starts empty, but initView overwrites it with the "couponId" extra, which is null when the
     * intent does not carry that extra.
     */
    private String couponId = "";
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_coupon_details);
        ButterKnife.bind(this);
        // This registration is paired with the unregister in onDestroy; without that pairing
        // EventBus would keep delivering to this activity after it is gone.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        getTitleTv().setText("卡券详情");
        getLeftBackIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this title back arrow sets result code 702 before finishing; the hardware
                // back key in onKeyDown finishes without setting any result.
                setResult(702,new Intent());
                finishActivity();
            }
        });
        loadingDialog=new LoadingDialog(this);
        // The request is only sent when an intent exists, and couponNetWork reads couponId from
        // the field set just above.
        if(getIntent()!=null){
            couponId=getIntent().getStringExtra("couponId");
            couponNetWork();
        }
    }

    /**
     * Also re-run by onEventMainThread when 1 is posted, which reloads every field of the screen
     * in place.
     */
    private void couponNetWork() {
        // Both onError and onResponse dismiss this dialog first, so every finished request hides
        // it, whatever the outcome.
        loadingDialog.show();
        OkHttpUtils.post()
                .url(HttpUrl.couponDetail)
                .addParams("couponId",couponId)
                .addParams(this.getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build()
                .execute(new GenericsCallback<NetBean.CouponDetailEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        Log.e("NetException",e.toString());
                        showMessage(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(NetBean.CouponDetailEntity response, int id) {
                        loadingDialog.dismiss();
                        // Any exception while reading the nested data, such as a null getData() or
                        // getCoupon(), lands in the catch below and shows the data-exception
                        // message.
                        try{
                            if(response!=null){
                                    if(response.getCode()==0){
                                        Glide.with(CouponDetailsActivity.this)
                                                .load("https://img.example/sharepowerbank/upload/upload/"+response.getData().getCoupon().getImg1())
                                                .placeholder(R.mipmap.placeholder_banner)
                                                .error(R.mipmap.placeholder_banner)
                                                .into(coupondetailsIvPic);

                                        // Resizes the banner to 40% of its current width, keeping
                                        // the width: a width of 1000 px gives a height of 400 px.
                                        int width=coupondetailsIvPic.getWidth();
                                        ViewGroup.LayoutParams params=coupondetailsIvPic.getLayoutParams();
                                        params.height=(int)(width*0.4);
                                        params.width=width;
                                        coupondetailsIvPic.setLayoutParams(params);

                                        //卡券名
                                        coupondetailsTvIntroduce.setText(response.getData().getCoupon().getName());
                                        //二维码
                                        Glide.with(CouponDetailsActivity.this)
                                                .load("https://img.example/sharepowerbank/upload/upload/"+response.getData().getCoupon().getErweima())
                                                .placeholder(R.mipmap.placeholder)
                                                .error(R.mipmap.placeholder)
                                                .into(coupondetailsIvQrcode);
                                        //使用规则
                                        coupondetailsTvUseRule.setText(response.getData().getCoupon().getRegulation());
                                        //商家介绍
                                        coupondetailsTvShopIntroduce.setText(response.getData().getCoupon().getSynopsis());
                                    }else{
                                        // Every non-zero code shows the server message; only -100
                                        // goes on to the re-login check below.
                                        showMessage(response.getMessage());
                                        if(response.getCode()==-100){
                                            ActivityManager myManager=(ActivityManager)CouponDetailsActivity.this.getSystemService(CouponDetailsActivity.this.ACTIVITY_SERVICE);
                                            List<ActivityManager.RunningTaskInfo> runningTaskInfos = myManager.getRunningTasks(1);
                                            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                            ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
                                            // The login screen is started only when the top
                                            // activity of the running task is not already
                                            // VerificationPhoneActivity, so repeated -100 replies
                                            // do not stack copies of it.
                                            if(runningTaskInfos!=null&&!cn.getClassName().equals(VerificationPhoneActivity.class.getName())){
                                                Intent intent=new Intent(CouponDetailsActivity.this, VerificationPhoneActivity.class);
                                                intent.putExtra("whereFrom", CouponDetailsActivity.this.getString(R.string.log_in_again));
                                                startActivity(intent);
                                            }
                                        }
                                    }
                            }else {
                                showMessage(getString(R.string.data_exception));
                            }
                        }catch (Exception e){
                            showMessage(getString(R.string.data_exception));
                        }
                    }
                });
    }
    /**
     * Posting 1 re-sends the coupon request, and posting PublicStaticData.ACTIVITY_COUPON_DETAILS
     * shows the balance dialog. Both checks run independently, and any other value is ignored.
     */
    @Subscribe
    public void onEventMainThread(Integer flag) {//发布1则表明更新,41没有满足余额
        if(flag==1){
            couponNetWork();
        }
        if(flag==PublicStaticData.ACTIVITY_COUPON_DETAILS){
            showBalanceDialog();
        }
    }
    private void showBalanceDialog() {
        // The dialog text is whatever is stored under "noHaveBalance", or empty when nothing is
        // stored. A new dialog is built on each call.
        String content= PublicStaticData.sharedPreferences.getString("noHaveBalance","");
        CustomDialog shopDetailDialog= new CustomDialog(this, R.layout.dialog_homeactivity_shop);
        TextView shopName = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        shopName.setVisibility(View.VISIBLE);
        shopName.setText(content);
        shopDetailDialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls finishActivity and then still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
