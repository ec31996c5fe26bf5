/*
 * Shows an entrustment request fetched by the entrustId intent extra and lets the doctor answer
 * it. onCreate binds views and calls getEntrustMessageJumpPage. A successful reply fills the
 * fields through setApplyDetailsData. Any other reply, or an exception while filling, shows the
 * empty frame with the server's desc or a fallback text. The two buttons send doctorReplyEntrust
 * with a flag of 1 or 0, and only a result of 0 finishes the screen. finish is overridden so that,
 * when ActivityUtils reports MainActivity in the foreground, MainActivity is started again before
 * this page closes.
 */
package com.telnelia.doctor.modules.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.followup.bean.ReturnBean;
import com.telnelia.doctor.modules.message.bean.ApplyDetailsBean;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.ActivityUtils;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.T;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 申请详情页
 */

public class EntrustApplyActivity extends BaseAutoActivity implements View.OnClickListener {

    @Override
    public int getContentViewId() {
        return R.layout.activity_apply_details;
    }

    private RESTService restService;
    private CircleImageView apply_head;
    private TextView tv_apply_name;
    private TextView tv_apply_time;
    private TextView tv_hospital_apply;
    private TextView apply_project_name;
    private TextView apply_dis;
    private TextView apply_counts;
    private TextView apply_reason;
    private TextView apply_date;
    private TextView apply_total_time;
    private ImageView img_back;
    private Button btn_no_disagree;
    private Button btn_disagree;
    /**
     * -1 when the intent has no entrustId extra; that value is still sent to the server unchanged.
     */
    private int entrustId;
    /**
     * Copied from the server reply; 0 hides both reply buttons, and any other value shows them.
     */
    private int flag;
    private FrameLayout empty;
    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restService = App.getRetrofit(this).create(RESTService.class);
        entrustId = getIntent().getIntExtra("entrustId", -1);
        initView();
        getEntrustMessageJumpPage(entrustId);
    }

    private void initView() {
        apply_head = (CircleImageView) findViewById(R.id.apply_head);
        tv_apply_name = (TextView) findViewById(R.id.tv_apply_name);
        tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);
        tv_hospital_apply = (TextView) findViewById(R.id.tv_hospital_apply);
        apply_project_name = (TextView) findViewById(R.id.apply_project_name);
        apply_dis = (TextView) findViewById(R.id.apply_dis);
        apply_counts = (TextView) findViewById(R.id.apply_counts);
        apply_reason = (TextView) findViewById(R.id.apply_reason);
        apply_date = (TextView) findViewById(R.id.apply_date);
        apply_total_time = (TextView) findViewById(R.id.apply_total_time);
        btn_no_disagree = (Button) findViewById(R.id.btn_no_disagree);
        btn_disagree = (Button) findViewById(R.id.btn_disagree);
        //默认图
        empty = (FrameLayout) findViewById(R.id.empty_frame);
        content = (TextView) findViewById(R.id.content_frame);

        btn_no_disagree.setOnClickListener(this);
        btn_disagree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no_disagree:
                // btn_no_disagree sends flag 1 and btn_disagree sends flag 0, using the same
                // entrustId loaded for display.
                doctorReplyEntrust(entrustId, 1);
                break;
            case R.id.btn_disagree:
                doctorReplyEntrust(entrustId, 0);
                break;
        }
    }

    private void getEntrustMessageJumpPage(int entrustId) {
        // Dismissed once at the end of onResponse, after both the success and the fallback paths,
        // or in onFailure.
        final SweetAlertDialog dialog = DialogUtils.showDialog(this, "正在加载...");
        retrofit2.Call<Response<ApplyDetailsBean>> call = restService.getEntrustMessageJumpPage(entrustId);
        call.enqueue(new Callback<Response<ApplyDetailsBean>>() {
            @Override
            public void onResponse(retrofit2.Call<Response<ApplyDetailsBean>> call, retrofit2.Response<Response<ApplyDetailsBean>> response) {
                Response<ApplyDetailsBean> results = response.body();
                // A null data object makes setApplyDetailsData throw; the catch below turns that
                // into the empty frame instead of a crash.
                try{
                    if (results != null && results.result == 0) {
                        ApplyDetailsBean applyDetailsBean = results.data;
                        setApplyDetailsData(applyDetailsBean);
                    }else{
                        empty.setVisibility(View.VISIBLE);
                        // With a null body there is no desc, so the fixed "no apply info" text is
                        // shown instead.
                        content.setText(results != null ? results.desc : "暂无申请信息");
                    }
                }catch(Exception e){
                    // The catch uses a different fallback text from the else branch when the body
                    // is null.
                    empty.setVisibility(View.VISIBLE);
                    content.setText(results != null ? results.desc : "暂无随访详情");
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(retrofit2.Call<Response<ApplyDetailsBean>> call, Throwable t) {
                // A network failure shows only a toast; the empty frame stays hidden.
                dialog.dismiss();
                T.showShort(EntrustApplyActivity.this, "服务器请求错误");
            }
        });
    }

    private void setApplyDetailsData(ApplyDetailsBean applyDetailsBean) {
        flag = applyDetailsBean.flag;
        // Buttons are hidden when flag is 0, so that state cannot be answered from this screen.
        if (flag == 0) {
            btn_no_disagree.setVisibility(View.GONE);
            btn_disagree.setVisibility(View.GONE);
        } else {
            btn_no_disagree.setVisibility(View.VISIBLE);
            btn_disagree.setVisibility(View.VISIBLE);
        }
        // The other fields are shown as sent; only labels and unit suffixes are added here.
        tv_apply_name.setText("申请医生: " + applyDetailsBean.applyDoctor);
        tv_apply_time.setText(applyDetailsBean.entrustTime);
        //申请来源
        tv_hospital_apply.setText(applyDetailsBean.hospitalName);
        //项目名称
        apply_project_name.setText(applyDetailsBean.projectName);
        //适应症状
        apply_dis.setText(applyDetailsBean.diseaseName);
        //委托人数
        apply_counts.setText(applyDetailsBean.patientCount + "人");
        //委托原因
        apply_reason.setText(applyDetailsBean.entReason);
        //委托起始时间
        apply_date.setText(applyDetailsBean.entStartTime + "--" + applyDetailsBean.entOverTime);
        //随访时长
        apply_total_time.setText(applyDetailsBean.duration + "天");
        //发送委托医生头像
        Glide.with(this).load(applyDetailsBean.orgDoctorPhoto).placeholder(R.mipmap.default_patient_head_img).into(apply_head);
    }

    /**
     * Sends the reply with no loading dialog; on success the overridden finish decides whether
     * MainActivity is reopened.
     */
    private void doctorReplyEntrust(int entrustId, int rejectFlag) {
        Call<Response<ReturnBean>> call = restService.doctorReplyEntrust(entrustId, rejectFlag);
        call.enqueue(new Callback<Response<ReturnBean>>() {
            @Override
            public void onResponse(retrofit2.Call<Response<ReturnBean>> call, retrofit2.Response<Response<ReturnBean>> response) {
                Response<ReturnBean> results = response.body();
                // Any non-zero result or a null body counts as a failed submission, and the page
                // stays open.
                if (results != null && results.result == 0) {
                    T.showShort(EntrustApplyActivity.this, "操作成功");
                    finish();
                } else {
                    T.showShort(EntrustApplyActivity.this, "提交失败");
                }
            }

            @Override
            public void onFailure(Call<Response<ReturnBean>> call, Throwable t) {
                T.showShort(EntrustApplyActivity.this, "网络错误");
            }
        });
    }


    @Override
    public void finish() {
        if (!ActivityUtils.isForeground(this, "MainActivity")) {
            super.finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            super.finish();
        }
    }
}
