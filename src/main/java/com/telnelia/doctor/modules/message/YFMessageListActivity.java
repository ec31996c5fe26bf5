/*
 * Shows a paged list of messages of one kind, chosen by the "type" intent extra, fetched through
 * RESTService.getZongOrEfangMsg. onCreate builds the service and wires the views, then
 * initSwipeView triggers a refresh whose listener calls refreshData to fetch the first batch and
 * replace the adapter. Pulling up calls loadMoreData, which fetches at the current index and
 * appends through notifyAdapter. The index field is shared by both paths: a refresh sets it to 2
 * and each successful load-more advances it by one. Tapping a row opens YFMessageListInfoActivity
 * with that row's msgInfo text.
 */
package com.telnelia.doctor.modules.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.ResponseB;
import com.telnelia.doctor.modules.message.adapter.YFMessageListAdapter;
import com.telnelia.doctor.modules.message.bean.YFMessageBean;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YFMessageListActivity extends BaseAutoActivity {
    private cn.finalteam.loadingviewfinal.ListViewFinal listView;
    private YFMessageListAdapter mAdapter;
    private ImageView msg_back;
    private SwipeRefreshLayoutFinal refreshLayout;
    private int type;
    private RESTService service;
    private FrameLayout fl_empty_view;
    /**
     * Index sent with the next load-more request; it starts at 1, becomes 2 after a successful
     * refresh and grows by one after each successful load-more.
     */
    private int index = 1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = App.getRetrofit(this).create(RESTService.class);
        // A missing extra falls back to 1; the value goes both to the request and to
        // YFMessageListAdapter, where it picks the row icon.
        type = getIntent().getIntExtra("type", 1);
        initView();
        initSwipeView();
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayoutFinal) findViewById(R.id.message_list_refresh);
        listView = (ListViewFinal) findViewById(R.id.message_list_lv);
        fl_empty_view = (FrameLayout) findViewById(R.id.fl_empty_view);
        // The list shows this frame whenever it has no adapter or an empty one, e.g. before the
        // first refresh returns.
        listView.setEmptyView(fl_empty_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mAdapter's data directly, and only the message body text is
                // handed to the detail screen.
                String info = mAdapter.getItem(position).msgInfo;
                Intent intent = new Intent(YFMessageListActivity.this, YFMessageListInfoActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });
    }
    
    private void initSwipeView() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(type);
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {//上拉加载的监听
            @Override
            public void loadMore() {
                loadMoreData();
            }
        });
        // This goes through the refresh listener above, so the first fetch runs refreshData
        // exactly as a user pull would.
        refreshLayout.autoRefresh();//刚进来自动刷新
    }

    private void refreshData(int type) {
        // The dialog is dismissed in both callbacks along with the swipe spinner, so any new exit
        // path must dismiss it too.
        final SweetAlertDialog dialog = DialogUtils.showDialog(this,"加载中...");
        // Refresh always asks for index 1; e.g. a refresh followed by two load-mores requests 1,
        // 2, then 3.
        final Call<ResponseB<YFMessageBean>> call = service.getZongOrEfangMsg(10, 1, type);
        call.enqueue(new Callback<ResponseB<YFMessageBean>>() {
            @Override
            public void onResponse(Call<ResponseB<YFMessageBean>> call, Response<ResponseB<YFMessageBean>> response) {
                ResponseB<YFMessageBean> result = response.body();
                // A null body or a nonzero result code keeps the current list and index as they
                // are, but the spinners are still stopped below.
                if (result != null) {
                    if (result.result == 0) {
                        index = 2;
                        List<YFMessageBean> list = result.data;
                        // A new adapter replaces the old one, so rows appended by earlier
                        // load-mores are dropped.
                        initAdapter(list);
                    }
                }
                dialog.dismiss();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ResponseB<YFMessageBean>> call, Throwable t) {
                dialog.dismiss();
                refreshLayout.setRefreshing(false);
                DialogUtils.showErrorDialog(YFMessageListActivity.this, getResources().getString(R.string.tips_net));
            }
        });
        
    }

    /**
     * The activity's type is passed so each row picks its icon; notifyAdapter later appends to the
     * list this adapter returns from getDatas.
     */
    private void initAdapter(List<YFMessageBean> list) {
        mAdapter = new YFMessageListAdapter(this, list,type);
        listView.setAdapter(mAdapter);
    }

    private void loadMoreData() {
        final Call<ResponseB<YFMessageBean>> call = service.getZongOrEfangMsg(10, index, type);
        call.enqueue(new Callback<ResponseB<YFMessageBean>>() {
            @Override
            public void onResponse(Call<ResponseB<YFMessageBean>> call, Response<ResponseB<YFMessageBean>> response) {
                ResponseB<YFMessageBean> result = response.body();
                if (result != null) {
                    if (result.result == 0) {
                        List<YFMessageBean> list = result.data;
                        notifyAdapter(list);
                        // The index advances only after a successful append, so a failed or
                        // rejected call asks for the same index on the next pull.
                        index++;
                    }
                }
                // Called on every path, including failure below, so the list leaves its loading
                // state and can fire the next load-more.
                listView.onLoadMoreComplete();
            }

            @Override
            public void onFailure(Call<ResponseB<YFMessageBean>> call, Throwable t) {
                listView.onLoadMoreComplete();
                DialogUtils.showErrorDialog(YFMessageListActivity.this, getResources().getString(R.string.tips_net));
            }
        });

    }

    /**
     * If a load-more finishes before any refresh succeeded, that batch becomes the first adapter;
     * otherwise it is appended in place and the list is redrawn.
     */
    public void notifyAdapter(List<YFMessageBean> list) {
        if (mAdapter == null) {
            initAdapter(list);
            return;
        }
        mAdapter.getDatas().addAll(list);
        mAdapter.notifyDataSetChanged();
    }

}
