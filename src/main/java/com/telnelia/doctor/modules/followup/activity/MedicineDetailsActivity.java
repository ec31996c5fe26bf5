/*
 * Loads one patient's medication-condition record by the intent id, fills a patient header and
 * attachment image grids, and lets the reviewer mark each criterion pass or fail with switches
 * whose states are kept as "1"/"0" fields. Start-up runs as a chain: onCreate binds views and
 * requests the record, setDatas fills the screen, then getDose loads dose labels and queues one
 * DoseUnitAction per dose to fill doseUtilMap. Switch handlers share hasOneClose and
 * isCouldCommit, which gate the dose-accord switch and the commit. The commit button's label picks
 * the mode: submitDatas maps it to type 1 (submit) or 2 (return) for subMedicineInfo.
 */
package com.telnelia.doctor.modules.followup.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.ViewPagerActivity;
import com.telnelia.doctor.custom.ListAndGridViewInnerScroll.GridViewForScrollView;
import com.telnelia.doctor.custom.ListAndGridViewInnerScroll.ListViewForScrollView;
import com.telnelia.doctor.custom.wheelView.CycleWheelView;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.eventbus.Event;
import com.telnelia.doctor.modules.followup.adapter.NewAfterAfpAdapter;
import com.telnelia.doctor.modules.followup.adapter.NewDjmAdapter;
import com.telnelia.doctor.modules.followup.adapter.NewEffectLiverAdapter;
import com.telnelia.doctor.modules.followup.adapter.NewLiverTumorAdapter;
import com.telnelia.doctor.modules.followup.adapter.NewPatientCancerAdapter;
import com.telnelia.doctor.modules.followup.adapter.SelectReasonPatientAdapter;
import com.telnelia.doctor.modules.followup.bean.DoseBean;
import com.telnelia.doctor.modules.followup.bean.DoseUtilBean;
import com.telnelia.doctor.modules.followup.bean.MedicineInfoBean;
import com.telnelia.doctor.modules.followup.bean.ReturnBean;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.ActivityUtils;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.GlideUtils;
import com.telnelia.doctor.utils.T;
import com.rey.material.widget.Switch;

import in.srain.cube.actionqueque.ActionQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Implements View.OnClickListener only for the commit button; every other control gets its own
 * listener object, and all screen state lives in the fields below.
 */
public class MedicineDetailsActivity extends BaseAutoActivity implements View.OnClickListener {


    private CircleImageView base_info_photo;
    private TextView base_info_name_tv;
    private TextView base_info_num_tv;
    private TextView base_info_pro_age_tv;
    private TextView base_info_phone_tv;
    private TextView base_info_location_tv;
    TextView content;
    /**
     * Written in the confirm handler of submitDatas from the commit button's label, then read by
     * subMedicineInfo both as a request parameter and to pick the success toast.
     */
    private int type = 1;// 1 是提交  2 是退回
    /**
     * Both reason fields are always given the same item name when a reason is picked, and both are
     * reset to "" when the accord switch flips or either wheel's selection changes, so a reason
     * only survives if no dose was chosen afterwards.
     */
    private String disagreeReason; //无法降级原因
    private String noAgreeReason; //无法降级原因
    /**
     * Set only by the dose-change reason list in setSelectChangeDoseReason; stays null, and is
     * sent as null, if the reviewer never taps that list.
     */
    private String changeReason; //更改用药方案原因



    private Switch base_sure_switch;
    private GridViewForScrollView after_djm;
    private TextView base_sure_switch_tv;
    private RecyclerView base_sure_recyclerv;
    private TextView base_sure_2cm_tv;
    private GridViewForScrollView base_effect_liver_grid_view;
    private Switch base_effect_liver_switch;
    private TextView base_effect_liver_switch_tv;
    private TextView base_effect_switch_tv;
    private GridViewForScrollView before_djm;
    private Switch base_effect_switch;
    private TextView base_effect8_12_switch_tv;
    private Switch base_effect8_12_switch;
    private GridViewForScrollView base_fracture_grid_view;
    private Switch base_fracture_switch;
    private TextView base_fracture_switch_tv;
    private GridViewForScrollView base_afp_grid_view;
    private Switch base_afp_switch;
    private TextView base_afp_switch_tv;
    private TextView new_djm_commit;

    private LinearLayout base_effect_liver_layout;
    private LinearLayout base_fracture_layout;
    /**
     * Taken from the server in setDatas; 1 keeps the commit button and dose wheels visible, any
     * other value turns the screen read-only through setAlreadyGone.
     */
    private int state;   //提交退回的状态,1是待提交或退回
    private LinearLayout djm_812;
    private LinearLayout is_no_liver;
    private LinearLayout base_sure_2cm_layout;
    private TextView base_sure_title;
    private LinearLayout base_fracture_ll;
    private LinearLayout base_afp_ll;

    /**
     * Read from the "id" intent extra with 0 as the default and used for both the initial load and
     * the submission request.
     */
    private int id;   //交互id,传递到服务器
    /**
     * The int flags go to the server as numbers, the String flags as "1"/"0"; before submitting,
     * setLiverParamNull or setKidneyParamNull sets the String flags that do not belong to the
     * current disease to null.
     */
    private int isConfirm = 1;     //1 是 0 否
    private int isAfterImaging = 1; //是否满足8-12周期的影像学检查标准（1 是 0 否）
    private int isBeforeImaging = 1; //是否满足治疗前影像学检查标准（1 是 0 否）
    private String isRccReport = "1"; //影像学检查结论评价是否合格
    private int isConform = 1;      //0是不符合,1是符合
    private String isHccReport = "1"; //影像学检查结论评价是否合格(HCC专用)
    /**
     * Filled from the server in setDatas and then kept in step with the BCLC toggle by
     * togListener; nulled by setLiverParamNull for a kidney submission.
     */
    private String bclcStage;  //BCLC分期: B期 or C期
    /**
     * Both tumour-size fields stay null unless setBeSureCancerData copies them from the server
     * record, which it does only for disease "1" with a non-empty report list.
     */
    private String tumourGt = null;  //肝肿大小为≥2cm
    private String tumourEq = null;  //肝肿大小为1-2cm
    private String isLaboratoryReport = "1";   //肝功能化验单是否合格（1 是 0 否）
    private String isTumourRupture = "1";   //是否肝瘤破裂出血（1 是 0 否）
    private String isCutPositive = "1";    //切缘是否阳性（1 是 0 否）
    private String isLymphaticTransfer = "1";   //是否淋巴结转移（1 是 0 否）
    private String isPostoperationDsa = "1";   //术后是否行DSA检查（1 是 0 否）
    private String isMergerVessel = "1";    //术前影像是否合并血管侵犯（1 是 0 否）
    private String isPostoperationAfp = "1";      //术后AFP（1 是 0 否）

    /**
     * The dose and unit are read from the wheels only at confirm time in submitDatas, and only
     * when the accord switch is on; picking a cannot-reduce reason resets both to "".
     */
    private String currentDose;       //当前单位剂量
    private String currentDoseUtil;   //当前单位

    private ToggleButton bc_tog_btn;
    private RelativeLayout bclc_rl;
    /**
     * Read from the "diseaseId" intent extra; besides choosing the liver or kidney layout it is
     * passed to the dose and unit requests and to the submission.
     */
    private String diseaseId;   //疾病类型,"1"是肝癌,"2"是肾癌
    private Switch base_aft_operation_switch;
    private GridViewForScrollView base_aft_operation_grid_view;
    private Switch base_merge_switch;
    private GridViewForScrollView base_merge_grid_view;
    private Switch base_pathology_switch;
    private GridViewForScrollView base_pathology_grid_view;
    private LinearLayout base_aft_operation_ll;
    private LinearLayout base_merge_ll;
    private LinearLayout base_pathology_ll;
    private Switch base_operation_switch;
    private GridViewForScrollView base_operation_grid_view;
    private LinearLayout base_operation_ll;
    private TextView base_operation_switch_tv;
    private TextView base_aft_operation_switch_tv;
    private TextView base_merge_switch_tv;
    private TextView base_pathology_switch_tv;
    private LinearLayout base_other_ll;
    private Switch base_HCC_switch;
    private TextView base_HCC_switch_tv;
    private RelativeLayout kidney_big_rl;
    private Switch kidney_big_switch;
    private TextView kidney_big_switch_tv;
    private String isRenalCellCarcinoma = "1";  //是否符合肾癌正规或晚期诊断
    private GridViewForScrollView base_other_gv;
    private TextView base_HCC_title;
    private Switch base_accord_switch;
    private TextView base_accord_switch_tv;
    private ListViewForScrollView base_accord_lv;
    private LinearLayout select_reason_ll;
    private CycleWheelView base_dose_wv;
    private CycleWheelView base_company_wv;
    /**
     * Cleared by setSwitchClose whenever a gating switch turns off; set again by isSwitchAllOpen
     * when its eight switches are all on, or when a cannot-reduce reason is picked. submitDatas
     * refuses to send while it is false.
     */
    private boolean isCouldCommit = true; //是否可以提交


