/*
 * Loads one medical-condition record from the server and fills a read-only screen with it.
 * onCreate chooses the Retrofit call by the jumpType extra and shows a loading dialog. A body with
 * result 0 and non-null data goes to initData; any other body shows its desc or a default message,
 * and a network failure shows the network tip. initData writes the patient details and record
 * fields through setText, then shows each attachment group through showPictures. showPictures
 * hides both the list and the view just before it when a group is empty.
 */
package com.telnelia.doctor.modules.myinfor.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.myinfor.adapter.TablePictureAdapter;
import com.telnelia.doctor.modules.myinfor.bean.LookMedicalBean;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.GlideUtils;

import java.util.List;

import retrofit2.Call;

/**
 * 医学条件（只读）：jumpType 1 时 patientId 是医学条件记录的 id，jumpType 0 时是患者 id
 */
public class LookMedicalActivity extends BaseAutoActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_look_medical;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RESTService service = App.getRetrofit(this).create(RESTService.class);
        int id = getIntent().getIntExtra("patientId", 0);
        Call<Response<LookMedicalBean>> call = getIntent().getIntExtra("jumpType", 0) == 1
                ? service.getDjmMedicineInfos(id) : service.getDjmMedicineInfoByPatient(id);
        final SweetAlertDialog dialog = DialogUtils.showDialog(this, "加载中...");
        call.enqueue(new retrofit2.Callback<Response<LookMedicalBean>>() {
            @Override
            public void onResponse(Call<Response<LookMedicalBean>> call, retrofit2.Response<Response<LookMedicalBean>> response) {
                // The loading dialog is dismissed first, before either the data or an error is
                // shown.
                dialog.dismiss();
                Response<LookMedicalBean> result = response.body();
                // Result 0 marks success, but result 0 with null data still falls through to the
                // error dialog.
                if (result != null && result.result == 0 && result.data != null) {
                    initData(result.data);
                } else {
                    DialogUtils.showErrorDialog(LookMedicalActivity.this, result != null && result.desc != null ? result.desc : "暂无医学条件信息");
                }
            }

            @Override
            public void onFailure(Call<Response<LookMedicalBean>> call, Throwable t) {
                dialog.dismiss();
                DialogUtils.showErrorDialog(LookMedicalActivity.this, getResources().getString(R.string.tips_net));
            }
        });
    }

    private void initData(LookMedicalBean bean) {
        LookMedicalBean.DjmmedicineinfoBean info = bean.djmmedicineinfo;
        LookMedicalBean.DjmmedicineinfoBean.CpapPatientInfoBean patient = info.cpapPatientInfo;
        if (patient != null) {
            CircleImageView head = (CircleImageView) findViewById(R.id.patient_head);
            // Without a photo URL, the bundled default head image is shown.
            if (patient.photo != null) {
                GlideUtils.with(this, patient.photo, head);
            } else {
                Glide.with(this).load(R.mipmap.default_patient_head_img).into(head);
            }
            setText(R.id.patient_name, patient.name);
            setText(R.id.patient_project, patient.projectName + patient.diseaseName + "援助项目");
            // Gender "0" maps to male and "1" to female; anything else, null included, maps to
            // undisclosed. Calling equals on the literal keeps a null gender from throwing.
            String sex = "0".equals(patient.gender) ? "男" : "1".equals(patient.gender) ? "女" : "保密";
            // Age appears only when positive: gender "1", age 45 and telephone T give "女 45岁
            // 电话:T", and age 0 gives "女  电话:T".
            setText(R.id.patient_info, sex + (patient.age > 0 ? " " + patient.age + "岁" : "") + "  电话:" + patient.telephone);
        }
        setText(R.id.hospital_name, info.hospitalName);
        setText(R.id.doctor_name, info.doctorName);
        setText(R.id.point_name, info.pointName);
        setText(R.id.begin_cure_time, info.beginCureTimeString);
        setText(R.id.first_time, info.firstTimeString);
        // A dose "400" with unit text U gives "400mg U"; a null dose leaves the field empty.
        setText(R.id.dose, info.dose == null ? "" : info.dose + "mg " + info.doseUnitString);
        setText(R.id.ecog_score, info.ecogScore);
        setText(R.id.bclc_stage, info.bclcStage);
        setText(R.id.adaptation_name, info.adaptationName);
        // State 1 takes precedence: the record shows as awaiting assessment whatever isConform
        // holds. Otherwise isConform 1 shows yes and any other value no.
        setText(R.id.is_conform, info.state == 1 ? "待评估" : info.isConform == 1 ? "是" : "否");
        setText(R.id.disagree_reason, info.disagreeReason);
        setText(R.id.create_time, info.createTimeString);

        // hasReportList controls only the report group's outer block; showPictures below still
        // hides the list and its title when the list is empty.
        findViewById(R.id.report_list_ll).setVisibility(bean.hasReportList == 1 ? View.VISIBLE : View.GONE);
        showPictures(R.id.report_list, bean.ReportList);
        showPictures(R.id.before_imag_list, bean.beforeImagList);
        showPictures(R.id.after_imag_list, bean.afterImagList);
        showPictures(R.id.liver_function_test_sheet_list, bean.LiverFunctionTestSheetList);
        // The situation block is made visible only when it is flagged and present; otherwise its
        // visibility is left as the layout sets it.
        if (bean.hasSituationList == 1 && bean.situationList != null) {
            findViewById(R.id.situation_list_ll).setVisibility(View.VISIBLE);
            showPictures(R.id.positive_surgical_margins, bean.situationList.PositiveSurgicalMargins);
            showPictures(R.id.lymph_node_metastasis, bean.situationList.LymphNodeMetastasis);
            showPictures(R.id.merge, bean.situationList.merge);
            showPictures(R.id.after_afp, bean.situationList.afterAfp);
            showPictures(R.id.after_dsa, bean.situationList.afterDsa);
            showPictures(R.id.rupture_of_liver_tumor, bean.situationList.RuptureOfLiverTumor);
        }
        showPictures(R.id.other_list, bean.otherList);
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text == null ? "" : text);
    }

    // 一组图片：有图时横向列出，没有时连同标题一起隐藏
    private void showPictures(int id, List<LookMedicalBean.Attachment> list) {
        RecyclerView view = (RecyclerView) findViewById(id);
        ViewGroup parent = (ViewGroup) view.getParent();
        int visibility = list == null || list.isEmpty() ? View.GONE : View.VISIBLE;
        view.setVisibility(visibility);
        // The view just before the list in its parent is treated as the title and gets the same
        // visibility as the list.
        parent.getChildAt(parent.indexOfChild(view) - 1).setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Each call sets a new horizontal layout manager and a new adapter, and hands the
            // adapter this activity's Glide request manager.
            view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            view.setAdapter(new TablePictureAdapter(this, list, Glide.with(this)));
        }
    }
}
