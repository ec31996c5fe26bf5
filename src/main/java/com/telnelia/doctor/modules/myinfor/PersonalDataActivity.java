/*
 * Shows one patient's record to a doctor: name, gender, age, apply state and address come from the
 * CpapNoteListBean passed in the intent, while the follow-up summary, photo, phone and paged
 * follow-up history come from getMyPatientInfoByDoctor. A header view inside the list holds three
 * consultation-interval buttons and a video switch, and each change there updates the header at
 * once and posts the new value through setPatientofVedioandconsultationState. A pull-to-refresh
 * loads page 1, rebuilds the adapter and sets index to 2; load-more asks for page index and
 * appends to the same adapter. onCreate must set service and patientId before initSwipeView, which
 * registers both listeners and then calls autoRefresh.
 */
package com.telnelia.doctor.modules.myinfor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.followup.bean.ReturnBean;
import com.telnelia.doctor.modules.myinfor.activity.LookMedicalActivity;
import com.telnelia.doctor.modules.myinfor.adapter.FollowHistoryAdapter;
import com.telnelia.doctor.modules.myinfor.bean.FollowHistoryBean;
import com.telnelia.doctor.modules.myinfor.bean.MyPatienBean;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.GlideUtils;
import com.rey.material.widget.Switch;

import java.util.List;

import retrofit2.Call;

public class PersonalDataActivity extends BaseAutoActivity implements View.OnClickListener {

    private CircleImageView personal_head;
    private TextView personal_nickname, personal_project, personal_sex, personal_age, tv_type, personal_location, personal_phone, first_time, lately_time, box_number;
    private TextView title_name;
    RESTService service;
    SwipeRefreshLayoutFinal personal_refresh_layout;
    ListViewFinal personal_listview;
    /**
     * Next page number for load-more: a successful refresh sets it to 2 and each successful
     * load-more adds 1, so after refresh then two load-mores it is 4 and the next request asks for
     * page 4.
     */
    int index = 1;
    private FollowHistoryAdapter mAdapter;
    private LinearLayout person_data_layout;
    private TextView no_diagnosis, one_month_diagnosis, three_month_diagnosis;
    private Switch switch_load_video;
    private TextView text_statue;
    /**
     * Values sent as the type argument of setPatientofVedioandconsultationState, telling the
     * server whether the state is a consultation interval or the video flag.
     */
    private final int TYPE_DIAGNOSIS = 1;
    private final int TYPE_LOAD_VIDEO = 2;
    /**
     * Video state codes, both sent to the server and compared with isNeedVideo from the response.
     */
    private final int STATE_VIDEO_CLOSE = 0;
    private final int STATE_VIDEO_OPEN = 1;
    LinearLayout medical;
    Button bt_more;
    /**
     * Set from the intent in onCreate; patientId and the header fields are read from it.
     */
    MyPatienBean.CpapNoteListBean myPatienBean;
    int patientId;
    /**
     * Latest page-1 response; it stays null until a refresh succeeds and is passed as is to
     * LookMedicalActivity.
     */
    private FollowHistoryBean followHistoryBean;

    /**
     * Consultation interval codes, sent when a button is tapped and compared with
     * consultationState from the response.
     */
    private final int STATE_NO_DIAGNOSIS = 1;
    private final int STATE_ONE_DIAGNOSIS = 2;
    private final int STATE_THREE_DIAGNOSIS = 3;

