/*
 * Binds each search result from the Tencent location search SDK to a row by copying its title and
 * address into two TextViews.
 */
package com.belvoro.aibanke.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.List;

public class SearchShopSearchListAdapter extends MyCommonAdapter<SearchResultObject.SearchResultData> {
    public SearchShopSearchListAdapter(List list, Context mContext, int resid) {
        super(list, mContext, resid);
    }

    @Override
    public void setDate(CommentViewHolder commentViewHolder, int position) {
        TextView tvTitle = (TextView) commentViewHolder.FindViewById(R.id.searchshop_tv_searchlist_title);
        TextView tvAddress = (TextView) commentViewHolder.FindViewById(R.id.searchshop_tv_searchlist_address);
        // title and address are read as public fields of SearchResultData, not through getters.
        tvTitle.setText(list.get(position).title);
        tvAddress.setText(list.get(position).address);
    }
}
