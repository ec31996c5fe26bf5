/*
 * Shows a doctor's break statistics: name, age, project and photo come from the DoctorInfo passed
 * as "docinfo", while the total count and paged list come from getBreakList. A pull-to-refresh
 * loads page 1 with ten rows, shows the count, rebuilds the adapter and sets index to 2; load-more
 * asks for page index and appends to the same adapter. initView must run before initSwipeView,
 * since the listeners and autoRefresh use the views it finds.
 */
package com.telnelia.doctor.modules.myinfor;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.myinfor.adapter.RulesStatisticsAdapter;
import com.telnelia.doctor.modules.myinfor.bean.DoctorInfo;
import com.telnelia.doctor.modules.myinfor.bean.RulesStatisticsBean;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.GlideUtils;

import java.util.List;

import retrofit2.Call;

public class RulesStatisticsActivity extends BaseAutoActivity {


    private TextView title_name;
    private TextView rules_project_tv;
    private TextView rules_number_tv;
    private TextView rules_name_tv;
    private TextView rules_age_tv;
    private ListViewFinal rules_statistics_listView;
    private RulesStatisticsAdapter mAdapter;
    RESTService service;
    private SwipeRefreshLayoutFinal mRefreshLayout;
    /**
     * Next page for load-more; after refresh it is 2 and each successful load-more adds 1.
     */
    int index = 1;
    private CircleImageView rules_photo_iv;
    private DoctorInfo doctorInfo;

    @Override
    public int getContentViewId() {
        return R.layout.activity_rules_statistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; setDatasFromForword then leaves the header empty.
        doctorInfo = (DoctorInfo) getIntent().getSerializableExtra("docinfo");
        service = App.getRetrofit(this).create(RESTService.class);
        index = 1;
        initDatas();
        initView();
        initSwipeView();
    }


    private void initView() {
        rules_statistics_listView = (ListViewFinal) findViewById(R.id.rules_statistics_listView);
        rules_name_tv = (TextView) findViewById(R.id.rules_name_tv);
        rules_age_tv = (TextView) findViewById(R.id.rules_age_tv);
        rules_project_tv = (TextView) findViewById(R.id.rules_project_tv);
        rules_number_tv = (TextView) findViewById(R.id.rules_number_tv);

        mRefreshLayout = (SwipeRefreshLayoutFinal) findViewById(R.id.rules_refresh_layout);

        rules_photo_iv = (CircleImageView) findViewById(R.id.rules_photo_iv);
        setDatasFromForword(doctorInfo);

    }

    private void setDatasFromForword(DoctorInfo doctorInfo) {
        if (doctorInfo != null) {
            String name = doctorInfo.getDoctorName();
            rules_name_tv.setText(name);
            int age = doctorInfo.getAge();
            // The age is shown with its unit even when it is 0.
            rules_age_tv.setText(age+"岁");

            String projectName = doctorInfo.getProjectName();
            rules_project_tv.setText(projectName);
            GlideUtils.with(RulesStatisticsActivity.this, doctorInfo.getPhoto(), rules_photo_iv);

        }
    }


    private void initDatas() {

    }

    public void initSwipeView() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1, whatever index holds.
                getDataFromHttp(10, 1);

            }
        });
        rules_statistics_listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

                // Load-more asks for page index, which only a successful reply moves forward.
                loadMoreData(10, index);
            }
        });

        mRefreshLayout.autoRefresh();
    }

    private void getDataFromHttp(int pageSize, int pageNum) {

        Call<Response<RulesStatisticsBean>> call = service.getBreakList(pageSize, pageNum);
        call.enqueue(new retrofit2.Callback<Response<RulesStatisticsBean>>() {
            @Override
            public void onResponse(Call<Response<RulesStatisticsBean>> call, retrofit2.Response<Response<RulesStatisticsBean>> response) {
                Response<RulesStatisticsBean> rulesStatisticsBean = response.body();
                if (rulesStatisticsBean != null) {
                    if (rulesStatisticsBean.result == 0) {
                        // Page 1 is loaded, so the next load-more asks for page 2.
                        index = 2;
                        // count is the total from the reply, shown with its unit, not the size of
                        // the list.
                        int counts = rulesStatisticsBean.data.count;
                        rules_number_tv.setText(counts+"次");

                        if (rulesStatisticsBean.data.list != null) {
                            List<RulesStatisticsBean.CpapNoteListBean> cpapNoteListBeen = rulesStatisticsBean.data.list;
                            // A new adapter replaces the old one, so rows appended by load-more
                            // are dropped on refresh.
                            initAdapter(cpapNoteListBeen);
                        }
                    }
                }
                mRefreshLayout.setRefreshing(false);
            }


            @Override
            public void onFailure(Call<Response<RulesStatisticsBean>> call, Throwable t) {
                mRefreshLayout.setRefreshing(false);
                DialogUtils.showErrorDialog(RulesStatisticsActivity.this, getResources().getString(R.string.tips_net));
            }
        });
    }

    private void loadMoreData(int pageSize, int pageNum) {
        Call<Response<RulesStatisticsBean>> call = service.getBreakList(pageSize, pageNum);
        call.enqueue(new retrofit2.Callback<Response<RulesStatisticsBean>>() {
            @Override
            public void onResponse(Call<Response<RulesStatisticsBean>> call, retrofit2.Response<Response<RulesStatisticsBean>> response) {
                Response<RulesStatisticsBean> rulesStatisticsBean = response.body();
                if (rulesStatisticsBean != null) {
                    if (rulesStatisticsBean.result == 0) {

                        // index goes up before notifyAdapter, so a page with a null list still
                        // counts as loaded.
                        index++;
                        notifyAdapter(rulesStatisticsBean.data.list);
                    }
                }
                // Ends the load-more state for any reply, good or not.
                rules_statistics_listView.onLoadMoreComplete();
            }

            @Override
            public void onFailure(Call<Response<RulesStatisticsBean>> call, Throwable t) {
                rules_statistics_listView.onLoadMoreComplete();
                DialogUtils.showErrorDialog(RulesStatisticsActivity.this, getResources().getString(R.string.tips_net));
            }
        });
    }

    private void initAdapter(List<RulesStatisticsBean.CpapNoteListBean> cpapNoteListBeen) {
        mAdapter = new RulesStatisticsAdapter(RulesStatisticsActivity.this, cpapNoteListBeen);
        rules_statistics_listView.setAdapter(mAdapter);
    }

    private void notifyAdapter(List<RulesStatisticsBean.CpapNoteListBean> cpapNoteListBeen) {
        // Nothing is appended before a refresh has built the adapter, or when the page list is
        // null.
        if (mAdapter == null || cpapNoteListBeen == null) {
            return;
        }
        mAdapter.getDatas().addAll(cpapNoteListBeen);
        mAdapter.notifyDataSetChanged();
    }

}
