/*
 * Shows follow-up attachments as list rows, each with an image loaded from the attachment URL and
 * its time text. The base adapter calls convert for every position, and it looks up both row views
 * again on each call.
 */
package com.telnelia.doctor.modules.followup.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.followup.bean.FollowInfoBean;
import com.telnelia.doctor.utils.CommonAdapter;
import com.telnelia.doctor.utils.GlideUtils;
import com.telnelia.doctor.utils.ViewHolderHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NewLiverFunctionsAdapter extends CommonAdapter<FollowInfoBean.Attachment> {
    private RoundedImageView base_item_image;
    private TextView base_item_time;

    public NewLiverFunctionsAdapter(Context context, List<FollowInfoBean.Attachment> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolderHelper viewHolder, final FollowInfoBean.Attachment item, final int position) {
        base_item_image = viewHolder.getView(R.id.base_item_image);
        base_item_time = viewHolder.getView(R.id.base_item_time);

            String imageUrl = item.url;
            GlideUtils.with(mContext, imageUrl, base_item_image);
            String time = item.time;
            // Here the time is already a string, so it is shown exactly as stored, with no
            // conversion or formatting.
            base_item_time.setText(time);
    }
}
