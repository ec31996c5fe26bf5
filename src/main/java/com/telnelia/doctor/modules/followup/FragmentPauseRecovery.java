package com.telnelia.doctor.modules.followup;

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
import com.telnelia.doctor.modules.followup.adapter.PauseRecoveryAdapter;
import com.telnelia.doctor.modules.followup.bean.FollowListBean;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Follow-up list for the "暂停恢复" category. It loads pages of 10 with pull-to-refresh and load-more.
 * Every request passes 2 as the third argument of findFollowList.
 */
public class FragmentPauseRecovery extends Fragment {
    View view;
    SwipeRefreshLayoutFinal pause_recovery_refresh_layout;
    FrameLayout fl_empty_view;
    ListViewFinal pause_recovery_list;
    private PauseRecoveryAdapter mAdapter;
    RESTService service;
    int index = 1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is cached, so the setup below, including the first autoRefresh, runs
        // only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_pause_recovery,container,false);
            pause_recovery_refresh_layout = (SwipeRefreshLayoutFinal) view.findViewById(R.id.pause_recovery_refresh_layout);
            fl_empty_view = (FrameLayout) view.findViewById(R.id.fl_empty_view);
            pause_recovery_list = (ListViewFinal) view.findViewById(R.id.pause_recovery_list);
            pause_recovery_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row's id and diseaseId go to the details screen, with the same "暂停恢复"
                    // label that is given to the adapter.
                    FollowListBean bean = mAdapter.getItem(position);
                    Intent intent = new Intent(getContext(), FollowListDeatils.class);
                    intent.putExtra("id",bean.id);
                    intent.putExtra("diseaseId",bean.diseaseId);
                    intent.putExtra("which","暂停恢复");
                    startActivity(intent);
                }
            });
            service = App.getRetrofit(getContext()).create(RESTService.class);
            initSwipeView();
        } else {
            // A View can have only one parent, and returning one that is still attached throws
            // IllegalStateException when it is added again.
            ViewGroup group = (ViewGroup) view.getParent();
            if (group != null) {
                group.removeView(view);
            }
        }
        return view;
    }

    public void initSwipeView(){
        pause_recovery_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        pause_recovery_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreData();
            }
        });
        // This triggers the refresh listener, which makes the first load.
        pause_recovery_refresh_layout.autoRefresh();
    }

    public void refreshData() {
        Context c = getContext();
        if (c != null) {
            final SweetAlertDialog dialog = DialogUtils.showDialog(c,"加载中...");
            // A refresh always requests page 1 with a page size of 10.
            Call<ResponseB<FollowListBean>> call = service.findFollowList (10,1,2);
            call.enqueue(new Callback<ResponseB<FollowListBean>>() {
                @Override
                public void onResponse(Call<ResponseB<FollowListBean>> call, Response<ResponseB<FollowListBean>> response) {

                    ResponseB<FollowListBean> list = response.body();
                    if(list != null) {
                        if(list.result == 0) {
                            // The next load-more asks for page 2. Each later successful page adds
                            // 1, so page 2 leads to index 3.
                            index = 2;
                            // The adapter is replaced rather than cleared, so rows added by
                            // earlier load-more calls are dropped.
                            initAdapter(list.data);
                        }
                    }
                    // The dialog and the spinner are closed for every response, including a null
                    // body or a nonzero result.
                    dialog.dismiss();
                    pause_recovery_refresh_layout.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<ResponseB<FollowListBean>> call, Throwable t) {
                    pause_recovery_refresh_layout.setRefreshing(false);
                    dialog.dismiss();
                    // The fragment may have detached before this callback runs, and getResources()
                    // on a detached fragment throws.
                    if (getContext() == null) return;
                    DialogUtils.showErrorDialog(getContext(),getResources().getString(R.string.tips_net));

                }
            });
        }
    }

    private void loadMoreData() {
        Call<ResponseB<FollowListBean>> call = service.findFollowList (10,index,2);
        call.enqueue(new Callback<ResponseB<FollowListBean>>() {
            @Override
            public void onResponse(Call<ResponseB<FollowListBean>> call, Response<ResponseB<FollowListBean>> response) {

                ResponseB<FollowListBean> list = response.body();
                if(list != null) {
                    if(list.result == 0) {
                        notifyAdapter(list.data);
                        // The page number advances only after a successful page, so a failed page
                        // is asked for again with the same number.
                        index ++;
                    }
                }

                // Called on every outcome so the list footer can trigger another load.
                pause_recovery_list.onLoadMoreComplete();
            }

            @Override
            public void onFailure(Call<ResponseB<FollowListBean>> call, Throwable t) {
                pause_recovery_list.onLoadMoreComplete();
            }
        });
    }

    /**
     * Skipped when the fragment has no activity, which leaves the previous adapter in place.
     */
    public void initAdapter(List<FollowListBean> data) {
        Context c = getActivity();
        if (c == null) return;
        mAdapter = new PauseRecoveryAdapter(c,data,"暂停恢复");
        this.pause_recovery_list.setAdapter(mAdapter);
        this.pause_recovery_list.setEmptyView(fl_empty_view);
    }

    /**
     * Requires mAdapter to have been created by initAdapter. It appends to the adapter's own list.
     */
    private void notifyAdapter(List<FollowListBean> data) {
        this.mAdapter.getDatas().addAll(data);
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach and unregistering in onDetach keeps events limited to the
        // attached period. EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventRefresh(Event event){
        // Only this event reloads the list. All other events are ignored.
        if(event == Event.UPDATE_PAUSE_RECOVERY) {
            pause_recovery_refresh_layout.autoRefresh();
        }
    }
}
