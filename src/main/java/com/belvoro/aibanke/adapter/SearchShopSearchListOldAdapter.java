/*
 * Binds each suggestion from the Tencent location search SDK to a row, using the same two TextView
 * ids as the search result adapter. The title and address are copied across as they are.
 */
package com.belvoro.aibanke.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.util.List;

public class SearchShopSearchListOldAdapter extends MyCommonAdapter<SuggestionResultObject.SuggestionData> {
    public SearchShopSearchListOldAdapter(List list, Context mContext, int resid) {
        super(list, mContext, resid);
    }

    @Override
    public void setDate(CommentViewHolder commentViewHolder, int position) {
        TextView tvTitle = (TextView) commentViewHolder.FindViewById(R.id.searchshop_tv_searchlist_title);
        TextView tvAddress = (TextView) commentViewHolder.FindViewById(R.id.searchshop_tv_searchlist_address);

        // title and address are public fields of SuggestionData, read directly.
        tvTitle.setText(list.get(position).title);
        tvAddress.setText(list.get(position).address);
    }
}
