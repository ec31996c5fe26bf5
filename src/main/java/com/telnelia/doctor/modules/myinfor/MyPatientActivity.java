/*
 * Lists the patients linked to the current doctor, ten per page, in three categories chosen with a
 * segmented control. A search box filters by name, either after a delay when text changes or at
 * once on Enter. Pull-to-refresh, segment changes and searches all load page 1 and replace the
 * adapter. Scrolling to the end appends the next page using the name and type of the last
 * successful load. Tapping a row opens that patient's details.
 */
package com.telnelia.doctor.modules.myinfor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.myinfor.adapter.MyPatientAdapter;
import com.telnelia.doctor.modules.myinfor.bean.MyPatienBean;
import com.telnelia.doctor.modules.myinfor.view.SegmentView;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;

import java.util.List;

import retrofit2.Call;

public class MyPatientActivity extends BaseAutoActivity implements SegmentView.OnIndexChangedListener, View.OnKeyListener {
    //搜索框变量
    private EditText my_patient_search;
    //segment变量
    private SegmentView segmentView;
    ListViewFinal patient_listview;
    private SwipeRefreshLayoutFinal mRefreshLayout;

    RESTService restService;
    private MyPatientAdapter mAdapter;
    /**
     * Next page number for load-more. Each successful first-page load sets it to 2, and each
     * appended page increments it.
     */
    int index = 1;
    List<MyPatienBean.CpapNoteListBean> datas;
    /**
     * Server category code: segment 0, 1 and 2 map to "1", "2" and "3".
     */
    private String type = "1";
    /**
     * Name filter from the last successful first-page load. Load-more reuses it so later pages
     * follow the same search.
     */
    private String searchName = "";
    /**
     * Runs the delayed searches. onDestroy clears its queue.
     */
    private Handler handler = new Handler();
    private TextView title_name;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_patient;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restService = App.getRetrofit(this).create(RESTService.class);
        initDatas();
        initView();
        initSwipeView();
    }

    private void initView() {
        patient_listview = (ListViewFinal) findViewById(R.id.patient_listview);

        my_patient_search = (EditText) findViewById(R.id.my_patient_search);
        segmentView = (SegmentView) findViewById(R.id.segmentView);
        /*设置搜索框监听*/
        my_patient_search.addTextChangedListener(watcher);
        // No adapter has been created yet at this point. initAdapter installs the real one after
        // the first successful load.
        patient_listview.setAdapter(mAdapter);
        mRefreshLayout = (SwipeRefreshLayoutFinal) findViewById(R.id.patient_refresh_layout);

        patient_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped patient is passed to the detail screen under the key "object".
                MyPatienBean.CpapNoteListBean myPatienBean = mAdapter.getItem(position);
                Intent intents = new Intent(MyPatientActivity.this, PersonalDataActivity.class);
                intents.putExtra("object", myPatienBean);
                startActivity(intents);
            }
        });
        segmentView.setOnIndexChangedListener(this);
        my_patient_search.setOnKeyListener(this);
    }

    /**
     * 搜索框内容变化后延时搜索
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(my_patient_search, InputMethodManager.SHOW_FORCED);
            // Each text change queues its own search two seconds later. The name is read when the
            // search runs, so typing "ab" starts two searches, both for "ab".
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String patientName = my_patient_search.getText().toString();
                    getData(patientName, type);
                }
            }, 2000);
        }
    };

    private void initDatas() {

    }

    @Override
    public void onChanged(SegmentView view, int index) {
        // Switching segment updates the type and reloads page 1 with an empty name, whatever is in
        // the search box.
        switch (index) {
            case 0:
                type = "1";
                getData("", type);

                break;
            case 1:
                type = "2";
                getData("", type);

                break;

            case 2:
                type = "3";
                getData("", type);

                break;
        }
    }

    /**
     * 初始化下拉刷新数据
     */
    public void initSwipeView() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 of the current type with no name filter.
                getData("", type);

            }
        });
        patient_listview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreData();
            }
        });
        // Starts the first load through the refresh listener above.
        mRefreshLayout.autoRefresh();
    }


    /**
     * 获取默认数据
     */
    private void getData(final String patientName, String type) {
        final SweetAlertDialog dialog = DialogUtils.showDialog(MyPatientActivity.this, "加载中...");
        // Page size is 10, and this always requests page 1.
        Call<Response<MyPatienBean>> call = restService.getMyPatientByDoctor(10, 1, patientName, type);
        call.enqueue(new retrofit2.Callback<Response<MyPatienBean>>() {
            @Override
            public void onResponse(Call<Response<MyPatienBean>> call, retrofit2.Response<Response<MyPatienBean>> response) {
                Response<MyPatienBean> bean = response.body();
                if (bean != null && bean.result == 0) {
                    index = 2;
                    searchName = patientName;
                    datas = bean.data.list;
                    // The whole adapter is replaced, discarding any pages loaded before.
                    initAdapter(datas);
                }
                mRefreshLayout.onRefreshComplete();
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Response<MyPatienBean>> call, Throwable t) {
                mRefreshLayout.onRefreshComplete();
                dialog.dismiss();
                DialogUtils.showErrorDialog(MyPatientActivity.this, getResources().getString(R.string.tips_net));
            }
        });
    }


    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // Requests the page in index, using the filter and type of the last first-page load.
        Call<Response<MyPatienBean>> call = restService.getMyPatientByDoctor(10, index, searchName, type);
        call.enqueue(new retrofit2.Callback<Response<MyPatienBean>>() {
            @Override
            public void onResponse(Call<Response<MyPatienBean>> call, retrofit2.Response<Response<MyPatienBean>> response) {
                Response<MyPatienBean> bean = response.body();
                if (bean != null && bean.result == 0) {

                    List<MyPatienBean.CpapNoteListBean> datas = bean.data.list;
                    notifyAdapter(datas);
                    // The page number advances only on success, so a failed or rejected page is
                    // requested again on the next load-more.
                    index++;
                }
                patient_listview.onLoadMoreComplete();
            }

            @Override
            public void onFailure(Call<Response<MyPatienBean>> call, Throwable t) {
                patient_listview.onLoadMoreComplete();
                DialogUtils.showErrorDialog(MyPatientActivity.this, getResources().getString(R.string.tips_net));
            }
        });
    }

    private void initAdapter(List<MyPatienBean.CpapNoteListBean> datas) {
        mAdapter = new MyPatientAdapter(MyPatientActivity.this, datas, R.layout.item_patient);
        patient_listview.setAdapter(mAdapter);
    }

    private void notifyAdapter(List<MyPatienBean.CpapNoteListBean> datas) {
        // A null page is ignored. Otherwise its rows are appended to the adapter's own list and
        // the view refreshes.
        if (datas == null) {
            return;
        }
        mAdapter.getData().addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 点击键盘搜索
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Both the down and up events of Enter are consumed. The search runs only on the up event,
        // and only while the input method is active, so one keypress searches once.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() && event.getAction() == KeyEvent.ACTION_UP) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                String patientName = my_patient_search.getText().toString();
                getData(patientName, type);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // Drops queued delayed searches so none run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
