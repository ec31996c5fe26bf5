/*
 * Shows one follow-up record for a doctor to review, mark each submitted item as passing or
 * failing, choose a dose and unit or a reason, and then submit the record or send it back to the
 * patient. onCreate reads the record id, disease id and source tab from the Intent, binds the
 * views, and one second later fetches the record; that callback fills the patient, date, report,
 * video and image sections and then fetches the dose list. The units for each dose are fetched one
 * at a time through an ActionQueue and cached in doseUtilMap, which both wheels read. The switch
 * listener, the two reason lists and the two wheel listeners all write shared fields (isHasCt,
 * isConform, isAdjustDose, changeReason, currentDose and others), and submitFollowExamine sends
 * them in one request after the confirm dialog.
 */
package com.telnelia.doctor.modules.followup.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.ViewPagerActivity;
import com.telnelia.doctor.custom.ListAndGridViewInnerScroll.GridViewForScrollView;
import com.telnelia.doctor.custom.ListAndGridViewInnerScroll.ListViewForScrollView;
import com.telnelia.doctor.custom.backTitle.TwoStageTitleView;
import com.telnelia.doctor.custom.wheelView.CycleWheelView;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.eventbus.Event;
import com.telnelia.doctor.modules.followup.adapter.NewBeforeDjmAdapter;
import com.telnelia.doctor.modules.followup.adapter.NewImagingReportAdapter;
import com.telnelia.doctor.modules.followup.adapter.NewLiverFunctionsAdapter;
import com.telnelia.doctor.modules.followup.adapter.SelectChangeDoseReasonAdapter;
import com.telnelia.doctor.modules.followup.adapter.SelectReasonAdapter;
import com.telnelia.doctor.modules.followup.bean.DoseBean;
import com.telnelia.doctor.modules.followup.bean.DoseUtilBean;
import com.telnelia.doctor.modules.followup.bean.FollowInfoBean;
import com.telnelia.doctor.modules.followup.bean.ReturnBean;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.ActivityUtils;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.GlideUtils;
import com.telnelia.doctor.utils.T;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rey.material.widget.Switch;

import in.srain.cube.actionqueque.ActionQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * onClick handles the video thumbnail, the play icon and the commit button; initView registers all
 * three.
 */
public class FollowListDeatils extends BaseAutoActivity implements View.OnClickListener {


    private CircleImageView base_info_photo;
    private TextView base_info_name_tv;
    private TextView base_info_num_tv;
    private TextView base_info_pro_age_tv;
    private TextView base_info_phone_tv;
    private TextView base_info_location_tv;
    private ScrollView parent_scroll;
    private TwoStageTitleView base_title;


    /**
     * Runs the per-dose unit requests one after another. Each DoseUnitAction must call
     * notifyActionDoneThenTryToPopNext when its request ends, or the doses queued after it never
     * get their units.
     */
    private ActionQueue mActionQueue = new ActionQueue();

    /**
     * Copied from followList.state. 0 keeps the commit button and dose section visible for review;
     * any other value hides them and turns the page read-only.
     */
    private int state;
    private RESTService service;
    /**
     * Record id from the Intent extra "id"; it is -1 when the extra is absent and is passed to
     * getFollowInfo unchanged.
     */
    private int id;
    /**
     * Sent to both dose endpoints and compared with "1" and "2" to pick the sections and project
     * label shown; any other value leaves the layout defaults.
     */
    private String diseaseId;
    /**
     * Maps a dose label to the units allowed for it, filled as DoseUnitAction responses arrive. A
     * dose whose request failed or returned a non-zero result has no entry, and commontDilog then
     * refuses to continue with that dose.
     */
    private ConcurrentMap<String, List<DoseUtilBean.DataBean>> doseUtilMap = new ConcurrentHashMap<>();
    private TextView base_details_check_time;
    private TextView base_details_tests_time;
    private TextView base_details_suggest_time;
    private TextView base_details_tips_tv;
    private RelativeLayout base_details_suggest_rl;
    private View base_divider;

    private GridViewForScrollView base_imaging_grid_view;
    private TextView base_imaging_switch_tv;
    private Switch base_imaging_switch;
    private LinearLayout ctReport_list_lay;

    private LinearLayout base_liver_ll;
    private Switch base_liver_switch;
    private TextView base_liver_switch_tv;
    private GridViewForScrollView base_liver_grid_view;

    private LinearLayout base_resection_ll;
    private TextView base_resection_title;
    private TextView base_resection_switch_tv;
    private Switch base_resection_switch;

    private Switch base_check_switch;
    private TextView base_check_switch_tv;
    private TextView base_check_question;
    private TextView base_check_time;
    private RoundedImageView base_check_image;
    private ImageView base_check_play_image;
    private LinearLayout video_layout;
    /**
     * URL of the first check video; null makes onClick show a toast instead of opening the player.
     */
    private String videoPath;
    private String videoPic = null;


    private TextView base_djm_imaging_title;
    private GridViewForScrollView base_djm_grid_view;


    private TextView base_continue_switch_tv;
    private Switch base_continue_switch;
    private ListViewForScrollView base_continue_lv;
    private LinearLayout base_dose_layout;
    private LinearLayout select_reason_ll;
    private LinearLayout more_dose_reason;


    private CycleWheelView base_dose_wv;
    private List<String> doseList;
    private CycleWheelView base_company_wv;
    private ListViewForScrollView base_change_dose_reason;
    private TextView new_details_commit;


    /**
     * The last record loaded by getDataFromHttp.
     */
    private FollowInfoBean infoBean;
    private SelectChangeDoseReasonAdapter reasonAdapter;
    private SelectReasonAdapter disagreeAdapter;
    private NewImagingReportAdapter reportAdapter;
    private NewLiverFunctionsAdapter liverFunctionsAdapter;
    private NewBeforeDjmAdapter beforeDjmAdapter;


    private FollowInfoBean.CheckVideoListBean checkVideoList;
    private Map<String, String> doseUtilId;

    /**
     * Baseline dose: the dose wheel starts on it and every dose or unit change is compared against
     * it. It is replaced by the server's suggestDose unless that is empty, "0" or "-".
     */
    private String defaultDose = "400";
    private String defaultDoseUnit = "bid";
    /**
     * Checked in the confirm dialog before anything is sent. setSwitchClose clears it when a
     * review switch is turned off; picking a disagree reason or having all four switches on sets
     * it again.
     */
    private boolean isCouldCommit = true;
    /**
     * Dose and unit sent on submit. commontDilog rereads them from the wheels when the continue
     * switch is on and sets them to null when it is off; picking a disagree reason sets them to
     * empty strings.
     */
    private String currentDose = "400";
    private String currentDoseUtil = "bid";

