/*
 * Binds each CT report entry to a list row, loading the entry's image from its url through
 * GlideUtils and showing its time as formatted text. The base CommonAdapter supplies each item
 * together with a ViewHolderHelper, and convert only fills the row's two views.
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

public class CtReportAdapter extends CommonAdapter<FollowInfoBean.CtReportListBean> {
    /**
     * These hold the views of the row most recently bound; each convert call replaces them.
     */
    private RoundedImageView item_ct_report_iv;
    private TextView item_ct_report_tv;

    public CtReportAdapter(Context mContext, List<FollowInfoBean.CtReportListBean> mData, int layoutId) {
        super(mContext, mData, layoutId);
    }

    @Override
    protected void convert(ViewHolderHelper helper, FollowInfoBean.CtReportListBean item, int position) {
        item_ct_report_iv = helper.getView(R.id.item_ct_report_iv);
        item_ct_report_tv = helper.getView(R.id.item_ct_report_tv);
        String imageUrl = item.url;
        GlideUtils.with(mContext,imageUrl,item_ct_report_iv);
        long time = item.time;
        // The long time is integer-divided by 1000 before formatting, so a value of 5123 becomes 5
        // and the remainder is dropped.
        item_ct_report_tv.setText(TimeUtil.getFormatEssenceTime(time / 1000));
    }
}
