/*
 * Shows a patient's attachments in a RecyclerView, each row with an image, a name and a time, and
 * opens a paged image viewer over all the attachment images when one is tapped. The constructor
 * copies every attachment URL into photoList in the same order as datas, so an adapter position is
 * also an index into photoList. onBindViewHolder fills each row from datas and makes a tap start
 * ViewPagerActivity with the whole URL list and the tapped position.
 */
package com.telnelia.doctor.modules.followup.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.telnelia.doctor.R;
import com.telnelia.doctor.ViewPagerActivity;
import com.telnelia.doctor.modules.followup.bean.MedicineInfoBean;
import com.telnelia.doctor.utils.GlideUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class NewPatientCancerAdapter extends RecyclerView.Adapter<NewPatientCancerAdapter.ViewHolder> {
    public Context mContext;
    private List<MedicineInfoBean.Attachment> datas;
    RequestManager glide;
    View.OnClickListener listener;
    public List<String> photoList;

    public NewPatientCancerAdapter(Context context, List<MedicineInfoBean.Attachment> datas,  RequestManager glide, View.OnClickListener listener) {
        this.mContext = context;
        this.datas = datas;
        this.glide = glide;
        this.listener = listener;
        makeList();
    }
    /**
     * Rebuilds photoList with one URL per attachment at the same index, null URLs included, and
     * leaves it empty when datas is null. Only the constructor calls this method, so if the caller
     * later changes the list it passed in, call it again to keep tap positions matched to URLs.
     */
    public void makeList() {
        photoList = new ArrayList<>();
        if (datas != null) {
            for (MedicineInfoBean.Attachment ct : datas) {
                photoList.add(ct.url);
            }
        }


    }
    @Override
    public NewPatientCancerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.base_patient_item_cancer, parent, false);
        return new NewPatientCancerAdapter.ViewHolder(v);
    }

    public class PhotoInfo {
        public List<String> photoList;
        public int position;
        public PhotoInfo(List<String> photoList,
                         int position) {
            this.photoList = photoList;
            this.position = position;
        }
    }
    @Override
    public void onBindViewHolder(NewPatientCancerAdapter.ViewHolder holder, final int position) {
        final PhotoInfo photoInfo = new PhotoInfo(photoList, position);
        holder.base_cancer_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The viewer receives the full URL list under PHOTO_LIST_KEY and the tapped index
                // under POSITION_KEY; for example, tapping the third row sends position 2.
                Intent intent = new Intent(mContext, ViewPagerActivity.class);
                // The cast succeeds because makeList always builds photoList as an ArrayList. If
                // another List type is assigned to this public field, the cast throws
                // ClassCastException.
                intent.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList<String>) photoList);
                intent.putExtra("POSITION_KEY", position);
                mContext.startActivity(intent);
            }
        });

        GlideUtils.with(mContext, datas.get(position).url, holder.base_cancer_image);
        holder.base_cancer_time.setText(datas.get(position).time);
        // Each text view is tagged with its Attachment, so code that holds only the view can get
        // back the item bound to it.
        holder.base_cancer_time.setTag(datas.get(position));
        holder.base_cancer_name.setText(datas.get(position).name);
        holder.base_cancer_name.setTag(datas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null data list gives zero rows instead of an exception.
        return getDataCount();
    }
    public int getDataCount() {
        return datas == null ? 0 : datas.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView base_cancer_image;
        private TextView base_cancer_name;
        private TextView base_cancer_time;

        /**
         * Finds the three row views once per inflated layout, so binding a row needs no further
         * lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            base_cancer_image = (RoundedImageView) itemView.findViewById(R.id.base_cancer_image);
            base_cancer_name = (TextView) itemView.findViewById(R.id.base_cancer_name);
            base_cancer_time = (TextView) itemView.findViewById(R.id.base_cancer_time);

        }

    }
}