    @Override
    public int getContentViewId() {
        return R.layout.new_follow_list_details_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before initView and the fetch because diseaseId and whichFragment
        // later decide titles and visible sections. The fetch is posted with a one-second delay on
        // a Handler created here, so it runs on this thread's looper after onCreate returns.
        super.onCreate(savedInstanceState);

        service = App.getRetrofit(this).create(RESTService.class);
        id = getIntent().getIntExtra("id", -1);
        diseaseId = getIntent().getStringExtra("diseaseId");
        whichFragment = getIntent().getStringExtra("which");
        initView();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDataFromHttp(id);
            }
        }, 1000);

    }


    private void setDoseUtilKeyValue(List<DoseUtilBean.DataBean> doseutilList) {
        doseUtilId = new HashMap<>();
        for (DoseUtilBean.DataBean d : doseutilList) {
            doseUtilId.put(d.doseUtilString, d.doseUtil);
        }
    }

    private String getDoseUtilValue(String key) {
        return doseUtilId.get(key);
    }

    /**
     * Builds one getDoseUtil call per dose and queues it as a DoseUnitAction; the calls are
     * enqueued later, one at a time, by each action's onAction. The dose wheel's selection
     * listener is attached first so that later dose changes rebuild the unit wheel.
     */
    private void getDoseUtilInDoseList(List<String> doseList) {
        base_dose_wv.setOnWheelItemSelectedListener(mWheelItemSelectedListener);
        for (String dose : doseList) {
            // 按顺序排队请求每个剂量的单位
            Call<DoseUtilBean> call = service.getDoseUtil(diseaseId, dose);
            // The dose is stored beside its call so the response can be cached under the dose it
            // was asked for, not under whatever dose is selected when it returns.
            DoseMapObj obj = new DoseMapObj();
            obj.dose = dose;
            obj.call = call;
            DoseUnitAction action = new DoseUnitAction(obj);
            mActionQueue.add(action);
        }
    }


    /**
     * Binds every view and attaches the listeners before any data arrives; the contents come later
     * from the getDataFromHttp callback.
     */
    private void initView() {

        base_info_photo = (CircleImageView) findViewById(R.id.base_info_photo);
        base_info_name_tv = (TextView) findViewById(R.id.base_info_name_tv);
        base_info_num_tv = (TextView) findViewById(R.id.base_info_num_tv);
        base_info_pro_age_tv = (TextView) findViewById(R.id.base_info_pro_age_tv);
        base_info_phone_tv = (TextView) findViewById(R.id.base_info_phone_tv);
        base_info_location_tv = (TextView) findViewById(R.id.base_info_location_tv);
        parent_scroll = (ScrollView) findViewById(R.id.parent_scroll);
        base_title = (TwoStageTitleView) findViewById(R.id.title_view);

        //设置扫描时间
        base_details_check_time = (TextView) findViewById(R.id.base_details_check_time);
        base_details_tests_time = (TextView) findViewById(R.id.base_details_tests_time);
        base_details_suggest_time = (TextView) findViewById(R.id.base_details_suggest_time);
        base_details_tips_tv = (TextView) findViewById(R.id.base_details_tips_tv);
        base_details_suggest_rl = (RelativeLayout) findViewById(R.id.base_details_suggest_rl);
        base_divider = findViewById(R.id.base_divider);

        //检查
        base_imaging_switch = (Switch) findViewById(R.id.base_imaging_switch);
        base_imaging_grid_view = (GridViewForScrollView) findViewById(R.id.base_imaging_grid_view);
        base_imaging_switch_tv = (TextView) findViewById(R.id.base_imaging_switch_tv);
        ctReport_list_lay = (LinearLayout) this.findViewById(R.id.ctReport_list_lay);


        //肝功
        base_liver_ll = (LinearLayout) findViewById(R.id.base_liver_ll);
        base_liver_switch = (Switch) findViewById(R.id.base_liver_switch);
        base_liver_switch_tv = (TextView) findViewById(R.id.base_liver_switch_tv);
        base_liver_grid_view = (GridViewForScrollView) findViewById(R.id.base_liver_grid_view);

        //术后是否切除转移
        base_resection_ll = (LinearLayout) findViewById(R.id.base_resection_ll);
        base_resection_title = (TextView) findViewById(R.id.base_resection_title);
        base_resection_switch_tv = (TextView) findViewById(R.id.base_resection_switch_tv);
        base_resection_switch = (Switch) findViewById(R.id.base_resection_switch);

        //病例回看
        base_check_switch = (Switch) findViewById(R.id.base_check_switch);
        base_check_switch_tv = (TextView) findViewById(R.id.base_check_switch_tv);
        base_check_question = (TextView) findViewById(R.id.base_check_question);
        base_check_time = (TextView) findViewById(R.id.base_check_time);
        base_check_image = (RoundedImageView) findViewById(R.id.base_check_image);
        base_check_play_image = (ImageView) findViewById(R.id.base_check_play_image);

        video_layout = (LinearLayout) findViewById(R.id.video_layout);


        //多吉美药前影像学
        base_djm_imaging_title = (TextView) findViewById(R.id.base_djm_imaging_title);
        base_djm_grid_view = (GridViewForScrollView) findViewById(R.id.base_djm_grid_view);
        before_djm_ll = (LinearLayout) findViewById(R.id.before_djm_ll);

        //是否继续服药
        base_continue_switch_tv = (TextView) findViewById(R.id.base_continue_switch_tv);
        base_continue_switch = (Switch) findViewById(R.id.base_continue_switch);
        base_continue_lv = (ListViewForScrollView) findViewById(R.id.base_continue_lv);
        base_dose_layout = (LinearLayout) findViewById(R.id.base_dose_layout);
        select_reason_ll = (LinearLayout) findViewById(R.id.select_reason_ll);
        more_dose_reason = (LinearLayout) findViewById(R.id.more_dose_reason);


        //调整剂量
        base_dose_wv = (CycleWheelView) findViewById(R.id.base_dose_wv);
        base_company_wv = (CycleWheelView) findViewById(R.id.base_company_wv);
        base_change_dose_reason = (ListViewForScrollView) findViewById(R.id.base_change_dose_reason);
        new_details_commit = (TextView) findViewById(R.id.new_details_commit);

        //空页面
        empty = (FrameLayout) findViewById(R.id.empty);
        content = (TextView) findViewById(R.id.content);

        //注册点击事件
        new_details_commit.setOnClickListener(this);
        // One shared listener serves all five switches and branches on the view id.
        base_imaging_switch.setOnCheckedChangeListener(switchListener);
        base_liver_switch.setOnCheckedChangeListener(switchListener);
        base_check_switch.setOnCheckedChangeListener(switchListener);
        base_continue_switch.setOnCheckedChangeListener(switchListener);
        base_resection_switch.setOnCheckedChangeListener(switchListener);
        base_check_image.setOnClickListener(this);
        base_check_play_image.setOnClickListener(this);
    }

    /**
     * Sets the title and the resection row from the source tab: "随访" or a missing extra hides the
     * row, "暂停恢复" shows it, and any other value leaves the title and row unchanged.
     * setLiverShowOrHide runs last, so disease "2" hides the resection row even for the
     * pause-recovery tab.
     */
    private void initData() {
        if (whichFragment != null) {
            if (whichFragment.equals("随访")) {
                base_title.setTitle("随访详情");
                base_resection_ll.setVisibility(View.GONE);//暂停已切除====随访不切除
            } else if (whichFragment.equals("暂停恢复")) {
                base_title.setTitle("暂停恢复");
                base_resection_ll.setVisibility(View.VISIBLE);
            }
        } else {
            base_title.setTitle("随访详情");
            base_resection_ll.setVisibility(View.GONE);

        }

        setLiverShowOrHide();
    }


    /**
     * Disease "1" shows the liver-function section, the suggested-dose row and its divider;
     * disease "2" hides them and the resection row. The title of the pre-treatment imaging section
     * also differs per disease. A null or other id changes nothing.
     */
    private void setLiverShowOrHide() {
        if (diseaseId != null) {
            if (diseaseId.equals("1")) {
                base_liver_ll.setVisibility(View.VISIBLE);
                //随访肝功能
                base_details_suggest_rl.setVisibility(View.VISIBLE);
                base_divider.setVisibility(View.VISIBLE);

                base_djm_imaging_title.setText("多吉美用药前影像学报告参考");
            } else if (diseaseId.equals("2")) {
                base_liver_ll.setVisibility(View.GONE);
                //随访肝功能
                base_details_suggest_rl.setVisibility(View.GONE);
                base_divider.setVisibility(View.GONE);

                base_djm_imaging_title.setText("多吉美用药前影像病情进展");

                base_resection_ll.setVisibility(View.GONE);
            }
        }
    }

    TextView content;
    FrameLayout empty;

    /**
     * Shows a loading dialog, fetches the record and fills the page one section after another.
     * Inside the success branch the order matters: setPageCanEdit runs before initData, and
     * initData before setReportAndLiverAndSoOn, because later steps overwrite the visibility set
     * by earlier ones.
     */
    private void getDataFromHttp(int id) {
        final SweetAlertDialog dialog = DialogUtils.showDialog(this, "加载中...");
        Call<Response<FollowInfoBean>> call = service.getFollowInfo(id);
        call.enqueue(new Callback<Response<FollowInfoBean>>() {
            @Override
            public void onResponse(Call<Response<FollowInfoBean>> call, retrofit2.Response<Response<FollowInfoBean>> response) {

                Response<FollowInfoBean> results = response.body();
                try {
                    // A missing body, a non-zero result or null data all show the empty view. The
                    // server's desc is shown when a body exists; otherwise a fixed fallback text
                    // is shown.
                    if (results == null || results.result != 0 || results.data == null) {
                        empty.setVisibility(View.VISIBLE);
                        String s = results != null ? results.desc : "暂无随访详情";
                        content.setText(s);

                    } else {

                        infoBean = results.data;

                        //病人信息
                        FollowInfoBean.FollowListBean.CpapPatientInfoBean patientInfo = infoBean.followList.cpapPatientInfo;
                        setPatientInfos(patientInfo);


                        //建议用药剂量
                        if (!TextUtils.isEmpty(infoBean.suggestDose) && !infoBean.suggestDose.equals("0") && !infoBean.suggestDose.equals("-")) {
                            defaultDose = infoBean.suggestDose;
                        }
                        if (!TextUtils.isEmpty(infoBean.suggestDoseUnit) && !infoBean.suggestDoseUnit.equals("0") && !infoBean.suggestDoseUnit.equals("-")) {
                            defaultDoseUnit = infoBean.suggestDoseUnit;
                        }

                        //剂量变更原因
                        if (infoBean.doseOption != null) {
                            List<FollowInfoBean.Option> doseOptionList = infoBean.doseOption;
                            // Built before the rest of the page so the wheel listeners, which
                            // reset this list's selection, find an adapter once the dose wheel is
                            // filled.
                            setSelectChangeDoseReason(doseOptionList);
                        }

                        //设置按钮
                        setPageCanEdit(infoBean);


                        initData();

                        //设置肝功切除与之后建议用药的剂量单位
                        getDosesAndSetLiverIsCut(infoBean);

                        //设置影像扫描时间和建议
                        setImagingCheckAndSuggestDose(infoBean);


                        //设置影像学报告，检查视频，肝功能切除，切除后上传建议，选择原因
                        setReportAndLiverAndSoOn(infoBean);


                    }
                } catch (Exception e) {
                    // Any exception while filling the page, such as a missing nested object,
                    // leaves the sections filled so far in place and shows the empty view with the
                    // same text rule as above.
                    e.printStackTrace();
                    empty.setVisibility(View.VISIBLE);
                    String s = results != null ? results.desc : "暂无随访详情";
                    content.setText(s);
                }

                // Runs whether or not the record loaded, so the dose wheel is filled even while
                // the empty view is showing.
                if (!TextUtils.isEmpty(diseaseId)) {
                    getDose(diseaseId);
                }


                // Dismissed once getDose has only been enqueued, not when the dose list arrives.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Response<FollowInfoBean>> call, Throwable t) {
                // A transport failure only shows a toast; the empty view stays hidden and getDose
                // is not called.
                dialog.dismiss();
                T.showShort(FollowListDeatils.this, "服务器请求失败");
            }
        });
    }

    private int followId;
    private int isHepatectomy;

    /**
     * Stores followId, which submitFollowExamine sends, and the dose, then sets the resection
     * switch from isHepatectomy. A value other than 0 or 1 leaves the switch unchanged.
     */
    private void getDosesAndSetLiverIsCut(FollowInfoBean infoBean) {

        commitDose = infoBean.dose;
        followId = infoBean.followList.followId;
        isHepatectomy = infoBean.followList.isHepatectomy;

        //设置肝功切除与之后建议用药的剂量单位
        if (isHepatectomy == 0) {
            base_resection_switch.setChecked(false);
        } else if (isHepatectomy == 1) {
            base_resection_switch.setChecked(true);
        }
    }

    /**
     * State 0 keeps the page editable. Any other state hides the commit button and dose picker and
     * blanks the switches through setAlreadyGone.
     */
    private void setPageCanEdit(FollowInfoBean infoBean) {
        state = infoBean.followList.state;
        if (state == 0) {
            new_details_commit.setVisibility(View.VISIBLE);
            base_dose_layout.setVisibility(View.VISIBLE);
        } else {
            setAlreadyGone();
            new_details_commit.setVisibility(View.GONE);
            base_dose_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after initData, so a non-null liver sheet list gives control of the liver section to
     * setLiverFunctionData, which shows the section whenever the list is non-empty, even for
     * disease "2". The pre-treatment image grid is filled only when its list is non-null.
     */
    private void setReportAndLiverAndSoOn(FollowInfoBean infoBean) {
        //选择原因
        if (infoBean.option != null) {
            List<FollowInfoBean.Option> optionLists = infoBean.option;
            setSelectReasonListView(optionLists);
        }

        //影像学报告
        if (infoBean.ctReportList != null) {
            ctReport_list_lay.setVisibility(View.VISIBLE);
            List<FollowInfoBean.CtReportListBean> ctReportList = infoBean.ctReportList;
            setImagingReportData(ctReportList);
        } else {
            ctReport_list_lay.setVisibility(View.GONE);
        }

        //肝功能检查单
        if (infoBean.LiverFunctionTestSheetList != null) {
            List<FollowInfoBean.Attachment> liverList = infoBean.LiverFunctionTestSheetList;
            setLiverFunctionData(liverList);
        } else {
            base_liver_ll.setVisibility(View.GONE);
        }

        //检查视频
        if (infoBean.checkVideoList == null || infoBean.checkVideoList.isEmpty()) {
            // An absent or empty video list hides the video block and leaves isHasVideo at its
            // current value; otherwise only the first entry is shown.
            video_layout.setVisibility(View.GONE);
        } else {
            video_layout.setVisibility(View.VISIBLE);
            checkVideoList = infoBean.checkVideoList.get(0);
            setCheckVideoListData(checkVideoList, infoBean.followList);
        }


        //多吉美前
        if (infoBean.beforeImageList != null) {
            List<FollowInfoBean.BeforeImage> list = infoBean.beforeImageList;
            setBeforeDjmData(list);
        }

    }

    /**
     * Read-only display for records already reviewed. The switches become INVISIBLE rather than
     * GONE, so they keep their space and the rows do not shift, and their status texts are
     * blanked.
     */
    private void setAlreadyGone() {
        base_imaging_switch.setVisibility(View.INVISIBLE);
        base_liver_switch.setVisibility(View.INVISIBLE);
        base_check_switch.setVisibility(View.INVISIBLE);
        base_resection_switch.setVisibility(View.INVISIBLE);
        base_continue_switch.setVisibility(View.INVISIBLE);

        base_imaging_switch_tv.setText("");
        base_liver_switch_tv.setText("");
        base_check_switch_tv.setText("");
        base_resection_switch_tv.setText("");
        base_continue_switch_tv.setText("");
    }

    /**
     * Picking a dose-change reason makes it the only active reason: the disagree selection and
     * both disagree strings are cleared, and isAdjustDose is forced to 1, so submit then requires
     * changeReason to be non-empty.
     */
    private void setSelectChangeDoseReason(List<FollowInfoBean.Option> doseOptionList) {
        reasonAdapter = new SelectChangeDoseReasonAdapter(this, doseOptionList, R.layout.base_item_select_reason);
        base_change_dose_reason.setAdapter(reasonAdapter);

        base_change_dose_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reasonAdapter.setSelectItem(position);
                reasonAdapter.notifyDataSetChanged();
                if (disagreeAdapter != null) {
                    disagreeAdapter.setSelectItem(-1);
                    disagreeAdapter.notifyDataSetChanged();
                }
                disagreeReason = null;
                noAgreeReason = null;
                isAdjustDose = 1;
                changeReason = reasonAdapter.getItem(position).itemName;
            }
        });
    }

    /**
     * A null photo shows the bundled default head image. The age is appended only when it is above
     * 0, so age 0 shows the project label alone; a disease id other than "1" or "2" leaves that
     * line unchanged.
     */
    private void setPatientInfos(FollowInfoBean.FollowListBean.CpapPatientInfoBean patientInfo) {
        if (patientInfo.photo != null) {
            GlideUtils.with(this, patientInfo.photo, base_info_photo);
        } else {
            Glide.with(this).load(R.mipmap.default_patient_head_img).into(base_info_photo);
        }
        base_info_name_tv.setText(patientInfo.name);
        base_info_num_tv.setText("患者编号:" + patientInfo.patientId);

        if (diseaseId.equals("1")) {
            if (patientInfo.age > 0)
                base_info_pro_age_tv.setText("多吉美肝癌项目援助 " + patientInfo.age + "岁");
            else
                base_info_pro_age_tv.setText("多吉美肝癌项目援助 ");
        } else if (diseaseId.equals("2")) {
            if (patientInfo.age > 0)
                base_info_pro_age_tv.setText("多吉美肾癌项目援助 " + patientInfo.age + "岁");
            else
                base_info_pro_age_tv.setText("多吉美肾癌项目援助 ");
        }


        if (patientInfo.telephone != null) {
            base_info_phone_tv.setText(patientInfo.telephone);
        } else {
            base_info_phone_tv.setText("");
        }

        if (patientInfo.address != null) {
            base_info_location_tv.setText(patientInfo.address);
        } else {
            base_info_location_tv.setText("");
        }
    }

    private LinearLayout before_djm_ll;
    private String whichFragment;

    /**
     * An empty or null list leaves the grid without an adapter. Each tap rebuilds the full URL
     * list and opens the image pager at the tapped position, so grid position i must match index i
     * of beforeImageList.
     */
    private void setBeforeDjmData(final List<FollowInfoBean.BeforeImage> beforeImageList) {

        if (beforeImageList != null && beforeImageList.size() != 0) {

            beforeDjmAdapter = new NewBeforeDjmAdapter(this, beforeImageList, R.layout.base_item_for_grid_view);
            base_djm_grid_view.setAdapter(beforeDjmAdapter);

            base_djm_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<String> urls = new ArrayList<>();
                    for (int i = 0; i < beforeImageList.size(); i++) {
                        urls.add(i, beforeImageList.get(i).beforeImage);
                    }
                    Intent largeImage = new Intent(FollowListDeatils.this, ViewPagerActivity.class);
                    largeImage.putExtra("POSITION_KEY", position);
                    largeImage.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList<String>) urls);
                    startActivity(largeImage);
                }
            });
        }
    }

    /**
     * A question longer than 15 characters starts on a new line after its label; the text is
     * passed through ToDBC first and then stringFilter. videoPic is read from followList, not from
     * the video entry; a null one shows a placeholder image and sets isHasVideo to 3.
     */
    private void setCheckVideoListData(FollowInfoBean.CheckVideoListBean checkVideoList, FollowInfoBean.FollowListBean followListBean) {
        if (followListBean != null) {
            if (checkVideoList.question != null) {
                String question = checkVideoList.question;
                if (question.length() > 15) {
                    base_check_question.setText("验证问题: \n" + stringFilter(ToDBC(question)));
                } else {
                    base_check_question.setText("验证问题: " + stringFilter(ToDBC(question)));
                }
            } else {
                base_check_question.setText("验证问题: ");
            }

            if (checkVideoList.time != null) {
                String time = checkVideoList.time;
                base_check_time.setText("验证时间: " + time);
            } else {
                base_check_time.setText("验证时间: ");
            }

            videoPic = followListBean.videoPic;
            videoPath = checkVideoList.url;

            if (videoPic != null) {
                GlideUtils.with(this, videoPic, base_check_image);
            } else {
                isHasVideo = 3;
                Glide.with(this).load(R.mipmap.pic_downloading).into(base_check_image);
            }
        } else {
            isHasVideo = 3;
        }
    }

    /**
     * 全角转换为半角
     */
    private String ToDBC(String input) {
        // Maps the ideographic space U+3000 (12288) to an ASCII space, and shifts each full-width
        // form U+FF01 to U+FF5E (65281 to 65374) down by 65248 to ASCII 33 to 126. For example,
        // full-width 'Ａ' (65313) becomes 'A' (65). Other characters pass through unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 替换
     */
    private String stringFilter(String str) {
        // Replaces the listed full-width brackets and punctuation with ASCII ones, then deletes
        // the corner brackets 『 and 』 and trims the ends.
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");//替换中文标号
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * An empty or null list hides the section and sets isHasReport to 3; otherwise it shows a
     * tap-to-enlarge grid whose positions match the list indexes.
     */
    private void setLiverFunctionData(final List<FollowInfoBean.Attachment> liverList) {
        if (liverList == null || liverList.isEmpty()) {
            base_liver_ll.setVisibility(View.GONE);
            isHasReport = 3;
        } else {
            base_liver_ll.setVisibility(View.VISIBLE);
            liverFunctionsAdapter = new NewLiverFunctionsAdapter(this, liverList, R.layout.base_item_for_grid_view);
            base_liver_grid_view.setAdapter(liverFunctionsAdapter);

            base_liver_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<String> urls = new ArrayList<>();
                    for (int i = 0; i < liverList.size(); i++) {
                        urls.add(i, liverList.get(i).url);
                    }
                    Intent largeImage = new Intent(FollowListDeatils.this, ViewPagerActivity.class);
                    largeImage.putExtra("POSITION_KEY", position);
                    largeImage.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList<String>) urls);
                    startActivity(largeImage);
                }
            });
        }
    }


    /**
     * An empty or null list hides the report block and sets isHasCt to 3; otherwise it shows a
     * tap-to-enlarge grid whose positions match the list indexes.
     */
    private void setImagingReportData(final List<FollowInfoBean.CtReportListBean> ctReportList) {
        if (ctReportList == null || ctReportList.isEmpty()) {
            isHasCt = 3;
            ctReport_list_lay.setVisibility(View.GONE);
        } else {
            ctReport_list_lay.setVisibility(View.VISIBLE);
            reportAdapter = new NewImagingReportAdapter(this, ctReportList, R.layout.base_item_for_grid_view);
            base_imaging_grid_view.setAdapter(reportAdapter);

            base_imaging_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<String> urls = new ArrayList<>();
                    for (int i = 0; i < ctReportList.size(); i++) {
                        urls.add(i, ctReportList.get(i).url);
                    }
                    Intent largeImage = new Intent(FollowListDeatils.this, ViewPagerActivity.class);
                    largeImage.putExtra("POSITION_KEY", position);
                    largeImage.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList<String>) urls);
                    startActivity(largeImage);
                }
            });
        }
    }

    /**
     * Each date field shows blank when the server sends null. isThirdMonth 1 or 0 picks the tip
     * text; any other value leaves the layout's text.
     */
    private void setImagingCheckAndSuggestDose(FollowInfoBean infoBean) {


        if (infoBean.lastCtTime != null) {
            String lastCtTime = infoBean.lastCtTime;
            base_details_check_time.setText(lastCtTime);
        } else {
            base_details_check_time.setText("");
        }


        if (infoBean.lastLiverFunctionTestSheet != null) {
            String lastLiverFunctionTestSheet = infoBean.lastLiverFunctionTestSheet;
            base_details_tests_time.setText(lastLiverFunctionTestSheet);
        } else {
            base_details_tests_time.setText("");
        }


        if (infoBean.LastSuggestDose != null) {
            String suggestDose = infoBean.LastSuggestDose;
            base_details_suggest_time.setText(suggestDose);
        } else {
            base_details_suggest_time.setText("");
        }

        int isThirdMonth = infoBean.isThirdMonth;
        if (isThirdMonth == 1) {
            base_details_tips_tv.setText("温馨提示:本月为CT检查月，请查看影像学报告和化验单");
        } else if (isThirdMonth == 0) {
            base_details_tips_tv.setText("温馨提示:非CT检查月");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_check_image:
            case R.id.base_check_play_image:
                // The thumbnail and the play icon behave the same way; playback needs only
                // videoPath, not the thumbnail.
                if (videoPath != null) {
                    Intent i = new Intent(this, PLVideoViewActivity.class);
                    i.putExtra("videoPath", videoPath);
                    startActivity(i);
                } else {
                    T.showShort(this, "视频不存在");
                }
                break;
            case R.id.new_details_commit:
                commontDilog();
                break;
        }
    }

    private EditText commentContent;

    /**
     * The button text is captured now, so the action taken in the dialog matches the label shown
     * at the moment of tapping. With the continue switch on, the dose is the dose wheel's label
     * and the unit is the cached unit at the unit wheel's index; for example, dose "400" with
     * cached units [bid, QD] and selection 1 gives QD. With no cached units it stops with a toast
     * before any dialog.
     */
    private void commontDilog() {
        final String btnText = new_details_commit.getText().toString();
        commentContent = (EditText) findViewById(R.id.comment);
        if (base_continue_switch.isChecked()) {
            currentDose = base_dose_wv.getSelectLabel();
            List<DoseUtilBean.DataBean> units = doseUtilMap.get(currentDose);
            if (units == null || units.isEmpty()) {
                T.showShort(this, "请选择剂量单位");
                return;
            }
            currentDoseUtil = units.get(base_company_wv.getSelection()).doseUtil;
        } else {
            // With the continue switch off, a null dose and unit are what is sent.
            currentDose = null;
            currentDoseUtil = null;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        // The submit label asks for confirmation to submit; any other label asks for confirmation
        // to send the record back.
        if (btnText.equals("提交慈善总会项目办")) {
            dialog.setTitle("是否提交？");
            dialog.setMessage("");
        } else {
            dialog.setTitle("是否退回？");
            dialog.setMessage("");
        }
        dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends only while isCouldCommit is set: type 1 for the submit label, and type 2
                // for "退回患者", which also clears changeReason; any other label sends nothing. The
                // comment box is cleared in every case, including when sending is blocked.
                String comment = commentContent.getText().toString().trim();
                if (isCouldCommit) {
                    if (btnText.equals("提交慈善总会项目办")) {
                        type = 1;
                        submitFollowExamine(comment);
                    } else if (btnText.equals("退回患者")) {
                        type = 2;
                        changeReason = null;
                        submitFollowExamine(comment);
                    }
                } else {
                    T.showShort(FollowListDeatils.this, "请选择原因");
                }
                commentContent.setText("");
            }
        });
        dialog.show();
    }

    /**
     * Called when any review switch is turned off: blocks commit, turns the continue switch off,
     * and relabels the button in grey as the return action.
     */
    private void setSwitchClose() {
        isCouldCommit = false;
        base_continue_switch.setChecked(false);
        changeCommitButtonBg(new_details_commit, R.drawable.bg_deep_grey_corners, "退回患者");
    }

    /**
     * hasOneClose becomes true when any of the imaging, liver or video switches is off; the
     * resection switch does not count.
     */
    private void isOtherSwitchHasClose() {
        if (!base_imaging_switch.isChecked() || !base_liver_switch.isChecked() || !base_check_switch.isChecked()) {
            hasOneClose = true;
        } else {
            hasOneClose = false;
        }
    }

    /**
     * Restores the submit state only when the three review switches and the continue switch are
     * all on; otherwise it changes nothing, so it never clears isCouldCommit.
     */
    private void isSwitchAllOpen() {
        if (base_imaging_switch.isChecked() && base_liver_switch.isChecked() && base_check_switch.isChecked()) {
            if (base_continue_switch.isChecked()) {
                isCouldCommit = true;
                changeCommitButtonBg(new_details_commit, R.drawable.bg_red_corners, "提交慈善总会项目办");
            }
        }
    }

    private void changeSwitchText(TextView tv, String text, String color) {
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
    }

    private void changeCommitButtonBg(TextView tv, int bgId, String text) {
        tv.setBackgroundResource(bgId);
        tv.setText(text);
    }

    private String disagreeReason;
    private String noAgreeReason;//退回患者原因
    private boolean hasOneClose = false;
    /**
     * 1 when the imaging switch is on, 0 when off, and 3 when the record has no CT reports; sent
     * as-is.
     */
    private int isHasCt = 1;
    /**
     * 1 when the continue switch is on, 0 when off.
     */
    private int isConform = 1;
    private int isHasReport = 1;
    /**
     * 1 when the chosen dose and unit differ from the baseline or a dose-change reason was picked;
     * a 1 makes submit require changeReason.
     */
    private int isAdjustDose = 0;
    private String changeReason;
    private int regulateMedNum = 1;
    /**
     * 1 for submit and 2 for return, set in the confirm dialog; it also selects the success toast
     * text.
     */
    private int type = -1;
    private String commitDose = "";
    private String commitDoseUint = "";
    /**
     * Same 1/0/3 scheme as isHasCt, driven by the video switch and by a missing video thumbnail.
     */
    private int isHasVideo = 1;

    /**
     * Recomputes hasOneClose and may restore the submit state before the per-switch branch runs.
     * Each review switch maps on to 1 and off to 0 in its flag, restyles itself, and when off also
     * calls setSwitchClose.
     */
    Switch.OnCheckedChangeListener switchListener = new Switch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Switch view, boolean checked) {
            isOtherSwitchHasClose();
            isSwitchAllOpen();

            if (view.getId() == R.id.base_imaging_switch) {
                if (checked) {
                    isHasCt = 1;
                    base_imaging_switch.applyStyle(R.style.qualifited_switch);
                    changeSwitchText(base_imaging_switch_tv, "合格", "#60FE05");

                } else {
                    isHasCt = 0;
                    base_imaging_switch.applyStyle(R.style.unqualifited_switch);
                    changeSwitchText(base_imaging_switch_tv, "不合格", "#F50503");
                    setSwitchClose();
                }
            }

            if (view.getId() == R.id.base_liver_switch) {
                if (checked) {
                    isHasReport = 1;
                    base_liver_switch.applyStyle(R.style.qualifited_switch);
                    changeSwitchText(base_liver_switch_tv, "合格", "#60FE05");
                } else {
                    isHasReport = 0;
                    base_liver_switch.applyStyle(R.style.unqualifited_switch);
                    changeSwitchText(base_liver_switch_tv, "不合格", "#F50503");
                    setSwitchClose();
                }
            }

            if (view.getId() == R.id.base_check_switch) {
                if (checked) {
                    isHasVideo = 1;
                    base_check_switch.applyStyle(R.style.qualifited_switch);
                    changeSwitchText(base_check_switch_tv, "合格", "#60FE05");
                } else {
                    isHasVideo = 0;
                    base_check_switch.applyStyle(R.style.unqualifited_switch);
                    changeSwitchText(base_check_switch_tv, "不合格", "#F50503");
                    setSwitchClose();
                }
            }

            // The resection switch only changes its style and text; it sets no field sent on
            // submit.
            if (view.getId() == R.id.base_resection_switch) {
                if (checked) {
                    changeSwitchText(base_resection_switch_tv, "是", "#60FE05");
                    base_resection_switch.applyStyle(R.style.qualifited_switch);
                } else {
                    changeSwitchText(base_resection_switch_tv, "否", "#F50503");
                    base_resection_switch.applyStyle(R.style.unqualifited_switch);
                }
            }

            if (view.getId() == R.id.base_continue_switch) {
                // Turning it on is refused with a toast while any review switch is off. Otherwise
                // it marks the record conforming, shows the dose picker, hides the disagree list
                // and sets both disagree strings to empty.
                if (checked) {
                    if (hasOneClose) {
                        base_continue_switch.setChecked(false);
                        T.showShort(FollowListDeatils.this, "请选择原因");
                    } else {
                        isConform = 1;
                        base_continue_switch.applyStyle(R.style.qualifited_switch);
                        changeSwitchText(base_continue_switch_tv, "合格", "#60FE05");
                        base_dose_layout.setVisibility(View.VISIBLE);
                        disagreeReason = "";
                        noAgreeReason = "";
                        select_reason_ll.setVisibility(View.GONE);
                    }

                    if (disagreeAdapter != null) {
                        disagreeAdapter.setSelectItem(-1);
                        disagreeAdapter.notifyDataSetChanged();
                    }


                } else {
                    // Turning it off marks the record not conforming, hides the dose picker,
                    // clears the disagree selection and shows the disagree reasons so one can be
                    // picked.
                    isConform = 0;
                    base_continue_switch.applyStyle(R.style.unqualifited_switch);
                    changeSwitchText(base_continue_switch_tv, "不合格", "#F50503");
                    base_dose_layout.setVisibility(View.GONE);
                    if (disagreeAdapter != null) {
                        disagreeAdapter.setSelectItem(-1);
                        disagreeAdapter.notifyDataSetChanged();
                    }

                    select_reason_ll.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Picking a disagree reason replaces the dose-change path: it clears changeReason and the
     * dose-change selection, zeroes isAdjustDose, empties the dose fields, re-enables commit and
     * resets hasOneClose. The option's itemDescription picks the button label: "1" for submit, "2"
     * for return, and any other value keeps the current label.
     */
    private void setSelectReasonListView(final List<FollowInfoBean.Option> optionLists) {
        disagreeAdapter = new SelectReasonAdapter(this, optionLists, R.layout.base_item_select_reason);
        base_continue_lv.setAdapter(disagreeAdapter);
        base_continue_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hasOneClose = false;
                changeReason = null;
                disagreeAdapter.setSelectItem(position);
                disagreeAdapter.notifyDataSetChanged();

                reasonAdapter.setSelectItem(-1);
                reasonAdapter.notifyDataSetChanged();
                disagreeReason = disagreeAdapter.getItem(position).itemName;
                noAgreeReason = disagreeAdapter.getItem(position).itemName;

                isAdjustDose = 0;
                currentDose = "";
                currentDoseUtil = "";
                isCouldCommit = true;
                String itemDescription = disagreeAdapter.getItem(position).itemDescription;
                if (itemDescription.equals("1")) {
                    changeCommitButtonBg(new_details_commit, R.drawable.bg_red_corners, "提交慈善总会项目办");
                } else if (itemDescription.equals("2")) {
                    changeCommitButtonBg(new_details_commit, R.drawable.bg_red_corners, "退回患者");
                }
            }
        });
    }

    private void submitFollowExamine(String commontContent) {
        // This is the only validation here: an adjusted dose needs a reason. All other fields go
        // out as the switches, lists and wheels left them.
        if (isAdjustDose == 1 && TextUtils.isEmpty(changeReason)) {
            T.showShort(this, "请选择剂量变更原因");
        } else {
            Call<ReturnBean> call = service.submitFollowExamine(followId, isHasCt, isConform, disagreeReason, isHasReport, isAdjustDose, type, noAgreeReason, currentDose, currentDoseUtil, isHasVideo, App.users.doctorName, changeReason, commontContent);
            call.enqueue(new Callback<ReturnBean>() {
                @Override
                public void onResponse(Call<ReturnBean> call, retrofit2.Response<ReturnBean> response) {
                    ReturnBean bean = response.body();
                    // Only result 0 counts as success: it shows a toast that depends on type and
                    // closes the screen through the overridden finish.
                    if (bean != null && bean.result == 0) {
                        if (type == 1) {
                            T.showShort(FollowListDeatils.this, "提交成功");
                        } else {
                            T.showShort(FollowListDeatils.this, "退回成功");
                        }
                        FollowListDeatils.this.finish();
                    } else {
                        T.showShort(FollowListDeatils.this, "提交失败");
                    }
                    // When the body is missing, 9 and "null" are logged in its place.
                    Log.d("tag", "result = " + (bean != null ? bean.result : 9) + ", desc = " + (bean != null ? bean.desc : "null"));

                    // The refresh event is posted after every received response, successful or
                    // not: a null tab or "随访" posts the follow-up event, "暂停恢复" posts the
                    // pause-recovery event, and any other tab posts nothing.
                    if (whichFragment == null || whichFragment.equals("随访")) {
                        EventBus.getDefault().post(Event.UPDATE_FELLOW_EVENT);
                    } else if (whichFragment.equals("暂停恢复")) {
                        EventBus.getDefault().post(Event.UPDATE_PAUSE_RECOVERY);
                    }
                }

                @Override
                public void onFailure(Call<ReturnBean> call, Throwable t) {
                    T.showShort(FollowListDeatils.this, "网络请求出错");
                }
            });
        }
    }

    private List<String> doseUtil = new ArrayList<String>();
    private List<String> doseUtilString = new ArrayList<String>();

    /**
     * Fetches the dose labels for the disease; a non-empty list fills the dose wheel and then
     * queues the unit requests. A null body throws inside the try and ends in a failure toast,
     * while a transport failure is ignored.
     */
    private void getDose(String diseaseId) {


        Call<DoseBean> call = service.getDose(diseaseId);
        call.enqueue(new Callback<DoseBean>() {
            @Override
            public void onResponse(Call<DoseBean> call, retrofit2.Response<DoseBean> response) {
                DoseBean bean = response.body();
                try {

                    if (bean.data != null && !bean.data.isEmpty()) {
                        doseList = bean.data;
                        if (doseList != null && !doseList.isEmpty()) {


                            //设置剂量值
                            setCycleWheelViewDose(doseList);


                            getDoseUtilInDoseList(doseList);


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(FollowListDeatils.this, "请求失败");
                }
            }

            @Override
            public void onFailure(Call<DoseBean> call, Throwable t) {
            }
        });
    }

    /**
     * Fills the dose wheel and starts it on the baseline dose. The touch listener stops the outer
     * ScrollView from taking the gesture while a finger is on the wheel; returning false lets the
     * wheel still handle the event.
     */
    private void setCycleWheelViewDose(List<String> list) {
        base_dose_wv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    parent_scroll.requestDisallowInterceptTouchEvent(false);
                } else {
                    parent_scroll.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        int size = list.size();
        int selection = 0;
        // Keeps the last index whose label equals defaultDose. For example, ["200","400","600"]
        // with "400" selects 1; with no match it selects 0.
        for (int i = 0; i < size; i++) {
            String dose = list.get(i);
            if (defaultDose.equals(dose)) {
                selection = i;
            }
        }

        base_dose_wv.setLabels(list);

        base_dose_wv.setSelection(selection);
        base_dose_wv.setAlphaGradual(.6f);
        base_dose_wv.setDivider(Color.parseColor("#00000000"), 2);
        base_dose_wv.setSolid(Color.WHITE, Color.WHITE);
        base_dose_wv.setLabelSelectColor(Color.parseColor("#1b7ed9"));
    }

    /**
     * Rebuilds the unit wheel from the cache for one dose; it is called after every unit response
     * and after every dose change. The selection is the last unit whose doseUtilString equals
     * defaultDoseUnit, or 0 when none matches.
     */
    private void setCycleWheelViewCompany(String dose, ConcurrentMap<String, List<DoseUtilBean.DataBean>> doseUtilMap) {
        base_company_wv.setOnTouchListener(scrollListener);
        List<DoseUtilBean.DataBean> list = doseUtilMap.get(dose);
        int selection = 0;
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                String unit = list.get(i).doseUtilString;
                if (defaultDoseUnit.equals(unit)) {
                    selection = i;
                }
            }
        }


        base_company_wv.setLabels(doseUtilMap.get(dose));

        base_company_wv.setSelection(selection);
        base_company_wv.setAlphaGradual(.6f);
        base_company_wv.setDivider(Color.parseColor("#00000000"), 2);
        base_company_wv.setSolid(Color.WHITE, Color.WHITE);
        base_company_wv.setLabelSelectColor(Color.parseColor("#1b7ed9"));
        // Reattached on every rebuild so that unit changes go through the same comparison against
        // the baseline.
        base_company_wv.setOnWheelItemSelectedListener(subWheelItemSelectedListener);
    }


    /**
     * On a dose change it rebuilds the unit wheel for the new dose, then compares the monthly
     * amount of the new dose and its selected unit with the baseline. The comparison is skipped
     * when either side is 0, such as when the unit wheel has no label. Equal amounts hide the
     * dose-change reasons and clear changeReason; different amounts set isAdjustDose and show the
     * reasons with no selection.
     */
    CycleWheelView.WheelItemSelectedListener mWheelItemSelectedListener = new CycleWheelView.WheelItemSelectedListener() {
        @Override
        public void onItemSelected(int position, String label) {
            Log.d("test", "position:" + position + "  label:" + label);
            disagreeReason = "";
            noAgreeReason = "";
            doseUtil.clear();
            doseUtilString.clear();
            setCycleWheelViewCompany(label, doseUtilMap);
            String unit = base_company_wv.getSelectLabel();
            double current = compareChangeValue(label, unit);
            double last = compareChangeValue(defaultDose, defaultDoseUnit);
            if (current != 0 && last != 0) {
                if (current == last) {
                    more_dose_reason.setVisibility(View.GONE);
                    changeReason = "";
                    isAdjustDose = 0;
                } else {
                    isAdjustDose = 1;
                    reasonAdapter.setSelectItem(-1);
                    reasonAdapter.notifyDataSetChanged();
                    more_dose_reason.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Doses per day for each unit code, used by compareChangeValue.
     */
    double bidTimesPerDay = 2;
    double qdTimesPerDay = 1;
    double qodTimesPerDay = 0.5;
    //当前患者的变更剂量与其之前剂量比较
    private double compareChangeValue(String dose, String company) {
        // Converts a dose and unit code into times per day × 30 × dose / 12000, so two choices
        // with different units compare equal when the monthly total matches. Example: 400 bid
        // gives 2×30×400/12000 = 2.0, the same as 800 QD = 1×30×800/12000 = 2.0, so that change is
        // no adjustment; 400 QOD gives 0.5. An empty unit returns 0. The unit is matched
        // case-sensitively against bid, QD and QOD.
        double r;
        if (TextUtils.isEmpty(company)) {
            r = 0d;
        } else {
            Double doseDouble = Double.parseDouble(dose);

            Map<String, Double> map = new HashMap<>();
            map.put("bid", bidTimesPerDay * 30 * doseDouble / 12000);
            map.put("QD", qdTimesPerDay * 30 * doseDouble / 12000);
            map.put("QOD", qodTimesPerDay * 30 * doseDouble / 12000);
            r = map.get(company);
        }

        return r;
    }

    /**
     * Same comparison as the dose listener but for a unit change, and without the zero check, so a
     * 0 result still counts as different from a non-zero baseline and sets isAdjustDose.
     */
    CycleWheelView.WheelItemSelectedListener subWheelItemSelectedListener = new CycleWheelView.WheelItemSelectedListener() {
        @Override
        public void onItemSelected(int position, String label) {
            Log.d("cycle", "label:" + label);
            disagreeReason = "";
            noAgreeReason = "";
            // The dose comes from the dose wheel's current label and is paired with the newly
            // chosen unit label.
            String doses = base_dose_wv.getSelectLabel().toString();
            Double current = compareChangeValue(doses, label);
            Double last = compareChangeValue(defaultDose, defaultDoseUnit);
            if (current.compareTo(last) == 0) {
                more_dose_reason.setVisibility(View.GONE);
                changeReason = "";
                isAdjustDose = 0;
            } else {
                isAdjustDose = 1;
                reasonAdapter.setSelectItem(-1);
                reasonAdapter.notifyDataSetChanged();
                more_dose_reason.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void finish() {
        if (!ActivityUtils.isForeground(FollowListDeatils.this, "MainActivity")) {
            super.finish();
        } else {
            startActivity(new Intent(FollowListDeatils.this, MainActivity.class));
            super.finish();
        }
    }

    /**
     * 触摸时阻止外层ScrollView拦截事件，抬起后恢复
     */
    View.OnTouchListener scrollListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Blocks the parent ScrollView's interception while a finger is on the unit wheel and
            // releases it on ACTION_UP; returning false lets the wheel still receive the event.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                parent_scroll.requestDisallowInterceptTouchEvent(false);
            } else {
                parent_scroll.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
    };


    /**
     * Pairs a prepared unit request with the dose it asks about, carried as the badge of a
     * DoseUnitAction.
     */
    static class DoseMapObj {
        public Call<DoseUtilBean> call;
        public String dose;
    }

    /**
     * One queued unit request. onAction enqueues the prepared call; on a result-0 response the
     * units are cached under this action's own dose. A failure still advances the queue and leaves
     * that dose without units.
     */
    class DoseUnitAction extends ActionQueue.Action<DoseMapObj> {

        public DoseUnitAction(DoseMapObj badge) {
            super(badge);
        }

        @Override
        public void onAction() {
            final DoseMapObj obj = getBadge();
            obj.call.enqueue(new Callback<DoseUtilBean>() {
                @Override
                public void onResponse(Call<DoseUtilBean> call, retrofit2.Response<DoseUtilBean> response) {
                    DoseUtilBean bean = response.body();
                    try {
                        if (bean != null && bean.result == 0) {
                            //设置剂量
                            doseutilList = bean.data;
                            // Keyed by the requested dose, so responses for doses other than the
                            // selected one still land under the right key.
                            doseUtilMap.put(obj.dose, bean.data);
                        }
                        // Rebuilds the unit wheel for whichever dose is selected now, which may
                        // differ from this action's dose. It also runs after a non-zero result, so
                        // the wheel shows units as soon as the selected dose's entry arrives.
                        setCycleWheelViewCompany(base_dose_wv.getSelectLabel(), doseUtilMap);
                        // Advances to the next queued dose only after the cache and wheel are
                        // updated, so the unit requests never overlap.
                        mActionQueue.notifyActionDoneThenTryToPopNext();
                    } catch (Exception e) {
                        DialogUtils.showDialog(FollowListDeatils.this, "exception = " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<DoseUtilBean> call, Throwable t) {
                    mActionQueue.notifyActionDoneThenTryToPopNext();
                }
            });
        }
    }

    private List<DoseUtilBean.DataBean> doseutilList;
}
