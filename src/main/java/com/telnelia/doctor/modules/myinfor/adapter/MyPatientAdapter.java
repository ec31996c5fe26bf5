/*
 * Fills each patient row through CommonAdapter's convert hook: avatar, name, gender with age,
 * application state, project line, phone and address.
 */
package com.telnelia.doctor.modules.myinfor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.myinfor.bean.MyPatienBean;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.utils.CommonAdapter;
import com.telnelia.doctor.utils.GlideUtils;
import com.telnelia.doctor.utils.ViewHolderHelper;

import java.util.List;

/**
 * 我的患者列表
 */
public class MyPatientAdapter extends CommonAdapter<MyPatienBean.CpapNoteListBean> {

    public MyPatientAdapter(Context context, List<MyPatienBean.CpapNoteListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolderHelper helper, MyPatienBean.CpapNoteListBean item, int position) {
        // A null photo falls back to the bundled default avatar, while any non-null value, even an
        // empty one, goes to GlideUtils.
        CircleImageView head = helper.getView(R.id.header_image);
        if (item.photo != null) {
            GlideUtils.with(mContext, item.photo, head);
        } else {
            Glide.with(mContext).load(R.mipmap.default_patient_head_img).into(head);
        }
        // Gender 0 gives 男, 1 gives 女 and any other value 保密; the age is appended only when
        // positive, so gender 1 with age 35 shows "女 35岁" and age 0 shows just "女".
        String sex = item.gender == 0 ? "男" : item.gender == 1 ? "女" : "保密";
        ((TextView) helper.getView(R.id.name)).setText(item.patientName);
        ((TextView) helper.getView(R.id.gender_age)).setText(item.age > 0 ? sex + " " + item.age + "岁" : sex);
        ((TextView) helper.getView(R.id.apply_state)).setText(item.applyState);
        ((TextView) helper.getView(R.id.project_name)).setText(item.projectName + item.diseaseName + "援助项目");
        ((TextView) helper.getView(R.id.phone)).setText("电话:" + item.phone);
        ((TextView) helper.getView(R.id.address)).setText(item.address);
    }
}
