/*
 * Drives a doctor's entrust screen with two tabs: a settings tab and a record tab that pages
 * through past entrusts. The settings tab shows either a form for starting a new entrust or a
 * timeline of the current one. On creation the fragment loads the entrust reasons and the first
 * record page. Each refresh asks the server for the current entrust state, whose flag picks the
 * layout and the action button's label. A click on that button then branches on the flag and label
 * to initiate, cancel or mark the entrust read, and each successful call reloads the state. A
 * doctor chosen in another activity comes back through an EventBus event that fills the form's
 * doctor field and id.
 */
package com.telnelia.doctor.modules.followup;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.telnelia.doctor.App;
import com.telnelia.doctor.R;
import com.telnelia.doctor.custom.ListAndGridViewInnerScroll.ListViewForScrollView;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.followup.activity.SelectDoctorActivity;
import com.telnelia.doctor.modules.followup.adapter.EntrustDoctorTimeLineAdapter;
import com.telnelia.doctor.modules.followup.adapter.EntrustRecordAdapter;
import com.telnelia.doctor.modules.followup.bean.EntrustDoctorBean;
import com.telnelia.doctor.modules.followup.bean.EntrustReasonBean;
import com.telnelia.doctor.modules.followup.bean.EventResultBean;
import com.telnelia.doctor.modules.followup.bean.FirstEntrust;
import com.telnelia.doctor.modules.followup.bean.InitiateEntrustBean;
import com.telnelia.doctor.modules.followup.bean.ReturnBean;
import com.telnelia.doctor.modules.followup.view.EntrustReasonDialog;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.T;
import com.rey.material.widget.Switch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Holds the form state between callbacks: entType, entDoctorId, flag and entrustId are written by
 * server replies, the switch and events, and read when the action button is clicked.
 */
public class FragmentEntrustDoctor extends Fragment implements View.OnClickListener{

    private SwipeRefreshLayoutFinal refresh_layout;
    View view;
    private LinearLayout set_entrust;
    private LinearLayout entrust_doctor_make_sure;
    private ListViewFinal entrust_recovery_list ;
    private ListViewForScrollView entrust_makeSure_recovery_list;
    private EntrustDoctorTimeLineAdapter mAdapter;
    private FrameLayout fl_empty_view;

    private TextView entrust_setting;
    private TextView entrust_record;

    private LinearLayout entrust_doctor_settings_ll;
    private LinearLayout entrust_doctor_record_ll;

    private FrameLayout empty;
    private FrameLayout look_follow_ll;
    private TextView content;

    private ScrollView scroll_view;
    private Switch entrust_set_switch;
    private RelativeLayout entrust_set_otherDoc;
    private RelativeLayout entrust_set_startTimes_rl;
    private RelativeLayout entrust_set_endTimes_rl;
    private RelativeLayout entrust_set_selectReason_rl;
    private TextView entrust_set_makeSure;

    private TextView entrust_set_startContent_tv;
    private TextView entrust_set_endContent_tv;
    private TextView entrust_set_selectContent_tv;

    private TextView entrust_is_not;
    private TextView entrust_set_doctor_tv;

    private EntrustRecordAdapter recordAdapter;

    private RESTService service;

    /**
     * Replaced wholesale by the server list once the reasons load; until then it is empty, and the
     * reason picker refuses to open.
     */
    private List<String> listReasons = new ArrayList<>();

    private int DOCTOR = 100;
    private String docId;
    private String entReason;
    private String startTime ;
    private String endTime ;

    /**
     * 1 means a specific doctor must be chosen and 2 means the entrust goes to the project office;
     * the switch listener keeps this in step with the switch.
     */
    private int entType = 1;
    /**
     * Next record page to fetch by load-more; set to 2 after the first page succeeds and raised by
     * one after each successful load-more.
     */
    private int index = 1;
    /**
     * Copied from the last entrust-state reply: 0 shows the initiation form and 1 shows the
     * current entrust; any other value leaves the layouts as they were.
     */
    private int flag;

    /**
     * Set only by onEventRefresh and sent as the chosen doctor when initiating; clearing the form
     * text does not reset it.
     */
    private String entDoctorId;
    private String entDoctorName;

