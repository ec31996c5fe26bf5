/*
 * Shows the logged-in doctor's profile page. The layout is inflated once, and the doctor's details
 * are loaded from the server each time the fragment starts and whenever an UPDATE_PATIENT_INFO
 * event arrives on EventBus; the result fills the name, project, four counters and avatar. The
 * last successfully loaded DoctorInfo is kept in a field and handed to the info and rules screens
 * when they open. Row clicks open other activities, and the exit button confirms first, then
 * clears push, chat session and login state and returns to LoginActivity in a fresh task.
 */
package com.telnelia.doctor.modules.myinfor.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.telnelia.doctor.App;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.eventbus.Event;
import com.telnelia.doctor.modules.login.LoginActivity;
import com.telnelia.doctor.modules.myinfor.AmendPassActivity;
import com.telnelia.doctor.modules.myinfor.CommonProblemActivity;
import com.telnelia.doctor.modules.myinfor.ContactUsActivity;
import com.telnelia.doctor.modules.myinfor.InfoMaintainActivity;
import com.telnelia.doctor.modules.myinfor.MyPatientActivity;
import com.telnelia.doctor.modules.myinfor.RulesStatisticsActivity;
import com.telnelia.doctor.modules.myinfor.VersionsInforActivity;
import com.telnelia.doctor.modules.myinfor.bean.DoctorInfo;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.GlideUtils;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;

