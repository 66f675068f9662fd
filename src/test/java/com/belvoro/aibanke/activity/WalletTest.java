/*
 * Robolectric tests for the deposit, refund, wallet recharge and wallet detail list screens, each
 * run under a freshly logged-in test number. Billing.setPaid decides whether the next payment or
 * refund succeeds, and unpaid clears it after every test so a paid state never carries into the
 * next one. Payments go through pay, which opens the PayResultActivity the payment starts. Wallet
 * screens show server state, so each check awaits the expected text.
 */
package com.belvoro.aibanke.activity;

import static com.belvoro.aibanke.TestSupport.pull;
import static com.belvoro.aibanke.TestSupport.text;
import static com.belvoro.aibanke.TestSupport.click;
import static com.belvoro.aibanke.TestSupport.list;
import static com.belvoro.aibanke.TestSupport.row;
import static com.belvoro.aibanke.TestSupport.await;
import static com.belvoro.aibanke.TestSupport.login;
import static com.belvoro.aibanke.TestSupport.open;
import static com.belvoro.aibanke.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @After
    public void unpaid() {
        Billing.setPaid(false);
    }



    /** Taps the pay button and opens the result page the payment starts. */
    static PayResultActivity pay(Activity screen, int button) throws Exception {
        click(screen, button);
        // Peeking leaves the launch in the queue, so getNextStartedActivity below can still take
        // it for open.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return open(PayResultActivity.class, shadowOf(screen).getNextStartedActivity());
    }




    @Test
    public void walletShowsNoDepositThenPaysOneAndOffersItsRefund() throws Exception {
        login("13900000301");
        // The screen is only created, not started, and its recharge button is hit before the 99.00
        // amount has shown. After waiting and settling, the test requires that this early click
        // produced no toast.
        DepositRechargeActivity early = Robolectric.buildActivity(DepositRechargeActivity.class).create().get();
        early.onClick(early.findViewById(R.id.depositrecharge_tv_recharge));
        await(() -> "99.00".equals(text(early, R.id.depositrecharge_tv_money)));
        TestSupport.settle();
        assertNull(toast());
        PersonalCenterActivity center = open(PersonalCenterActivity.class, null);
        click(center, R.id.personalcenter_rl_my_wallet);
        MyWalletActivity wallet = open(MyWalletActivity.class, shadowOf(center).getNextStartedActivity());
        // A new user starts with 0.00 deposit and 0.00 balance, and the deposit button asks for a
        // top-up.
        await(() -> "押金0.00元".equals(text(wallet, R.id.mywallet_tv_yajin)));
        assertEquals("0.00", text(wallet, R.id.mywallet_tv_money));
        assertEquals("请充押金", text(wallet, R.id.mywallet_tv_chongyajin));
        click(wallet, R.id.mywallet_tv_chongyajin);
        DepositRechargeActivity deposit = open(DepositRechargeActivity.class, shadowOf(wallet).getNextStartedActivity());
        await(() -> "99.00".equals(text(deposit, R.id.depositrecharge_tv_money)));

        // While unpaid, the result page reads as failed, and its return button closes only itself,
        // leaving the deposit screen open for another try.
        PayResultActivity result = pay(deposit, R.id.depositrecharge_tv_recharge);
        assertEquals("押金充值", text(result, R.id.view_title_tv_title));
        assertEquals("充值失败", text(result, R.id.rechargeresult_tv_recharge_state));
        click(result, R.id.rechargeresult_tv_return_wallet);
        assertTrue(result.isFinishing());
        assertFalse(deposit.isFinishing());

        Billing.setPaid(true);
        // Once paid, returning also closes the deposit screen. The wallet then turns its deposit
        // button into a refund button and shows a 99.00 deposit.
        result = pay(deposit, R.id.depositrecharge_tv_recharge);
        assertEquals("支付成功", text(result, R.id.rechargeresult_tv_recharge_state));
        click(result, R.id.rechargeresult_tv_return_wallet);
        assertTrue(deposit.isFinishing());
        await(() -> "退押金".equals(text(wallet, R.id.mywallet_tv_chongyajin)));
        assertEquals("押金99.00元", text(wallet, R.id.mywallet_tv_yajin));
        click(wallet, R.id.mywallet_tv_chongyajin);
        // The refund screen opens for a result with request code 44, and the 99.0 deposit is
        // passed as the money extra.
        ShadowActivity.IntentForResult refund = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(RefundDepositActivity.class.getName(), refund.intent.getComponent().getClassName());
        assertEquals(44, refund.requestCode);
        assertEquals(99.0, refund.intent.getDoubleExtra("money", 0), 0);
    }

    @Test
    public void refundFailsUnpaidThenReturns45AndTheDetailListShowsBoth() throws Exception {
        login("13900000302");
        Billing.setPaid(true);
        DepositRechargeActivity deposit = open(DepositRechargeActivity.class, null);
        await(() -> "99.00".equals(text(deposit, R.id.depositrecharge_tv_money)));
        // The deposit is paid first so that the wallet offers a refund. Paid is then cleared so
        // that the first refund attempt fails.
        pay(deposit, R.id.depositrecharge_tv_recharge);
        Billing.setPaid(false);

        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        await(() -> "退押金".equals(text(wallet, R.id.mywallet_tv_chongyajin)));
        click(wallet, R.id.mywallet_tv_chongyajin);
        ShadowActivity.IntentForResult asked = shadowOf(wallet).getNextStartedActivityForResult();
        RefundDepositActivity refund = open(RefundDepositActivity.class, asked.intent);
        assertEquals("99.00元", text(refund, R.id.refunddeposit_tv_money));
        click(refund, R.id.refunddeposit_tv_refund);
        // A failed refund shows a toast and keeps the screen open. Once paid, the screen finishes
        // with result 45.
        await(() -> "退款失败".equals(toast()));
        assertFalse(refund.isFinishing());
        Billing.setPaid(true);
        click(refund, R.id.refunddeposit_tv_refund);
        await(refund::isFinishing);
        assertEquals(45, shadowOf(refund).getResultCode());
        // The result is handed back by hand for the same request intent, after which the wallet
        // shows a 0.00 deposit again.
        shadowOf(wallet).receiveResult(asked.intent, 45, null);
        await(() -> "请充押金".equals(text(wallet, R.id.mywallet_tv_chongyajin)));
        assertEquals("押金0.00元", text(wallet, R.id.mywallet_tv_yajin));

        click(wallet, R.id.view_title_tv_detail);
        ListView rows = list(open(MyWalletDetailListActivity.class, shadowOf(wallet).getNextStartedActivity()));
        await(() -> rows.getCount() == 2);
        // Rows come newest first: row 0 is the refund and row 1 is the top-up.
        View out = row(rows, 0), in = row(rows, 1);
        assertEquals("退还押金", text(out, R.id.mywalletdetail_tv_title));
        assertEquals("-99.00", text(out, R.id.mywalletdetail_tv_money));
        // Money out shows a minus sign in grey #424242, and money in shows a plus sign in green
        // #0FD025. The time is year-month-day followed by hours and minutes.
        assertEquals(Color.parseColor("#424242"), ((TextView) out.findViewById(R.id.mywalletdetail_tv_money)).getCurrentTextColor());
        assertEquals("押金充值", text(in, R.id.mywalletdetail_tv_title));
        assertEquals("+99.00", text(in, R.id.mywalletdetail_tv_money));
        assertEquals(Color.parseColor("#0FD025"), ((TextView) in.findViewById(R.id.mywalletdetail_tv_money)).getCurrentTextColor());
        assertEquals("支付宝", text(in, R.id.mywalletdetail_tv_type));
        assertTrue(text(in, R.id.mywalletdetail_tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void rechargeChecksTheAmountNeedsWeChatAndRaisesTheBalance() throws Exception {
        login("13900000303");
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        click(wallet, R.id.mywallet_tv_recharge);
        MyWalletRechargeActivity recharge = open(MyWalletRechargeActivity.class, shadowOf(wallet).getNextStartedActivity());
        EditText amount = (EditText) recharge.findViewById(R.id.walletrecharge_et_input_money);
        // Empty input and "." both ask for an amount, "0" is refused as zero, and "-5" is refused
        // as below zero.
        click(recharge, R.id.walletrecharge_tv_recharge);
        assertEquals("请输入充值金额", toast());
        amount.setText(".");
        click(recharge, R.id.walletrecharge_tv_recharge);
        assertEquals("请输入充值金额", toast());
        amount.setText("0");
        click(recharge, R.id.walletrecharge_tv_recharge);
        assertEquals("充值金额不能为0元", toast());
        amount.setText("-5");
        click(recharge, R.id.walletrecharge_tv_recharge);
        assertEquals("充值金额不低于0元", toast());
        // After the weichat option is picked, an amount of 20 is refused until the package
        // com.tencent.mm is installed in the shadow package manager.
        click(recharge, R.id.walletrecharge_ll_weichat);
        amount.setText("20");
        click(recharge, R.id.walletrecharge_tv_recharge);
        assertEquals("请先安装微信", toast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(recharge.getPackageManager()).installPackage(weChat);
        PayResultActivity result = pay(recharge, R.id.walletrecharge_tv_recharge);
        assertEquals("钱包充值", text(result, R.id.view_title_tv_title));
        // While unpaid, the result button offers to recharge again and returns to the recharge
        // screen, which stays open. Once paid, it closes both screens and the balance becomes
        // 20.00.
        assertEquals("重新充值", text(result, R.id.rechargeresult_tv_return_wallet));
        click(result, R.id.rechargeresult_tv_return_wallet);
        assertFalse(recharge.isFinishing());
        Billing.setPaid(true);
        result = pay(recharge, R.id.walletrecharge_tv_recharge);
        assertEquals("支付成功", text(result, R.id.rechargeresult_tv_recharge_state));
        click(result, R.id.rechargeresult_tv_return_wallet);
        assertTrue(recharge.isFinishing());
        await(() -> "20.00".equals(text(wallet, R.id.mywallet_tv_money)));
    }


    @Test
    public void detailListLoadsTenRowsAPage() throws Exception {
        login("13900000304");
        Billing.setPaid(true);
        MyWalletRechargeActivity recharge = open(MyWalletRechargeActivity.class, null);
        // Eleven recharges of 1 make 11 detail rows. Each await takes its own payment launch off
        // the queue, so the next loop waits for the next payment rather than seeing an old launch.
        for (int i = 0; i < 11; i++) {
            ((EditText) recharge.findViewById(R.id.walletrecharge_et_input_money)).setText("1");
            click(recharge, R.id.walletrecharge_tv_recharge);
            await(() -> shadowOf(recharge).getNextStartedActivity() != null);
        }
        MyWalletDetailListActivity list = open(MyWalletDetailListActivity.class, null);
        ListView rows = list(list);
        // Pages hold 10 rows. A drag of -200 loads the eleventh row, a second drag finds no more
        // data, and a drag of +200 reloads the first page.
        await(() -> rows.getCount() == 10);
        pull(list.findViewById(R.id.refresh_list_view), -200);
        await(() -> rows.getCount() == 11);
        pull(list.findViewById(R.id.refresh_list_view), -200);
        await(() -> "没有更多数据了".equals(toast()));
        pull(list.findViewById(R.id.refresh_list_view), 200);
        await(() -> rows.getCount() == 10);
    }
}
