/*
 * Handles JPush broadcasts: registration and custom-message broadcasts are only logged, while
 * notification-received and notification-opened broadcasts parse the JSON extras into a
 * PushNoticeBean and act on its type. For a handled type the receiver checks the top activity of
 * the top task; if the matching screen is already in front it posts an EventBus event so that
 * screen can refresh, and otherwise it starts the screen in a new task. A received type 2 notice
 * also stores a balance warning in shared preferences, and noHaveBalanceNotice then posts a code
 * chosen from the class name of the current top activity.
 */
package com.belvoro.aibanke.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.belvoro.aibanke.activity.AfterScanQRCodeActivity;
import com.belvoro.aibanke.activity.MessageListActivity;
import com.belvoro.aibanke.activity.OrderDetailActivity;
import com.belvoro.aibanke.bean.PushNoticeBean;
import com.belvoro.aibanke.util.JsonUtil;
import com.belvoro.aibanke.util.PublicStaticData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AiBanKeReceiver extends BroadcastReceiver {
    private static final String TAG = "AiBanKe";
    /**
     * Holds the bean parsed from the latest notification's extras; each received or opened
     * broadcast overwrites it before its switch reads it.
     */
    private PushNoticeBean pushNoticeBean;
    /**
     * Shared by every branch that starts an activity; each branch puts a new Intent in it before
     * starting it.
     */
    Intent customIntent;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every JPush value used below is read from this bundle.
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            // The registration id is only logged; nothing stores it.
            Log.e(TAG, "接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.e(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            String extras;
            // Custom-message extras are logged but not parsed or acted on.
            extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e(TAG, "Json" + extras);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            bundle.getString(JPushInterface.EXTRA_ALERT);
            bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // If parsing yields null, the switch below is skipped and the notification triggers
            // nothing.
            pushNoticeBean = JsonUtil.parseJson(extras,PushNoticeBean.class);
            Log.e(TAG,extras);
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested; cn is its top activity and decides whether the
            // target screen is already showing. With no task of the app (the process was started
            // for this broadcast) no screen is on top.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            // An empty ComponentName has class name "", which equals no activity class name, so
            // with no task every case below takes its start-activity path.
            ComponentName cn = runningTaskInfos.isEmpty() ? new ComponentName("", "") : runningTaskInfos.get(0).topActivity;
            if (pushNoticeBean != null){
                // Types 0 to 5 are handled; any other type does nothing.
                switch (pushNoticeBean.getType()){
                    case 0:
                    case 1:
                        if (runningTaskInfos != null){
                            // Compared by full class name; a match means the order screen is
                            // already in front, so it gets the ORDERDETAIL_ACTIVITY event instead
                            // of being started again.
                            if (cn.getClassName().equals(OrderDetailActivity.class.getName())){
                                EventBus.getDefault().post(PublicStaticData.ORDERDETAIL_ACTIVITY);
                            }else {
                                customIntent = new Intent(context, OrderDetailActivity.class);
                                // The bean's message id is passed as the order number for the
                                // detail screen to open.
                                customIntent.putExtra("orderNo",pushNoticeBean.getMessageId());
                                // NEW_TASK is needed to start an activity from a receiver's
                                // Context, which is not an activity; CLEAR_TOP clears any
                                // activities above an existing instance of the target in its task.
                                customIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(customIntent);
                            }
                        }
                        // Posted for types 0 and 1 whichever branch ran, and even when no task
                        // list was obtained; the opened path never posts it.
                        EventBus.getDefault().post(707);
                        break;
                    case 2:
                        if (runningTaskInfos != null){
                            // Saves the balance warning under noHaveBalance with commit, which
                            // writes synchronously before the events below are posted.
                            SharedPreferences.Editor editor = PublicStaticData.sharedPreferences.edit();
                            editor.putString("noHaveBalance","请于24小时前归还或充值,否则按丢失处理");
                            editor.commit();
                            // With MessageListActivity on top, two events go out:
                            // MESSAGELIST_ACTIVITY here and then ACTIVITY_MESSAGELIST from
                            // noHaveBalanceNotice, because that class is also in its table.
                            if (cn.getClassName().equals(MessageListActivity.class.getName())){
                                EventBus.getDefault().post(PublicStaticData.MESSAGELIST_ACTIVITY);
                            }
                            // Queries the top activity again rather than reusing cn; with no task
                            // the name is "" and nothing is posted.
                            noHaveBalanceNotice(getRunningActivityName(context));
                        }
                        break;
                    // Handled like types 0 and 1, but without the 707 event.
                    case 3:
                        if (runningTaskInfos != null){
                            if (cn.getClassName().equals(OrderDetailActivity.class.getName())){
                                EventBus.getDefault().post(PublicStaticData.ORDERDETAIL_ACTIVITY);
                            }else {
                                customIntent = new Intent(context, OrderDetailActivity.class);
                                customIntent.putExtra("orderNo",pushNoticeBean.getMessageId());
                                customIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(customIntent);
                            }
                        }
                        break;
                    case 4:
                        if (runningTaskInfos != null){
                            // Type 4 refreshes the scan result screen when it is in front, but
                            // otherwise opens the order detail screen, not the scan screen.
                            if (cn.getClassName().equals(AfterScanQRCodeActivity.class.getName())){
                                // The event is a string made of a fixed prefix and the raw extras
                                // JSON, e.g. extras {"type":4} give
                                // "AfterScanQRCodeActivity-{"type":4}".
                                EventBus.getDefault().post("AfterScanQRCodeActivity-"+extras);
                            }else {
                                customIntent = new Intent(context, OrderDetailActivity.class);
                                customIntent.putExtra("orderNo",pushNoticeBean.getMessageId());
                                customIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(customIntent);
                            }
                        }
                        break;
                    case 5:
                        if (runningTaskInfos != null){
                            if (cn.getClassName().equals(AfterScanQRCodeActivity.class.getName())){
                                EventBus.getDefault().post("AfterScanQRCodeActivity-"+extras);
                            }else {
                                // Type 5 opens the scan result screen itself, passing this
                                // receiver as whereFrom and success as true.
                                customIntent = new Intent(context, AfterScanQRCodeActivity.class);
                                customIntent.putExtra("whereFrom","AiBanKeReceiver");
                                customIntent.putExtra("success",true);
                                customIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(customIntent);
                            }
                        }
                        break;
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Extras are parsed again here, separately from any earlier received broadcast.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            pushNoticeBean = JsonUtil.parseJson(extras,PushNoticeBean.class);
            Log.e(TAG,extras);
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            ComponentName cn = runningTaskInfos.isEmpty() ? new ComponentName("", "") : runningTaskInfos.get(0).topActivity;
            if (pushNoticeBean != null){
                // Opened notifications handle types 0, 1 and 3 as the received path does, open the
                // message list for type 2, and do nothing for types 4, 5 or any other type.
                switch (pushNoticeBean.getType()){
                    case 0:
                    case 1:
                        if (runningTaskInfos != null){
                            if (cn.getClassName().equals(OrderDetailActivity.class.getName())){
                                EventBus.getDefault().post(PublicStaticData.ORDERDETAIL_ACTIVITY);
                            }else {
                                customIntent = new Intent(context, OrderDetailActivity.class);
                                customIntent.putExtra("orderNo",pushNoticeBean.getMessageId());
                                customIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(customIntent);
                            }
                        }
                        break;
                    case 2:
                        if (runningTaskInfos != null){
                            // Unlike the received path, type 2 here neither stores the balance
                            // warning nor posts a per-activity code; it only refreshes or opens
                            // the message list.
                            if (cn.getClassName().equals(MessageListActivity.class.getName())){
                                EventBus.getDefault().post(PublicStaticData.MESSAGELIST_ACTIVITY);
                            }else {
                                // MessageListActivity is started without extras.
                                customIntent = new Intent(context, MessageListActivity.class);
                                customIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(customIntent);
                            }
                        }
                        break;
                    case 3:
                        if (runningTaskInfos != null){
                            if (cn.getClassName().equals(OrderDetailActivity.class.getName())){
                                EventBus.getDefault().post(PublicStaticData.ORDERDETAIL_ACTIVITY);
                            }else {
                                customIntent = new Intent(context, OrderDetailActivity.class);
                                customIntent.putExtra("orderNo",pushNoticeBean.getMessageId());
                                customIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(customIntent);
                            }
                        }
                        break;
                }
            }
        } else {
            // Any other action is logged and otherwise ignored.
            Log.e(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 获取当前运行的activity名字
     * @param context
     * @return
     */
    private String getRunningActivityName(Context context){
        // Returns the full class name of the top activity of the top task, or "" when there is no
        // task; noHaveBalanceNotice matches "" to nothing.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        return runningTaskInfos.isEmpty() ? "" : runningTaskInfos.get(0).topActivity.getClassName();
    }

    /**
     * Maps the top activity to an EventBus code, for example
     * "com.belvoro.aibanke.activity.HomeActivity" gives 14. Names are matched in full, including
     * the package prefix. The codes used are 10–36, 38 and 40–42, and any unlisted activity posts
     * nothing.
     */
    private void noHaveBalanceNotice(String runningActivity){
        // The prefix is joined to each simple name, so only activities in this package can match.
        String activityShortName = "com.belvoro.aibanke.activity.";
        // equals compares whole names, so MyRedPacketActivity does not match MyRedPacket2Activity
        // and MyWalletActivity does not match MyWalletDetailListActivity; at most one branch runs
        // and at most one event is posted.
        if(runningActivity.equals(activityShortName+"AboutAiBanKeActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_ABOUTAIBANKE);
        }else if(runningActivity.equals(activityShortName+"DepositRechargeActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_DEPOSITRECHARGE);
        }else if(runningActivity.equals(activityShortName+"GiveFeedBackActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_GIVEFEEDBACK);
        }else if(runningActivity.equals(activityShortName+"HelpDetailActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_HELPDETAIL);
        }else if(runningActivity.equals(activityShortName+"HomeActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_HOME);
        }else if(runningActivity.equals(activityShortName+"MessageDetailActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_MESSAGEDETAIL);
        }else if(runningActivity.equals(activityShortName+"MessageListActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_MESSAGELIST);
        }else if(runningActivity.equals(activityShortName+"ModifyPhoneNumActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_MODIFYPHONENUM);
        }else if(runningActivity.equals(activityShortName+"MyOrderListActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_MYORDERLIST);
        }else if(runningActivity.equals(activityShortName+"MyRedPacketActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_MYREDPACKET);
        }else if(runningActivity.equals(activityShortName+"MyWalletActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_MYWALLET);
        }else if(runningActivity.equals(activityShortName+"MyWalletDetailListActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_MYWALLETDETAILLIST);
        }else if(runningActivity.equals(activityShortName+"MyWalletRechargeActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_MYWALLETRECHARGE);
        }else if(runningActivity.equals(activityShortName+"NavigationShopWebActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_NAVIGATIONSHOPWEB);
        }else if(runningActivity.equals(activityShortName+"OrderDetailActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_ORDERDETAIL);
        }else if(runningActivity.equals(activityShortName+"PayResultActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_PAYRESULT);
        }else if(runningActivity.equals(activityShortName+"PersonalCenterActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_PERSONALCENTER);
        }else if(runningActivity.equals(activityShortName+"PersonalInformationActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_PERSONALINFORMATION);
        }else if(runningActivity.equals(activityShortName+"RedPacketDetailListActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_REDPACKETDETAILLIST);
        }else if(runningActivity.equals(activityShortName+"RefundDepositActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_REFUNDDEPOSIT);
        }else if(runningActivity.equals(activityShortName+"SearchShopActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_SEARCHSHOP);
        }else if(runningActivity.equals(activityShortName+"SettingActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_SETTING);
        }else if(runningActivity.equals(activityShortName+"SettingNickNameActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_SETTINGNICKNAME);
        }else if(runningActivity.equals(activityShortName+"ShopDetailActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_SHOPDETAIL);
        }else if(runningActivity.equals(activityShortName+"ShopListActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_SHOPLIST);
        }else if(runningActivity.equals(activityShortName+"UseHelpActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_USEHELP);
        }else if(runningActivity.equals(activityShortName+"RedPacketTiXianActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_REDPACKETTIXIAN);
        }else if(runningActivity.equals(activityShortName+"RedPacketTiXianResultActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_REDPACKETTIXIANRESULT);
        }else if(runningActivity.equals(activityShortName+"CouponActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_COUPON);
        }else if(runningActivity.equals(activityShortName+"CouponDetailsActivity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_COUPON_DETAILS);
        }else if(runningActivity.equals(activityShortName+"MyRedPacket2Activity")){
            EventBus.getDefault().post(PublicStaticData.ACTIVITY_MYREDPACKET_2);
        }
    }


}
