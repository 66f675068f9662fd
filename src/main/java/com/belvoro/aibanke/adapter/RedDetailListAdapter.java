/*
 * Binds each RedPacketBean to a red packet detail row, with the layout driven by getRedPacketType.
 * Types 1 and 4 show a signed, colored amount and a payment type label, and hide the state image.
 * Type 2 hides the amount and type and shows an image chosen by the exchange status. Every other
 * type hides all three. Title and time are filled for every row, with the time formatted to
 * seconds by DateUtils.
 */
package com.belvoro.aibanke.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.redpacketdetaillistactivity.RedPacketBean;
import com.belvoro.aibanke.util.DateUtils;
import com.belvoro.aibanke.util.RMBUtil;

import java.util.List;

public class RedDetailListAdapter extends MyCommonAdapter<RedPacketBean> {
    public RedDetailListAdapter(List list, Context mContext, int resid) {
        super(list, mContext, resid);
    }
    @Override
    public void setDate(CommentViewHolder commentViewHolder, int position) {
        TextView redPacketTitle = (TextView) commentViewHolder.FindViewById(R.id.redpacketdetail_tv_title);
        TextView redPacketTime = (TextView) commentViewHolder.FindViewById(R.id.redpacketdetail_tv_time);
        TextView redPacketMoney = (TextView) commentViewHolder.FindViewById(R.id.redpacketdetail_tv_money);
        TextView redPacketType = (TextView) commentViewHolder.FindViewById(R.id.redpacketdetail_tv_type);
        ImageView redPacketState = (ImageView) commentViewHolder.FindViewById(R.id.redpacketdetail_iv_state);
        // A null title is shown as empty text.
        redPacketTitle.setText(list.get(position).getTitle()!=null?list.get(position).getTitle():"");
        long timeStamp= list.get(position).getTime();
        redPacketTime.setText(DateUtils.timeStampToDate(timeStamp,"yyyy-MM-dd HH:mm:ss"));
        // In this branch the amount is shown as its absolute value with the sign added by hand.
        // For example, 3 gives "+" and the formatted 3 in c_0FD025. -3 gives "-" and the formatted
        // 3 in c_999999. 0 gives the formatted 0 with no sign in c_999999.
        if(list.get(position).getRedPacketType()==1||list.get(position).getRedPacketType()==4){
            redPacketState.setVisibility(View.GONE);
            if(list.get(position).getMoney()>0){
                double money = Math.abs(list.get(position).getMoney());
                redPacketMoney.setText("+"+RMBUtil.formatRMB(mContext,money));
                redPacketMoney.setTextColor(mContext.getResources().getColor(R.color.c_0FD025));
            }else if(list.get(position).getMoney()<0){
                double money = Math.abs(list.get(position).getMoney());
                redPacketMoney.setText("-"+RMBUtil.formatRMB(mContext,money));
                redPacketMoney.setTextColor(mContext.getResources().getColor(R.color.c_999999));
            }else {
                double money = Math.abs(list.get(position).getMoney());
                redPacketMoney.setText(RMBUtil.formatRMB(mContext,money));
                redPacketMoney.setTextColor(mContext.getResources().getColor(R.color.c_999999));
            }
            redPacketMoney.setVisibility(View.VISIBLE);
            // Payment types 1 to 4 each set one label: WeChat, Alipay, red packet, balance. Any
            // other value leaves the previous text, while the view is still made visible below.
            if(list.get(position).getType()==1){
                redPacketType.setText("微信");
            }else if(list.get(position).getType()==2){
                redPacketType.setText("支付宝");
            }else if(list.get(position).getType()==3){
                redPacketType.setText("红包");
            }else if(list.get(position).getType()==4){
                redPacketType.setText("余额");
            }
            redPacketType.setVisibility(View.VISIBLE);
        }else if(list.get(position).getRedPacketType()==2){
            redPacketMoney.setVisibility(View.GONE);
            redPacketType.setVisibility(View.GONE);
            // Exchange status 0 shows the not-redeemed image and 1 the redeemed image. Other
            // values keep whatever image the view already had, and the view is still made visible.
            if(list.get(position).getExchangeStatus()==0){
                redPacketState.setImageResource(R.mipmap.myredenvelope_notredeemed);
            }else if(list.get(position).getExchangeStatus()==1){
                redPacketState.setImageResource(R.mipmap.myredenvelope_hasbeenredeemed);
            }
            redPacketState.setVisibility(View.VISIBLE);
        }else {
            // Any other red packet type leaves only the title and time on screen.
            redPacketMoney.setVisibility(View.GONE);
            redPacketType.setVisibility(View.GONE);
            redPacketState.setVisibility(View.GONE);
        }
    }
}
