/*
 * Shows each before-image of a follow-up as a thumbnail with its time. When the image URL is null,
 * it loads the bundled pic_downloading image instead, so the view still gets an image on every
 * bind.
 */
package com.telnelia.doctor.modules.followup.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.followup.bean.FollowInfoBean;
import com.telnelia.doctor.utils.CommonAdapter;
import com.telnelia.doctor.utils.GlideUtils;
import com.telnelia.doctor.utils.ViewHolderHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NewBeforeDjmAdapter extends CommonAdapter<FollowInfoBean.BeforeImage> {
    /**
     * These are the last bound row's views, replaced in each convert call.
     */
    private RoundedImageView base_item_image;
    private TextView base_item_time;

    public NewBeforeDjmAdapter(Context mContext, List<FollowInfoBean.BeforeImage> mData, int layoutId) {
        super(mContext, mData, layoutId);
    }

    @Override
    protected void convert(ViewHolderHelper helper, FollowInfoBean.BeforeImage item, int position) {
        base_item_image = helper.getView(R.id.base_item_image);
        base_item_time = helper.getView(R.id.base_item_time);
        String imageUrl = item.beforeImage;
        // Only a non-null URL goes to GlideUtils; a null URL falls back to a bundled drawable that
        // Glide loads directly.
        if (imageUrl != null) {
            GlideUtils.with(mContext, imageUrl, base_item_image);
        } else {
            Glide.with(mContext).load(R.mipmap.pic_downloading).into(base_item_image);
        }
        // The before-image time is a String and is written to the label unchanged.
        String time = item.beforeImageTime;
        base_item_time.setText(time);
    }
}
