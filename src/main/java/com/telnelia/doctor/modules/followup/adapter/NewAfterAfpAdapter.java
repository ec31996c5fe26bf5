/*
 * Shows each attachment of a situation entry as a thumbnail with a time label. convert looks up
 * both views, hands the url to GlideUtils and writes the time string as given.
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

public class NewAfterAfpAdapter extends CommonAdapter<MedicineInfoBean.SituationListBean.Attach> {
    /**
     * These are reassigned on each convert call, so they refer only to the most recently bound
     * row.
     */
    private RoundedImageView base_item_image;
    private TextView base_item_time;

    public NewAfterAfpAdapter(Context mContext, List<MedicineInfoBean.SituationListBean.Attach> mData, int layoutId) {
        super(mContext, mData, layoutId);
    }

    @Override
    protected void convert(ViewHolderHelper helper, MedicineInfoBean.SituationListBean.Attach item, int position) {
        base_item_image = helper.getView(R.id.base_item_image);
        base_item_time = helper.getView(R.id.base_item_time);
        String imageUrl = item.url;
        GlideUtils.with(mContext,imageUrl,base_item_image);
        // No formatting is applied; the time text is displayed exactly as the bean holds it.
        String time = item.time;
        base_item_time.setText(time);
    }
}
