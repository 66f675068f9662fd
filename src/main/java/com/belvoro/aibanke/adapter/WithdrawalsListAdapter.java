/*
 * Shows withdrawal amount options as enabled or disabled rows, depending on whether each price
 * exceeds the balance given to setBalance. Two view types let the list reuse a view only for a row
 * with the same layout, and a ViewHolder tag keeps the amount TextView. Clicks hand the row's
 * WithdrawBean to the OnItemClickListener, which has to be set before a row is clicked. Neither
 * setBalance nor setWithdrawList refreshes the list, so their values show only when rows are next
 * laid out.
 */
package com.belvoro.aibanke.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.myredpacketactivity.WithdrawBean;
import com.belvoro.aibanke.util.RMBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title：AiBanKe
 * @Decription: 选择提现金额列表的adapter
 */

public class WithdrawalsListAdapter extends BaseAdapter {
    /**
     * Starts as an empty list and is never replaced, so getCount is 0 until setWithdrawList adds
     * items.
     */
    private List<WithdrawBean> withdrawList = new ArrayList<>();
    /**
     * Example: with balance 50, a price of 100 is type 1 with the disabled layout, and a price of
     * 50 is type 0, since equal to the balance counts as affordable.
     */
    private double balance = 0;
    private OnItemClickListener onItemClickListener;

    @Override
    public int getCount() {
        return withdrawList != null && withdrawList.size() > 0 ? withdrawList.size() : 0;
    }

    @Override
    public WithdrawBean getItem(int position) {
        return withdrawList != null && withdrawList.size() > 0 ? withdrawList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same comparison as the layout choice in getView, which keeps reused views
        // matched to their layout.
        return withdrawList.get(position).getPrice() > balance ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The enabled or disabled layout is chosen when a view is inflated; a reused view has the
        // same view type, so it already has the layout for the current balance.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // amounts above the balance use the disabled layout
            if (withdrawList.get(position).getPrice() > balance) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdrawals_disenable, null);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdrawals_enable, null);
            }
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.withdrawals_tv_money);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is reattached on every call, so a reused view reports the row it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(withdrawList.get(position));
            }
        });
        // The price is formatted by formatRMBInt and the yuan unit is appended.
        viewHolder.tvMoney.setText(RMBUtil.formatRMBInt(parent.getContext(),withdrawList.get(position).getPrice())+"元");
        return convertView;
    }

    /**
     * Appends to the existing items rather than replacing them; null or empty input leaves the
     * list unchanged.
     */
    public void setWithdrawList(List<WithdrawBean> withdrawList) {
        if (withdrawList != null && withdrawList.size() > 0) {
            this.withdrawList.addAll(withdrawList);
        }
    }

    public List<WithdrawBean> getWithdrawList() {
        return withdrawList;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The field holds this interface as a raw type, so onClick receives the WithdrawBean whatever
     * T is declared.
     */
    public interface OnItemClickListener<T> {
        void onClick(T data);
    }

    class ViewHolder {
        TextView tvMoney;
    }
}
