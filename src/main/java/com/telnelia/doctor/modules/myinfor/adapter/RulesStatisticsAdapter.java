/*
 * Binds each CpapNoteListBean of a list to one row of item_rules_statistics, showing its violation
 * type, time and reason text. onCreateViewHolder inflates a row and RulesHolder looks up its three
 * TextViews once; onBindViewHolder then only copies the item's strings into them, so a recycled
 * row is overwritten in full.
 */
package com.telnelia.doctor.modules.myinfor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.toolsfinal.adapter.ViewHolderAdapter;

import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.myinfor.bean.RulesStatisticsBean;

import java.util.List;

/**
 * 规则统计列表：违规类型、时间、原因
 */
public class RulesStatisticsAdapter extends ViewHolderAdapter<RulesStatisticsAdapter.RulesHolder, RulesStatisticsBean.CpapNoteListBean> {

    public RulesStatisticsAdapter(Context context, List<RulesStatisticsBean.CpapNoteListBean> list) {
        super(context, list);
    }

    @Override
    public RulesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RulesHolder(inflate(R.layout.item_rules_statistics, parent));
    }

    @Override
    public void onBindViewHolder(RulesHolder holder, int position) {
        // getItem reads the list given to the constructor, so the bound row always matches the
        // item at this position.
        RulesStatisticsBean.CpapNoteListBean bean = getItem(position);
        holder.violation_type.setText(bean.violationTypeString);
        holder.violation_time.setText(bean.violationTimeString2);
        holder.violation_reason.setText(bean.violationReasion);
    }

    /**
     * Keeps the three views found once per inflated row, so binding does no further lookups.
     */
    static class RulesHolder extends ViewHolder {
        private TextView violation_type, violation_time, violation_reason;

        public RulesHolder(View view) {
            super(view);
            violation_type = (TextView) view.findViewById(R.id.violation_type);
            violation_time = (TextView) view.findViewById(R.id.violation_time);
            violation_reason = (TextView) view.findViewById(R.id.violation_reason);
        }
    }
}
