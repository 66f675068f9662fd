/*
 * Fills each coupon row from the CouponBean at the given position. It looks up the icon, title,
 * date and two status layouts through the holder. It loads the coupon image with Glide and formats
 * the draw timestamp to minutes with DateUtils. The is_use value then picks which of the two
 * status layouts is visible, so each row shows exactly one of them.
 */
package com.belvoro.aibanke.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.coupon.CouponBean;
import com.belvoro.aibanke.util.DateUtils;

import java.util.List;

/**
 * @Title：AiBanKe
 * @Decription:优惠券页面的adapter
 */

public class CouponAdapter extends MyCommonAdapter<CouponBean> {
    /**
     * Hands the list, context and row layout id to MyCommonAdapter; the list and mContext used in
     * setDate are the ones stored there.
     */
    public CouponAdapter(List list, Context mContext, int resid) {
        super(list, mContext, resid);
    }

    @Override
    public void setDate(CommentViewHolder commentViewHolder, int position) {
        ImageView couponIcon = (ImageView) commentViewHolder.FindViewById(R.id.couponlist_iv_couponicon);
        TextView couponTitle = (TextView) commentViewHolder.FindViewById(R.id.couponlist_tv_coupon_title);

        TextView couponDate = (TextView) commentViewHolder.FindViewById(R.id.couponlist_tv_coupon_date);

        RelativeLayout unused = (RelativeLayout) commentViewHolder.FindViewById(R.id.couponlist_rl_unused);
        RelativeLayout used = (RelativeLayout) commentViewHolder.FindViewById(R.id.couponlist_rl_used);

        // The path from getImg1 is appended to a fixed base address. The same placeholder shows
        // while the image loads and stays in place if loading fails.
        Glide.with(mContext)
                .load("https://www.cdn.example/sharepowerbank/upload/upload/" + list.get(position).getImg1())
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .into(couponIcon);
        couponTitle.setText(list.get(position).getName());
        couponDate.setText("中奖时间:" + DateUtils.timeStampToDate(list.get(position).getDraw_time(), "yyyy-MM-dd HH:mm"));

        // 0 shows only the unused layout, while 1 and any other value, such as 2 or -1, show only
        // the used layout. Both visibilities are set on every call, so the result depends only on
        // this item.
        int isUsed = list.get(position).getIs_use();
        if (isUsed == 0) {
            unused.setVisibility(View.VISIBLE);
            used.setVisibility(View.GONE);
        } else if (isUsed == 1) {
            unused.setVisibility(View.GONE);
            used.setVisibility(View.VISIBLE);
        } else {
            unused.setVisibility(View.GONE);
            used.setVisibility(View.VISIBLE);
        }
    }
}
