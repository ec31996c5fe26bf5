/*
 * Fragment showing a paged list of medicine records fetched with RESTService.findMedicineInfo,
 * with pull-to-refresh and load-more. refreshData requests page 1 with size 10, builds a new
 * adapter, and sets index to 2. loadMore requests page index, appends the results, and advances
 * index only when the response succeeds. Tapping a row stores its diseaseId in
 * Contacts.MEDICINE_DISEASEID and opens MedicineDetailsActivity. The fragment is registered on
 * EventBus from onAttach to onDetach and refreshes when UPDATE_MEDICINE_EVENT arrives.
 */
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
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.eventbus.Event;
import com.telnelia.doctor.modules.followup.activity.MedicineDetailsActivity;
import com.telnelia.doctor.modules.followup.adapter.FindFollowListAdapter;
import com.telnelia.doctor.modules.followup.bean.MedicineListBean;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.Contacts;
import com.telnelia.doctor.utils.DialogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;

public class FindMedicineFragment extends Fragment{
    View view;
    ListViewFinal listFinal;
    SwipeRefreshLayoutFinal mRefreshLayout;
    FindFollowListAdapter adapter;
    FrameLayout emptyView;
    /**
     * This is the next page load-more asks for. It starts at 1, is set to 2 after a refresh loads
     * page 1, and grows by one per successful load-more. For example, a refresh followed by two
     * load-mores requests pages 2 and 3 and leaves index at 4.
     */
    int index = 1;
    /**
     * Only the first onViewCreated triggers an automatic refresh, so later view recreations reuse
     * the loaded list.
     */
    boolean isFirst = true;

    RESTService service;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its listeners are built once. Later calls return the cached view after
        // detaching it from its old parent.
        if (view == null){
            view = inflater.inflate(R.layout.find_follow_list_layout,container,false);
            mRefreshLayout = (SwipeRefreshLayoutFinal) view.findViewById(R.id.refresh_layout);
            emptyView = (FrameLayout) view.findViewById(R.id.fl_empty_view);
            listFinal = (ListViewFinal) view.findViewById(R.id.list);
            listFinal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows exist only after initAdapter has set adapter, so adapter is non-null
                    // whenever an item can be clicked.
                    MedicineListBean.InfoList infoList = adapter.getItem(position);
                    String diseaseId = infoList.diseaseId;
                    // The id goes into a shared static field before the activity starts, so
                    // anything reading that field sees this row's disease.
                    Contacts.MEDICINE_DISEASEID = diseaseId;
                    //点击跳转药方详情
                    Intent intent = new Intent(getContext(),MedicineDetailsActivity.class);
                    intent.putExtra("id",infoList.id);
                    intent.putExtra("diseaseId",infoList.diseaseId);
                    startActivity(intent);
                }
            });
            // The service is created once with the cached view, and both refreshData and loadMore
            // reuse it.
            service = App.getRetrofit(getContext()).create(RESTService.class);
            initSwipeView();
        }else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null){
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        if (isFirst){
            mRefreshLayout.autoRefresh();
            isFirst = false;
        }
    }

    /** 刷新布局 */
    public void initSwipeView(){
        // The pull gesture reloads from page 1 and does not append.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        listFinal.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                FindMedicineFragment.this.loadMore();
            }
        });
        mRefreshLayout.autoRefresh();
    }

    public void initAdapter(List<MedicineListBean.InfoList> list){
        Context c = getActivity();
        // A response can arrive after the fragment is detached, when getActivity returns null. In
        // that case no adapter is built.
        if (c == null) return;
        // A refresh replaces the adapter entirely, discarding every row loaded by earlier
        // load-more calls.
        adapter = new FindFollowListAdapter(c,list,"医学确认");
        listFinal.setAdapter(adapter);
        listFinal.setEmptyView(emptyView);
    }

    public void notifyAdapter(List<MedicineListBean.InfoList> list){
        // This requires initAdapter to have run first. New rows are appended to the adapter's own
        // list and then redrawn.
        adapter.getDatas().addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** 刷新数据 */
    public void refreshData(){
        Context c = getContext();
        // Without a context neither the dialog nor the request can be made, so nothing happens.
        if (c == null) return;
        final SweetAlertDialog dialog = DialogUtils.showDialog(c,"加载中...");
        // Page size 10, page 1.
        Call<Response<MedicineListBean>> call = service.findMedicineInfo(10,1);
        call.enqueue(new Callback<Response<MedicineListBean>>() {
            @Override
            public void onResponse(Call<Response<MedicineListBean>> call, retrofit2.Response<Response<MedicineListBean>> response) {
                Response<MedicineListBean> medicineListBeanResponse = response.body();
                // A result of 0 marks success. Any other result leaves the list untouched but
                // still falls through to stop the spinner and close the dialog.
                if (medicineListBeanResponse != null && medicineListBeanResponse.result == 0){
                    List<MedicineListBean.InfoList> infoList = medicineListBeanResponse.data.infoList;
                    if (infoList != null){
                        // Page 1 is loaded now, so the next load-more asks for page 2.
                        index = 2;
                        initAdapter(infoList);
                    }
                }
                // This runs on every response, successful or not, so the refresh spinner always
                // stops.
                mRefreshLayout.setRefreshing(false);
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Response<MedicineListBean>> call, Throwable t) {
                mRefreshLayout.setRefreshing(false);
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // The dialog is closed before this check so it always goes away, while the error
                // dialog is shown only while a context exists.
                if (getContext() == null) return;
                DialogUtils.showErrorDialog(getContext(),getResources().getString(R.string.tips_net));
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Pairing register here with unregister in onDetach keeps exactly one registration per
        // attachment. greenrobot EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventRefresh(Event ev) {
        // Every other Event value is ignored by this fragment.
        if(ev == Event.UPDATE_MEDICINE_EVENT){
            // 刷新数据
            mRefreshLayout.autoRefresh();
        }
    }

    /** 加载更多 */
    public void loadMore(){
        // The request asks for page index with the same page size of 10 used by refreshData.
        Call<Response<MedicineListBean>> call = service.findMedicineInfo(10,index);
        call.enqueue(new Callback<Response<MedicineListBean>>() {
            @Override
            public void onResponse(Call<Response<MedicineListBean>> call, retrofit2.Response<Response<MedicineListBean>> response) {
                Response<MedicineListBean> medicineListBeanResponse = response.body();
                if (medicineListBeanResponse != null && medicineListBeanResponse.result == 0){
                    List<MedicineListBean.InfoList> infoList = medicineListBeanResponse.data.infoList;
                    if (infoList != null){
                        notifyAdapter(infoList);
                    }
                    // index advances whenever result is 0, even if infoList is null.
                    index ++;
                }
                // This is called on every response so the list leaves its loading state and can
                // trigger load-more again.
                listFinal.onLoadMoreComplete();
            }

            @Override
            public void onFailure(Call<Response<MedicineListBean>> call, Throwable t) {
                // index stays unchanged on failure, so the next load-more retries the same page.
                listFinal.onLoadMoreComplete();
            }
        });
    }
}
