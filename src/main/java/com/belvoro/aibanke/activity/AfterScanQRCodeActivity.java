/*
 * Shows a progress page after a QR scan while the app waits for an unlock result. A background
 * thread raises time once a second and posts each value to handler on the main thread. Values
 * below 80 move the bar and the percentage, 80 to 90 replace the state text with a server-error
 * notice, and 90 closes the page. Results arrive as EventBus events: a string carrying a JSON push
 * can update the text or open order details, and the integer 707 closes the page. onDestroy stops
 * the ticking by setting time past the loop's limit and clearing queued messages.
 */
package com.belvoro.aibanke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.PushNoticeBean;
import com.belvoro.aibanke.util.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AfterScanQRCodeActivity extends BaseActivity {

    /**
     * Seconds elapsed since the page opened. The tick thread increments it, and onDestroy
     * overwrites it to end that thread's loop.
     */
    private int time = 0;
    @Bind(R.id.afterscanqrcode_progressbar)
     ProgressBar afterscanqrcodeProgressbar;
    @Bind(R.id.afterscanqrcode_tv_precent)
     TextView afterscanqrcodeTvPrecent;
    @Bind(R.id.afterscanqrcode_tv_state)
     TextView afterscanqrcodeTvState;
    @Bind(R.id.afterscanqrcode_tv_service_no_response)
    TextView afterscanqrcodeTvServiceNoResponse;


    /**
     * Built with the no-argument Handler on the main thread, so handleMessage runs on the main
     * looper, where touching the views is allowed.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The tick thread sends 1 through 91, and 91 fails this check, so the last tick is
            // ignored.
            if (msg.what <= 90) {
                // The percentage is scaled to 80 ticks, not to the bar: tick 40 shows
                // floor(40/80*100) = 50%, and tick 79 shows floor(98.75) = 98%.
                if (msg.what < 80) {
                    //取消服务无响应提示
                    afterscanqrcodeTvServiceNoResponse.setVisibility(View.GONE);
                    //显示扫码状态
                    afterscanqrcodeTvState.setVisibility(View.VISIBLE);
                    //进度条进度
                    afterscanqrcodeProgressbar.setProgress(msg.what);
                    //进度条百分比显示
                    afterscanqrcodeTvPrecent.setText((int) Math.floor(((msg.what / 80.00) * 100))+"%");
                }else {
                    //服务无响应提示显示
                    afterscanqrcodeTvServiceNoResponse.setVisibility(View.VISIBLE);
                    //扫码状态不显示
                    afterscanqrcodeTvState.setVisibility(View.GONE);
                    //服务无响应提示信息
                    afterscanqrcodeTvServiceNoResponse.setText("服务器异常");
                    //服务无响应 10秒后 关闭此activity
                    if (msg.what==90){
                        // Ticks 80 to 89 only re-show the error text, and tick 90 hands the page
                        // to ScreenManager through finishActivity.
                        finishActivity();
                    }
                }
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the activity_base layout installed by BaseActivity.onCreate, so the base title
        // bar is not shown here. ButterKnife.bind must follow so these ids resolve.
        setContentView(R.layout.activity_after_scan_qrcode);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, and while registered this page receives every
        // posted event through onEventMainThread(Object).
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        // The ticker starts before the intent is read and runs about 91 seconds unless onDestroy
        // ends it sooner.
        new Thread(new ThreadShow()).start();
        // Only an intent marked whereFrom=AiBanKeReceiver with success=true changes the state
        // text, and any other launch keeps the layout's own text.
        if (getIntent()!=null){
            if (getIntent().getStringExtra("whereFrom")!=null){
                if (getIntent().getStringExtra("whereFrom").equals("AiBanKeReceiver")){
                    if (getIntent().getBooleanExtra("success",false)) {
                        afterscanqrcodeTvState.setText("充电宝解锁成功,请取出");
                    }
                }
            }
        }

    }


    @Subscribe
    public void onEventMainThread(Object object) {
        if (object instanceof String) {
            String registObject = (String) object;
            // Only strings mentioning this activity are handled. The JSON is taken as the piece
            // between the first and second dash, as in "AfterScanQRCodeActivity-{...}".
            if (registObject != null && registObject.contains("AfterScanQRCodeActivity")) {
                PushNoticeBean pushNoticeBean = JsonUtil.parseJson(registObject.split("-")[1], PushNoticeBean.class);
                // Type 4 is a failed unlock that leads to order details, type 5 a success that
                // only changes the text, and any other type is ignored.
                if (pushNoticeBean.getType()==4){

                    //充电宝开锁失败
                    afterscanqrcodeTvState.setText("充电宝解锁失败");
                    //先跳到订单详情界面 再关闭此界面
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    // The push's messageId is what OrderDetailActivity receives as orderNo.
                    intent.putExtra("orderNo", pushNoticeBean.getMessageId());
                    startActivity(intent);
                    finishActivity();

                }else if ((pushNoticeBean.getType()==5)) {
                    //解锁成功
                    afterscanqrcodeTvState.setText("解锁成功,请取电");

                }
            }
        } else if (object instanceof Integer) {
            Integer state = (Integer) object;
            // Integer event 707 closes the page, and any other integer is ignored.
            if (state == 707) {
                //关闭此page
                finishActivity();
            }
        }
    }


    /**
     * Each pass sleeps one second, then sends the incremented time, so ticks 1 to 91 arrive about
     * a second apart. An exception is printed and the loop carries on.
     */
    class ThreadShow implements Runnable {

        @Override
        public void run() {
            while (time <= 90) {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    // The tick value travels in what, with no other payload.
                    msg.what = ++time;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_UP) {
        }
        // Returns false for every key and never calls BaseActivity or the framework, so back is
        // neither passed to ScreenManager nor handled here. The empty check has no effect.
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further EventBus posts from reaching this destroyed page.
        EventBus.getDefault().unregister(this);
        // Ends the tick thread and drops its queued ticks, so nothing ticks for a closed page.
        time = 91;
        handler.removeCallbacksAndMessages(null);

    }

}
