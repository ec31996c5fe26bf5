/*
 * Shows a list of image attachments, each with a URL and a time, in a RecyclerView, reusing
 * TablePictureAdapter's ViewHolder with the picture_layout row. The constructor copies every
 * attachment URL, in order, into photoInfo.photoList. Each bound image gets a click listener that
 * sends that whole list and its own position to ViewPagerActivity, so the viewer can page through
 * all attachments starting from the tapped one. Each row loads its image through GlideUtils and
 * shows the attachment time in gray beneath it, with the check icon hidden.
 */
package com.telnelia.doctor.modules.myinfor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.telnelia.doctor.R;
import com.telnelia.doctor.ViewPagerActivity;
import com.telnelia.doctor.modules.myinfor.bean.FollowTable;
import com.telnelia.doctor.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访记录里的图片（TablePictureAdapter 的随访版）
 */
public class FollowTablePictureAdapter extends RecyclerView.Adapter<TablePictureAdapter.ViewHolder> {

    public Context mContext;
    public List<FollowTable.Attachment> data;
    RequestManager glide;
    public PhotoInfo photoInfo = new PhotoInfo();

    /**
     * Holds the URL list handed to the viewer; it is built once in the constructor and does not
     * follow later changes to data.
     */
    public static class PhotoInfo {
        public List<String> photoList = new ArrayList<>();
    }

    public FollowTablePictureAdapter(Context mContext, List<FollowTable.Attachment> data, RequestManager glide) {
        this.mContext = mContext;
        this.data = data;
        this.glide = glide;
        // Null data leaves photoList empty, and getItemCount then returns 0.
        if (data != null) {
            for (FollowTable.Attachment attachment : data) {
                photoInfo.photoList.add(attachment.url);
            }
        }
    }

    @Override
    public TablePictureAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TablePictureAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.picture_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(TablePictureAdapter.ViewHolder holder, final int position) {
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ViewPagerActivity.class);
                // The cast holds only because photoList is created as an ArrayList; assigning it
                // any other List type would throw ClassCastException here.
                intent.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList<String>) photoInfo.photoList);
                // The viewer opens at this index, which lines up with photoList because both
                // follow the order of data.
                intent.putExtra("POSITION_KEY", position);
                mContext.startActivity(intent);
            }
        });
        GlideUtils.with(mContext, data.get(position).url, holder.image);
        // These are set again on every bind because the holder may be recycled from another row.
        holder.checkParentView.setVisibility(View.VISIBLE);
        holder.checkParentView.setBackgroundResource(R.color.transparent);
        holder.checkTime.setText(data.get(position).time);
        holder.checkIcon.setVisibility(View.GONE);
        holder.checkTime.setTextColor(mContext.getResources().getColor(R.color.gray));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
