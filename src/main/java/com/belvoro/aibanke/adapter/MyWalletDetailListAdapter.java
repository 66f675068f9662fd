/*
 * Binds each WalletDetailBean to a wallet detail row. State, time and type go straight in as text.
 * The price decides both the amount text and its color: RMBUtil formats the amount, a positive
 * price gets a leading plus sign and one color, and zero or a negative price gets no added sign
 * and a second color.
 */
package com.belvoro.aibanke.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.mywalletdetaillistactivity.WalletDetailBean;
import com.belvoro.aibanke.util.RMBUtil;

import java.util.List;

/**
 * @Title：AiBanKe
 * @Decription:我的钱包详情adapter
 */

public class MyWalletDetailListAdapter extends MyCommonAdapter<WalletDetailBean> {

    public MyWalletDetailListAdapter(List list, Context mContext, int resid) {
        super(list, mContext, resid);
    }

    @Override
    public void setDate(CommentViewHolder commentViewHolder, int position) {
        TextView tvTitle = (TextView) commentViewHolder.FindViewById(R.id.mywalletdetail_tv_title);
        TextView tvTime = (TextView) commentViewHolder.FindViewById(R.id.mywalletdetail_tv_time);
        TextView tvMoney = (TextView) commentViewHolder.FindViewById(R.id.mywalletdetail_tv_money);
        TextView tvType = (TextView) commentViewHolder.FindViewById(R.id.mywalletdetail_tv_type);

        tvTitle.setText(list.get(position).getState());
        tvTime.setText(list.get(position).getTime());

        // Example: 5 becomes "+" followed by the formatted 5, while -5 and 0 go to formatRMB
        // unchanged, so any minus sign comes from that formatting.
        double money = list.get(position).getPrice();
        if(money>0){
            tvMoney.setText("+" + RMBUtil.formatRMB(mContext, money));
        }else {
            tvMoney.setText(RMBUtil.formatRMB(mContext,money));
        }
        tvType.setText(list.get(position).getType());
        // Repeats the sign test on the bean's price: greater than zero picks c_0FD025, and zero or
        // less picks c_424242.
        if (list.get(position).getPrice() > 0) {
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.c_0FD025));
        } else {
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.c_424242));
        }
    }
}
