/*
 * Binds each ShopBean to a shop row. The shop image is loaded with Glide into a RoundRectImageView
 * from a fixed base address plus the head image path. Name, lendable count, returnable count,
 * consumption and address are written as text.
 */
package com.belvoro.aibanke.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.shoplistactivity.ShopBean;
import com.belvoro.aibanke.widget.RoundRectImageView;

import java.util.List;

public class ShopListAdapter extends MyCommonAdapter<ShopBean> {
    public ShopListAdapter(List list, Context mContext, int resid) {
        super(list, mContext, resid);
    }

    @Override
    public void setDate(CommentViewHolder commentViewHolder, int position) {
        RoundRectImageView ivShopIcon = (RoundRectImageView)commentViewHolder.FindViewById(R.id.shoplist_iv_shopicon);
        TextView tvShopName = (TextView)commentViewHolder.FindViewById(R.id.shoplist_tv_shopname);
        TextView tvBorrowNum = (TextView)commentViewHolder.FindViewById(R.id.shoplist_tv_borrow_num);
        TextView tvReturnNum = (TextView)commentViewHolder.FindViewById(R.id.shoplist_tv_return_num);
        TextView tvEveryoneCost = (TextView)commentViewHolder.FindViewById(R.id.shoplist_tv_everyone_cost);
        TextView tvShopAddress = (TextView)commentViewHolder.FindViewById(R.id.shoplist_tv_address);
        // The default shop icon shows while the image loads and also replaces it if loading fails.
        Glide.with(mContext)
                .load("https://www.cdn.example/sharepowerbank/upload/upload/" + list.get(position).getHead_img())
                .placeholder(R.mipmap.shoplist_icon_shopdefault)
                .error(R.mipmap.shoplist_icon_shopdefault)
                .into(ivShopIcon);
        tvShopName.setText(list.get(position).getShop_name());
        // Adding the counts to an empty string turns them into text, so 3 becomes "3". Passing the
        // int itself would make setText read it as a string resource id.
        tvBorrowNum.setText(""+list.get(position).getCanLendNum());
        tvReturnNum.setText(""+list.get(position).getCanReturnNum());
        tvEveryoneCost.setText(list.get(position).getConsumption());
        tvShopAddress.setText(list.get(position).getShop_address());
    }
}
