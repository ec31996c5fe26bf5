/*
 * RecyclerView adapter with one row per dispense entry: it inflates item_dose_confirmation with
 * the stored context and fills in the medicine name, box count, indication and suggested dose.
 */
package com.telnelia.doctor.modules.myinfor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.message.bean.ReceipeBean;

import java.util.List;

/**
 * 剂量确认：处方中每种药一行
 */
public class DoseConfirmationAdapter extends RecyclerView.Adapter<DoseConfirmationAdapter.ViewHolder> {

    private Context mContext;
    private List<ReceipeBean.DispenseListBean> data;

    public DoseConfirmationAdapter(Context mContext, List<ReceipeBean.DispenseListBean> data) {
        this.mContext = mContext;
        // The adapter keeps the caller's list object itself; this code makes no copy of it.
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row itself, while the parent's layout
        // params still apply.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dose_confirmation, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReceipeBean.DispenseListBean bean = data.get(position);
        holder.medicineName.setText(bean.medicineName);
        // Values are turned into text by concatenation; for example, a suggestBox of 3 shows "3盒".
        holder.suggestBox.setText(bean.suggestBox + "盒");
        holder.diseaseName.setText("适应症：" + bean.diseaseName);
        holder.suggestDose.setText("建议剂量：" + bean.suggestDose);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView medicineName, suggestBox, diseaseName, suggestDose;

        ViewHolder(View itemView) {
            super(itemView);
            medicineName = (TextView) itemView.findViewById(R.id.medicine_name);
            suggestBox = (TextView) itemView.findViewById(R.id.suggest_box);
            diseaseName = (TextView) itemView.findViewById(R.id.disease_name);
            suggestDose = (TextView) itemView.findViewById(R.id.suggest_dose);
        }
    }
}
