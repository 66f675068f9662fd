/*
 * Robolectric tests for red packets: moving the red balance into the wallet, withdrawing at a
 * chosen option, and the detail history. Balances come from borrowing at seeded cabinets through
 * borrow. Withdrawal success depends on the Billing paid flag, which each test may switch on and
 * unpaid resets afterwards. Screens reload after backend replies, so the expected amounts are
 * awaited.
 */
package com.belvoro.aibanke.activity;

import static com.belvoro.aibanke.TestSupport.text;
import static com.belvoro.aibanke.TestSupport.click;
import static com.belvoro.aibanke.TestSupport.list;
import static com.belvoro.aibanke.TestSupport.row;
import static com.belvoro.aibanke.TestSupport.await;
import static com.belvoro.aibanke.TestSupport.login;
import static com.belvoro.aibanke.TestSupport.open;
import static com.belvoro.aibanke.TestSupport.post;
import static com.belvoro.aibanke.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.util.PublicStaticData;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * Resets the Billing paid flag after every test, so one that switches it on cannot make a
     * later withdrawal or payment succeed.
     */
    @After
    public void unpaid() {
        Billing.setPaid(false);
    }

    /** Borrows at the cabinet, as the scan does; answers the order number. */
    static String borrow(String userId, String qrCode) throws Exception {
        // Posts the scan with the stored token and reads the new order number from the reply's
        // data.orderNum, which the loss report later needs.
        String reply = post("sharepowerbank/clientele/user/clienteleRichScan", "userId", userId,
                "tokenId", PublicStaticData.sharedPreferences.getString("tokenId", ""), "qrCode", qrCode);
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("orderNum").getAsString();
    }

    @Test
    public void redBalanceMovesToTheWallet() throws Exception {
        // Borrowing at this cabinet gives the user a red balance of 0.66.
        borrow(login("13900000311"), "AIBK-SH-0001");
        PersonalCenterActivity center = open(PersonalCenterActivity.class, null);
        click(center, R.id.personalcenter_tv_my_red_packet);
        MyRedPacket2Activity red = open(MyRedPacket2Activity.class, shadowOf(center).getNextStartedActivity());
        await(() -> "0.66".equals(text(red, R.id.myredpacket2_tv_money)));
        click(red, R.id.myredpacket2_tv_recharge);
        // The transfer empties the red balance and confirms with a toast.
        await(() -> "0.00".equals(text(red, R.id.myredpacket2_tv_money)));
        assertEquals("已转入钱包余额", toast());
        // With the balance at zero, a second transfer is refused locally, since the amount must be
        // greater than 0.
        click(red, R.id.myredpacket2_tv_recharge);
        assertEquals("充入余额的金额必须大于0元", toast());
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        // The wallet now holds exactly the 0.66 that left the red balance.
        await(() -> "0.66".equals(text(wallet, R.id.mywallet_tv_money)));
    }

    @Test
    public void withdrawalSendsTheOptionFailsUnpaidAndReloadsWhenPaid() throws Exception {
        // Borrowing at this cabinet gives a red balance of 1.88.
        borrow(login("13900000312"), "AIBK-BJ-0001");
        MyRedPacket2Activity red = open(MyRedPacket2Activity.class, null);
        await(() -> "1.88".equals(text(red, R.id.myredpacket2_tv_money)));
        GridView grid = (GridView) red.findViewById(R.id.myredpacket_gridview_reflect);
        // The first two withdrawal options are built straight from the grid's adapter. With 1.88
        // available, the first option has the active background and the second the grey one.
        View one = grid.getAdapter().getView(0, null, grid), five = grid.getAdapter().getView(1, null, grid);
        assertEquals("1元", ((TextView) one).getText().toString());
        assertEquals(R.drawable.borrow_btn_bg_style, shadowOf(one.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.losing_btn_gray_bg_style, shadowOf(five.getBackground()).getCreatedFromResId());
        five.performClick();
        // Clicking a grey option starts nothing.
        assertNull(shadowOf(red).getNextStartedActivity());
        one.performClick();
        RedPacketTiXianActivity tiXian = open(RedPacketTiXianActivity.class, shadowOf(red).getNextStartedActivity());
        // Choosing the first option passes its amount to the withdrawal screen, which shows it
        // with two decimals.
        assertEquals("1.00", text(tiXian, R.id.redpackettixian_tv_money));

        click(tiXian, R.id.redpackettixian_tv_submit);
        // An empty account is refused locally before any request.
        assertEquals("提现账号不能为空", toast());
        ((EditText) tiXian.findViewById(R.id.redpackettixian_et_account)).setText(" 13900000312 ");
        click(tiXian, R.id.redpackettixian_tv_submit);
        // While unpaid, the submit opens the result screen with a failure state and the withdrawal
        // screen stays open for another try.
        await(() -> shadowOf(tiXian).peekNextStartedActivity() != null);
        RedPacketTiXianResultActivity result = open(RedPacketTiXianResultActivity.class, shadowOf(tiXian).getNextStartedActivity());
        assertEquals("提现失败", text(result, R.id.tixianresult_tv_recharge_state));
        assertFalse(tiXian.isFinishing());

        Billing.setPaid(true);
        // Once paid, the same submit finishes the screen and passes tixianResult true to the
        // result screen.
        click(tiXian, R.id.redpackettixian_tv_submit);
        await(tiXian::isFinishing);
        Intent done = shadowOf(tiXian).getNextStartedActivity();
        assertTrue(done.getBooleanExtra("tixianResult", false));
        result = open(RedPacketTiXianResultActivity.class, done);
        assertEquals("提现成功", text(result, R.id.tixianresult_tv_recharge_state));
        // Returning from the result screen reloads the red balance: 1.88 minus the 1.00 withdrawn
        // leaves 0.88.
        click(result, R.id.tixianresult_tv_return_redpacket);
        await(() -> "0.88".equals(text(red, R.id.myredpacket2_tv_money)));
        // the rows on screen, as the grid lays them out again after the reload
        await(() -> !grid.isLayoutRequested() && grid.getChildCount() == 5);
        // With 0.88 left, every option on screen, including the first one, now has the grey
        // background.
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(R.drawable.losing_btn_gray_bg_style, shadowOf(grid.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void detailListShowsSignedMoneyChannelsAndPrizes() throws Exception {
        // The first order is reported lost, then a second borrow is made elsewhere. Together these
        // steps leave a red balance of 0.66 and a prize in the history.
        String id = login("13900000313");
        String order = borrow(id, "AIBK-SH-0001");
        post("sharepowerbank/orderInfo/lose", "userId", id, "tokenId",
                PublicStaticData.sharedPreferences.getString("tokenId", ""), "orderNum", order);
        borrow(id, "AIBK-BJ-0003");
        MyRedPacket2Activity red = open(MyRedPacket2Activity.class, null);
        await(() -> "0.66".equals(text(red, R.id.myredpacket2_tv_money)));
        // The transfer adds a debit entry, so the history ends up with three rows.
        click(red, R.id.myredpacket2_tv_recharge);
        await(() -> "0.00".equals(text(red, R.id.myredpacket2_tv_money)));

        click(red, R.id.view_title_tv_detail);
        ListView rows = list(open(RedPacketDetailListActivity.class, shadowOf(red).getNextStartedActivity()));
        await(() -> rows.getCount() == 3);
        // The newest entry comes first: the transfer out, then the prize, then the red-packet
        // credit.
        View out = row(rows, 0), prize = row(rows, 1), in = row(rows, 2);
        assertEquals("转入钱包余额", text(out, R.id.redpacketdetail_tv_title));
        assertEquals("-0.66", text(out, R.id.redpacketdetail_tv_money));
        // Debits show a minus sign in grey and come from the wallet balance channel. Credits below
        // show a plus sign in green.
        assertEquals(Color.parseColor("#999999"), ((TextView) out.findViewById(R.id.redpacketdetail_tv_money)).getCurrentTextColor());
        assertEquals("余额", text(out, R.id.redpacketdetail_tv_type));
        assertEquals("跑车模型", text(prize, R.id.redpacketdetail_tv_title));
        // A prize row hides the money field and shows a state icon, here the not-redeemed image.
        assertEquals(View.GONE, prize.findViewById(R.id.redpacketdetail_tv_money).getVisibility());
        ImageView state = (ImageView) prize.findViewById(R.id.redpacketdetail_iv_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(R.mipmap.myredenvelope_notredeemed, shadowOf(state.getDrawable()).getCreatedFromResId());
        assertEquals("+0.66", text(in, R.id.redpacketdetail_tv_money));
        assertEquals(Color.parseColor("#0FD025"), ((TextView) in.findViewById(R.id.redpacketdetail_tv_money)).getCurrentTextColor());
        assertEquals("红包", text(in, R.id.redpacketdetail_tv_type));
        // Entry times are shown as year-month-day followed by hours, minutes and seconds.
        assertTrue(text(in, R.id.redpacketdetail_tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
