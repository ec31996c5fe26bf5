/*
 * Loads a recipe by the recipeId intent extra and shows the patient header, a reminder text and a
 * list of dispense rows, then hands over to MakesureEprescribingActivity. onCreate builds the REST
 * service, registers with EventBus, reads recipeId, binds views and starts the request. The
 * request callback fills the views and only then shows the confirm button. The activity stays
 * subscribed until onDestroy, and it finishes itself when Event.CLOSE_COFIRMATION_PAGE is posted,
 * which the e-prescribing page does when it is closed or confirmed.
 */
package com.telnelia.doctor.modules.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.eventbus.Event;
import com.telnelia.doctor.modules.message.bean.ReceipeBean;
import com.telnelia.doctor.modules.myinfor.adapter.DoseConfirmationAdapter;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.GlideUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 剂量确认页
 */

public class DoseConfirmationActivity extends BaseAutoActivity implements View.OnClickListener {

    @Override
    public int getContentViewId() {
        return R.layout.activity_dose_confirmation;
    }

    private RESTService restService;

    private CircleImageView confirm_head_image;
    private TextView confirm_name;
    private TextView confirm_tel;
    private TextView confirm_sex_age;

    private RecyclerView confirmation_rv;
    private DoseConfirmationAdapter mAdapter;

    private TextView kindlyReminder;
    private Button confirm_Eprescribing;

    /**
     * Read once from the intent. It is used for the lookup request and also passed on to the next
     * screen, so both work on the same recipe.
     */
    private String recipeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restService = App.getRetrofit(this).create(RESTService.class);
        // Registered before any request starts so the close event from the next screen is
        // received; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        recipeId = getIntent().getStringExtra("recipeId");
        initView();
        getDataFromHttp(recipeId, App.users.token);
    }

    private void initView() {
        confirm_head_image = (CircleImageView) findViewById(R.id.confirm_head_image);
        confirm_name = (TextView) findViewById(R.id.confirm_name);
        confirm_tel = (TextView) findViewById(R.id.confirm_tel);
        confirm_sex_age = (TextView) findViewById(R.id.confirm_sex_age);
        confirmation_rv = (RecyclerView) findViewById(R.id.confirmation_rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        confirmation_rv.setLayoutManager(llm);
        kindlyReminder = (TextView) findViewById(R.id.kindlyReminder);
        confirm_Eprescribing = (Button) findViewById(R.id.confirm_Eprescribing);
        confirm_Eprescribing.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button has this listener, so no id check is needed. "show" makes the
        // next page show its button bar (only "gone" hides it), and type "3" goes into that page's
        // signed URL.
        Intent intent = new Intent(this, MakesureEprescribingActivity.class);
        intent.putExtra("isShow", "show");
        intent.putExtra("recipeId", recipeId);
        intent.putExtra("type", "3");
        startActivity(intent);
    }

    private void getDataFromHttp(String recipeId, String token) {
        // The loading dialog is dismissed in both callbacks, whatever the outcome.
        final SweetAlertDialog dialog = DialogUtils.showDialog(this,"加载中...");
        Call<Response<ReceipeBean>> call = restService.lookOverRecipeByRecipeId(recipeId);
        call.enqueue(new Callback<Response<ReceipeBean>>() {
            @Override
            public void onResponse(Call<Response<ReceipeBean>> call, retrofit2.Response<Response<ReceipeBean>> response) {
                Response<ReceipeBean> results = response.body();

                // Only a non-null body with result 0 fills the screen; any other reply just closes
                // the dialog and leaves the views untouched.
                if (results != null) {
                    if (results.result == 0) {
                        ReceipeBean bean = results.data;

                        // Assumes data and its patientInfo are present whenever result is 0.
                        ReceipeBean.PatientInfoBean patientInfo = bean.patientInfo;
                        setPatientInfo(patientInfo);

                        String reminder = bean.kindlyReminder;
                        kindlyReminder.setText(reminder);

                        // The adapter is attached only for a non-empty list, so an empty or
                        // missing list leaves the RecyclerView with no adapter.
                        if (bean.dispenseList != null && !bean.dispenseList.isEmpty()) {
                            List<ReceipeBean.DispenseListBean> dispenseList = bean.dispenseList;
                            setMedicineDoseInfo(dispenseList);
                        }

                        // The confirm button becomes visible only after a successful load, so
                        // moving on always follows a loaded recipe.
                        confirm_Eprescribing.setVisibility(View.VISIBLE);
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Response<ReceipeBean>> call, Throwable t) {
                dialog.dismiss();
                DialogUtils.showErrorDialog(DoseConfirmationActivity.this, getResources().getString(R.string.tips_net));
            }
        });
    }

    private void setMedicineDoseInfo(List<ReceipeBean.DispenseListBean> dispenseList) {
        mAdapter = new DoseConfirmationAdapter(this, dispenseList);
        confirmation_rv.setAdapter(mAdapter);
    }

    private void setPatientInfo(ReceipeBean.PatientInfoBean patientInfo) {
        // GlideUtils loads the patient photo into the round header view.
        GlideUtils.with(this, patientInfo.patientPhoto, confirm_head_image);
        // A null name or phone clears the text instead of showing "null".
        if (patientInfo.patientName != null) {
            confirm_name.setText(patientInfo.patientName);
        } else {
            confirm_name.setText("");
        }
        if (patientInfo.patientPhone != null) {
            confirm_tel.setText("联系电话:" + patientInfo.patientPhone);
        } else {
            confirm_tel.setText("");
        }
        // Gender 0 shows 男, and any other value shows 女; for example gender 1 with age 45 gives "女
        // 45岁".
        if (patientInfo.patientGender == 0) {
            confirm_sex_age.setText("男 " + patientInfo.patientAge + "岁");
        } else {
            confirm_sex_age.setText("女 " + patientInfo.patientAge + "岁");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this method through the annotation, and it receives events only while
     * registered, between onCreate and onDestroy.
     */
    @Subscribe
    public void onEventReturn(Event event){
        // Other events are ignored; only the close event ends this page.
        if(event == Event.CLOSE_COFIRMATION_PAGE){
            finish();}
    }
}
