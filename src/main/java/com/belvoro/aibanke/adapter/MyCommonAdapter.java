/*
 * Base list adapter that reuses each inflated row and caches the child views looked up in it.
 * getView inflates resid only when no recycled row is given, keeps a CommentViewHolder in the
 * row's tag, then calls the subclass's setDate for the current position. It also rebinds the click
 * listener, so the click reports the row's current position. The holder's SparseArray runs
 * findViewById once per id per row view, and later calls are served from it.
 */
package com.belvoro.aibanke.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * @Decription: 通用adapter. Subclasses fill one row in setDate; a row click goes to the
 * OnItemClickListener when one is set.
 */
public abstract class MyCommonAdapter<T> extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to it appear after
     * notifyDataSetChanged; getItem and the click handler read it directly.
     */
    protected List<T> list;
    protected Context mContext;
    private int resid;
    private OnItemClickListener<T> onItemClickListener;

    /**
     * The raw List parameter is stored unchecked as List<T>; a list of another element type fails
     * only when an item is read as T.
     */
    public MyCommonAdapter(List list, Context mContext, int resid) {
        this.list = list;
        this.mContext = mContext;
        this.resid = resid;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are never called for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder commentViewHolder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the row layout's size parameters
            // without adding the row; the ListView adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(resid, parent, false);
            commentViewHolder = new CommentViewHolder(convertView);
            convertView.setTag(commentViewHolder);
        } else {
            commentViewHolder = (CommentViewHolder) convertView.getTag();
        }
        setDate(commentViewHolder, position);
        // The listener is replaced on every bind, so a recycled row reports the position it shows
        // now, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(list, position, list.get(position), MyCommonAdapter.this);
                }
            }
        });
        return convertView;
    }

    /**
     * 设置条目数据
     */
    public abstract void setDate(CommentViewHolder commentViewHolder, int position);

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(List<T> list, int position, T tData, BaseAdapter mAdapter);
    }

    /**
     * Holds one row and caches the views looked up in it.
     */
    public class CommentViewHolder {
        private View convertView;
        private SparseArray<View> views = new SparseArray<>();

        public CommentViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public View FindViewById(int id) {
            View view = views.get(id);
            // An id not found in the row stores null, so later calls search again and still return
            // null.
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
