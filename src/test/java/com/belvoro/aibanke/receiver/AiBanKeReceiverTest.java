/*
 * Checks the app's JPush receiver on broadcasts for received and opened notifications, whose extra
 * carries JSON with a type and a messageId. Depending on the type and on the screen on top, the
 * receiver is expected to do one of three things. It may start OrderDetailActivity,
 * MessageListActivity or AfterScanQRCodeActivity in a new task, or post EventBus events to the
 * screen already shown, or store and show a low-balance notice. The test object subscribes to the
 * default EventBus for each test, so every event posted meanwhile lands in events.
 */
package com.belvoro.aibanke.receiver;

import static com.belvoro.aibanke.TestSupport.onTop;
import static com.belvoro.aibanke.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.TestSupport;
import com.belvoro.aibanke.activity.AfterScanQRCodeActivity;
import com.belvoro.aibanke.activity.HomeActivity;
import com.belvoro.aibanke.activity.MessageListActivity;
import com.belvoro.aibanke.activity.MyWalletActivity;
import com.belvoro.aibanke.activity.OrderDetailActivity;
import com.belvoro.aibanke.util.PublicStaticData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class AiBanKeReceiverTest {
    private static final String NOTICE = "请于24小时前归还或充值,否则按丢失处理";
    /**
     * Every EventBus event in post order; cleared before the phase that checks events, so the
     * earlier pushes do not count.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Subscribing to Object receives events of every type, because EventBus also delivers to
     * subscribers of an event's supertypes; posted ints arrive boxed as Integer.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void listen() throws Exception {
        TestSupport.backend();
        // Registered only after the backend starts. The @After unregister matters because the
        // default bus lives for the whole process and would otherwise keep earlier test objects
        // subscribed.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private static void push(String action, int type) {
        // For type 3 the extra is {"type":3,"messageId":"M3"}, so the expected orderNo M3 ties the
        // started screen to this exact push.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":" + type + ",\"messageId\":\"M" + type + "\"}"));
        // Broadcasts are handled on the main looper, so it is idled before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the application's next started activity, checks its class and requires
     * FLAG_ACTIVITY_NEW_TASK. That flag is needed because the receiver starts activities from a
     * non-activity context.
     */
    private static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    /** The last dialog the activity showed, or null. */
    private static Dialog dialogOf(Activity activity) {
        // A dialog is matched through its ContextWrapper's base context. The loop keeps the last
        // match, so a later dialog of the same activity wins.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = ((ContextWrapper) dialog.getContext()).getBaseContext() == activity ? dialog : found;
        }
        return found;
    }

    @Test
    public void pushesOpenTheirScreenOrRefreshItWhenOnTop() throws Exception {
        AfterScanQRCodeActivity after = open(AfterScanQRCodeActivity.class, null);
        onTop(HomeActivity.class);
        // A type 1 push opens the order with HomeActivity on top, and it must also finish the
        // unlock screen left open behind it.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 1);
        assertEquals("M1", started(OrderDetailActivity.class).getStringExtra("orderNo"));
        assertTrue(after.isFinishing());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 3);
        assertEquals("M3", started(OrderDetailActivity.class).getStringExtra("orderNo"));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 0);
        assertEquals("M0", started(OrderDetailActivity.class).getStringExtra("orderNo"));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 3);
        assertEquals("M3", started(OrderDetailActivity.class).getStringExtra("orderNo"));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 2);
        started(MessageListActivity.class);

        // With the target screen on top, no activity starts and each push posts events instead.
        // Five pushes must produce exactly six events in this order, so one of them posts two.
        events.clear();
        onTop(OrderDetailActivity.class);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 1);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 3);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 0);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 3);
        onTop(MessageListActivity.class);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 2);
        assertEquals(Arrays.<Object>asList(6, 707, 6, 6, 6, 7), events);
        // Confirms that none of the on-top pushes started a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pushesWithNoScreenOfTheAppRunningOpenTheirScreen() {
        // No activity is open in this test, yet the pushes still start their screens. A type 2
        // push stores NOTICE under noHaveBalance.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 1);
        assertEquals("M1", started(OrderDetailActivity.class).getStringExtra("orderNo"));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 3);
        assertEquals("M3", started(OrderDetailActivity.class).getStringExtra("orderNo"));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 2);
        assertEquals(NOTICE, PublicStaticData.sharedPreferences.getString("noHaveBalance", ""));
    }

    @Test
    public void unlockPushesReachTheUnlockScreenOrOpenIt() throws Exception {
        onTop(HomeActivity.class);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 4);
        assertEquals("M4", started(OrderDetailActivity.class).getStringExtra("orderNo"));
        // Type 5 opens the unlock screen, marked with whereFrom AiBanKeReceiver so that screen can
        // tell it came from a push.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 5);
        Intent unlock = started(AfterScanQRCodeActivity.class);
        assertEquals("AiBanKeReceiver", unlock.getStringExtra("whereFrom"));

        AfterScanQRCodeActivity after = open(AfterScanQRCodeActivity.class, unlock);
        TextView state = (TextView) after.findViewById(R.id.afterscanqrcode_tv_state);
        assertEquals("充电宝解锁成功,请取出", state.getText().toString());
        // A second type 5 push while the unlock screen is open only changes its state text and
        // keeps it open.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 5);
        assertEquals("解锁成功,请取电", state.getText().toString());
        assertFalse(after.isFinishing());
        // Type 4 then starts the order screen from that activity and finishes it.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 4);
        assertEquals("M4", shadowOf(after).getNextStartedActivity().getStringExtra("orderNo"));
        assertTrue(after.isFinishing());
    }

    @Test
    public void balancePushWarnsTheScreenOnTopOfALoggedInUser() throws Exception {
        HomeActivity guest = open(HomeActivity.class, null);
        // Without a login the notice is stored but no dialog appears.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 2);
        assertEquals(NOTICE, PublicStaticData.sharedPreferences.getString("noHaveBalance", ""));
        assertNull(dialogOf(guest));

        TestSupport.login("13900000510");
        // After a login, the dialog appears on whichever screen is on top: first the wallet, then
        // home.
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 2);
        assertEquals(NOTICE, ((TextView) dialogOf(wallet).findViewById(R.id.homeactivity_tv_chongzhi)).getText().toString());
        HomeActivity home = open(HomeActivity.class, null);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 2);
        assertEquals(NOTICE, ((TextView) dialogOf(home).findViewById(R.id.homeactivity_tv_chongzhi)).getText().toString());
    }
}