    /**
     * Id of the current entrust from the last successful state reply; both cancel and mark-read
     * send it.
     */
    private int entrustId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a re-created view reuses it and the views,
        // listeners and first requests are set up only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_entrust_doctor, container, false);
            refresh_layout = (SwipeRefreshLayoutFinal) view.findViewById(R.id.refresh_layout);
            set_entrust = (LinearLayout) view.findViewById(R.id.set_entrust);
            entrust_doctor_make_sure = (LinearLayout) view.findViewById(R.id.entrust_doctor_make_sure);
            entrust_recovery_list = (ListViewFinal) view.findViewById(R.id.entrust_recovery_list);
            entrust_makeSure_recovery_list = (ListViewForScrollView) view.findViewById(R.id.entrust_makeSure_recovery_list);
            fl_empty_view = (FrameLayout) view.findViewById(R.id.fl_empty_view);

            entrust_setting = (TextView) view.findViewById(R.id.entrust_setting);
            entrust_record = (TextView) view.findViewById(R.id.entrust_record);

            entrust_doctor_settings_ll = (LinearLayout) view.findViewById(R.id.entrust_doctor_settings_ll);
            entrust_doctor_record_ll = (LinearLayout) view.findViewById(R.id.entrust_doctor_record_ll);

            empty = (FrameLayout) view.findViewById(R.id.empty);
            look_follow_ll = (FrameLayout) view.findViewById(R.id.look_follow_ll);
            content = (TextView) view.findViewById(R.id.content);

            entrust_setting.setOnClickListener(this);
            entrust_record.setOnClickListener(this);

