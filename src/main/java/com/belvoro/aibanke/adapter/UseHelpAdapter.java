/*
 * Fills each help row's single TextView with the UsingHelpBean's help title.
 */
package com.belvoro.aibanke.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.usinghelpactivity.UsingHelpBean;

import java.util.List;

public class UseHelpAdapter extends MyCommonAdapter<UsingHelpBean>{
    public UseHelpAdapter(List list, Context mContext, int resid) {
        super(list, mContext, resid);
    }

    @Override
    public void setDate(CommentViewHolder commentViewHolder, int position) {
        TextView helpTitle = (TextView)commentViewHolder.FindViewById(R.id.usehelp_tv_item);
        // The title is the only value bound for a help row.
        helpTitle.setText(list.get(position).getHelpTitle());
    }
}
