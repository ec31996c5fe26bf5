/*
 * Shows a paged list of common questions with pull-to-refresh and load-more. A refresh requests
 * page 1 with 10 items and replaces the adapter; load-more requests the page held in index and
 * appends its entries to the existing adapter. The two paths share index: a successful refresh
 * sets it to 2, and each successful load-more increments it. Both paths stop their progress
 * indicator on success, on a non-zero result and on failure, and show an error dialog on network
 * failure.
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
import com.telnelia.doctor.modules.myinfor.adapter.CommonProblemAdapter;
import com.telnelia.doctor.modules.myinfor.bean.CommonProblemBean;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 常见问题
 */
public class CommonProblemActivity extends BaseAutoActivity {
    private ListViewFinal problem_listview;
    private SwipeRefreshLayoutFinal mRefreshLayout;//下拉刷新控件
    private CommonProblemAdapter mAdapter;
    private TextView title_name;
    /**
     * Next page for load-more. For example, after one refresh and two successful load-mores it is
     * 4.
     */
    int index;//分页查询
    private List<CommonProblemBean> mDatas = new ArrayList<> ();
    RESTService service;

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_problem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        service = App.getRetrofit (this).create (RESTService.class);
        index=1;
        initView ();
        initSwipeView ();
     }

    private void initView() {
        problem_listview = (ListViewFinal) findViewById (R.id.problem_listview);
        // The adapter that actually shows data is attached in initAdapter once the first page
        // arrives.
        problem_listview.setAdapter (mAdapter);
        mRefreshLayout = (SwipeRefreshLayoutFinal) findViewById (R.id.problem_refresh_layout);
    }

    public void initSwipeView() {
        mRefreshLayout.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener () {
            @Override
            public void onRefresh() {
                getDataFromHttp (10,1);
            }
        });

        //-------------下拉控件加载更多----------------
        problem_listview.setOnLoadMoreListener (new OnLoadMoreListener () {
            @Override
            public void loadMore() {
                loadMoreData (10,index);

            }
        });
        // Triggers the refresh listener, so the first page loads as soon as the screen opens.
        mRefreshLayout.autoRefresh ();
    }

    /**
     * 加载数据
     */
    private void getDataFromHttp(int pageSize,int pageNum) {
       // Sends the same fixed third argument as loadMoreData, so both paths query the same list.
       Call<Response<CommonProblemBean>> call = service.problem (pageSize,pageNum,2);
        call.enqueue (new Callback<Response<CommonProblemBean>> () {
            @Override
            public void onResponse(Call<Response<CommonProblemBean>> call, retrofit2.Response<Response<CommonProblemBean>> response) {
                Response<CommonProblemBean> bean = response.body ();
                if (bean!=null && bean.result==0){
                    // Page 1 has just loaded, so the next load-more must ask for page 2 whatever
                    // index held before.
                    index=2;
                    List<CommonProblemBean.ListEntity> datas = bean.data.list;
                    // A fresh adapter is built from this page, so a refresh discards any pages
                    // appended earlier.
                    initAdapter (datas);
                }
                // Runs on success and on a non-zero result alike, so the refresh spinner always
                // stops.
                mRefreshLayout.onRefreshComplete ();
            }
            @Override
            public void onFailure(Call<Response<CommonProblemBean>> call, Throwable t) {
                mRefreshLayout.onRefreshComplete ();
                DialogUtils.showErrorDialog(CommonProblemActivity.this, getResources().getString(R.string.tips_net));
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMoreData(int pageSize,int pageNum) {
        Call<Response<CommonProblemBean>> call = service.problem (pageSize,pageNum,2);
        call.enqueue (new Callback<Response<CommonProblemBean>> () {
            @Override
            public void onResponse(Call<Response<CommonProblemBean>> call, retrofit2.Response<Response<CommonProblemBean>> response) {
                Response<CommonProblemBean> bean = response.body ();
                if (bean!=null && bean.result==0){
                    // Incremented only on success, so a failed or rejected page is requested again
                    // with the same number next time.
                    index++;
                    List<CommonProblemBean.ListEntity> datas = bean.data.list;
                    notifyAdapter (datas);
                }
                problem_listview.onLoadMoreComplete ();
            }
            @Override
            public void onFailure(Call<Response<CommonProblemBean>> call, Throwable t) {
                problem_listview.onLoadMoreComplete ();
                DialogUtils.showErrorDialog(CommonProblemActivity.this, getResources().getString(R.string.tips_net));
            }
        });
    }
    /*
    初始化
     */
    private void initAdapter(List<CommonProblemBean.ListEntity> datas) {
        mAdapter = new CommonProblemAdapter (this,datas);
        problem_listview.setAdapter (mAdapter);
    }
    /**
     * adapter刷新
     */
    private void notifyAdapter(List<CommonProblemBean.ListEntity> datas) {
        // Appends to the adapter's own list, which requires initAdapter to have run first; a null
        // list leaves the adapter untouched.
        if (datas == null) {
            return;
        }
        mAdapter.getDatas ().addAll (datas);
        mAdapter.notifyDataSetChanged ();
    }
}
