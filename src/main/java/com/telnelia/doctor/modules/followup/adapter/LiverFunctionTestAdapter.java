/*
 * Binds liver function test sheet entries to rows that use the CT report row's view ids, loading
 * each image by url through GlideUtils and showing its time.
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

public class LiverFunctionTestAdapter extends CommonAdapter<FollowInfoBean.LiverFunctionTestSheetListBean> {
    /**
     * These are the views of the last bound row; every convert call replaces them.
     */
    private RoundedImageView item_ct_report_iv;
    private TextView item_ct_report_tv;

    public LiverFunctionTestAdapter(Context mContext, List<FollowInfoBean.LiverFunctionTestSheetListBean> mData, int layoutId) {
        super(mContext, mData, layoutId);
    }

    @Override
    protected void convert(ViewHolderHelper helper, FollowInfoBean.LiverFunctionTestSheetListBean item, int position) {
        item_ct_report_iv = helper.getView(R.id.item_ct_report_iv);
        item_ct_report_tv = helper.getView(R.id.item_ct_report_tv);
        String imageUrl =  item.url;

        GlideUtils.with(mContext,imageUrl,item_ct_report_iv);

        // The time here is already a String and is shown unchanged, with no conversion.
        String time =  item.time;
        item_ct_report_tv.setText(time);
    }
}
