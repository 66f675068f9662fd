/*
 * Binds each MyOrderBean to an order row. It copies the order time, the prefixed order number, the
 * time spent and the amount into TextViews. It maps the integer state to a fixed status label
 * through a switch over the six known values.
 */
package com.belvoro.aibanke.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.myorderlistactivity.MyOrderBean;

import java.util.List;

public class MyOrderListAdapter extends MyCommonAdapter<MyOrderBean> {
    public MyOrderListAdapter(List list, Context mContext, int resid) {
        super(list, mContext, resid);
    }

    @Override
    public void setDate(CommentViewHolder commentViewHolder, int position) {
        TextView orderTime = (TextView) commentViewHolder.FindViewById(R.id.myorder_tv_order_time);
        TextView orderNo = (TextView) commentViewHolder.FindViewById(R.id.myorder_tv_orderNo);
        TextView orderState = (TextView) commentViewHolder.FindViewById(R.id.myorder_tv_order_state);
        TextView howLongCost = (TextView) commentViewHolder.FindViewById(R.id.myorder_tv_howlong_cost);
        TextView money = (TextView) commentViewHolder.FindViewById(R.id.myorder_tv_money);

        orderTime.setText(list.get(position).getOrderTime());
        orderNo.setText("订单号:" + list.get(position).getOrderNum());
        // States 0 to 5 each set one label, in order: unpaid, borrowing, reported lost, reported
        // for repair, failed, returned. Any other value matches no case, so the state TextView
        // keeps whatever text it already had.
        switch (list.get(position).getState()) {
            case 0:
                orderState.setText("未支付");
                break;
            case 1:
                orderState.setText("借用中");
                break;
            case 2:
                orderState.setText("已报失");
                break;
            case 3:
                orderState.setText("已报修");
                break;
            case 4:
                orderState.setText("失败");
                break;
            case 5:
                orderState.setText("已归还");
                break;
        }
        // Time spent and amount are passed to setText as the bean returns them, with no formatting
        // in this method.
        howLongCost.setText(list.get(position).getConsumptionTime());
        money.setText(list.get(position).getConsumptionMoney());
    }
}
