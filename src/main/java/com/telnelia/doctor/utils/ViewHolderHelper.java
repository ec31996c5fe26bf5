/*
 * A per-row view cache for CommonAdapter. get inflates a new row and tags it with a fresh helper
 * when there is no convertView; otherwise it returns the helper stored in the recycled row's tag.
 * getView searches for each id with findViewById once and keeps the result in a SparseArray, so
 * later binds of the same row skip the search.
 */
package com.telnelia.doctor.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * CommonAdapter 的行视图缓存
 */
public class ViewHolderHelper {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolderHelper(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back on recycling, so the row's tag must not be replaced with
        // anything else.
        mConvertView.setTag(this);
    }

    public static ViewHolderHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolderHelper(context, parent, layoutId);
        }
        // A convertView that was not inflated here has no helper tag, so this gives null or throws
        // ClassCastException.
        return (ViewHolderHelper) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id not in the layout gives null, which is cached and so searched again on every
            // call.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
