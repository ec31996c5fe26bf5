/*
 * Lists doctors from a search result for single selection. Each row shows the doctor's photo,
 * name, project with care area, and hospital with department. The selected position is kept in
 * selectItem and decides which dot drawable each row shows. ViewHolderAdapter inflates rows in
 * onCreateViewHolder and fills them in onBindViewHolder with the item at each position.
 */
package com.telnelia.doctor.modules.followup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.toolsfinal.adapter.ViewHolderAdapter;

import com.bumptech.glide.Glide;
import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.followup.bean.SearchDoctorBean;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.utils.GlideUtils;
import com.rey.material.widget.CheckBox;

import java.util.List;

public class SelectDocAdapter extends ViewHolderAdapter<SelectDocAdapter.SelectDocHolder, SearchDoctorBean.ListBean> {
    /**
     * The value -1 selects no doctor. setSelectItem replaces it, and the dots change only when
     * rows are bound again.
     */
    private int selectItem = -1;
    private Context mContext;
    public SelectDocAdapter(Context context, List<SearchDoctorBean.ListBean> list) {
        super(context, list);
        mContext = context;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public SelectDocHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflate(R.layout.item_select_doc, viewGroup);
        return new SelectDocHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectDocHolder viewHolder, int position) {
        SearchDoctorBean.ListBean item = getItem(position);
        viewHolder.item_select_doc_name.setText(item.doctorName);
        // The project name and care-area text are joined with no separator, while the hospital and
        // department on the next line are separated by a space.
        viewHolder.item_select_doc_project_name.setText(item.projectName + item.careareaString);
        viewHolder.item_select_doc_hospital.setText(item.hospitalName + " " + item.departmentName);
        // The selected row gets icon_read as its dot background and every other row gets
        // icon_doc_select. Setting a background in both cases clears a mark left on a reused row.
        if (position == selectItem) {
            viewHolder.item_select_dot.setBackgroundResource(R.drawable.icon_read);
        } else {
            viewHolder.item_select_dot.setBackgroundResource(R.drawable.icon_doc_select);
        }
        // A null photo falls back to the bundled default doctor head image, loaded with Glide
        // directly; any other value, empty strings included, goes to GlideUtils as a URL.
        if (item.photo == null) {
            Glide.with(mContext).load(R.mipmap.default_doctor_head_img).into(viewHolder.item_select_doc_photo);
        } else {
            GlideUtils.with(mContext, item.photo, viewHolder.item_select_doc_photo);
        }

    }

    static class SelectDocHolder extends ViewHolderAdapter.ViewHolder {

        private CircleImageView item_select_doc_photo;
        private TextView item_select_doc_name;
        private TextView item_select_doc_project_name;
        private TextView item_select_doc_hospital;
        private CheckBox item_select_doc_select_cb;
        private ImageView item_select_dot;

        /**
         * Finds each row view once per inflated layout, so binding a row needs no further lookups.
         */
        public SelectDocHolder(View view) {
            super(view);
            item_select_doc_photo = (CircleImageView) view.findViewById(R.id.item_select_doc_photo);
            item_select_doc_name = (TextView) view.findViewById(R.id.item_select_doc_name);
            item_select_doc_project_name = (TextView) view.findViewById(R.id.item_select_doc_project_name);
            item_select_doc_hospital = (TextView) view.findViewById(R.id.item_select_doc_hospital);
            item_select_doc_select_cb = (CheckBox) view.findViewById(R.id.item_select_doc_select_cb);
            item_select_dot = (ImageView) view.findViewById(R.id.item_select_dot);


        }
    }
}
