/*
 * Lists AddressBean addresses in a BaseAdapter whose list is supplied through setShopPosition. A
 * null or empty list counts as zero rows. Each row inflates the item layout and casts its root to
 * TextView, then shows the address, or empty text when the address is null.
 */
package com.belvoro.aibanke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.shopdetailactivity.AddressBean;

import java.util.List;

/**
 * @Title：AiBanKe
 * @Decription:选择归还栈位的adapter
 */

public class ZhuangPositionAdapter extends BaseAdapter {
    private Context context;
    private List<AddressBean> shopPosition;

    public ZhuangPositionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference for getView to read. No refresh is triggered here.
     */
    public void setShopPosition(List<AddressBean> shopPosition) {
        this.shopPosition = shopPosition;
    }

    @Override
    public int getCount() {
        return shopPosition != null && shopPosition.size() > 0 ? shopPosition.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return shopPosition != null && shopPosition.size() > 0 ? shopPosition.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, and its root is cast to TextView, so
        // item_zhuang_position's root has to be a TextView.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_zhuang_position, null);
        TextView positionView = (TextView)convertView;
        String address = shopPosition.get(position).getAddr();
        // A null address is shown as empty text.
        if (address == null) {
            address="";
        }
        positionView.setText(address);
        return convertView;
    }
}
