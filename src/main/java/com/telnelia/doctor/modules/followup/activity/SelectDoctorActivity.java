/*
 * Lets the user pick one doctor from a paged, searchable list fetched through RESTService, then
 * hands the choice back over EventBus. onCreate builds the service, binds the views, attaches the
 * search watcher and starts the first load. Every first-page load, whether triggered by refresh or
 * by typing, builds a new adapter. Scrolling to the end appends the next page, numbered by index.
 * Tapping a row stores its name and id and highlights it. The confirm button posts them as an
 * EventResultBean and closes the screen.
 */
package com.telnelia.doctor.modules.followup.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.followup.adapter.SelectDocAdapter;
import com.telnelia.doctor.modules.followup.bean.EventResultBean;
import com.telnelia.doctor.modules.followup.bean.SearchDoctorBean;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.T;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SelectDoctorActivity extends BaseAutoActivity implements View.OnClickListener{

    private SelectDocAdapter mAdapter;
    private TextView select_doctor_makeSure;
    private FrameLayout fl_empty_view;
    private ImageView select_doc_img_back;
    private EditText select_doctor_search;
    private SwipeRefreshLayoutFinal select_doctor_refresh_layout;
    private ListViewFinal select_doctor_list;
    private RESTService service;
    /**
     * Page number the next load-more requests. A first-page load sets it to 2, and each appended
     * page adds one. For example, loading page 1 gives 2; load-more then fetches page 2 and leaves
     * 3.
     */
    int index = 1;
    /**
     * Selection set by a row tap and read by the confirm button. It stays null until a row is
     * tapped and keeps its value until another tap.
     */
    private String doctorId;
    private String entDoctorName;
    String name;


    @Override
    public int getContentViewId() {
        return R.layout.activity_select_doctor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because every request method below uses it.
        service = App.getRetrofit(this).create(RESTService.class);
        // Must run before initData and initSwipeView, which use the views it looks up.
        initView();
        initData();
        initSwipeView();
    }

    private void initData() {
        select_doctor_search.addTextChangedListener(watcher);
    }
    private void initView() {
        fl_empty_view = (FrameLayout) findViewById(R.id.fl_empty_view);
        select_doctor_search = (EditText) findViewById(R.id.select_doctor_search);

        select_doctor_makeSure = (TextView) findViewById(R.id.select_doctor_makeSure);
        select_doctor_makeSure.setOnClickListener(this);


        select_doctor_refresh_layout = (SwipeRefreshLayoutFinal) findViewById(R.id.select_doctor_refresh_layout);
        select_doctor_list = (ListViewFinal) findViewById(R.id.select_doctor_list);
        select_doctor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Reads the name and id of the tapped item, then marks that position as selected so
               // the adapter can redraw the highlight.
               entDoctorName = mAdapter.getItem(position).doctorName;
                doctorId = mAdapter.getItem(position).doctorId;
                mAdapter.setSelectItem(position);
                mAdapter.notifyDataSetInvalidated();

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_doctor_makeSure:
                // Passes the current selection on; returnData refuses it if no doctor name is
                // stored.
                returnData(entDoctorName,doctorId);
                break;
        }
    }
    public void initSwipeView(){
        select_doctor_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads page 1 of the unfiltered list, 10 per page, even
                // if the search box holds text.
                getDataFromHttp(10,1);
            }
        });
        select_doctor_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreDoctor();
            }
        });
        select_doctor_refresh_layout.autoRefresh();
    }

    /**
     *模糊搜索
     */

    private void getDataFromHttp(final String doctorName,int pageSize,int pageNum) {
        Call<Response<SearchDoctorBean>> call = service.searchDoctor (doctorName, pageSize, pageNum);
        call.enqueue(new retrofit2.Callback<Response<SearchDoctorBean>>() {
            @Override
            public void onResponse(Call<Response<SearchDoctorBean>> call, retrofit2.Response<Response<SearchDoctorBean>> response) {
                Response<SearchDoctorBean> beanResponse = response.body();
                // Drops any reply whose name no longer matches the search box, so a late reply
                // can't replace newer results. For example, a reply for "Li" arriving after the
                // text became "Lin" is ignored.
                if (!doctorName.equals(select_doctor_search.getText().toString())) return;
                if (beanResponse != null && beanResponse.result == 0) {
                    // A fresh first page resets paging so the next load-more asks for page 2.
                    index = 2;
                    List<SearchDoctorBean.ListBean> list = beanResponse.data.list;
                    if (list != null) {
                        // Replaces the whole list with a new adapter rather than appending.
                        initAdapter(list);
                    }
                }
            }
            @Override
            public void onFailure(Call<Response<SearchDoctorBean>> call, Throwable t) {
                // Skips the error dialog when the activity is already finishing.
                if (isFinishing()) return;
                DialogUtils.showErrorDialog(SelectDoctorActivity.this,getResources().getString(R.string.tips_net));
            }
        });
    }
    /**
     * 搜索框为空的情况加载数据
     */
    private void getDataFromHttp(int pageSize, int pageNum) {
        // Only unfiltered loads show this loading dialog; both callbacks dismiss it.
        final SweetAlertDialog dialog = DialogUtils.showDialog(SelectDoctorActivity.this,"加载中...");
        Call<Response<SearchDoctorBean>> call = service.searchDoctor (pageSize,pageNum);
        call.enqueue(new retrofit2.Callback<Response<SearchDoctorBean>>() {
            @Override
            public void onResponse(Call<Response<SearchDoctorBean>> call, retrofit2.Response<Response<SearchDoctorBean>> response) {
                Response<SearchDoctorBean> beanResponse = response.body();
                if (beanResponse != null && beanResponse.result == 0) {
                    index = 2;
                    List<SearchDoctorBean.ListBean> list = beanResponse.data.list;
                    if (list != null) {
                        initAdapter(list);
                    }
                }
                // Runs whatever the result was, so the dialog and refresh spinner clear even on an
                // error reply.
                dialog.dismiss();
                select_doctor_refresh_layout.setRefreshing(false);
            }
            @Override
            public void onFailure(Call<Response<SearchDoctorBean>> call, Throwable t) {
                // Cleanup happens before the isFinishing check, so the dialog is dismissed even
                // while the activity closes.
                dialog.dismiss();
                select_doctor_refresh_layout.setRefreshing(false);
                if (isFinishing()) return;
                DialogUtils.showErrorDialog(SelectDoctorActivity.this,getResources().getString(R.string.tips_net));
            }
        });
    }

    /**
     * 加载下一页医生数据
     */
    private void loadMoreDoctor() {
        String doctorName = select_doctor_search.getText().toString();
        // Chooses the request type from the current search text, matching the watcher, so the
        // appended page continues the list on screen. Page size is 10, as in the first-page calls.
        Call<Response<SearchDoctorBean>> call = doctorName.isEmpty() ? service.searchDoctor (10,index) : service.searchDoctor (doctorName, 10, index);
        call.enqueue(new retrofit2.Callback<Response<SearchDoctorBean>>() {
            @Override
            public void onResponse(Call<Response<SearchDoctorBean>> call, retrofit2.Response<Response<SearchDoctorBean>> response) {

                Response<SearchDoctorBean> beanResponse = response.body();
                if(beanResponse != null) {
                    if (beanResponse.result == 0) {
                        List<SearchDoctorBean.ListBean> list = beanResponse.data.list;
                        // With no adapter yet there is no first page to extend. In that case the
                        // page is ignored and index stays as it was.
                        if (list != null && mAdapter != null) {
                            notifyAdapter(list);
                            // Advances only after a page was appended. For example, index 3 loads
                            // page 3 and becomes 4.
                            index ++;
                        }
                    }
                }

                // Called on every reply, and in onFailure, so the list can trigger load-more
                // again.
                select_doctor_list.onLoadMoreComplete();
            }

            @Override
            public void onFailure(Call<Response<SearchDoctorBean>> call, Throwable t) {
                select_doctor_list.onLoadMoreComplete();
                if (isFinishing()) return;
                DialogUtils.showErrorDialog(SelectDoctorActivity.this,getResources().getString(R.string.tips_net));
            }
        });
    }
    private void initAdapter(List<SearchDoctorBean.ListBean> list) {
        // Each call discards the previous adapter together with its highlighted position.
        mAdapter = new SelectDocAdapter(this,list);
        this.select_doctor_list.setAdapter(mAdapter);
        // Shows fl_empty_view in place of the list when the adapter has no items.
        this.select_doctor_list.setEmptyView(fl_empty_view);
    }

    private void notifyAdapter(List<SearchDoctorBean.ListBean> list) {
        // Appends to the adapter's own data list, so getDatas must return the list the adapter
        // displays.
        this.mAdapter.getDatas().addAll(list);
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * 回选数据给eventBus吧数据给选择医生
     * @param doctorName 医生姓名
     * @param id 医生id
     */
    private void returnData(String doctorName,String id) {
        // A null or empty name shows a short prompt and keeps the screen open.
        if(!TextUtils.isEmpty(doctorName)){
            EventResultBean bean = new EventResultBean();
            bean.doctorId = id;
            bean.doctorName = doctorName;
            // Any subscriber on the default EventBus for EventResultBean receives the chosen id
            // and name before the activity finishes.
            EventBus.getDefault().post(bean);
            finish();
        }else {
            T.showShort(this,"请选择医生");
        }
    }
    /**
     * 侦听器
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke sends a request. Non-empty text searches page 1 by name; cleared text
            // reloads page 1 of the full list with the loading dialog.
            if(!(s.length() == 0)) {
                String doctorName = select_doctor_search.getText().toString();
                getDataFromHttp(doctorName,10, 1);
            } else {
                getDataFromHttp(10, 1);
            }

        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
