/*
 * Shows LookMedicalBean.Attachment items in a RecyclerView, each row with its image and time
 * caption, and opens ViewPagerActivity when an image is tapped. The constructor stores the
 * attachments and builds photoList once. onBindViewHolder uses one position to index both data and
 * photoList, so the two lists must keep the same order and length.
 */
package com.telnelia.doctor.modules.myinfor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.telnelia.doctor.R;
import com.telnelia.doctor.ViewPagerActivity;
import com.telnelia.doctor.modules.myinfor.bean.LookMedicalBean;
import com.telnelia.doctor.utils.GlideUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class TablePictureAdapter extends
        RecyclerView.Adapter<TablePictureAdapter.ViewHolder> {

    public Context mContext;
    public List<LookMedicalBean.Attachment> data;
    RequestManager glide ;
    /**
     * URLs in the same order as data, null urls included, so an adapter position is also an index
     * into this list.
     */
    public List<String> photoList;

    public TablePictureAdapter(Context mContext, List<LookMedicalBean.Attachment> data, RequestManager glide) {
        this.mContext = mContext;
        this.data = data;
        this.glide = glide ;

        // Must run after data is assigned. A later change to data leaves photoList as it was until
        // makeList is called again.
        makeList();

    }

    // Collects the image URLs handed to the full-screen viewer
    public void makeList(){

        photoList=new ArrayList<>();
        // A null data list leaves photoList empty rather than null, so the click handler always
        // has a list to send.
        if (data!=null){
            for(LookMedicalBean.Attachment attachment:data){
                photoList.add(attachment.url);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.picture_layout,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,
                                 final int position) {

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, ViewPagerActivity.class);
                // Example: with three attachments, tapping the third row sends all three URLs with
                // POSITION_KEY 2, so the viewer starts on that image.
                intent.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList<String>) photoList);
                intent.putExtra("POSITION_KEY",position);
                mContext.startActivity(intent);
            }
        });
        GlideUtils.with(mContext,data.get(position).url,holder.image);
        // Visibility, background, icon and text color are set on every bind because a recycled row
        // may still carry another row's state.
        holder.checkParentView.setVisibility(View.VISIBLE);
        holder.checkParentView.setBackgroundResource(R.color.transparent);
        holder.checkTime.setText(data.get(position).time);
        // The whole attachment rides on the caption view as its tag, so code that holds the view
        // can get back to its bean.
        holder.checkTime.setTag(data.get(position));
        holder.checkIcon.setVisibility(View.GONE);
        holder.checkTime.setTextColor(mContext.getResources().getColor(R.color.gray));


    }




    public int getItemCount() {
        return getDataCount();
    }

    public int getDataCount() {
        // A null list counts as zero rows, so an adapter built without data shows nothing.
        return data == null ? 0 : data.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;
        public View checkParentView;
        public TextView checkTime;
        public ImageView checkIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.picture);
            checkParentView = itemView.findViewById(R.id.ct_check_time);
            checkTime=(TextView)itemView.findViewById(R.id.check);
            checkIcon=(ImageView)itemView.findViewById(R.id.check_icon);


        }
    }


}