    private ListViewForScrollView base_change_dose_reason;
    private ScrollView parent_scrollview;
    private LinearLayout base_dose_layout;
    /**
     * Maps a unit's display string to its unit id; stays null until setDoseUtilKeyValue builds it.
     */
    private Map<String,String> doseUtilId;

    private SelectReasonPatientAdapter reasonAdapter;
    private RESTService service;

    private NewAfterAfpAdapter operAdapter;
    private NewAfterAfpAdapter aftOperAdapter;
    private NewLiverTumorAdapter tumorAdapter;
    private NewAfterAfpAdapter afpAdapter;
    private NewEffectLiverAdapter effectLiverAdapter;
    NewPatientCancerAdapter newAdapter;
    private SelectReasonPatientAdapter disagreeAdapter;

    /**
     * Runs the DoseUnitAction items one at a time; each action must call
     * notifyActionDoneThenTryToPopNext from both of its callbacks or the remaining doses would
     * never be requested.
     */
    private ActionQueue mActionQueue = new ActionQueue();
    //每个剂量对应的单位列表
    private ConcurrentMap<String, List<DoseUtilBean.DataBean>> doseUtilMap = new ConcurrentHashMap<>();
    /**
     * Recomputed at the start of every switch change by isOtherSwitchHasClose: true while any
     * listed switch is off. While true, turning the accord switch on is undone with a prompt to
     * pick a reason; picking a reason clears it.
     */
    private boolean hasOneClose = false;



