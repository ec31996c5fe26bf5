/*
 * Binds each CT report entry of a follow-up record to one list row, loading its image from the
 * entry's URL and showing its time as formatted text. The base adapter supplies each row and calls
 * convert once per position. The two view fields are reassigned on every call, so they carry
 * nothing from one row to the next.
 */
package com.telnelia.doctor.modules.followup.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.followup.bean.FollowInfoBean;
import com.telnelia.doctor.utils.CommonAdapter;
import com.telnelia.doctor.utils.GlideUtils;
import com.telnelia.doctor.utils.TimeUtil;
import com.telnelia.doctor.utils.ViewHolderHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NewImagingReportAdapter extends CommonAdapter<FollowInfoBean.CtReportListBean> {
    private RoundedImageView base_item_image;
    private TextView base_item_time;

    public NewImagingReportAdapter(Context context, List<FollowInfoBean.CtReportListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolderHelper viewHolder, final FollowInfoBean.CtReportListBean item, final int position) {
        base_item_image = viewHolder.getView(R.id.base_item_image);
        base_item_time = viewHolder.getView(R.id.base_item_time);

            String imageUrl = item.url;
            GlideUtils.with(mContext, imageUrl, base_item_image);
            long time = item.time;
            // The stored time is divided by 1000 before formatting, and integer division drops the
            // remainder, so 1500999 is passed as 1500.
            base_item_time.setText(TimeUtil.getFormatEssenceTime(time/1000L));

    }
}
