/*
 * Binds each MessageBean to a notification row. The creation timestamp is formatted to minutes by
 * DateUtils. The picture is loaded by Glide from a fixed base address plus the bean's image path,
 * with a default notification image while loading and on failure. The title and read flag are
 * written as text, with a null title shown as empty and is_read choosing one of two fixed labels.
 */
package com.belvoro.aibanke.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.messagelistactivity.MessageBean;
import com.belvoro.aibanke.util.DateUtils;

import java.util.List;

/**
 * @Title：AiBanKe
 * @Decription:消息通知页面的adapter
 */

public class MessageNotificationAdapter extends MyCommonAdapter<MessageBean> {
    public MessageNotificationAdapter(List list, Context mContext, int resid) {
        super(list, mContext, resid);
    }

    @Override
    public void setDate(CommentViewHolder commentViewHolder, int position) {
        TextView tvMessageTime = (TextView) commentViewHolder.FindViewById(R.id.messagenotification_tv_time);
        ImageView tvMessagePic = (ImageView) commentViewHolder.FindViewById(R.id.messagenotification_iv_pic);
        TextView tvMessageTitle = (TextView) commentViewHolder.FindViewById(R.id.messagenotification_tv_title);
        TextView tvMessageIsRead = (TextView) commentViewHolder.FindViewById(R.id.messagenotification_tv_is_read);

        tvMessageTime.setText(DateUtils.timeStampToDate(list.get(position).getCreate_time(), "yyyy-MM-dd HH:mm"));
        // FIT_XY stretches the loaded image to the view bounds on both axes and does not keep its
        // aspect ratio.
        tvMessagePic.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(mContext)
                .load("https://www.cdn.example/sharepowerbank/upload/upload/" + list.get(position).getImage())
                .placeholder(R.mipmap.notification_default)
                .error(R.mipmap.notification_default)
                .into(tvMessagePic);
        // A null title is replaced by an empty string, so the row shows blank text instead of
        // passing null on.
        tvMessageTitle.setText(list.get(position).getTitle() != null ? list.get(position).getTitle() : "");
        // true gives the read label and false the unread label, so every row gets one of the two.
        if (list.get(position).is_read()) {
            tvMessageIsRead.setText("已读");
        } else {
            tvMessageIsRead.setText("未读");
        }
    }
}
