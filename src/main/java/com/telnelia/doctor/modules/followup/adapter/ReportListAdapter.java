/*
 * Shows up to three report attachments as list rows, each with an image loaded from its URL and
 * its time text.
 */
package com.telnelia.doctor.modules.followup.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.followup.bean.MedicineInfoBean;
import com.telnelia.doctor.utils.CommonAdapter;
import com.telnelia.doctor.utils.GlideUtils;
import com.telnelia.doctor.utils.ViewHolderHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ReportListAdapter extends CommonAdapter<MedicineInfoBean.Attachment> {
    private RoundedImageView item_ct_report_iv;
    private TextView item_ct_report_tv;
    /**
     * A second reference to the list given to the constructor. getCount reads this field, so it
     * sees any later changes made to that same list object.
     */
    List<MedicineInfoBean.Attachment> datas;

    @Override
    public int getCount() {
        return datas.size() <= 3 ? datas.size() : 3;
    }

    public ReportListAdapter(Context context, List<MedicineInfoBean.Attachment> datas, int layoutId) {
        super(context, datas, layoutId);
        this.datas = datas;
    }

    @Override
    protected void convert(ViewHolderHelper viewHolder, final MedicineInfoBean.Attachment item, final int position) {
        item_ct_report_iv = viewHolder.getView(R.id.item_ct_report_iv);
        item_ct_report_tv = viewHolder.getView(R.id.item_ct_report_tv);

            String imageUrl = item.url;
            GlideUtils.with(mContext, imageUrl, item_ct_report_iv);
            String time = item.time;
            // The time string is shown as stored, without formatting.
            item_ct_report_tv.setText(time);

    }
}
