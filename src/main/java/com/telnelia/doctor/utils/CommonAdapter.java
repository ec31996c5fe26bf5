/*
 * A base for ListView adapters whose rows all share one layout. getView gets a ViewHolderHelper
 * for the recycled or new row, passes it with the item to the subclass's convert, and returns the
 * helper's root view. The list is kept by reference, so edits to it appear after
 * notifyDataSetChanged.
 */
package com.telnelia.doctor.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一布局的通用适配器
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public List<T> getData() {
        return mDatas;
    }

    @Override
    public int getCount() {
        // mDatas must not be null, or this throws NullPointerException.
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids do not stay stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView must carry the ViewHolderHelper tag that this class sets.
        ViewHolderHelper helper = ViewHolderHelper.get(mContext, convertView, parent, mLayoutId);
        convert(helper, getItem(position), position);
        return helper.getConvertView();
    }

    protected abstract void convert(ViewHolderHelper helper, T item, int position);
}
