/*
 * Shows at most the first three patient attachments as list rows, each with an image, a name and a
 * time. When an attachment has no image URL, a local placeholder is loaded instead, using the
 * RequestManager passed to the constructor.
 */
package com.telnelia.doctor.modules.followup.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.followup.bean.MedicineInfoBean;
import com.telnelia.doctor.utils.CommonAdapter;
import com.telnelia.doctor.utils.GlideUtils;
import com.telnelia.doctor.utils.ViewHolderHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class PatientCancerAdapter extends CommonAdapter<MedicineInfoBean.Attachment> {
    private RoundedImageView base_cancer_image;
    private TextView base_cancer_name;
    private TextView base_cancer_time;
    /**
     * Used only for the placeholder image, which is a local resource and not a URL.
     */
    RequestManager glide;

    public PatientCancerAdapter(Context context, List<MedicineInfoBean.Attachment> datas, RequestManager glide, int layoutId) {
        super(context, datas, layoutId);
        this.glide = glide;
    }
    @Override
    public int getCount() {
        return mDatas.size() <= 3 ? mDatas.size() : 3;
    }

    @Override
    protected void convert(ViewHolderHelper viewHolder, final MedicineInfoBean.Attachment item, final int position) {
        base_cancer_image = viewHolder.getView(R.id.base_cancer_image);
        base_cancer_name = viewHolder.getView(R.id.base_cancer_name);
        base_cancer_time = viewHolder.getView(R.id.base_cancer_time);

        String imageUrl=item.url;
        // A null URL loads the bundled pic_downloading drawable, center-cropped, so the image view
        // still gets a picture; any non-null URL, empty strings included, goes to GlideUtils.
        if (imageUrl != null) {
            GlideUtils.with(mContext, imageUrl, base_cancer_image);}else {
            glide.load(R.mipmap.pic_downloading).centerCrop().into(base_cancer_image);}
        String name=item.name;
        base_cancer_name.setText(name);
        String time=item.time;
        base_cancer_time.setText(time);
    }
}
