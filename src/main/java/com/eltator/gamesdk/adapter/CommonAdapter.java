/*
 * Base adapter for list views: subclasses supply only convert, which fills one row. Rows are
 * inflated and recycled through ViewHolder, and items come from a list that setDatas replaces as a
 * whole.
 */
package com.eltator.gamesdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行加载 layoutId，由 convert 填充
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Starts empty and is never null, so getCount works before setDatas is called.
     */
    protected List<T> mDatas = new ArrayList<T>();
    private int mLayoutId;

    public CommonAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public void setDatas(List<T> datas) {
        // A null list becomes a new empty list; a non-null list is kept as the same reference, so
        // later outside changes show after the next refresh.
        mDatas = datas != null ? datas : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Positions outside 0..getCount()-1 fail in List.get.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder tagged on a recycled convertView, or inflates a new row when
        // convertView is null.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T t, int position, View convertView);
}
