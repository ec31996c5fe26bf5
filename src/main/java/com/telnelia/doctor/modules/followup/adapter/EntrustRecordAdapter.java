/*
 * Fills one row of entrustment history per item: doctor name, status text, status time, apply and
 * end times, period and reason. The three times go through TimeUtil after dividing by 1000, and
 * the period gets a day unit appended.
 */
package com.telnelia.doctor.modules.followup.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.followup.bean.EntrustDoctorBean;
import com.telnelia.doctor.utils.CommonAdapter;
import com.telnelia.doctor.utils.TimeUtil;
import com.telnelia.doctor.utils.ViewHolderHelper;

import java.util.List;

public class EntrustRecordAdapter extends CommonAdapter<EntrustDoctorBean.EntrustDoctor> {


    /**
     * These are the view references of the row most recently bound; every convert call reassigns
     * them.
     */
    private ImageView entrust_record_image;
    private TextView entrust_record_name;
    private TextView entrust_record_states;
    private TextView entrust_record_date;
    private TextView entrust_record_startTime;
    private TextView entrust_record_endTime;
    private TextView entrust_record_totalTime;
    private TextView entrust_record_reason;

    public EntrustRecordAdapter(Context mContext, List<EntrustDoctorBean.EntrustDoctor> mData, int layoutId) {
        super(mContext, mData, layoutId);
    }

    @Override
    protected void convert(ViewHolderHelper helper, EntrustDoctorBean.EntrustDoctor item, int position) {
        entrust_record_image = helper.getView(R.id.entrust_record_image);
        entrust_record_name = helper.getView(R.id.entrust_record_name);
        entrust_record_states = helper.getView(R.id.entrust_record_states);
        entrust_record_date = helper.getView(R.id.entrust_record_date);
        entrust_record_startTime = helper.getView(R.id.entrust_record_startTime);
        entrust_record_endTime = helper.getView(R.id.entrust_record_endTime);
        entrust_record_totalTime = helper.getView(R.id.entrust_record_totalTime);
        entrust_record_reason = helper.getView(R.id.entrust_record_reason);

        // The row's data is read through getItem(position) rather than from the item parameter
        // passed in.
        EntrustDoctorBean.EntrustDoctor bean = getItem(position);

        entrust_record_name.setText(bean.entDocName);
        entrust_record_states.setText(bean.entStateString);
        // Each of the three timestamps is integer-divided by 1000 before formatting, so 86400999
        // becomes 86400.
        entrust_record_date.setText(TimeUtil.getFormatEssenceTime(bean.entStateTime/1000));
        entrust_record_startTime.setText(TimeUtil.getFormatEssenceTime(bean.entApplyTime/1000));
        entrust_record_endTime.setText(TimeUtil.getFormatEssenceTime(bean.entOverTime/1000));
        // String concatenation appends the unit, so an entPeriod of 7 shows as "7天".
        entrust_record_totalTime.setText(bean.entPeriod+"天");
        entrust_record_reason.setText(bean.entReason);
    }
}