            // service must exist before the calls below, since each of them issues a request
            // through it.
            service = App.getRetrofit(getActivity()).create(RESTService.class);
            initSwipeView();
            initSettingsView(view);
            SelectEntrustReason();
            // Fetches the first record page; later pages come from loadMoreData using index.
            getEntrustDoctor(10,1);

        }else{
            // A cached view may still be attached to its old container, and adding a view that
            // already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent!=null){
                parent.removeView(view);
            }
        }
        return view;
    }

    public void initSwipeView(){
        //下拉刷新
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads only the entrust state; the record list is not reloaded here.
                firstEntrust();
            }
        });
        //上拉监听
        entrust_recovery_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreData();
            }
        });
        // Triggers a refresh at setup so the entrust state loads without a pull; the same call
        // reloads the state after a cancel or a mark-read.
        refresh_layout.autoRefresh();
    }

    //默认判断首次发起委托状态
    private void firstEntrust(){
        // The loading dialog needs a live activity, so the request is skipped while the fragment
        // is detached.
        Context c = getActivity();
        if(c != null) {
            final SweetAlertDialog dialog = DialogUtils.showDialog(c, "加载中...");
            Call<Response<FirstEntrust>> call = service.firstEntrust();
            call.enqueue(new  retrofit2.Callback<Response<FirstEntrust>>() {
                @Override
                public void onResponse(Call<Response<FirstEntrust>> call, retrofit2.Response<Response<FirstEntrust>> response) {
                    // Shown for any server reply; on a network failure it keeps its earlier
                    // visibility.
                    look_follow_ll.setVisibility(View.VISIBLE);
                    Response<FirstEntrust> result = response.body();
                    // A missing body or any nonzero result shows the empty panel with the server
                    // description, or a no-data fallback when there is no body.
                    if(result != null && result.result == 0){
                        empty.setVisibility(View.GONE);
                        FirstEntrust firstEntrust = result.data;
                        //获取到EntrustId
                        entrustId = firstEntrust.entrustId;
                        //判断显示哪个布局,并初始化数据
                        setTheFirstShowView(firstEntrust);
                    }else {
                        empty.setVisibility(View.VISIBLE);
                        String s = result != null ? result.desc: "暂无数据";
                        content.setText(s);
                    }
                    if (dialog != null) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                    // The refresh spinner and the dialog are closed on both success and failure,
                    // so the pull gesture can be repeated.
                    refresh_layout.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<Response<FirstEntrust>> call, Throwable t) {
                    refresh_layout.setRefreshing(false);
                    if (dialog != null) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                }
            });
        }
    }

    private void setTheFirstShowView(FirstEntrust firstEntrust) {
        // Example: flag 1 with buttonExist 1 shows the timeline and labels the button for a new
        // entrust, while any other buttonExist labels it cancel; onClick later reads that label to
        // pick the call.
        flag = firstEntrust.flag;
        if(flag == 0){
            entrust_set_makeSure.setText("发起委托");
            set_entrust.setVisibility(View.VISIBLE);
            entrust_doctor_make_sure.setVisibility(View.GONE);
        }else if( flag == 1){
            set_entrust.setVisibility(View.GONE);
            entrust_doctor_make_sure.setVisibility(View.VISIBLE);
            // The timeline adapter is rebuilt only for a non-empty list, so an empty list leaves
            // the previous adapter in place.
            if (firstEntrust.list != null && firstEntrust.list.size() != 0){
                List<FirstEntrust.FirstList> lists = firstEntrust.list;
                initTimeLineAdapter(lists);
            }
            if(firstEntrust.buttonExist == 1){
                entrust_set_makeSure.setText("发起新的委托");
            }else {
                entrust_set_makeSure.setText("取消委托");
            }
        }
    }

    //设置委托项目办、委托医生、经办医生
    private void initSettingsView(View view) {
        // Binds the form views; this must run before firstEntrust replies, since
        // setTheFirstShowView writes the action button's text.
        scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        entrust_set_switch = (Switch) view.findViewById(R.id.entrust_set_switch);
        entrust_set_otherDoc = (RelativeLayout) view.findViewById(R.id.entrust_set_otherDoc);
        //设置是否可点击
        entrust_set_otherDoc.setClickable(true);
        entrust_set_startTimes_rl = (RelativeLayout) view.findViewById(R.id.entrust_set_startTimes_rl);
        entrust_set_startContent_tv = (TextView) view.findViewById(R.id.entrust_set_startContent_tv);
        entrust_set_endTimes_rl = (RelativeLayout) view.findViewById(R.id.entrust_set_endTimes_rl);
        entrust_set_endContent_tv = (TextView) view.findViewById(R.id.entrust_set_endContent_tv);
        entrust_set_selectReason_rl = (RelativeLayout) view.findViewById(R.id.entrust_set_selectReason_rl);
        entrust_set_selectContent_tv = (TextView) view.findViewById(R.id.entrust_set_selectContent_tv);
        entrust_set_makeSure = (TextView) view.findViewById(R.id.entrust_set_makeSure);
        entrust_is_not = (TextView) view.findViewById(R.id.entrust_is_not);

        entrust_set_doctor_tv = (TextView) view.findViewById(R.id.entrust_set_doctor_tv);

        entrust_set_startTimes_rl.setOnClickListener(this);
        entrust_set_endTimes_rl.setOnClickListener(this);
        entrust_set_selectReason_rl.setOnClickListener(this);
        entrust_set_makeSure.setOnClickListener(this);
        entrust_set_otherDoc.setOnClickListener(this);
        entrust_set_switch.setOnCheckedChangeListener(isEntrustOfficeListener);
    }

    /**
     * The two tab cases pair grey with white: clicking settings greys the record tab, shows the
     * settings layout, hides the record layout and then whitens the settings tab, and record does
     * the reverse.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.entrust_setting:
                changeBackgroundColorGrey(entrust_record,entrust_doctor_settings_ll,entrust_doctor_record_ll);
                changeBackgroundColorWhite(entrust_setting);
                break;
            case R.id.entrust_record:
                changeBackgroundColorGrey(entrust_setting,entrust_doctor_record_ll,entrust_doctor_settings_ll);
                changeBackgroundColorWhite(entrust_record);
                break;
            case R.id.entrust_set_otherDoc:
                //选择其它医生
                String text = entrust_is_not.getText().toString();
                if(text.equals("委托")){
                    T.showShort(getActivity(),"已委托项目办");
                }else if (text.equals("不委托")){
                    Intent intent = new Intent(getActivity(), SelectDoctorActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.entrust_set_startTimes_rl:
                //开始时间的内容设置
                datePicker(entrust_set_startContent_tv);
                break;
            case R.id.entrust_set_endTimes_rl:
                //结束时间的内容设置
                datePicker(entrust_set_endContent_tv);
                break;
            case R.id.entrust_set_selectReason_rl://选择委托原因
                // listReasons can be null if the server sent no data, so both null and empty are
                // refused with a toast.
                if(listReasons != null && listReasons.size() != 0){
                    EntrustReasonDialog dialog = new EntrustReasonDialog(getActivity(),entrust_set_selectContent_tv,listReasons);
                    dialog.show();
                }else {
                    T.showShort(getActivity(),"暂无数据");
                }
                break;
            case R.id.entrust_set_makeSure:
                // With flag 0 the button initiates once the form passes paramsIsNull; with flag 1
                // the button's current label picks between cancelling and marking the entrust
                // read.
                if(flag == 0){
                    //发起新的委托
                    if(!paramsIsNull()){
                        setInitiateEntrust();
                    }
                }else if(flag == 1){
                    //取消委托或者发起新的委托
                    String s = entrust_set_makeSure.getText().toString();
                    if(s.equals("取消委托")){
                        cancelEntrust(entrustId);
                    }else {
                        setEntrustRead(entrustId);
                    }
                }

                break;
        }
    }

    /**
     * Greys the given tab, shows one layout and hides the other; the caller then whitens the tab
     * that was clicked.
     */
    private void changeBackgroundColorGrey(TextView tv,LinearLayout show,LinearLayout hide){
        tv.setBackgroundColor(Color.parseColor("#E1E4E9"));
        show.setVisibility(View.VISIBLE);
        hide.setVisibility(View.GONE);
    }
    private void changeBackgroundColorWhite(TextView tv){
        tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    //初始化确认布局,显示最新委托的信息
    private void initTimeLineAdapter(List<FirstEntrust.FirstList> lists) {
        mAdapter = new EntrustDoctorTimeLineAdapter(getActivity(),lists,R.layout.item_entrust_doctor_make_sure);
        entrust_makeSure_recovery_list.setAdapter(mAdapter);
        // The list shows this empty view whenever the adapter has no rows.
        entrust_makeSure_recovery_list.setEmptyView(fl_empty_view);
    }

    //默认时间
    private void datePicker(final TextView tv){
        // Opens on today's date. monthOfYear is zero-based, so January arrives as 0 and is written
        // as 1, giving year, month and day joined by the same separators that getTime parses back.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                String data = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
                tv.setText(data);
            }
        }, c.get(c.YEAR), c.get(c.MONTH), c.get(c.DAY_OF_MONTH));
        dialog.show();
    }

    private void datePickerInAfterToday(final TextView tv){
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                String data = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
                tv.setText(data);
            }
        }, c.get(c.YEAR), c.get(c.MONTH), c.get(c.DAY_OF_MONTH));
        dialog.show();
    }

    //获取委托原因
    private void SelectEntrustReason(){
        // Runs once from onCreateView; on failure listReasons keeps its earlier value, so the
        // reason picker stays unavailable if that value was empty.
        Call<EntrustReasonBean> call = service.getEntrustReason();
        call.enqueue(new Callback<EntrustReasonBean>() {
            @Override
            public void onResponse(Call<EntrustReasonBean> call, retrofit2.Response<EntrustReasonBean> response) {
                EntrustReasonBean bean = response.body();
                if(bean != null && bean.getResult() == 0){
                    listReasons = bean.getData();
                }
            }

            @Override
            public void onFailure(Call<EntrustReasonBean> call, Throwable t) {
                T.showShort(getActivity(),"服务器请求失败");
            }
        });
    }

    /** 是否委托项目办 */
    Switch.OnCheckedChangeListener isEntrustOfficeListener = new Switch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Switch view, boolean checked) {
            // Turning the switch on also clears the doctor, date and reason text so the form
            // starts over for the office; turning it off leaves the fields as they are.
            switch (view.getId()) {
                case R.id.entrust_set_switch://项目办委托
                    if (checked) {
                        entType = 2;
                        entrust_is_not.setText("委托");
                        clearTextContent();
                        T.showShort(getActivity(), "已委托为项目办");
                    } else {
                        entType = 1;
                        entrust_is_not.setText("不委托");
                    }
                    break;
            }
        }
    };

    /**
     * Empties the four form fields; entDoctorId stays set, so a later initiation still sends the
     * last chosen doctor's id.
     */
    private void clearTextContent(){
        entrust_set_doctor_tv.setText("");
        entrust_set_startContent_tv.setText("");
        entrust_set_endContent_tv.setText("");
        entrust_set_selectContent_tv.setText("");
    }

    private boolean paramsIsNull(){
        // Returns true when anything is missing, with a toast for the first gap in the order
        // start, end, reason, doctor; the doctor is required only while entType is 1.
        boolean flag = true;
        if(TextUtils.isEmpty(entrust_set_startContent_tv.getText().toString())){
            T.showShort(getActivity(),"请选择开始时间");
        }else if(TextUtils.isEmpty(entrust_set_endContent_tv.getText().toString())){
            T.showShort(getActivity(),"请选择结束时间");
        }else if (TextUtils.isEmpty(entrust_set_selectContent_tv.getText().toString())){
            T.showShort(getActivity(),"请选择委托原因");
        }else if (entType == 1 && TextUtils.isEmpty(entrust_set_doctor_tv.getText().toString())){
            T.showShort(getActivity(),"请选择医生");
        }else {
            flag = false;
        }
        return flag;
    }

    private long getTime(String time){
        // Parses the pattern datePicker writes. The result is in Unix seconds, from milliseconds
        // divided by 1000, and text that does not parse yields 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date d = null;
        try {
            d = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d == null ? 0 : d.getTime()/1000;
    }

    private void setInitiateEntrust(){
        docId = App.users.doctorId;
        entReason = entrust_set_selectContent_tv.getText().toString();
        startTime = entrust_set_startContent_tv.getText().toString();
        endTime = entrust_set_endContent_tv.getText().toString();
        long lstartTime = getTime(startTime);
        long lendTime = getTime(endTime);
        // Compared in seconds; equal start and end pass, so an entrust that begins and ends on the
        // same day is allowed.
        if(lstartTime > lendTime){
            T.showShort(getActivity(),"开始时间不能大于结束时间");
        }else {
            Call<Response<InitiateEntrustBean>> call = service.InitiateEntrust(docId,lstartTime,lendTime,entReason,entType,entDoctorId);
            call.enqueue(new Callback<Response<InitiateEntrustBean>>() {
                @Override
                public void onResponse(Call<Response<InitiateEntrustBean>> call, retrofit2.Response<Response<InitiateEntrustBean>> response) {
                    Response<InitiateEntrustBean> result = response.body();
                    if(result != null && result.result == 0){
                        // A successful initiation reloads the entrust state, so the screen
                        // switches to the new entrust.
                        firstEntrust();
                        T.showShort(getActivity(),"委托成功");
                    }else {
                        T.showShort(getActivity(),result == null || result.desc == null?"请求失败":result.desc);
                    }
                }

                @Override
                public void onFailure(Call<Response<InitiateEntrustBean>> call, Throwable t) {
                    T.showShort(getActivity(),"服务器请求失败");
                }
            });
        }
    }

    /**
     * Called with a first argument of 10 and a second of 1; loadMoreData keeps 10 and passes index
     * as the second argument.
     */
    private void getEntrustDoctor(int page,int pageNum){
        Call<Response<EntrustDoctorBean>> call = service.getEntrustDoctor(page,pageNum);
        call.enqueue(new Callback<Response<EntrustDoctorBean>>() {
            @Override
            public void onResponse(Call<Response<EntrustDoctorBean>> call, retrofit2.Response<Response<EntrustDoctorBean>> response) {
                Response<EntrustDoctorBean> result = response.body();
                if(result != null && result.result == 0){
                    index = 2;
                    // An empty first page leaves the record list without an adapter and index
                    // still advances to 2.
                    if(result.data.list!= null && result.data.list.size() != 0){
                        List<EntrustDoctorBean.EntrustDoctor> doctorList = result.data.list;

                        initRecordAdapter(doctorList);
                    }
                }
            }

            @Override
            public void onFailure(Call<Response<EntrustDoctorBean>> call, Throwable t) {
                T.showShort(getActivity(),"服务器请求失败");
            }
        });
    }

    private void cancelEntrust(int entrustId){
        final SweetAlertDialog dialog = DialogUtils.showDialog(getActivity(),"加载中...");
        Call<Response<ReturnBean>> call = service.cancelEntrust(entrustId);
        call.enqueue(new Callback<Response<ReturnBean>>() {
            @Override
            public void onResponse(Call<Response<ReturnBean>> call, retrofit2.Response<Response<ReturnBean>> response) {
                Response<ReturnBean> results = response.body();
                // On success the state is reloaded and the form text is cleared; result 6 and
                // other failures both show the server description, with a fallback when the body
                // is missing.
                if(results != null && results.result == 0){
                    T.showShort(getActivity(),"成功取消委托");
                    refresh_layout.autoRefresh();
                    clearTextContent();
                }else if(results != null && results.result == 6){
                    T.showShort(getActivity(),results.desc);
                }else {
                    T.showShort(getActivity(),results != null? results.desc:"请求失败");
                }
                // The loading dialog is dismissed after every reply and on failure.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Response<ReturnBean>> call, Throwable t) {
                dialog.dismiss();
                T.showShort(getActivity(),"服务器请求失败");
            }
        });
    }

    private void initRecordAdapter(List<EntrustDoctorBean.EntrustDoctor> doctorList){
        recordAdapter = new EntrustRecordAdapter(getActivity(),doctorList,R.layout.item_entrust_record);

        entrust_recovery_list.setAdapter(recordAdapter);
    }

    private void notifyAdapter(List<EntrustDoctorBean.EntrustDoctor> doctorList){
        // Appends to the adapter's own list, so initRecordAdapter must have run first;
        // notifyDataSetChanged then redraws the list with the added rows.
        recordAdapter.getData().addAll(doctorList);
        recordAdapter.notifyDataSetChanged();
    }

    private void  loadMoreData(){
        // Requests the page held by index, which is not reset when the screen is refreshed.
        Call<Response<EntrustDoctorBean>> call = service.getEntrustDoctor(10,index);
        call.enqueue(new Callback<Response<EntrustDoctorBean>>() {
            @Override
            public void onResponse(Call<Response<EntrustDoctorBean>> call, retrofit2.Response<Response<EntrustDoctorBean>> response) {
                Response<EntrustDoctorBean> result = response.body();
                // The load-more footer is reset before the body is checked, so it ends in every
                // reply case as well as on failure.
                entrust_recovery_list.onLoadMoreComplete();
                if(result != null && result.result == 0){
                    // The counter advances on each successful reply, including one with an empty
                    // list.
                    index++;
                    if(result.data.list!= null && result.data.list.size() != 0){
                        List<EntrustDoctorBean.EntrustDoctor> doctorList = result.data.list;

                        notifyAdapter(doctorList);
                    }
                }
            }

            @Override
            public void onFailure(Call<Response<EntrustDoctorBean>> call, Throwable t) {
                T.showShort(getActivity(),"服务器请求失败");
                entrust_recovery_list.onLoadMoreComplete();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered from attach to detach so the doctor choice posted while SelectDoctorActivity
        // is in front still reaches this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventRefresh(EventResultBean bean) {
        if(bean != null) {
            // Fills both the shown name and the id that setInitiateEntrust later sends.
            entDoctorName = bean.doctorName;
            entrust_set_doctor_tv.setText(entDoctorName);
            entDoctorId = bean.doctorId;
        }
    }

    /**
     * Runs when the action button shows the new-entrust label; after a successful reply the state
     * is reloaded and the form reset for the next initiation.
     */
    private void setEntrustRead(int entrustId){
        Call<Response<ReturnBean>> call = service.setEntrustBrowsed(entrustId);
        call.enqueue(new Callback<Response<ReturnBean>>() {
            @Override
            public void onResponse(Call<Response<ReturnBean>> call, retrofit2.Response<Response<ReturnBean>> response) {
                Response<ReturnBean> result = response.body();
                if(result != null && result.result == 0){
                    refresh_layout.autoRefresh();
                    setDefaultValue();
                }else {
                    T.showShort(getActivity(),result != null? result.desc:"请求失败");
                }
            }

            @Override
            public void onFailure(Call<Response<ReturnBean>> call, Throwable t) {
                T.showShort(getActivity(),"服务器请求失败");
            }
        });
    }

    /**
     * Resets the switch and the date and reason text; unlike clearTextContent it leaves the doctor
     * text unchanged.
     */
    private void setDefaultValue(){
        entrust_set_switch.setChecked(false);
        entrust_set_startContent_tv.setText("");
        entrust_set_endContent_tv.setText("");
        entrust_set_selectContent_tv.setText("");
    }
}
