/*
 * Fills one follow-up history row per item through the project's CommonAdapter, with the layout id
 * passed to the constructor. convert writes the time, the state text and colour, the project line,
 * the checking doctor and the dose.
 */
package com.telnelia.doctor.modules.myinfor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.myinfor.bean.FollowHistoryBean;
import com.telnelia.doctor.utils.CommonAdapter;
import com.telnelia.doctor.utils.ViewHolderHelper;

import java.util.List;

/**
 * 患者的随访记录
 */
public class FollowHistoryAdapter extends CommonAdapter<FollowHistoryBean.FollowListBean> {

    public FollowHistoryAdapter(Context context, List<FollowHistoryBean.FollowListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolderHelper helper, FollowHistoryBean.FollowListBean item, int position) {
        ((TextView) helper.getView(R.id.follow_time)).setText(item.time);
        TextView state = helper.getView(R.id.follow_state);
        state.setText(item.state);
        // A stateFlag of 1 colours the state as success, 2 as failed, and any other value grey.
        state.setTextColor(mContext.getResources().getColor(item.stateFlag == 1 ? R.color.state_okay
                : item.stateFlag == 2 ? R.color.state_faild : R.color.gray));
        ((TextView) helper.getView(R.id.follow_project)).setText(item.projectName + item.diseaseName + "援助项目");
        ((TextView) helper.getView(R.id.follow_check_name)).setText("审核医生:" + (item.checkName == null ? "" : item.checkName));
        ((TextView) helper.getView(R.id.follow_dose)).setText("剂量:" + (item.dose == null ? "" : item.dose));
    }
}
