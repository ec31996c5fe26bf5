package com.telnelia.doctor.modules.followup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.telnelia.doctor.App;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.ResponseB;
import com.telnelia.doctor.eventbus.Event;
import com.telnelia.doctor.modules.followup.activity.FollowListDeatils;
import com.telnelia.doctor.modules.followup.adapter.FollowListAdapter;
import com.telnelia.doctor.modules.followup.bean.FollowListBean;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.Contacts;
import com.telnelia.doctor.utils.DialogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Follow-up list with pull to refresh and paged loading of ten items per page.
 */
public class FindFollowListFragment extends Fragment{
    View view;
    SwipeRefreshLayoutFinal mRefreshLayout;
    FollowListAdapter adapter;
    ListViewFinal listFinal;
    FrameLayout emptyView;
    RESTService service;
    /**
     * The next page to request. A refresh loads page 1 and sets this to 2, and each successful
     * load-more adds one.
     */
    int index = 1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same kept-view pattern: the view is inflated once and detached from its old parent when
        // reused.
        if (view == null){
            view = inflater.inflate(R.layout.find_follow_list_layout,container,false);
            mRefreshLayout = (SwipeRefreshLayoutFinal) view.findViewById(R.id.refresh_layout);
            emptyView = (FrameLayout) view.findViewById(R.id.fl_empty_view);
            listFinal = (ListViewFinal) view.findViewById(R.id.list);
            listFinal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FollowListBean bean = adapter.getItem(position);
                    String diseaseId = bean.diseaseId;
                    // The disease id is stored in a shared static before the details screen
                    // starts, and it is also passed as an extra.
                    Contacts.FOLLOW_DISEASEID = diseaseId;
                    //点击跳转随访计划
                    Intent intent = new Intent(getActivity(),FollowListDeatils.class);
                    intent.putExtra("id",bean.id);
                    intent.putExtra("diseaseId",diseaseId);
                    intent.putExtra("which","随访");
                    startActivity(intent);
                }
            });
            service = App.getRetrofit(getActivity()).create(RESTService.class);
        }else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null){
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the listeners are set again and a refresh with a loading
        // dialog starts each time the fragment starts.
        initSwipeView();
    }

    public void initSwipeView(){
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        listFinal.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreData();
            }
        });
        mRefreshLayout.autoRefresh();
    }

    public void initAdapter(List<FollowListBean> list){
        Context c = getActivity();
        // A response can arrive after the fragment is detached. Without an activity there is no
        // context to build the adapter with.
        if (c == null) return;
        adapter = new FollowListAdapter(c, list,"随访");
        listFinal.setAdapter(adapter);
        listFinal.setEmptyView(emptyView);
    }

    /**
     * Requires initAdapter to have run first. New items are appended to the adapter's own list.
     */
    public void notifyAdapter(List<FollowListBean> list){
        adapter.getDatas().addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** 刷新数据 */
    public void refreshData(){
        Context c = getActivity();
        if (c == null) return;
        final SweetAlertDialog dialog = DialogUtils.showDialog(c,"加载中...");

        // A refresh always asks for page 1 and builds a new adapter rather than clearing the old
        // one.
        Call<ResponseB<FollowListBean>> call = service.findFollowList(10,1,1);
        call.enqueue(new Callback<ResponseB<FollowListBean>>() {
            @Override
            public void onResponse(Call<ResponseB<FollowListBean>> call, Response<ResponseB<FollowListBean>> response) {
                ResponseB<FollowListBean> list = response.body();
                // With no body or a nonzero result, the old adapter and index stay as they are.
                // The dialog and the spinner are closed in every case.
                if (list != null && list.result == 0) {
                    index = 2;
                    initAdapter(list.data);
                }
                dialog.dismiss();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ResponseB<FollowListBean>> call, Throwable t) {
                mRefreshLayout.setRefreshing(false);
                dialog.dismiss();
                // The error dialog needs a live activity, and the failure may come after detach.
                if (getActivity() == null) return;
                DialogUtils.showErrorDialog(getActivity(),getResources().getString(R.string.tips_net));
            }
        });
    }

    /** 加载更多 */
    public void loadMoreData(){
        Call<ResponseB<FollowListBean>> call = service.findFollowList(10,index,1);
        call.enqueue(new Callback<ResponseB<FollowListBean>>() {
            @Override
            public void onResponse(Call<ResponseB<FollowListBean>> call, Response<ResponseB<FollowListBean>> response) {
                // The footer is reset before the body is read, whatever the response holds.
                listFinal.onLoadMoreComplete();
                ResponseB<FollowListBean> list = response.body();
                if (list != null && list.result == 0) {
                    notifyAdapter(list.data);
                    // Advances only on success, so a page that failed is requested again on the
                    // next load-more.
                    index ++;
                }
            }

            @Override
            public void onFailure(Call<ResponseB<FollowListBean>> call, Throwable t) {
                listFinal.onLoadMoreComplete();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered here and unregistered in onDetach, so each registration is paired even while
        // the kept view is reused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventRefresh(Event ev) {
        // Any other event is ignored.
        if(ev == Event.UPDATE_FELLOW_EVENT){
            // 刷新数据
            mRefreshLayout.autoRefresh();
        }
    }
}
