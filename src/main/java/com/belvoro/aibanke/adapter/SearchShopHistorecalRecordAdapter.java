/*
 * Lists saved shop search history in a plain BaseAdapter, reading the list given to
 * setSearchBeenList. The last position is drawn as a separate clear-history row, while earlier
 * positions show title and address. Every row, including the last, passes clicks to the
 * ItemClickListener with the bean at that position. The listener therefore has to be set before
 * rows are clicked and has to tell the clear row apart by its position.
 */
package com.belvoro.aibanke.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.searchshopactivity.NavigationSearchBean;

import java.util.List;

public class SearchShopHistorecalRecordAdapter extends BaseAdapter {
    private Context context;
    private List<NavigationSearchBean> searchBeenList;
    private ItemClickListener itemClickListener;

    public SearchShopHistorecalRecordAdapter(Context context) {
        this.context = context;
    }

    public List<NavigationSearchBean> getSearchBeenList() {
        return searchBeenList;
    }

    /**
     * Keeps the caller's list reference, so clear() empties that same list. No refresh is
     * triggered here.
     */
    public void setSearchBeenList(List<NavigationSearchBean> searchBeenList) {
        this.searchBeenList = searchBeenList;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        if (searchBeenList != null && searchBeenList.size() > 0) {
            return searchBeenList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (searchBeenList != null && searchBeenList.size() > 0) {
            return searchBeenList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // the last row is the "clear history" entry
        if (position == searchBeenList.size()-1) {
            // A new view is inflated on every call, replacing whatever convertView was passed in.
            convertView = View.inflate(context, R.layout.item_clear_historical_record, null);
        } else {
            convertView = View.inflate(context, R.layout.item_searchshop_historicallist, null);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.searchshop_tv_historicallist_title);
            TextView tvAddress = (TextView) convertView.findViewById(R.id.searchshop_tv_historicallist_address);
            tvTitle.setText(searchBeenList.get(position).getTitle());
            tvAddress.setText(searchBeenList.get(position).getAddress());
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured, so each click reports the row the listener was
                // attached for.
                itemClickListener.itemClick(SearchShopHistorecalRecordAdapter.this, searchBeenList.get(position), position);
            }
        });
        return convertView;
    }

    /*
     * 设置item点击
     *  */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void itemClick(BaseAdapter adapter, NavigationSearchBean data, int position);
    }

    /*
    * 清空数据
    * */
    public void clear() {
        // Clears the shared list in place and refreshes only when it had items; with a null or
        // empty list it does nothing.
        if(null!=searchBeenList&&searchBeenList.size()>0){
            searchBeenList.clear();
            notifyDataSetChanged();
        }
    }

}