    @Override
    public int getContentViewId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = App.getRetrofit(this).create(RESTService.class);
        // The caller must put a CpapNoteListBean under "object", since patientId is read from it
        // on the next line.
        myPatienBean = (MyPatienBean.CpapNoteListBean) getIntent().getSerializableExtra("object");
        patientId = myPatienBean.patientId;
        init();
        initSwipeView();
    }


    private void init() {
        personal_head = (CircleImageView) findViewById(R.id.personal_head);
        personal_nickname = (TextView) findViewById(R.id.personal_nickname);
        personal_project = (TextView) findViewById(R.id.personal_project);
        personal_sex = (TextView) findViewById(R.id.personal_sex);
        personal_age = (TextView) findViewById(R.id.personal_age);
        tv_type = (TextView) findViewById(R.id.tv_type);
        personal_location = (TextView) findViewById(R.id.personal_location);
        personal_phone = (TextView) findViewById(R.id.personal_phone);
        first_time = (TextView) findViewById(R.id.first_time);
        lately_time = (TextView) findViewById(R.id.lately_time);
        box_number = (TextView) findViewById(R.id.box_number);
        personal_listview = (ListViewFinal) findViewById(R.id.personal_listview);

        // The header is inflated without a parent and added to the list, so its views are looked
        // up on headerView and scroll with the list rows.
        View headerView = getLayoutInflater().inflate(R.layout.person_data_medicine_follow, null);
        medical = (LinearLayout) headerView.findViewById(R.id.my_ll_pass);
        no_diagnosis = (TextView) headerView.findViewById(R.id.no_diagnosis);
        one_month_diagnosis = (TextView) headerView.findViewById(R.id.one_month_diagnosis);
        three_month_diagnosis = (TextView) headerView.findViewById(R.id.three_month_diagnosis);
        text_statue = (TextView) headerView.findViewById(R.id.text_statue);
        switch_load_video = (Switch) headerView.findViewById(R.id.switch_load_video);
        bt_more = (Button) headerView.findViewById(R.id.bt_more);
        switch_load_video.setOnCheckedChangeListener(switchListener);
        bt_more.setOnClickListener(this);
        no_diagnosis.setOnClickListener(this);
        one_month_diagnosis.setOnClickListener(this);
        three_month_diagnosis.setOnClickListener(this);
        personal_listview.addHeaderView(headerView);

        personal_refresh_layout = (SwipeRefreshLayoutFinal) findViewById(R.id.personal_refresh_layout);
        // Only the intent fields are shown here; the rest of the header is filled when
        // getDataFromHttp succeeds.
        setPatientInfo(myPatienBean);

        medical.setOnClickListener(this);



    }


    /**
     * Mirrors the server state in the header: consultationState 1 highlights the first button, 2
     * the one-month button, and any other value, such as 3 or 0, the three-month button.
     */
    private void setConsultationAndSwitchbtnState(FollowHistoryBean followHistory){
        int consultationState =followHistory.consultationState;
        int isNeedVideo = followHistory.isNeedVideo;
        if (consultationState == STATE_NO_DIAGNOSIS){
            changeTextBackground(no_diagnosis,one_month_diagnosis,three_month_diagnosis);
        }else if (consultationState == STATE_ONE_DIAGNOSIS){
            changeTextBackground(one_month_diagnosis,no_diagnosis,three_month_diagnosis);
        }else {
            changeTextBackground(three_month_diagnosis,no_diagnosis,one_month_diagnosis);
        }

       // The listener is detached so that setChecked below does not run switchListener and post
       // the value just read from the server back to it; it is reattached at the end.
       switch_load_video.setOnCheckedChangeListener(null);
       if (isNeedVideo == STATE_VIDEO_CLOSE){
           //需要关闭视频 设置滑块关闭
           switch_load_video.setChecked(false);
           switch_load_video.applyStyle(R.style.unqualifited_switch);
           text_statue.setText("否");
           text_statue.setTextColor(Color.parseColor("#F50503"));

       }else {
           //需要打开视频 设置滑块打开
           switch_load_video.setChecked(true);
           switch_load_video.applyStyle(R.style.qualifited_switch);
           text_statue.setText("是");
           text_statue.setTextColor(Color.parseColor("#60FE05"));
       }
       switch_load_video.setOnCheckedChangeListener(switchListener);

    }

    private void setPatientInfo(MyPatienBean.CpapNoteListBean myPatienBean) {

        if (myPatienBean != null) {

            String name = myPatienBean.patientName ;
            personal_nickname.setText(name);
            // Gender is compared as text: 0 and 1 pick the two gender labels, any other value the
            // undisclosed label.
            String sex = String .valueOf(myPatienBean.gender) ;

            if (sex.equals("0")){
                personal_sex.setText("男");
            }else if (sex.equals("1")){
                personal_sex.setText("女");
            }else {
                personal_sex.setText("保密");
            }
            // An age of zero or below leaves the field blank.
            if (myPatienBean.age > 0) {
                personal_age.setText(myPatienBean.age + "岁");
            }else {
                personal_age.setText("");
            }

            String type =myPatienBean.applyState;
            tv_type.setText(type);
            String address =myPatienBean.address;
            personal_location.setText(address);
        }

    }

    @Override
    public void onClick(View view) {
        // The highlight changes at once on a tap; the server reply only adds an error dialog on
        // failure and does not change the buttons.
        switch (view.getId()) {
            case R.id.my_ll_pass:
                Intent intent = new Intent(this, LookMedicalActivity.class);
                // Along with the last loaded bean, the patient id is sent and jumpType 0.
                intent.putExtra("bean",followHistoryBean);
                intent.putExtra("patientId",patientId);
                intent.putExtra("jumpType",0);
                startActivity(intent);
                break;
            case R.id.no_diagnosis:
                changeTextBackground(no_diagnosis, one_month_diagnosis, three_month_diagnosis);
                setPatientofVedioandconsultationState(patientId,TYPE_DIAGNOSIS,STATE_NO_DIAGNOSIS);
                break;
            case R.id.one_month_diagnosis:
                changeTextBackground(one_month_diagnosis, no_diagnosis, three_month_diagnosis);
                setPatientofVedioandconsultationState(patientId,TYPE_DIAGNOSIS,STATE_ONE_DIAGNOSIS);
                break;
            case R.id.three_month_diagnosis:
                changeTextBackground(three_month_diagnosis, no_diagnosis, one_month_diagnosis);
                setPatientofVedioandconsultationState(patientId,TYPE_DIAGNOSIS,STATE_THREE_DIAGNOSIS);
                break;
            case R.id.bt_more:
                // Passes the intent bean on under "data".
                Intent inten = new Intent(this, FollowRecordActivity.class);
                inten.putExtra("data",myPatienBean);
                startActivity(inten);
                break;
            default:
                break;

        }


    }

    /**
     * Gives the first view the selected style and the other two the grey style; each caller passes
     * all three buttons, so one is highlighted at a time.
     */
    private void changeTextBackground(TextView select, TextView tv0, TextView tv1) {
        select.setBackgroundResource(R.drawable.bg_red_corners);
        select.setTextColor(Color.parseColor("#FFFFFF"));
        tv0.setBackgroundResource(R.drawable.bg_btn_grey);
        tv0.setTextColor(Color.parseColor("#666666"));
        tv1.setBackgroundResource(R.drawable.bg_btn_grey);
        tv1.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * Runs only for changes not made by setConsultationAndSwitchbtnState: it restyles the switch
     * and label, then posts type 2 with state 1 when checked or 0 when unchecked.
     */
    Switch.OnCheckedChangeListener switchListener = new Switch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Switch view, boolean checked) {
            //checked equals true if the switch is checked
            if (checked) {
                switch_load_video.applyStyle(R.style.qualifited_switch);
                text_statue.setText("是");
                text_statue.setTextColor(Color.parseColor("#60FE05"));
                setPatientofVedioandconsultationState(patientId,TYPE_LOAD_VIDEO,STATE_VIDEO_OPEN);
            } else {
                switch_load_video.applyStyle(R.style.unqualifited_switch);
                text_statue.setText("否");
                text_statue.setTextColor(Color.parseColor("#F50503"));
                setPatientofVedioandconsultationState(patientId,TYPE_LOAD_VIDEO,STATE_VIDEO_CLOSE);

            }
        }
    };


    public void initSwipeView() {
        personal_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1 with ten rows, whatever index holds.
                getDataFromHttp(10, 1,patientId);

            }
        });
        personal_listview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

                // Load-more asks for page index, which only a successful reply moves forward.
                loadMoreData(10, index,patientId);
            }
        });

        personal_refresh_layout.autoRefresh();
    }

    private void getDataFromHttp(int pageSize, int pageNum,int patientId) {

        Call<Response<FollowHistoryBean>> call = service.getMyPatientInfoByDoctor(pageSize, pageNum,patientId);
        call.enqueue(new retrofit2.Callback<Response<FollowHistoryBean>>() {
            @Override
            public void onResponse(Call<Response<FollowHistoryBean>> call, retrofit2.Response<Response<FollowHistoryBean>> response) {
                // A null body or a result other than 0 leaves the screen as it was and only stops
                // the spinner.
                Response<FollowHistoryBean> result = response.body();
                if (result != null) {
                    if (result.result == 0) {
                        followHistoryBean = result.data;
                        // Page 1 is loaded, so the next load-more asks for page 2.
                        index = 2;
                        String box = result.data.lastGetBox;
                        box_number.setText(box + "盒");
                        String first = result.data.firstFollowupTime;
                        if (TextUtils.isEmpty(first)) {
                            first_time.setText("-");
                        } else {
                            first_time.setText(first);
                        }
                        String lately = result.data.lastFollowupTime;
                        if (TextUtils.isEmpty(lately)) {
                            lately_time.setText("-");
                        } else {
                            lately_time.setText(lately);
                        }

                        personal_phone.setText("电话:"+result.data.phone);
                        // A null photo shows the bundled default head image.
                        if (result.data.photo != null) {
                            GlideUtils.with(PersonalDataActivity.this, result.data.photo, personal_head);
                        } else {
                            Glide.with(PersonalDataActivity.this).load(R.mipmap.default_patient_head_img).into(personal_head);
                        }
                        String project = result.data.projectName;
                        String dis = result.data.diseaseName;
                        // Project name, disease name and suffix are joined with no separator.
                        personal_project.setText(project+dis+"援助项目");
                        if (result.data.followList != null) {

                            List<FollowHistoryBean.FollowListBean>  followList = result.data.followList;
                            // A new adapter replaces the old one, so pages appended by load-more
                            // are dropped on each refresh.
                            initAdapter(followList);
                        }

                        // Runs after the fields are filled so the buttons and switch match the
                        // server.
                        setConsultationAndSwitchbtnState(followHistoryBean);
                    }
                }
                // Stops the spinner whether or not the reply had data.
                personal_refresh_layout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Response<FollowHistoryBean>> call, Throwable t) {
                personal_refresh_layout.setRefreshing(false);
                DialogUtils.showErrorDialog(PersonalDataActivity.this, getResources().getString(R.string.tips_net));
            }
        });
    }

    private void loadMoreData(int pageSize, int pageNum, int patientId) {
        Call<Response<FollowHistoryBean>> call = service.getMyPatientInfoByDoctor(pageSize, pageNum,patientId);
        call.enqueue(new retrofit2.Callback<Response<FollowHistoryBean>>() {
            @Override
            public void onResponse(Call<Response<FollowHistoryBean>> call, retrofit2.Response<Response<FollowHistoryBean>> response) {
                Response<FollowHistoryBean> result = response.body();
                if (result != null) {
                    if (result.result == 0) {
                        List<FollowHistoryBean.FollowListBean> followList = result.data.followList;

                        // index goes up before notifyAdapter, so a page with a null list still
                        // counts as loaded.
                        index++;
                        notifyAdapter(followList);
                    }
                }
                personal_listview.onLoadMoreComplete();
            }

            @Override
            public void onFailure(Call<Response<FollowHistoryBean>> call, Throwable t) {
                personal_listview.onLoadMoreComplete();
                DialogUtils.showErrorDialog(PersonalDataActivity.this, getResources().getString(R.string.tips_net));
            }
        });
    }

    private void initAdapter(List<FollowHistoryBean.FollowListBean> followList) {
        mAdapter = new FollowHistoryAdapter(PersonalDataActivity.this, followList, R.layout.item_follow_history);
        personal_listview.setAdapter(mAdapter);
    }

    private void notifyAdapter(List<FollowHistoryBean.FollowListBean> followList) {
        // Nothing is appended before the first successful refresh has built the adapter, or when
        // the page list is null.
        if (mAdapter == null || followList == null) {
            return;
        }
        mAdapter.getData().addAll(followList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a progress dialog, posts the state and closes the dialog when the call ends; the
     * header is never rolled back here.
     */
    private void setPatientofVedioandconsultationState(int patientId,int type,int state){

        SweetAlertDialog dialog = DialogUtils.showDialog(PersonalDataActivity.this, "正在上传...");
        Call<ReturnBean> call = service.setPatientofVedioandconsultationState(patientId,type,state);
        call.enqueue(new retrofit2.Callback<ReturnBean>() {
            @Override
            public void onResponse(Call<ReturnBean> call, retrofit2.Response<ReturnBean> response) {

                ReturnBean results = response.body();
                // A null body or a result other than 0 shows desc from the reply, or a fallback
                // text when there is no body or desc.
                if(results==null||results.result!= 0){
                    String s = results==null||results.desc==null?"设置失败":results.desc;
                    DialogUtils.showErrorDialog(PersonalDataActivity.this,s);
                }

                // Dismissed on both reply paths as well as on failure, so the progress dialog
                // never stays open.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ReturnBean> call, Throwable t) {
                dialog.dismiss();
                DialogUtils.showErrorDialog(PersonalDataActivity.this, getResources().getString(R.string.tips_net));
            }
        });
    }

}