    //查看原图的方法
    public View.OnClickListener photoClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(MedicineDetailsActivity.this, ViewPagerActivity.class);
            intent.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList<String>) newAdapter.photoList);
            intent.putExtra("POSITION_KEY", 0);
            startActivity(intent);
        }
    };


    /**
     * Only the BCLC toggle is wired to this listener: checked means stage C, unchecked stage B, so
     * bclcStage follows the toggle after the server value has been applied.
     */
    CompoundButton.OnCheckedChangeListener togListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()){
                case R.id.bc_tog_btn:
                    if(isChecked){
                        bclcStage = "C期";
                    }else{
                        bclcStage = "B期";
                    }
                    break;
            }
        }
    };


    /**
     * Shared by every pass/fail switch. The two checks run before the per-switch branch, so an off
     * branch that calls setSwitchClose overrides the isCouldCommit that isSwitchAllOpen may have
     * just set to true.
     */
    Switch.OnCheckedChangeListener switchCheckListener = new Switch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Switch view, boolean checked) {
            isOtherSwitchHasClose();
            isSwitchAllOpen();
            switch (view.getId()){
                // One switch stands for the report check of both diseases, so it writes the kidney
                // and the liver flag together; the unused one is nulled before submitting.
                case R.id.base_sure_switch:
                    if(checked){
                        isRccReport = "1";
                        isHccReport = "1";
                        base_sure_switch.applyStyle(R.style.qualifited_switch);
                        changeSwitchText(base_sure_switch_tv,"合格","#60FE05");
                        // Only repaints the commit button; whether the commit is allowed is still
                        // decided by isCouldCommit.
                        changeCommitButtonBg(new_djm_commit, R.drawable.bg_red_corners,"提交慈善总会项目办");
                    }else{
                        // Turning any of these gating switches off forces the accord switch off
                        // and greys the commit button through setSwitchClose, before the flag is
                        // written.
                        setSwitchClose();
                        isRccReport = "0";
                        isHccReport = "0";
                        base_sure_switch.applyStyle(R.style.unqualifited_switch);
                        changeSwitchText(base_sure_switch_tv,"不合格","#F50503");
                        changeCommitButtonBg(new_djm_commit, R.drawable.bg_deep_grey_corners,"提交慈善总会项目办");
                    }
                    break;
                case R.id.base_effect_switch:
                    if(checked){
                        isBeforeImaging = 1;
                        base_effect_switch.applyStyle(R.style.qualifited_switch);
                        changeSwitchText(base_effect_switch_tv,"合格","#60FE05");
                    }else{
                        setSwitchClose();
                        isBeforeImaging = 0;
                        base_effect_switch.applyStyle(R.style.unqualifited_switch);
                        changeSwitchText(base_effect_switch_tv,"不合格","#F50503");
                    }
                    break;
                case R.id.base_effect8_12_switch:
                    if(checked){
                        isAfterImaging = 1;
                        base_effect8_12_switch.applyStyle(R.style.qualifited_switch);
                        changeSwitchText(base_effect8_12_switch_tv,"合格","#60FE05");
                    }else{
                        setSwitchClose();
                        isAfterImaging = 0;
                        base_effect8_12_switch.applyStyle(R.style.unqualifited_switch);
                        changeSwitchText(base_effect8_12_switch_tv,"不合格","#F50503");
                    }
                    break;
                case R.id.base_effect_liver_switch:
                    if(checked){
                        isLaboratoryReport = "1";
                        base_effect_liver_switch.applyStyle(R.style.qualifited_switch);
                        changeSwitchText(base_effect_liver_switch_tv,"合格","#60FE05");
                    }else{
                        setSwitchClose();
                        isLaboratoryReport = "0";
                        base_effect_liver_switch.applyStyle(R.style.unqualifited_switch);
                        changeSwitchText(base_effect_liver_switch_tv,"不合格","#F50503");
                    }
                    break;
                case R.id.base_fracture_switch:
                    if(checked){
                        isTumourRupture = "1";
                        base_fracture_switch.applyStyle(R.style.qualifited_switch);
                        changeSwitchText(base_fracture_switch_tv,"合格","#60FE05");
                    }else{
                        setSwitchClose();
                        isTumourRupture = "0";
                        base_fracture_switch.applyStyle(R.style.unqualifited_switch);
                        changeSwitchText(base_fracture_switch_tv,"不合格","#F50503");
                    }
                    break;
                case R.id.base_afp_switch:
                    if(checked){
                        isPostoperationAfp = "1";
                        base_afp_switch.applyStyle(R.style.qualifited_switch);
                        changeSwitchText(base_afp_switch_tv,"合格","#60FE05");
                    }else{
                        setSwitchClose();
                        isPostoperationAfp = "0";
                        base_afp_switch.applyStyle(R.style.unqualifited_switch);
                        changeSwitchText(base_afp_switch_tv,"不合格","#F50503");
                    }
                    break;
                // The four surgery-related switches record their flag only; when they turn off
                // they do not call setSwitchClose, so commit state is left to the checks run at
                // the top of this listener.
                case R.id.base_operation_switch:
                    if (checked){
                        isCutPositive = "1";
                        base_operation_switch.applyStyle(R.style.qualifited_switch);
                        changeSwitchText(base_operation_switch_tv,"合格","#60FE05");
                    }else{
                        isCutPositive = "0";
                        base_operation_switch.applyStyle(R.style.unqualifited_switch);
                        changeSwitchText(base_operation_switch_tv,"不合格","#F50503");
                    }
                    break;
                case R.id.base_aft_operation_switch:
                    if (checked){
                        isPostoperationDsa = "1";
                        base_aft_operation_switch.applyStyle(R.style.qualifited_switch);
                        changeSwitchText(base_aft_operation_switch_tv,"合格","#60FE05");
                    }else{
                        isPostoperationDsa = "0";
                        base_aft_operation_switch.applyStyle(R.style.unqualifited_switch);
                        changeSwitchText(base_aft_operation_switch_tv,"不合格","#F50503");
                    }
                    break;
                case R.id.base_merge_switch:
                    if (checked){
                        isMergerVessel = "1";
                        base_merge_switch.applyStyle(R.style.qualifited_switch);
                        changeSwitchText(base_merge_switch_tv,"合格","#60FE05");
                    }else{
                        isMergerVessel = "0";
                        base_merge_switch.applyStyle(R.style.unqualifited_switch);
                        changeSwitchText(base_merge_switch_tv,"不合格","#F50503");
                    }
                    break;
                case R.id.base_pathology_switch:
                    if (checked){
                        isLymphaticTransfer = "1";
                        base_pathology_switch.applyStyle(R.style.qualifited_switch);
                        changeSwitchText(base_pathology_switch_tv,"合格","#60FE05");
                    }else{
                        isLymphaticTransfer = "0";
                        base_pathology_switch.applyStyle(R.style.unqualifited_switch);
                        changeSwitchText(base_pathology_switch_tv,"不合格","#F50503");
                    }
                    break;
                // Unlike the other switches this one writes the int isConfirm and shows a yes/no
                // label instead of pass/fail.
                case R.id.base_HCC_switch:
                    if (checked){
                        isConfirm = 1;
                        base_HCC_switch.applyStyle(R.style.qualifited_switch);
                        changeSwitchText(base_HCC_switch_tv,"是","#60FE05");
                    }else{
                        isConfirm = 0;
                        setSwitchClose();
                        base_HCC_switch.applyStyle(R.style.unqualifited_switch);
                        changeSwitchText(base_HCC_switch_tv,"否","#F50503");
                    }
                    break;
                // The kidney diagnosis switch records its flag and label only; it is also set from
                // the server's adaptationId in setDatas.
                case R.id.kidney_big_switch: //是否符合肾癌正规或晚期诊断
                    if (checked){
                        isRenalCellCarcinoma = "1";
                        kidney_big_switch.applyStyle(R.style.qualifited_switch);
                        changeSwitchText(kidney_big_switch_tv,"是","#60FE05");
                    }else{
                        isRenalCellCarcinoma = "0";
                        kidney_big_switch.applyStyle(R.style.unqualifited_switch);
                        changeSwitchText(kidney_big_switch_tv,"否","#F50503");
                    }
                    break;
                // Turning the accord switch on is refused while hasOneClose is true: it is set
                // back off and the reviewer is told to pick a reason. Otherwise the dose wheels
                // are shown, any chosen reason and its list highlight are cleared, and the reason
                // list is hidden.
                case R.id.base_accord_switch: //剂量评估
                    if(checked){
                        if(hasOneClose){
                            base_accord_switch.setChecked(false);
                            T.showShort(MedicineDetailsActivity.this,"请选择原因");
                        }else{
                            isConform = 1;
                            base_dose_layout.setVisibility(View.VISIBLE);
                            base_accord_switch.applyStyle(R.style.qualifited_switch);
                            changeSwitchText(base_accord_switch_tv,"是","#60FE05");
                            disagreeReason = "";
                            noAgreeReason = "";
                            if (disagreeAdapter != null) {
                                disagreeAdapter.setSelectItem(-1);
                                disagreeAdapter.notifyDataSetChanged();
                            }
                            select_reason_ll.setVisibility(View.GONE);
                        }

                    }else{
                        isConform = 0;
                        base_dose_layout.setVisibility(View.GONE);
                        base_accord_switch.applyStyle(R.style.unqualifited_switch);
                        changeSwitchText(base_accord_switch_tv,"否","#F50503");
                        disagreeReason = "";
                        noAgreeReason = "";
                        if (disagreeAdapter != null) {
                            disagreeAdapter.setSelectItem(-1);
                            disagreeAdapter.notifyDataSetChanged();
                        }
                        select_reason_ll.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    private List<String> doseUtil = new ArrayList<>();
    private List<String> doseUtilString = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_patient_details;
    }


    /**
     * The REST service is created before anything else because getDataFromHttp uses it at once,
     * and the views are bound before the request so its callback can write to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = App.getRetrofit(this).create(RESTService.class);
        id = getIntent().getIntExtra("id", 0);
        diseaseId = getIntent().getStringExtra("diseaseId");
        initPatientInfoView();
        initView();
        getDataFromHttp(id);
    }

    //为剂量和单位数据,key,value 对应的存储方法
    private void setDoseUtilKeyValue(List<DoseUtilBean.DataBean> doseutilList) {
        doseUtilId = new HashMap<>();
        for (DoseUtilBean.DataBean d:doseutilList){
            doseUtilId.put(d.doseUtilString,d.doseUtil);
        }
    }

    /**
     * Needs setDoseUtilKeyValue to have run first, since doseUtilId starts out null.
     */
    private String getDoseUtilValue(String key){
       return doseUtilId.get(key);
    }

    /**
     * Binds the patient header views; setPatientInfos fills them once the record arrives.
     */
    private void initPatientInfoView(){
        base_info_photo = (CircleImageView)findViewById(R.id.base_info_photo);
        base_info_name_tv = (TextView)findViewById(R.id.base_info_name_tv);
        base_info_num_tv = (TextView)findViewById(R.id.base_info_num_tv);
        base_info_pro_age_tv = (TextView)findViewById(R.id.base_info_pro_age_tv);
        base_info_phone_tv = (TextView)findViewById(R.id.base_info_phone_tv);
        base_info_location_tv = (TextView)findViewById(R.id.base_info_location_tv);
    }



    private TextView base_info_tips_tv;
    FrameLayout empty;
    /**
     * Binds every section and registers the shared listeners here, before any data loads, so later
     * programmatic setChecked calls in setDatas go through the same handlers.
     */
    private void initView() {

        //多吉美用药条件评估界面
        base_info_tips_tv = (TextView)findViewById(R.id.base_info_tips_tv);
        empty = (FrameLayout)findViewById(R.id.empty);
        content = (TextView)findViewById(R.id.content);

        base_sure_switch_tv = (TextView)findViewById(R.id.base_sure_switch_tv);
        base_sure_switch = (Switch) findViewById(R.id.base_sure_switch);
        base_sure_recyclerv = (RecyclerView)findViewById(R.id.base_sure_recyclerv);
        is_no_liver = (LinearLayout)findViewById(R.id.is_no_liver);
        base_sure_2cm_tv = (TextView)findViewById(R.id.base_sure_2cm_tv);
        base_sure_title = (TextView)findViewById(R.id.base_sure_title);
        base_sure_2cm_layout = (LinearLayout)findViewById(R.id.base_sure_2cm_layout);

        base_effect_liver_layout = (LinearLayout)findViewById(R.id.base_effect_liver_layout);

        base_effect_switch_tv = (TextView)findViewById(R.id.base_effect_switch_tv);
        base_effect_switch = (Switch) findViewById(R.id.base_effect_switch);
        before_djm = (GridViewForScrollView) findViewById(R.id.before_djm);

        djm_812 = (LinearLayout)findViewById(R.id.djm_812);
        base_effect8_12_switch_tv = (TextView)findViewById(R.id.base_effect8_12_switch_tv);
        base_effect8_12_switch = (Switch) findViewById(R.id.base_effect8_12_switch);
        after_djm = (GridViewForScrollView)findViewById(R.id.after_djm);

        base_effect_liver_switch_tv = (TextView)findViewById(R.id.base_effect_liver_switch_tv);
        base_effect_liver_switch = (Switch) findViewById(R.id.base_effect_liver_switch);
        base_effect_liver_grid_view = (GridViewForScrollView)findViewById(R.id.base_effect_liver_grid_view);

        base_fracture_layout = (LinearLayout)findViewById(R.id.base_fracture_layout);
        base_fracture_switch_tv = (TextView)findViewById(R.id.base_fracture_switch_tv);
        base_fracture_switch = (Switch) findViewById(R.id.base_fracture_switch);
        base_fracture_grid_view = (GridViewForScrollView)findViewById(R.id.base_fracture_grid_view);
        base_fracture_ll = (LinearLayout)findViewById(R.id.base_fracture_ll);

        base_afp_switch_tv = (TextView)findViewById(R.id.base_afp_switch_tv);
        base_afp_switch = (Switch) findViewById(R.id.base_afp_switch);
        base_afp_grid_view = (GridViewForScrollView)findViewById(R.id.base_afp_grid_view);
        base_afp_ll = (LinearLayout)findViewById(R.id.base_afp_ll);

        base_operation_switch_tv = (TextView)findViewById(R.id.base_operation_switch_tv);
        base_operation_switch = (Switch) findViewById(R.id.base_operation_switch);
        base_operation_grid_view = (GridViewForScrollView)findViewById(R.id.base_operation_grid_view);
        base_operation_ll = (LinearLayout)findViewById(R.id.base_operation_ll);

        base_aft_operation_switch_tv = (TextView)findViewById(R.id.base_aft_operation_switch_tv);
        base_aft_operation_switch = (Switch) findViewById(R.id.base_aft_operation_switch);
        base_aft_operation_grid_view = (GridViewForScrollView)findViewById(R.id.base_aft_operation_grid_view);
        base_aft_operation_ll = (LinearLayout)findViewById(R.id.base_aft_operation_ll);

        base_merge_switch_tv = (TextView)findViewById(R.id.base_merge_switch_tv);
        base_merge_switch = (Switch) findViewById(R.id.base_merge_switch);
        base_merge_grid_view = (GridViewForScrollView)findViewById(R.id.base_merge_grid_view);
        base_merge_ll = (LinearLayout)findViewById(R.id.base_merge_ll);

        base_pathology_switch_tv = (TextView)findViewById(R.id.base_pathology_switch_tv);
        base_pathology_switch = (Switch) findViewById(R.id.base_pathology_switch);
        base_pathology_grid_view = (GridViewForScrollView)findViewById(R.id.base_pathology_grid_view);
        base_pathology_ll = (LinearLayout)findViewById(R.id.base_pathology_ll);

        base_other_ll = (LinearLayout)findViewById(R.id.base_other_ll); //其他
        base_other_gv = (GridViewForScrollView)findViewById(R.id.base_other_gv);

        base_HCC_title = (TextView)findViewById(R.id.base_HCC_title);
        base_HCC_switch_tv = (TextView)findViewById(R.id.base_HCC_switch_tv);
        base_HCC_switch = (Switch) findViewById(R.id.base_HCC_switch);

        bclc_rl = (RelativeLayout)findViewById(R.id.bclc_rl);
        bc_tog_btn = (ToggleButton) findViewById(R.id.bc_tog_btn);

        kidney_big_rl = (RelativeLayout)findViewById(R.id.kidney_big_rl);
        kidney_big_switch_tv = (TextView)findViewById(R.id.kidney_big_switch_tv);
        kidney_big_switch = (Switch) findViewById(R.id.kidney_big_switch);

        base_accord_switch_tv = (TextView)findViewById(R.id.base_accord_switch_tv);
        base_accord_switch = (Switch) findViewById(R.id.base_accord_switch);

        select_reason_ll = (LinearLayout)findViewById(R.id.select_reason_ll); //选择无法降级原因的linearlayout

        base_accord_lv = (ListViewForScrollView)findViewById(R.id.base_accord_lv);

        //选择用药剂量和单位
        base_dose_wv = (CycleWheelView)findViewById(R.id.base_dose_wv);
        base_company_wv = (CycleWheelView)findViewById(R.id.base_company_wv);
        base_change_dose_reason = (ListViewForScrollView)findViewById(R.id.base_change_dose_reason);
        parent_scrollview = (ScrollView)findViewById(R.id.parent_scrollview);

        base_dose_layout = (LinearLayout)findViewById(R.id.base_dose_layout);

        new_djm_commit = (TextView)findViewById(R.id.new_djm_commit);
        new_djm_commit.setOnClickListener(this);

        // Every pass/fail switch, including the accord and kidney switches, shares one listener;
        // only the BCLC toggle uses togListener.
        base_sure_switch.setOnCheckedChangeListener(switchCheckListener);
        base_effect_switch.setOnCheckedChangeListener(switchCheckListener);
        base_effect8_12_switch.setOnCheckedChangeListener(switchCheckListener);
        base_effect_liver_switch.setOnCheckedChangeListener(switchCheckListener);
        base_fracture_switch.setOnCheckedChangeListener(switchCheckListener);
        base_afp_switch.setOnCheckedChangeListener(switchCheckListener);
        base_operation_switch.setOnCheckedChangeListener(switchCheckListener);
        base_aft_operation_switch.setOnCheckedChangeListener(switchCheckListener);
        base_merge_switch.setOnCheckedChangeListener(switchCheckListener);
        base_pathology_switch.setOnCheckedChangeListener(switchCheckListener);
        base_HCC_switch.setOnCheckedChangeListener(switchCheckListener);
        base_accord_switch.setOnCheckedChangeListener(switchCheckListener);

        kidney_big_switch.setOnCheckedChangeListener(switchCheckListener);

        bc_tog_btn.setOnCheckedChangeListener(togListener);
    }


    /*
     * 根据disease设置评估的标准,"1"是肝癌的诊断,"2"是肾癌的诊断
     * */
    private void initData(){
        if(diseaseId!=null){
            if(diseaseId.equals("1")){
                base_sure_title.setText("确诊肝癌的诊断材料");
                base_effect_liver_layout.setVisibility(View.VISIBLE);
                isLaboratoryReport = "1";
                base_fracture_layout.setVisibility(View.VISIBLE);
                bclc_rl.setVisibility(View.VISIBLE);
                kidney_big_rl.setVisibility(View.GONE);
                base_HCC_title.setText("疾病诊断为肝细胞癌");
            }else if(diseaseId.equals("2")){
                base_sure_title.setText("确诊肾癌的诊断材料");
                base_effect_liver_layout.setVisibility(View.GONE);
                isLaboratoryReport = "0";
                base_fracture_layout.setVisibility(View.GONE);
                bclc_rl.setVisibility(View.GONE);
                kidney_big_rl.setVisibility(View.VISIBLE);
                base_HCC_title.setText("疾病诊断为肾细胞癌");
            }
        }else{
            base_sure_title.setText("确诊肝癌的诊断材料");
            base_effect_liver_layout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.new_djm_commit:
                submitDatas();
                break;
        }
    }

    /**
     * Sets hasOneClose to true if any listed switch is off, including the accord switch and
     * switches hidden for the other disease. For example, with every switch on except the merge
     * switch, hasOneClose becomes true and the accord switch can no longer be turned on until a
     * reason is picked.
     */
    private void isOtherSwitchHasClose() {
        if (base_sure_switch.isChecked()&&base_effect_switch.isChecked()&&base_effect8_12_switch.isChecked()
                &&base_effect_liver_switch.isChecked()&&base_fracture_switch.isChecked()
                &&base_afp_switch.isChecked()&&base_operation_switch.isChecked()&&base_aft_operation_switch.isChecked()
                &&base_merge_switch.isChecked()&&base_pathology_switch.isChecked()&&base_HCC_switch.isChecked()&&base_accord_switch.isChecked()
                &&kidney_big_switch.isChecked()&&base_fracture_switch.isChecked()&&base_afp_switch.isChecked()
                &&base_operation_switch.isChecked()&&base_aft_operation_switch.isChecked()
                &&base_merge_switch.isChecked()&&base_pathology_switch.isChecked()){
            hasOneClose = false;
        }else{
            hasOneClose = true;
        }
    }


    /*
    提交用药条件评估的数据是要把多余的字段及为null
     */
    private void setLiverParamNull(){
        bclcStage = null;
        isHccReport = null;
        tumourGt = null;//肝肿大小为≥2cm
        tumourEq = null; //肝肿大小为1-2cm
        isLaboratoryReport = null; //肝功能化验单是否合格（1 是 0 否）
        isTumourRupture = null;  //是否肝瘤破裂出血（1 是 0 否）
        isCutPositive = null; //切缘是否阳性（1 是 0 否）
        isLymphaticTransfer = null; //是否淋巴结转移（1 是 0 否）
        isPostoperationDsa = null; //术后是否行DSA检查（1 是 0 否）
        isMergerVessel = null;  //术前影像是否合并血管侵犯（1 是 0 否）
        isPostoperationAfp = null; //术后AFP（1 是 0 否）

    }

    /**
     * Clears the two kidney-only fields; called by submitDatas for disease "1".
     */
    private void setKidneyParamNull(){
        isRccReport = null;   //影像学检查结论评价是否合格
        isRenalCellCarcinoma = null;  //是否符合肾癌正规或晚期诊断
    }

    /**
     * The other disease's fields are nulled first, then the commit label decides the dialog title.
     * The "yes" handler reads the wheels only when the accord switch is on, stops if the chosen
     * dose has no unit list yet, then checks isCouldCommit and maps the label to type 1 or 2. A
     * label matching neither text sends nothing.
     */
    private void submitDatas(){
        if(diseaseId.equals("1")){
            setKidneyParamNull();
        }else {
            setLiverParamNull();
        }
        final String text = new_djm_commit.getText().toString();
        String diaTitle = "";
        String diaContent = "";
        if (text.equals("提交慈善总会项目办")){
            diaTitle = "是否提交?";
            diaContent = "";
        }else if (text.equals("退回患者")){
            diaTitle = "是否退回?";
            diaContent = "";
        }
        DialogUtils.showConfirmDialog(MedicineDetailsActivity.this, diaTitle, diaContent, "否", "是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (base_accord_switch.isChecked()) {
                            currentDose = base_dose_wv.getSelectLabel();   //dose
                            // The dose label is the key into doseUtilMap; the unit wheel's index
                            // points into that dose's list. For example, with three units stored
                            // for the chosen dose and the unit wheel on index 1, currentDoseUtil
                            // becomes the second entry's doseUtil.
                            List<DoseUtilBean.DataBean> units = doseUtilMap.get(currentDose);
                            if (units == null || units.isEmpty()) {
                                T.showShort(MedicineDetailsActivity.this, "请选择剂量单位");
                                return;
                            }
                            currentDoseUtil = units.get(base_company_wv.getSelection()).doseUtil; //doseUtil
                        }
                        if(isCouldCommit){
                            if (text.equals("提交慈善总会项目办")){
                                type = 1;
                                subMedicineInfo();
                            }else if (text.equals("退回患者")){
                                type = 2;
                                subMedicineInfo();
                            }
                        }else{
                            T.showShort(MedicineDetailsActivity.this,"请选择原因");
                        }
                    }
                });
    }

    /**
     * Shows a loading dialog while the record is fetched. A result code of 0 fills the screen; any
     * other result, a missing body or an exception thrown while filling shows the empty view with
     * the server's desc or a fallback text. getDose runs after any response but not after a
     * network failure, so the dose wheels stay empty then.
     */
    private void getDataFromHttp(int id) {

        final SweetAlertDialog dialog = DialogUtils.showDialog(this, "加载中...");
        Call<Response<MedicineInfoBean>> call = service.getDjmMedicineInfo(id);
        call.enqueue(new retrofit2.Callback<Response<MedicineInfoBean>>() {
            @Override
            public void onResponse(Call<Response<MedicineInfoBean>> call, retrofit2.Response<Response<MedicineInfoBean>> response) {
                Response<MedicineInfoBean> results = response.body();
                try {
                    if (results != null && results.result == 0) {
                        MedicineInfoBean bean = results.data;
                        setDatas(bean);
                    }else {
                        empty.setVisibility(View.VISIBLE);
                        String s = results !=null ? results.desc : "暂无医学条件详情";
                        content.setText(s);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    empty.setVisibility(View.VISIBLE);
                    content.setText("暂无医学条件详情");
                }
                getDose(diseaseId);
                dialog.dismiss();
            }
            @Override
            public void onFailure(Call<Response<MedicineInfoBean>> call, Throwable t) {
                dialog.dismiss();
                T.showShort(MedicineDetailsActivity.this, "服务器请求失败");
            }
        });
    }

    /**
     * Fills the screen in a fixed order: edit state, patient header, BCLC toggle, kidney switch,
     * disease layout from initData, start date, post-treatment sections, other images, then the
     * report, before, after and lab grids and finally the reason lists.
     */
    private void setDatas(MedicineInfoBean bean) {
        state = bean.djmmedicineinfo.state;

        // A state of 1 leaves the form editable; any other value hides the switches, the commit
        // button and the dose wheels.
        if (state == 1){
            new_djm_commit.setVisibility(View.VISIBLE);
            base_dose_layout.setVisibility(View.VISIBLE);
        }else {
            setAlreadyGone();
            new_djm_commit.setVisibility(View.GONE);
            base_dose_layout.setVisibility(View.GONE);
        }
        //设置患者信息
        MedicineInfoBean.DjmmedicineinfoBean.CpapPatientInfoBean cpapPatientInfoBean = bean.djmmedicineinfo.cpapPatientInfo;
        setPatientInfos(cpapPatientInfoBean);

        bclcStage = bean.djmmedicineinfo.bclcStage;
        // The toggle is only moved for the two known stage texts; any other value leaves the
        // toggle as it is while bclcStage keeps the server text.
        if(bclcStage!=null&&bclcStage.equals("B期")){
            bc_tog_btn.setChecked(false);
        }else if(bclcStage!=null&&bclcStage.equals("C期")){
            bc_tog_btn.setChecked(true);
        }

        // adaptationId "3" turns the kidney diagnosis switch off and "4" turns it on; other values
        // leave the switch untouched.
        if(bean.djmmedicineinfo.adaptationId!=null&&!bean.djmmedicineinfo.adaptationId.isEmpty()){
            String adaptationId = bean.djmmedicineinfo.adaptationId; //符合肾癌
            if(adaptationId.equals("3")){
                kidney_big_switch.setChecked(false);
            }else if(adaptationId.equals("4")){
                kidney_big_switch.setChecked(true);
            }
        }

        initData();
        //开始服药时间
        if(bean.djmmedicineinfo.beginCureTimeString == null && TextUtils.isEmpty(bean.djmmedicineinfo.beginCureTimeString)){
            base_info_tips_tv.setText("多吉美开始治疗时间:  ");
        }else{
            base_info_tips_tv.setText("多吉美开始治疗时间:  "+ bean.djmmedicineinfo.beginCureTimeString);
        }

        //事后评估的数据
        if(bean.hasSituationList == 0){
            base_fracture_layout.setVisibility(View.GONE);
        }else if (bean.hasSituationList == 1 && diseaseId.equals("1")){
            base_fracture_layout.setVisibility(View.VISIBLE);

            // Each post-treatment list follows the same rule: attachments present shows the row
            // and sets its flag to "1", none hides the row and sets "0". For example, an empty
            // merge list hides the merge row and sends isMergerVessel "0".
            if(bean.situationList.afterDsa.size()!=0){
                base_aft_operation_ll.setVisibility(View.VISIBLE);
                isPostoperationDsa = "1";
                List<MedicineInfoBean.SituationListBean.Attach> afterDsa = bean.situationList.afterDsa;
                setAfterOper(afterDsa,base_aft_operation_grid_view);
            }else{
                base_aft_operation_ll.setVisibility(View.GONE);
                isPostoperationDsa = "0";
            }

            if(bean.situationList.merge.size()!=0){
                base_merge_ll.setVisibility(View.VISIBLE);
                isMergerVessel = "1";
                List<MedicineInfoBean.SituationListBean.Attach> merge = bean.situationList.merge;
                setAfterOper(merge,base_merge_grid_view);
            }else{
                base_merge_ll.setVisibility(View.GONE);
                isMergerVessel = "0";
            }

            if(bean.situationList.LymphNodeMetastasis.size()!=0){
                base_pathology_ll.setVisibility(View.VISIBLE);
                isLymphaticTransfer = "1";
                List<MedicineInfoBean.SituationListBean.Attach> lymphNodeMetastasis = bean.situationList.LymphNodeMetastasis;
                setAfterOper(lymphNodeMetastasis,base_pathology_grid_view);
            }else{
                base_pathology_ll.setVisibility(View.GONE);
                isLymphaticTransfer = "0";
            }

            if(bean.situationList.PositiveSurgicalMargins.size()!=0){
                base_operation_ll.setVisibility(View.VISIBLE);
                isCutPositive = "1";
                List<MedicineInfoBean.SituationListBean.Attach> positiveSurgicalMargins = bean.situationList.PositiveSurgicalMargins;
                setAfterOper(positiveSurgicalMargins,base_operation_grid_view);
            }else{
                base_operation_ll.setVisibility(View.GONE);
                isCutPositive = "0";
            }

            if(bean.situationList.afterAfp.size()!=0){
                base_afp_ll.setVisibility(View.VISIBLE);
                isPostoperationAfp = "1";
                List<MedicineInfoBean.SituationListBean.Attach> afterAfp = bean.situationList.afterAfp;
                setAfterAfp(afterAfp);
            }else{
                base_afp_ll.setVisibility(View.GONE);
                isPostoperationAfp = "0";
            }

            if(bean.situationList.RuptureOfLiverTumor.size()!=0){
                base_fracture_ll.setVisibility(View.VISIBLE);
                isTumourRupture = "1";
                List<MedicineInfoBean.SituationListBean.Attach> liverTumorBeen = bean.situationList.RuptureOfLiverTumor;
                setLiverTumor(liverTumorBeen);
            }else{
                base_fracture_ll.setVisibility(View.GONE);
                isTumourRupture = "0";
            }
        }

        // Other images are set for every disease and record state.
        setOtherImages(bean.otherList);

        //初始化adapter数据
        MedicineInfoBean.DjmmedicineinfoBean djmInfoBean = bean.djmmedicineinfo;
        List<MedicineInfoBean.Attachment> reportListBean = bean.ReportList;
        List<MedicineInfoBean.LiverFunctionTestSheetListBean> liverList = bean.LiverFunctionTestSheetList;
        setBeSureCancerData(djmInfoBean, reportListBean);
        List<MedicineInfoBean.Attachment> beforeList = bean.beforeImagList;  //before
        setBeforeDjmData(beforeList);
        List<MedicineInfoBean.Attachment> afterList = bean.afterImagList; //after
        set812DjmData(afterList);
        setLiverData(liverList);

        // Both reason lists are only built when the server sends options; otherwise their adapters
        // stay null and the accord handler skips the highlight reset.
        if(bean.option!=null){
            List<MedicineInfoBean.Option> optionList = bean.option;
            setSelectReasonListView(optionList);
        }

        if(bean.doseOption!=null){
            List<MedicineInfoBean.Option> doseOptionList = bean.doseOption;
            setSelectChangeDoseReason(doseOptionList);
        }
    }

    /**
     * INVISIBLE rather than GONE hides the read-only switches while keeping their space, and the
     * labels are blanked so no pass/fail text remains.
     */
    private void setAlreadyGone() {
        base_sure_switch.setVisibility(View.INVISIBLE);
        base_effect_switch.setVisibility(View.INVISIBLE);
        base_effect8_12_switch.setVisibility(View.INVISIBLE);
        base_effect_liver_switch.setVisibility(View.INVISIBLE);
        base_fracture_switch.setVisibility(View.INVISIBLE);
        base_afp_switch.setVisibility(View.INVISIBLE);
        base_operation_switch.setVisibility(View.INVISIBLE);
        base_aft_operation_switch.setVisibility(View.INVISIBLE);
        base_merge_switch.setVisibility(View.INVISIBLE);
        base_pathology_switch.setVisibility(View.INVISIBLE);
        base_HCC_switch.setVisibility(View.INVISIBLE);
        base_accord_switch.setVisibility(View.INVISIBLE);
        kidney_big_switch.setVisibility(View.INVISIBLE);
        base_fracture_switch.setVisibility(View.INVISIBLE);
        base_afp_switch.setVisibility(View.INVISIBLE);
        base_operation_switch.setVisibility(View.INVISIBLE);
        base_aft_operation_switch.setVisibility(View.INVISIBLE);
        base_merge_switch.setVisibility(View.INVISIBLE);
        base_pathology_switch.setVisibility(View.INVISIBLE);
        base_accord_switch.setVisibility(View.INVISIBLE);

        bc_tog_btn.setVisibility(View.INVISIBLE);

        base_sure_switch_tv.setText("");
        base_effect_switch_tv.setText("");
        base_effect8_12_switch_tv.setText("");
        base_effect_liver_switch_tv.setText("");
        base_fracture_switch_tv.setText("");
        base_afp_switch_tv.setText("");
        base_operation_switch_tv.setText("");
        base_aft_operation_switch_tv.setText("");
        base_merge_switch_tv.setText("");
        base_pathology_switch_tv.setText("");
        base_HCC_switch_tv.setText("");
        kidney_big_switch_tv.setText("");
        base_accord_switch_tv.setText("");
    }

    /**
     * Single-choice list: the tapped row is highlighted and its itemName becomes changeReason,
     * replacing any earlier pick.
     */
    private void setSelectChangeDoseReason(List<MedicineInfoBean.Option> doseOptionList) {
        reasonAdapter = new SelectReasonPatientAdapter(this, doseOptionList, R.layout.base_item_select_reason);
        base_change_dose_reason.setAdapter(reasonAdapter);

        base_change_dose_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reasonAdapter.setSelectItem(position);
                reasonAdapter.notifyDataSetChanged();
                changeReason = reasonAdapter.getItem(position).itemName;
            }
        });
    }

    /**
     * Hides the whole "other" section when the list is empty.
     */
    private void setOtherImages(List<MedicineInfoBean.Attachment> otherList) {
        if(otherList.size()!=0){
            base_other_ll.setVisibility(View.VISIBLE);
            setOtherImageAdapter(otherList);
        }else{
            base_other_ll.setVisibility(View.GONE);
        }
    }

    /**
     * A tap rebuilds the URL list from the whole attachment list in order and opens the viewer at
     * the tapped position; with three images, tapping the second opens the viewer at position 1.
     */
    private void setOtherImageAdapter(final List<MedicineInfoBean.Attachment> otherList) {
        NewDjmAdapter adapter = new NewDjmAdapter(this, otherList,R.layout.base_item_for_grid_view);
        base_other_gv.setAdapter(adapter);
        base_other_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> urls = new ArrayList<>();
                for(int i = 0;i<otherList.size();i++){
                    urls.add(i,otherList.get(i).url);
                }
                Intent largeImage = new Intent(MedicineDetailsActivity.this, ViewPagerActivity.class);
                largeImage.putExtra("POSITION_KEY", position);
                largeImage.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList<String>) urls);
                startActivity(largeImage);
            }
        });
    }

    /**
     * Falls back to a placeholder image when there is no photo, adds the age only when it is above
     * 0, and sets isRenalCellCarcinoma to "0" for liver patients and "1" for kidney patients.
     */
    private void setPatientInfos(MedicineInfoBean.DjmmedicineinfoBean.CpapPatientInfoBean cpapPatientInfoBean) {
        if(cpapPatientInfoBean.photo != null ){
            GlideUtils.with(MedicineDetailsActivity.this,cpapPatientInfoBean.photo,base_info_photo);
        }else{
            Glide.with(MedicineDetailsActivity.this).load(R.mipmap.pic_downloading).centerCrop().into(base_info_photo);
        }
        base_info_name_tv.setText(cpapPatientInfoBean.name);
        base_info_num_tv.setText("患者编号:"+ cpapPatientInfoBean.patientId);
        if (diseaseId.equals("1")){
            if (cpapPatientInfoBean.age > 0){
                base_info_pro_age_tv.setText("多吉美肝癌项目援助 "+ cpapPatientInfoBean.age + "岁");
            }else {
                base_info_pro_age_tv.setText("多吉美肝癌项目援助 ");
            }
            isRenalCellCarcinoma = "0";
        }else if (diseaseId.equals("2")){
            if (cpapPatientInfoBean.age > 0){
                base_info_pro_age_tv.setText("多吉美肾癌项目援助 "+ cpapPatientInfoBean.age + "岁");
            }else {
                base_info_pro_age_tv.setText("多吉美肾癌项目援助 ");
            }
            isRenalCellCarcinoma = "1";
        }
        if(cpapPatientInfoBean.telephone != null){
            base_info_phone_tv.setText((cpapPatientInfoBean.telephone));
        }else {
            base_info_phone_tv.setText("");
        }

        if(cpapPatientInfoBean.address != null){
            base_info_location_tv.setText((cpapPatientInfoBean.address));
        }else {
            base_info_location_tv.setText("");
        }

    }


    /**
     * Used for four different grids; each call replaces aftOperAdapter, so that field ends up
     * holding the last grid's adapter, while each grid's tap listener keeps its own list.
     */
    private void setAfterOper(final List<MedicineInfoBean.SituationListBean.Attach>  afterOper,GridViewForScrollView gridView) {
        aftOperAdapter = new NewAfterAfpAdapter(this,afterOper,R.layout.base_item_for_grid_view);
        gridView.setAdapter(aftOperAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> urls = new ArrayList<>();
                for(int i = 0;i<afterOper.size();i++){
                    urls.add(i,afterOper.get(i).url);
                }
                Intent largeImage = new Intent(MedicineDetailsActivity.this, ViewPagerActivity.class);
                largeImage.putExtra("POSITION_KEY", position);
                largeImage.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList<String>) urls);
                startActivity(largeImage);
            }
        });

    }

    /**
     * Same tap-to-viewer pattern as setOtherImageAdapter, for the tumour rupture grid.
     */
    private void setLiverTumor(final List<MedicineInfoBean.SituationListBean.Attach> liverTumorBeen) {
        tumorAdapter = new NewLiverTumorAdapter(this, liverTumorBeen,R.layout.base_item_for_grid_view);
        base_fracture_grid_view.setAdapter(tumorAdapter);
        base_fracture_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> urls = new ArrayList<>();
                for(int i = 0;i<liverTumorBeen.size();i++){
                    urls.add(i,liverTumorBeen.get(i).url);
                }
                Intent largeImage = new Intent(MedicineDetailsActivity.this, ViewPagerActivity.class);
                largeImage.putExtra("POSITION_KEY", position);
                largeImage.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList<String>) urls);
               startActivity(largeImage);
            }
        });
    }

    /**
     * Same tap-to-viewer pattern, for the post-operation AFP grid.
     */
    private void setAfterAfp(final List<MedicineInfoBean.SituationListBean.Attach> afterAfp) {
        afpAdapter = new NewAfterAfpAdapter(this,afterAfp,R.layout.base_item_for_grid_view);
        base_afp_grid_view.setAdapter(afpAdapter);
        base_afp_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> urls = new ArrayList<>();
                for(int i = 0;i<afterAfp.size();i++){
                    urls.add(i,afterAfp.get(i).url);
                }
                Intent largeImage = new Intent(MedicineDetailsActivity.this, ViewPagerActivity.class);
                largeImage.putExtra("POSITION_KEY", position);
                largeImage.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList<String>) urls);
                startActivity(largeImage);
            }
        });
    }


    /**
     * Same pattern for the lab sheet grid; it is filled for both diseases even though initData
     * hides its layout for kidney patients.
     */
    private void setLiverData(final List<MedicineInfoBean.LiverFunctionTestSheetListBean> liverList) {
        effectLiverAdapter = new NewEffectLiverAdapter(this, liverList,R.layout.base_item_for_grid_view);
        base_effect_liver_grid_view.setAdapter(effectLiverAdapter);
        base_effect_liver_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> urls = new ArrayList<>();
                for(int i = 0;i<liverList.size();i++){
                    urls.add(i,liverList.get(i).url);
                }
                Intent largeImage = new Intent(MedicineDetailsActivity.this, ViewPagerActivity.class);
                largeImage.putExtra("POSITION_KEY", position);
                largeImage.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList<String>) urls);
                startActivity(largeImage);
            }
        });
    }

    /**
     * Hides the follow-up imaging section when the list is null or empty, otherwise fills its grid
     * with the same tap-to-viewer behaviour.
     */
    private void set812DjmData(final List<MedicineInfoBean.Attachment> afterList) {
        if(afterList!=null&&afterList.size()!=0){
            djm_812.setVisibility(View.VISIBLE);
            NewDjmAdapter adapter = new NewDjmAdapter(this, afterList,R.layout.base_item_for_grid_view);
            after_djm.setAdapter(adapter);
            after_djm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<String> urls = new ArrayList<>();
                    for(int i = 0;i<afterList.size();i++){
                        urls.add(i,afterList.get(i).url);
                    }
                    Intent largeImage = new Intent(MedicineDetailsActivity.this, ViewPagerActivity.class);
                    largeImage.putExtra("POSITION_KEY", position);
                    largeImage.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList<String>) urls);
                    startActivity(largeImage);
                }
            });
        }else{
            djm_812.setVisibility(View.GONE);
        }
    }
    /**
     * Unlike the follow-up section, this one has no empty check and always gets an adapter.
     */
    private void setBeforeDjmData(final List<MedicineInfoBean.Attachment> beforeList) {
        NewDjmAdapter adapter = new NewDjmAdapter(this, beforeList,R.layout.base_item_for_grid_view);
        before_djm.setAdapter(adapter);
        before_djm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> urls = new ArrayList<>();
                for(int i = 0;i<beforeList.size();i++){
                    urls.add(i,beforeList.get(i).url);
                }
                Intent largeImage = new Intent(MedicineDetailsActivity.this, ViewPagerActivity.class);
                largeImage.putExtra("POSITION_KEY", position);
                largeImage.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList<String>) urls);
                startActivity(largeImage);
            }
        });
    }

    /**
     * With reports present, a horizontal list shows them through newAdapter, which also backs
     * photoClick. Tumour-size notes appear only for disease "1" while isHccReport is "1"; if both
     * size flags are "1", the later 1-2cm text replaces the ≥2cm text. With no reports the section
     * is hidden.
     */
    private void setBeSureCancerData(MedicineInfoBean.DjmmedicineinfoBean djmInfoBean, List<MedicineInfoBean.Attachment> reportList) {
        if (reportList != null && reportList.size() != 0) {
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            base_sure_recyclerv.setLayoutManager(llm);

            newAdapter = new NewPatientCancerAdapter(MedicineDetailsActivity.this,reportList, Glide.with(MedicineDetailsActivity.this), photoClick);
            base_sure_recyclerv.setAdapter(newAdapter);
            if (diseaseId.equals("1") && isHccReport.equals("1")) {
                if (djmInfoBean.tumourGt != null) {
                    tumourGt = djmInfoBean.tumourGt;
                    if (tumourGt.equals("1")) {
                        base_sure_2cm_layout.setVisibility(View.VISIBLE);
                        base_sure_2cm_tv.setText("肝瘤大小为≥2cm,临床诊断资料必须提供:疾病诊断证明判断肝炎背景的支持材料");
                    }
                }

                if (djmInfoBean.tumourEq != null) {
                    tumourEq = djmInfoBean.tumourEq;
                    if (tumourEq.equals("1")) {
                        base_sure_2cm_layout.setVisibility(View.VISIBLE);
                        base_sure_2cm_tv.setText("肝肿瘤大小为1-2cm，临床诊断资料必须提供:疾病诊断证明、判断肝炎背景的支持材料以及AFP化验单");
                    }
                }
            }
        }else {

            is_no_liver.setVisibility(View.GONE);
        }
    }


    /**
     * Blocks the commit, forces the accord switch off and greys the commit button, keeping the
     * submit label.
     */
    private void setSwitchClose(){
        isCouldCommit = false;
        base_accord_switch.setChecked(false);
        changeCommitButtonBg(new_djm_commit, R.drawable.bg_deep_grey_corners,"提交慈善总会项目办");
    }
    //当大家都是打开的状态，判定是否可以通行
    private void isSwitchAllOpen() {
        if (base_sure_switch.isChecked()&&base_effect_switch.isChecked()&&base_effect8_12_switch.isChecked()
                    &&base_effect_liver_switch.isChecked()&&base_fracture_switch.isChecked()
                    &&base_afp_switch.isChecked()&&base_HCC_switch.isChecked()&&base_accord_switch.isChecked()){
                isCouldCommit = true;
                changeCommitButtonBg(new_djm_commit, R.drawable.bg_red_corners,"提交慈善总会项目办");
        }
    }

    /**
     * Color.parseColor accepts the "#RRGGBB" texts passed by the switch handlers.
     */
    private void changeSwitchText(TextView tv, String text, String color){
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
    }

    /**
     * The label set here is not just display: submitDatas reads it back to choose between
     * submitting and returning.
     */
    private void changeCommitButtonBg(TextView tv,int bgId,String text){
        tv.setBackgroundResource(bgId);
        tv.setText(text);
    }

    /**
     * Picking a cannot-reduce reason clears hasOneClose, allows the commit and resets the chosen
     * dose and unit to "". Its itemDescription sets the button: "1" keeps the submit label (type
     * 1), "2" shows the return label (type 2).
     */
    private void setSelectReasonListView(final List<MedicineInfoBean.Option> optionLists){
        disagreeAdapter = new SelectReasonPatientAdapter(MedicineDetailsActivity.this, optionLists, R.layout.base_item_select_reason);
        base_accord_lv.setAdapter(disagreeAdapter);

                base_accord_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        hasOneClose = false;
                        disagreeAdapter.setSelectItem(position);
                        disagreeAdapter.notifyDataSetChanged();
                        disagreeReason = disagreeAdapter.getItem(position).itemName;
                        noAgreeReason = disagreeAdapter.getItem(position).itemName;
                        isCouldCommit = true;
                        currentDoseUtil = "";
                        currentDose = "";
                        String itemDescription = disagreeAdapter.getItem(position).itemDescription;
                        if(itemDescription.equals("1")){
                            changeCommitButtonBg(new_djm_commit, R.drawable.bg_red_corners,"提交慈善总会项目办");
                        }else if(itemDescription.equals("2")){
                            changeCommitButtonBg(new_djm_commit, R.drawable.bg_red_corners,"退回患者");
                        }
                    }
                });

    }


    /**
     * Sends every flag, the dose choice, the reasons and the logged-in doctor's name in one
     * request. Result 0 shows a submit or return toast by type and closes the screen; anything
     * else shows a failure toast.
     */
    private void subMedicineInfo(){
        final SweetAlertDialog dialog = DialogUtils.showDialog(this, "正在提交");
        Call<ReturnBean> call = service.subMedicineInfoExamine(id, diseaseId, type, isConfirm, isAfterImaging,
                isBeforeImaging, isRccReport, isConform, bclcStage, isHccReport, isLaboratoryReport, isTumourRupture,
                isCutPositive, isLymphaticTransfer, isPostoperationDsa, isMergerVessel, isPostoperationAfp, currentDose,
                currentDoseUtil, disagreeReason, noAgreeReason,isRenalCellCarcinoma,App.users.doctorName,changeReason);
        call.enqueue(new retrofit2.Callback<ReturnBean>() {
            @Override
            public void onResponse(Call<ReturnBean> call, retrofit2.Response<ReturnBean> response) {
                ReturnBean bean = response.body();
                if(bean!=null&&bean.result ==0){
                    if(type == 1){
                        T.showShort(MedicineDetailsActivity.this,"提交成功");
                    }else{
                        T.showShort(MedicineDetailsActivity.this,"退回成功");
                    }
                    finish();
                }else{
                    T.showShort(MedicineDetailsActivity.this,"提交失败");
                }
                // 9 is logged in place of the result code when the body is missing.
                Log.d("tag","result = "+ (bean!=null?bean.result:9) + ", desc = "+(bean!=null?bean.desc:"null"));
                // The update event is posted after every HTTP response, failed result included,
                // but not after a network failure.
                EventBus.getDefault().post(Event.UPDATE_MEDICINE_EVENT);
                dialog.dismiss();

            }

            @Override
            public void onFailure(Call<ReturnBean> call, Throwable t) {
                    dialog.dismiss();
                    T.showShort(MedicineDetailsActivity.this,"网络请求错误");
            }
        });


    }

    //先获取剂量列表,再逐个获取每个剂量的单位
    private void getDose(String diseaseId){
        Call<DoseBean> call =  service.getDose(diseaseId);
        call.enqueue(new retrofit2.Callback<DoseBean>() {
            @Override
            public void onResponse(Call<DoseBean> call, retrofit2.Response<DoseBean> response) {
                DoseBean bean = response.body();
                if(bean != null && bean.data!= null){
                    List<String> list = bean.data;
                    setCycleWheelViewDose(list);
                    getDoseUtilInDoseList(list);

                } else {
                    T.showShort(MedicineDetailsActivity.this, "请求失败");
                }
            }

            @Override
            public void onFailure(Call<DoseBean> call, Throwable t) {

            }
        });
    }


    /**
     * Pairs a dose label with its prepared unit request so the queued action knows which key to
     * store the response under.
     */
    static class DoseMapObj{
        public String dose;
        public Call<DoseUtilBean> call;
    }
     /**
      * An inner class so that onAction can reach the activity's wheels, map and queue.
      */
     class DoseUnitAction extends ActionQueue.Action<DoseMapObj>{

        public DoseUnitAction(DoseMapObj badge) {
            super(badge);
        }

        @Override
        public void onAction() {
            final SweetAlertDialog dialog = DialogUtils.showDialog(MedicineDetailsActivity.this, "加载中...");
             final DoseMapObj obj = getBadge();
            obj.call.enqueue(new retrofit2.Callback<DoseUtilBean>() {
                @Override
                public void onResponse(Call<DoseUtilBean> call, retrofit2.Response<DoseUtilBean> response) {
                    DoseUtilBean bean = response.body();
                    if(bean!= null&& bean.result == 0){
                        doseUtilMap.put(obj.dose,bean.data);


                        base_dose_wv.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String label) {
                                Log.d("test", "position:" + position + "  label:" + label);
                                disagreeReason = "";
                                noAgreeReason = "";
                                doseUtil.clear();
                                doseUtilString.clear();
                                setCycleWheelViewCompany(label,doseUtilMap);
                            }
                        });
                    }
                    dialog.dismiss();
                    // After every response, stored or not, the unit wheel is refreshed for the
                    // currently selected dose, using whatever list is stored for that label so
                    // far, and the queue moves on.
                    setCycleWheelViewCompany(base_dose_wv.getSelectLabel(),doseUtilMap);
                    mActionQueue.notifyActionDoneThenTryToPopNext();
                }
                @Override
                public void onFailure(Call<DoseUtilBean> call, Throwable t) {
                    dialog.dismiss();
                    // A failed request still releases the queue so the next dose is tried.
                    mActionQueue.notifyActionDoneThenTryToPopNext();

                }
            });

        }
    }

    /**
     * The calls are built up front but run one at a time in list order; with doses A, B and C, B's
     * request starts only after A's callback has finished.
     */
    private void getDoseUtilInDoseList(List<String> doseList){
        for (String dose:doseList){
            Call<DoseUtilBean> call = service.getDoseUtil(diseaseId,dose);
            DoseMapObj obj = new DoseMapObj();
            obj.dose = dose;
            obj.call = call;
           DoseUnitAction action = new DoseUnitAction(obj);
           mActionQueue.add(action);
        }
    }


    private void setCycleWheelViewDose(List<String> list){
        // While a finger is on the wheel the parent ScrollView is told not to steal the gesture;
        // ACTION_UP gives it back. Returning false lets the wheel handle the touch itself.
        base_dose_wv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //恢复
                    parent_scrollview.requestDisallowInterceptTouchEvent(false);
                } else {
                    parent_scrollview.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        base_dose_wv.setLabels(list);
        // The wheel opens on index 1, the second label, rather than the first.
        base_dose_wv.setSelection(1);
        base_dose_wv.setAlphaGradual(0.6f);
        // "#00000000" is fully transparent ARGB, so the divider is drawn invisible.
        base_dose_wv.setDivider(Color.parseColor("#00000000"), 2); // 分割线颜色
        base_dose_wv.setSolid(Color.WHITE, Color.WHITE); // 背景色
        base_dose_wv.setLabelSelectColor(Color.parseColor("#1b7ed9"));

    }

    /**
     * Called on every dose change and after every unit response, so each call reinstalls the
     * listeners and resets the unit wheel to index 1 with the list stored for that dose.
     */
    private void setCycleWheelViewCompany(final String dose,final ConcurrentMap<String, List<DoseUtilBean.DataBean>> doseUtilMap ){
        base_company_wv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //恢复
                    parent_scrollview.requestDisallowInterceptTouchEvent(false);
                } else {
                    parent_scrollview.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        base_company_wv.setLabels(doseUtilMap.get(dose));
        base_company_wv.setSelection(1);
        base_company_wv.setAlphaGradual(0.6f);
        base_company_wv.setDivider(Color.parseColor("#00000000"), 2); // 分割线颜色
        base_company_wv.setSolid(Color.WHITE, Color.WHITE); // 背景色
        base_company_wv.setLabelSelectColor(Color.parseColor("#1b7ed9"));

        // Changing the unit clears any chosen cannot-reduce reason, just as changing the dose
        // does.
        base_company_wv.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String label) {

                Log.d("cycle", "label:"+label);
                disagreeReason = "";
                noAgreeReason = "";
            }
        });
    }


    /**
     * MainActivity 在前台时先转向主界面,再关闭当前界面
     */
    @Override
    public void finish() {
        // The successful path in subMedicineInfo also goes through this override; both branches
        // end in super.finish.
        if (ActivityUtils.isForeground(this, "MainActivity")) {
            startActivity(new Intent(this, MainActivity.class));
            super.finish();
        }else {
            super.finish();
        }
    }

}