public class UserFragment extends Fragment implements View.OnClickListener{
    /**
     * Root view kept across onCreateView calls, so widgets and click listeners are created only on
     * the first call for this fragment instance.
     */
    View view;
    TabLayout tabLayout;
    private UserFragment userFragment;
    private CircleImageView img_my_head;//医生头像
    private App app;
    private RESTService restService;
    /**
     * Starts as an empty DoctorInfo, so the info and rules screens get a non-null object even
     * before any load succeeds; each successful load replaces it.
     */
    private DoctorInfo doctorInfo = new DoctorInfo(); // 医生详情
    TextView tv_my_number, tv_my_followup, tv_my_patient, tv_my_drug_time;//已认证人数,随访次数,可推荐用药人数,可推荐药品数
    private LinearLayout my_ll_patient, my_ll_contact_me, my_ll_problem, my_ll_phone, my_ll_pass, my_ll_rules, my_ll_version;//我的患者，联系我们，常见问题，拨打客服电话,修改密码，规则统计，版本更新
    private Button my_ll_exit;//退出登录
    TextView tv_info, tv_nickname, tv_project; //个人信息，医生昵称，负责项目

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and binds every widget and listener; later calls reuse the
        // cached tree.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_my, container, false);
            tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
            userFragment = new UserFragment();
            img_my_head = view.findViewById(R.id.info_my_head);
            my_ll_patient = view.findViewById(R.id.my_ll_patient);
            my_ll_patient.setOnClickListener(this);
            my_ll_contact_me = view.findViewById(R.id.my_ll_contact_me);
            my_ll_contact_me.setOnClickListener(this);
            my_ll_problem = view.findViewById(R.id.my_ll_problem);
            my_ll_problem.setOnClickListener(this);
            my_ll_exit = view.findViewById(R.id.my_ll_exit);
            my_ll_exit.setOnClickListener(this);
            my_ll_pass = view.findViewById(R.id.my_ll_pass);
            my_ll_pass.setOnClickListener(this);
            my_ll_rules = view.findViewById(R.id.my_ll_rules);
            my_ll_rules.setOnClickListener(this);
            view.findViewById(R.id.my_ll_version).setOnClickListener(this);
            tv_info = view.findViewById(R.id.tv_info);
            tv_info.setOnClickListener(this);
            tv_nickname = view.findViewById(R.id.tv_nickname);
            tv_project = view.findViewById(R.id.tv_project);
            tv_my_drug_time = view.findViewById(R.id.tv_my_drug_time);
            tv_my_followup = view.findViewById(R.id.tv_my_followup);
            tv_my_number = view.findViewById(R.id.tv_my_number);
            tv_my_patient = view.findViewById(R.id.tv_my_patient);
        } else {
            // The cached view may still sit in the container from the previous view lifecycle, and
            // Android will not add a view that already has a parent, so it is detached here first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Runs after either branch, so app and restService exist before onStart calls
        // doctorInfoData, which needs restService.
        app = (App)getActivity().getApplicationContext();
        restService = App.getRetrofit(getActivity()).create(RESTService.class);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the info or rules screen reloads the profile
        // and shows the loading dialog again.
        doctorInfoData();
    }

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    public void onClick(View v) {
        // Only the info and rules screens receive doctorInfo, the last loaded value or the empty
        // default; putExtra accepts it because DoctorInfo is Serializable or Parcelable.
        switch (v.getId()) {
            case R.id.tv_info:
                Intent info = new Intent(getActivity(),InfoMaintainActivity.class);
                info.putExtra("infos", doctorInfo);
                startActivity(info);
                break;
            case R.id.my_ll_rules:
                Intent rulesIntent = new Intent(getActivity(), RulesStatisticsActivity.class);
                rulesIntent.putExtra("docinfo", doctorInfo);
                startActivity(rulesIntent);
                break;
            case R.id.my_ll_patient:
                startActivity(new Intent(getActivity(), MyPatientActivity.class));
                break;
            case R.id.my_ll_contact_me:
                startActivity(new Intent(getActivity(), ContactUsActivity.class));
                break;
            case R.id.my_ll_problem:
                startActivity(new Intent(getActivity(), CommonProblemActivity.class));
                break;
            case R.id.my_ll_pass:
                startActivity(new Intent(getActivity(), AmendPassActivity.class));
                break;
            case R.id.my_ll_version:
                startActivity(new Intent(getActivity(), VersionsInforActivity.class));
                break;
            case R.id.my_ll_exit:
                // Logout takes two steps: the negative button only dismisses the dialog, and only
                // the positive button calls exit.
                DialogUtils.showConfirmDialog(getActivity(),
                        "退出", "是否退出当前账号？",
                        "取消", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 退出
                                exit();
                            }
                        });
                break;
        }
    }
    private void exit() {
        // Push alias and tags are cleared and push is stopped while the activity is still usable
        // as a context, before it is finished below.
        JPushInterface.setAlias( getActivity(), "", null);
        JPushInterface.setTags( getActivity(), null, null);
        JPushInterface.stopPush(getActivity());

        EMClient.getInstance().logout(true);//true表示退出，并且不接收离线消息

        // The phone number is read before any session state is reset and is passed to
        // LoginActivity under PHONE_KEY.
        String mPhone = App.users.telephone;

        SharedPreferences.Editor edit = app.getSharedPreferences().edit();
        // commit writes synchronously, so login_status is already false on disk when the login
        // screen starts.
        edit.putBoolean("login_status", false).commit();
        app.resetDBDir(null);
        Intent intent = new Intent(getActivity(),LoginActivity.class);
        // NEW_TASK with CLEAR_TASK discards the current task's back stack, so Back from the login
        // screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("PHONE_KEY", mPhone);
        getActivity().startActivity(intent);

        // The host activity finishes only after the login activity has been started, and the token
        // is blanked last.
        getActivity().finish();
        App.users.token = "";

    }
    /**
     * 获取医生详情
     */
    private void doctorInfoData() {
        // 加载动画
        final SweetAlertDialog dialog = DialogUtils.showDialog(getActivity(), "加载中...");
        // The loading dialog is shown before the request is queued and dismissed in both
        // callbacks, whatever the outcome.
        Call<Response<DoctorInfo>> call = restService.getDoctorInfo();
        call.enqueue(new Callback<Response<DoctorInfo>>() {
            @Override
            public void onResponse(Call<Response<DoctorInfo>> call, retrofit2.Response<Response<DoctorInfo>> response) {
                Response<DoctorInfo> info = response.body();
                // Data changes only when a body was parsed, result is 0 and the fragment is still
                // attached. A null body from an HTTP error, a non-zero result or a detached
                // fragment leaves the old doctorInfo and texts in place.
                if (info != null && info.result == 0 && getActivity() != null) {//访问成功
                    doctorInfo = info.data;
                    setData(info.data);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Response<DoctorInfo>> call, Throwable t) {
                // Network or parse failures only close the dialog, and the previous data stays
                // shown.
                dialog.dismiss();
            }
        });
    }

    /**
     * 设置医生信息
     * @param data 医生详情数据
     */
    private void setData(DoctorInfo data) {
        String name = data.getDoctorName();
        tv_nickname.setText(name); // 昵称
        String project = data.getProjectName();
        tv_project.setText(project);// 项目名称
        // Counters become text with a unit suffix, so a total patient count of 12 shows as 12人;
        // issueDrug is already a String and is used as is.
        String totalpatient = String.valueOf(data.getTotalPatient());
        tv_my_number.setText(totalpatient+"人");// 已认证人数
        String followUpHistory = String.valueOf(data.getFollowUpHistory());
        tv_my_followup.setText(followUpHistory+"次"); // 随访记录
        String recommandPatient = String.valueOf(data.getRecommandPatient());
        tv_my_patient.setText(recommandPatient+"人");// 可推荐用药人数
        String issueDrug = data.getIssueDrug();
        tv_my_drug_time.setText(issueDrug+"盒");// 可推荐药品数
        // A null photo falls back to the bundled default head image; any non-null value, an empty
        // string included, goes to GlideUtils.
        if (data.getPhoto() != null) {
            GlideUtils.with(getActivity(),data.getPhoto(),img_my_head);
        }else {
            Glide.with(getActivity()).load(R.mipmap.default_patient_head_img).into(img_my_head);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with unregister in onDetach, so events reach the fragment for as long as it is
        // attached, even while its view is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventRefresh(Event event) {
        // Other events are ignored; this one reloads the profile exactly as onStart does, loading
        // dialog included.
        if (event == Event.UPDATE_PATIENT_INFO) {
            doctorInfoData();
        }
    }
}
