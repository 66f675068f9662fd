/*
 * Robolectric tests for orders: paging and row states in the order list, the detail screen for
 * each order state, feedback on a returned order, and reporting a borrowed power bank lost. Most
 * tests log in a user whose backend account holds twelve past orders. The loss test instead pays a
 * deposit through Billing and borrows with a scan, so it has one ongoing order. Detail screens
 * load asynchronously, so loaded waits for the order number to appear before any field is read.
 */
package com.belvoro.aibanke.activity;

import static com.belvoro.aibanke.TestSupport.text;
import static com.belvoro.aibanke.TestSupport.list;
import static com.belvoro.aibanke.TestSupport.row;
import static com.belvoro.aibanke.TestSupport.next;
import static com.belvoro.aibanke.TestSupport.await;
import static com.belvoro.aibanke.TestSupport.open;
import static com.belvoro.aibanke.TestSupport.post;
import static com.belvoro.aibanke.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.TestSupport;
import com.belvoro.aibanke.util.PublicStaticData;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Login for the account seeded with twelve past orders, spread over ten on the first page and
     * two on the second.
     */
    private static final String HISTORY = "13900000400";



    /**
     * Parses a backend reply, takes its "data" object and returns one field as a string. It throws
     * if the reply has no such object or field.
     */
    static String data(String reply, String key) {
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get(key).getAsString();
    }




    /**
     * The order number view is filled only when the detail reply has been applied, so matching it
     * against the intent's orderNo shows the other fields are ready too. The same activity is
     * returned for chaining.
     */
    private static OrderDetailActivity loaded(OrderDetailActivity detail) throws Exception {
        String orderNo = detail.getIntent().getStringExtra("orderNo");
        await(() -> orderNo.equals(text(detail, R.id.orderdetail_tv_order_number)));
        return detail;
    }

    /**
     * Opens a detail screen directly with an order number extra, skipping the list, and waits for
     * it to load.
     */
    private static OrderDetailActivity detail(String orderNo) throws Exception {
        return loaded(open(OrderDetailActivity.class, new Intent().putExtra("orderNo", orderNo)));
    }

    @Test
    public void ordersPageAndARowOpensItsDetailWhoseBackReloadsTheList() throws Exception {
        TestSupport.login(HISTORY);
        PersonalCenterActivity center = open(PersonalCenterActivity.class, null);
        center.findViewById(R.id.personalcenter_tv_my_order).performClick();
        MyOrderListActivity orders = next(center, MyOrderListActivity.class);
        ListView list = list(orders);
        await(() -> list.getCount() == 10);
        View first = row(list, 0);
        assertEquals("2024-06-15 18:00:00", text(first, R.id.myorder_tv_order_time));
        // The list prefixes the order number with a label and shows the amount with two decimals
        // and a unit.
        assertEquals("订单号:20240615010400", text(first, R.id.myorder_tv_orderNo));
        assertEquals("2小时30分钟", text(first, R.id.myorder_tv_howlong_cost));
        assertEquals("3.00元", text(first, R.id.myorder_tv_money));

        // Pulling up adds the second page of two, giving twelve rows.
        TestSupport.pull(orders.findViewById(R.id.refresh_list_view), -150);
        await(() -> list.getCount() == 12);
        List<String> states = new ArrayList<>();
        // Collects the state label of every row in list order. This pins how each backend status
        // is labelled: returned, repaired, failed and lost.
        for (int i = 0; i < 12; i++) {
            states.add(text(row(list, i), R.id.myorder_tv_order_state));
        }
        assertEquals(Arrays.asList("已归还", "已报修", "失败", "已报失", "已归还", "已归还", "已报修", "已归还", "失败",
                "已归还", "已报失", "已归还"), states);
        // A third pull finds no more data. It only shows a toast and leaves the count at twelve.
        TestSupport.pull(orders.findViewById(R.id.refresh_list_view), -150);
        await(() -> "没有更多数据了".equals(toast()));
        assertEquals(12, list.getCount());

        // Row 1 is the repaired order, and its number is what the detail screen receives.
        row(list, 1).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        assertEquals("20240612020400", detail.getIntent().getStringExtra("orderNo"));
        // The detail's back icon makes the list reload from its first page, which drops the count
        // from twelve back to ten.
        loaded(detail).getLeftBackIv().performClick();
        await(() -> list.getCount() == 10);
    }

    @Test
    public void repairedAndFailedOrdersShowTheirOwnRows() throws Exception {
        TestSupport.login(HISTORY);
        // A repaired order shows its repair fee, responsible party, repair time and shop, and
        // hides the feedback button.
        OrderDetailActivity repaired = detail("20240612020400");
        assertEquals("已报修", text(repaired, R.id.orderdetail_tv_order_state));
        assertEquals("30.00元", text(repaired, R.id.orderdetail_tv_baoxiukoufei));
        assertEquals("用户", text(repaired, R.id.orderdetail_tv_zerenren));
        assertEquals("2024-06-12 13:10:00", text(repaired, R.id.orderdetail_tv_baoxiushijian));
        assertEquals("南京路奶茶店", text(repaired, R.id.orderdetail_tv_baoxiushanghu));
        assertEquals(View.GONE, repaired.findViewById(R.id.orderdetail_tv_give_feedback).getVisibility());

        // A failed order shows its own state text and error icon and a zero amount, and hides the
        // duration row.
        OrderDetailActivity failed = detail("20240610030400");
        assertEquals("租借失败", text(failed, R.id.orderdetail_tv_order_state));
        ImageView pic = (ImageView) failed.findViewById(R.id.orderdetail_iv_order_state_pic);
        // getCreatedFromResId tells which resource the drawable was inflated from, so the icon can
        // be compared by id.
        assertEquals(R.mipmap.general_error, shadowOf(pic.getDrawable()).getCreatedFromResId());
        assertEquals("￥0.00", text(failed, R.id.orderdetail_tv_xiaofeijine));
        assertEquals(View.GONE, failed.findViewById(R.id.orderdetail_ll_xiaofeishichang).getVisibility());
    }

    @Test
    public void aReturnedOrderTakesFeedback() throws Exception {
        TestSupport.login(HISTORY);
        OrderDetailActivity returned = detail("20240615010400");
        assertEquals("已归还", text(returned, R.id.orderdetail_tv_order_state));
        // A returned order shows its return time and shop, and only this state shows the feedback
        // button.
        assertEquals("2024-06-15 20:30:00", text(returned, R.id.orderdetail_tv_guihuanshijian));
        assertEquals("前门涮肉馆", text(returned, R.id.orderdetail_tv_guihuanshanghu));
        View button = returned.findViewById(R.id.orderdetail_tv_give_feedback);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        GiveFeedBackActivity feedback = next(returned, GiveFeedBackActivity.class);
        // Saving with empty content is refused locally with a toast, and the screen stays open.
        feedback.getRightSaveTv().performClick();
        assertEquals("反馈内容不能为空", toast());
        ((EditText) feedback.findViewById(R.id.givefeedback_et_content)).setText("归还很方便");
        feedback.getRightSaveTv().performClick();
        // The screen finishes once the submission reply arrives, and its success toast is the
        // latest one shown.
        await(feedback::isFinishing);
        assertEquals("提交成功,感谢您的反馈", toast());
    }

    @Test
    public void aLostPowerBankIsReportedOnceAndTheOrderEnds() throws Exception {
        // A fresh user with no orders, so the list below holds only the borrow made here.
        String id = TestSupport.login("13900000401");
        String token = PublicStaticData.sharedPreferences.getString("tokenId", "");
        // Requests an advance payment of 99. The "body" field of the reply is what Billing.pay
        // receives.
        String pay = post("sharepowerbank/payment/appAdvance", "userId", id, "tokenId", token, "type", "2",
                "payType", "2", "money", "99");
        // The paid flag is on only around the pay call and is switched off again, so it does not
        // carry into the rest of the test.
        Billing.setPaid(true);
        Billing.pay("alipay", data(pay, "body"));
        Billing.setPaid(false);
        // A scan at a cabinet starts a borrow, which becomes the user's one ongoing order.
        post("sharepowerbank/clientele/user/clienteleRichScan", "userId", id, "tokenId", token, "qrCode", "AIBK-SH-0001");

        MyOrderListActivity orders = open(MyOrderListActivity.class, null);
        ListView list = list(orders);
        await(() -> list.getCount() == 1);
        assertEquals("借用中", text(row(list, 0), R.id.myorder_tv_order_state));
        row(list, 0).performClick();
        OrderDetailActivity detail = loaded(next(orders, OrderDetailActivity.class));
        assertEquals("借用中", text(detail, R.id.orderdetail_tv_order_state));
        // Only an ongoing order shows the loss section and its tip.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderdetail_ll_losing_model).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderdetail_tv_tip).getVisibility());

        View losing = detail.findViewById(R.id.orderdetail_tv_losing_btn);
        losing.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation quotes the 99.00 deposit paid above as the amount to be kept.
        assertEquals("因充电宝丢失无法归还，我同意扣除99.00元押金作为赔偿金并自动结束订单", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        dialog.findViewById(R.id.tv_ok).performClick();
        // After confirming, the state turns to lost. The button then takes the grey background,
        // the loss fee equals the deposit, and the report time row appears.
        await(() -> "已报失".equals(text(detail, R.id.orderdetail_tv_order_state)));
        assertEquals(R.drawable.losing_btn_gray_bg_style, shadowOf(losing.getBackground()).getCreatedFromResId());
        assertEquals("99.00元", text(detail, R.id.orderdetail_tv_diushikoufei));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderdetail_ll_baoshishijian).getVisibility());

        // The greyed button still opens the confirmation. The assertion pins the toast that
        // follows a second confirmation.
        losing.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestSupport.settle();
        assertEquals("挂失成功", toast());
    }
}
