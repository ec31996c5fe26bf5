/*
 * Shows the doctor's message tab: a banner carousel, two preview rows for the system and yifang
 * message lists, and a paged message list with pull-to-refresh and load-more. Data comes from
 * RESTService.getMessage. A refresh, run from onStart, by a swipe or by an UPDATE_JPUSH_MESSAGE
 * event, loads page 1 into a new adapter together with the banners, and each load-more appends the
 * page held in index. Tapping a list item routes on msgType and relationState to a detail screen,
 * and if the item is unread it reports it read and sets isRead locally. restService and the
 * EventBus registration are set up in onAttach, so every request depends on the fragment having
 * been attached first.
 */
package com.telnelia.doctor.modules.message.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.telnelia.doctor.App;
import com.telnelia.doctor.R;
import com.telnelia.doctor.custom.backTitle.TwoStageTitleView;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.eventbus.Event;
import com.telnelia.doctor.modules.followup.activity.FollowIsCancelActivity;
import com.telnelia.doctor.modules.followup.activity.FollowListDeatils;
import com.telnelia.doctor.modules.followup.activity.MedicineDetailsActivity;
import com.telnelia.doctor.modules.message.DoseConfirmationActivity;
import com.telnelia.doctor.modules.message.EntrustApplyActivity;
import com.telnelia.doctor.modules.message.MakesureEprescribingActivity;
import com.telnelia.doctor.modules.message.YFMessageListActivity;
import com.telnelia.doctor.modules.message.YFMessageListInfoActivity;
import com.telnelia.doctor.modules.message.adapter.MessageAdapter;
import com.telnelia.doctor.modules.message.bean.MessageBean;
import com.telnelia.doctor.modules.message.bean.Msg;
import com.telnelia.doctor.modules.myinfor.activity.LookFollowListActivity;
import com.telnelia.doctor.modules.myinfor.activity.LookMedicalActivity;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.Contacts;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.T;
import com.telnelia.doctor.utils.ufille.UFileOptions;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements OnClickListener itself so both preview containers share one handler, onClick, which
 * tells them apart by view id.
 */
public class MessageFragment extends Fragment implements View.OnClickListener {

    /**
     * Banner carousel; auto-turning is started in initBanner and onResume and stopped in onPause.
     */
    private ConvenientBanner topView;
    private LinearLayout fragment_message_unit_msg;  // 系统消息容器
    private LinearLayout fragment_message_yf_msg;    // 医方消息容器

    private TextView cishanhui_tv_message_time;
    private TextView cishanhui_tv_message_info;
    private TextView yifang_tv_message_time;
    private TextView yifang_tv_message_info;

    private TwoStageTitleView tst;

    private ListViewFinal message_listView;
    TabLayout tabLayout;
    private SwipeRefreshLayoutFinal mRefreshLayout;
    /**
     * Created in onAttach; every request in this fragment goes through it.
     */
    RESTService restService;
    /**
     * Null until the first successful load; getData replaces it with a new instance and load-more
     * appends to it.
     */
    private MessageAdapter mAdapter;
    /**
     * Root view kept across onCreateView calls so the layout, listeners and previews are built
     * only once per fragment instance.
     */
    View view;
    /**
     * Next page to request on load-more, at 10 items a page. A refresh fetches page 1 and sets
     * this to 2, and each successful load-more adds 1, so a failed load-more retries the same
     * page.
     */
    int index = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_message_fragment, container, false);
            tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
            initView();
            initDatas();
        } else {
            // A reused view may still be attached to the container from an earlier view creation;
            // an Android view can have only one parent, so it is detached before being returned
            // again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the listeners are set again and page 1 is reloaded each time the
        // fragment starts.
        initSwipeView();
    }

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    private void initView() {
        tst = (TwoStageTitleView) view.findViewById(R.id.msg_title_bar);
        tst.hideBack();
        topView = (ConvenientBanner) view.findViewById(R.id.banner);
        fragment_message_unit_msg = (LinearLayout) view.findViewById(R.id.fragment_message_unit_msg);
        cishanhui_tv_message_time = (TextView) view.findViewById(R.id.cishanhui_tv_message_time);
        cishanhui_tv_message_info = (TextView) view.findViewById(R.id.cishanhui_tv_message_info);
        fragment_message_yf_msg = (LinearLayout) view.findViewById(R.id.fragment_message_yf_msg);
        yifang_tv_message_time = (TextView) view.findViewById(R.id.yifang_tv_message_time);
        yifang_tv_message_info = (TextView) view.findViewById(R.id.yifang_tv_message_info);

        // Each preview row shows the first entry of a shared list in Contacts, or blank text when
        // that list is null or empty. Because initView runs once, the previews are not updated on
        // later starts.
        if (Contacts.efangMsgList != null && Contacts.efangMsgList.size() != 0) {
            yifang_tv_message_time.setText(Contacts.efangMsgList.get(0).msgTimeString);
            yifang_tv_message_info.setText(Contacts.efangMsgList.get(0).msgInfo);
        } else {
            yifang_tv_message_time.setText("");
            yifang_tv_message_info.setText("");
        }

        if (Contacts.zongMsgList != null && Contacts.zongMsgList.size() != 0) {
            cishanhui_tv_message_time.setText(Contacts.zongMsgList.get(0).msgTimeString);
            cishanhui_tv_message_info.setText(Contacts.zongMsgList.get(0).msgInfo);
        } else {
            cishanhui_tv_message_time.setText("");
            cishanhui_tv_message_info.setText("");
        }


        fragment_message_unit_msg.setOnClickListener(this);
        fragment_message_yf_msg.setOnClickListener(this);

        message_listView = (ListViewFinal) view.findViewById(R.id.message_listView);
        // On first creation mAdapter is still null here; the adapter holding data is set later by
        // initAdapter.
        message_listView.setAdapter(mAdapter);
        mRefreshLayout = (SwipeRefreshLayoutFinal) view.findViewById(R.id.message_refresh_layout);

        message_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final MessageBean.DjmDoctorMessagesBean msgBean = mAdapter.getItem(position);
                jumpToDefferentByType(msgBean);
            }
        });
    }

    /**
     * Opens the screen that matches msgType, with relationState choosing between variants, then
     * marks the message read. A type with no branch here, such as 6, opens nothing but is still
     * marked read.
     */
    private void jumpToDefferentByType(final MessageBean.DjmDoctorMessagesBean msgBean) {
        int type = msgBean.msgType;

        // 0、1 系统消息：显示消息内容
        if (type == Msg.TYPE_SYSTEM_M || type == Msg.TYPE_SYSTEM) {

            Intent sysMessage = new Intent(getActivity(), YFMessageListInfoActivity.class);
            // A missing body is sent as an empty string, so the receiving screen always gets a
            // non-null info extra.
            if (msgBean.msgInfo != null) {
                sysMessage.putExtra("info", msgBean.msgInfo);
            } else {
                sysMessage.putExtra("info", "");
            }

            startActivity(sysMessage);

        } else if (type == Msg.TYPE_ENTRUST) {
            int entrustId = msgBean.relationId;
            Intent intent = new Intent(getActivity(), EntrustApplyActivity.class);
            intent.putExtra("entrustId", entrustId);
            startActivity(intent);
        } else if (type == Msg.TYPE_MEDICINE) {
            int relationState = msgBean.relationState;
            // State 1 opens the medicine detail, which also needs msgDiseaseId; when that is null
            // nothing opens. Any other state opens the medical record, sending relationId as
            // patientId with jumpType 1.
            if (relationState == 1) {
                Intent intent = new Intent(getActivity(), MedicineDetailsActivity.class);
                String msgDiseaseId = msgBean.msgDiseaseId;
                if (msgDiseaseId != null) {
                    intent.putExtra("id", msgBean.relationId);
                    intent.putExtra("diseaseId", msgBean.msgDiseaseId);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(getActivity(), LookMedicalActivity.class);
                intent.putExtra("patientId", msgBean.relationId);
                intent.putExtra("jumpType", 1);
                startActivity(intent);
            }
        } else if (type == Msg.TYPE_FOLLOW) {
            String msgDiseaseId = msgBean.msgDiseaseId;
            // Every follow-up branch needs msgDiseaseId, so with it null the tap opens nothing.
            // State 0 opens the follow-up detail tagged 随访, state 9 opens the cancelled screen,
            // and any other state opens the follow-up list for relationId.
            if (msgDiseaseId != null) {
                if (msgBean.relationState == 0) {
                    Intent intent = new Intent(getActivity(), FollowListDeatils.class);
                    intent.putExtra("id", msgBean.relationId);
                    intent.putExtra("diseaseId", msgBean.msgDiseaseId);
                    intent.putExtra("which", "随访");
                    startActivity(intent);
                } else {
                    if (msgBean.relationState == 9) {
                        Intent intent = new Intent(getActivity(), FollowIsCancelActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LookFollowListActivity.class);
                        intent.putExtra("followupId", msgBean.relationId);
                        startActivity(intent);
                    }
                }
            }
        } else if (type == Msg.TYPE_PAUSE) {
            // Routed like follow-up messages, except that msgDiseaseId is checked only on the
            // state 0 path, which tags the detail 暂停恢复; state 9 and other states open without it.
            if (msgBean.relationState == 0) {
                Intent intent = new Intent(getActivity(), FollowListDeatils.class);
                intent.putExtra("id", msgBean.relationId);
                String msgDiseaseId = msgBean.msgDiseaseId;
                if (msgDiseaseId != null) {
                    intent.putExtra("diseaseId", msgBean.msgDiseaseId);
                    intent.putExtra("which", "暂停恢复");
                    startActivity(intent);
                }
            } else {
                if (msgBean.relationState == 9) {
                    Intent intent = new Intent(getActivity(), FollowIsCancelActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LookFollowListActivity.class);
                    intent.putExtra("followupId", msgBean.relationId);
                    startActivity(intent);
                }
            }
        } else if (type == Msg.TYPE_CONFIRMATION) {
            // The recipe id is sent as a String, so relationId 42 becomes "42". State 0 opens dose
            // confirmation; any other state opens the prescription view with isShow "gone" and
            // type "2".
            if (msgBean.relationState == 0) {
                Intent intent = new Intent(getActivity(), DoseConfirmationActivity.class);
                intent.putExtra("recipeId", msgBean.relationId + "");
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), MakesureEprescribingActivity.class);
                intent.putExtra("recipeId", msgBean.relationId + "");
                intent.putExtra("isShow", "gone");
                intent.putExtra("type", "2");
                startActivity(intent);
            }

        }

        // Runs after routing whichever branch was taken. On a result of 0 the bean is changed in
        // place and the list redrawn, so the row reflects isRead 1 without a reload.
        if (msgBean.isRead == 0) {
            Call<Response<String>> read = restService.readMessage(msgBean.messageId, 1);
            read.enqueue(new Callback<Response<String>>() {
                @Override
                public void onResponse(Call<Response<String>> call, retrofit2.Response<Response<String>> response) {
                    Response<String> body = response.body();
                    if (body != null && body.result == 0) {
                        msgBean.isRead = 1;
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<Response<String>> call, Throwable t) {
                    // The toast needs an Activity, so it is skipped once the fragment is no longer
                    // added.
                    if (isAdded()) {
                        T.showShort(getActivity(), "服务器请求失败");
                    }
                }
            });
        }
    }

    /**
     * 初始化轮播图
     */
    private void initBanner(List<MessageBean.CpapBannersBean> bannersBeens) {
        // The interval is in milliseconds, so pages turn every 5 seconds.
        topView.startTurning(5000);
        topView.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                // Each page holder gets a Glide RequestManager bound to the hosting activity.
                return new NetworkImageHolderView(Glide.with(MessageFragment.this.getActivity()));
            }
        }, bannersBeens)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
    }

    /**
     * Removes every whitespace character and returns "" for null; for example " a b\n" becomes
     * "ab". Used on banner image URLs before loading.
     */
    private static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Static, so a banner page holds no reference to the fragment. UpdateUI loads into the
     * ImageView made by createView, so createView must run first on each holder.
     */
    static class NetworkImageHolderView implements Holder<MessageBean.CpapBannersBean> {
        private ImageView imageView;
        RequestManager rm;

        public NetworkImageHolderView(RequestManager rm) {
            this.rm = rm;
        }

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, MessageBean.CpapBannersBean data) {
            // The photo URL goes through UFileOptions.getAuthUrl and then has its whitespace
            // stripped before Glide loads it.
            rm.load(replaceBlank(UFileOptions.getAuthUrl(data.getPhotoUrl()))).into(imageView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // topView is already set here because onCreateView runs before onResume.
        topView.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        topView.stopTurning();
    }

    private void initDatas() {
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Type 1 opens the list for system messages and type 2 for yifang messages.
        switch (v.getId()) {
            case R.id.fragment_message_unit_msg: // 系统消息
                intent = new Intent(getActivity(), YFMessageListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.fragment_message_yf_msg: // 医方消息
                intent = new Intent(getActivity(), YFMessageListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }


    public void initSwipeView() {
        // A swipe reloads page 1; setting the listener again on each onStart replaces the earlier
        // one.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        message_listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreData();
            }
        });
        // Starts a refresh at once, so the list loads without a user swipe.
        mRefreshLayout.autoRefresh();
    }

    private void getData() {
        final SweetAlertDialog dialog = DialogUtils.showDialog(getActivity(), "加载中...");
        // Always page 1 with 10 items, so a refresh discards earlier pages instead of merging with
        // them.
        Call<Response<MessageBean>> message = restService.getMessage(10, 1);
        message.enqueue(new Callback<Response<MessageBean>>() {
            @Override
            public void onResponse(Call<Response<MessageBean>> call, retrofit2.Response<Response<MessageBean>> response) {
                Response<MessageBean> bean = response.body();
                // isAdded keeps the response from touching the adapter or banner once the fragment
                // has left its activity while the request was in flight.
                if (isAdded() && bean != null && bean.result == 0) {
                    // The next load-more fetches page 2.
                    index = 2;
                    List<MessageBean.DjmDoctorMessagesBean> datas = bean.data.getDjmDoctorMessages();
                    // A new adapter replaces the old one, so items from earlier load-mores are
                    // dropped.
                    initAdapter(datas);
                    // Banners are rebuilt only when the response has at least one; otherwise the
                    // current pages stay.
                    if (bean.data.getCpapBanners() != null && bean.data.getCpapBanners().size() != 0) {
                        List<MessageBean.CpapBannersBean> banners = bean.data.getCpapBanners();
                        initBanner(banners);
                    }
                }
                // The loading dialog and the refresh spinner are closed on both the success and
                // the failure path.
                dialog.dismiss();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Response<MessageBean>> call, Throwable t) {
                mRefreshLayout.setRefreshing(false);
                dialog.dismiss();
                if (isAdded()) {
                    DialogUtils.showErrorDialog(getActivity(), getResources().getString(R.string.tips_net));
                }
            }
        });
    }

    private void loadMoreData() {
        Call<Response<MessageBean>> more = restService.getMessage(10, index);
        more.enqueue(new Callback<Response<MessageBean>>() {
            @Override
            public void onResponse(Call<Response<MessageBean>> call, retrofit2.Response<Response<MessageBean>> response) {
                // Ends the load-more state first, whatever the outcome, so the list can start
                // another load.
                message_listView.onLoadMoreComplete();
                Response<MessageBean> bean = response.body();
                if (isAdded() && bean != null && bean.result == 0) {
                    List<MessageBean.DjmDoctorMessagesBean> datas = bean.data.getDjmDoctorMessages();
                    notifyAdapter(datas);
                    // Advances only on success: after a refresh index is 2, this call fetched page
                    // 2, and index becomes 3.
                    index++;
                }
            }

            @Override
            public void onFailure(Call<Response<MessageBean>> call, Throwable t) {
                message_listView.onLoadMoreComplete();
                if (isAdded()) {
                    DialogUtils.showErrorDialog(getActivity(), getResources().getString(R.string.tips_net));
                }
            }
        });
    }

    private void initAdapter(List<MessageBean.DjmDoctorMessagesBean> datas) {
        mAdapter = new MessageAdapter(getActivity(), datas);
        message_listView.setAdapter(mAdapter);
    }

    private void notifyAdapter(List<MessageBean.DjmDoctorMessagesBean> datas) {
        // If no refresh has succeeded yet there is no adapter, so this page becomes the whole
        // list.
        if (mAdapter == null) {
            initAdapter(datas);
            return;
        }
        // Appends to the list returned by the adapter's getDatas and redraws; the datas list
        // itself is not kept.
        mAdapter.getDatas().addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Built here so it exists before onStart starts the first request.
        restService = App.getRetrofit(getActivity()).create(RESTService.class);
        // Paired with unregister in onDetach, so events arrive for as long as the fragment is
        // attached, even while its view is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventRefresh(Event event) {
        // Only UPDATE_JPUSH_MESSAGE is handled; it reloads page 1 through the refresh listener.
        if (event == Event.UPDATE_JPUSH_MESSAGE) {
            mRefreshLayout.autoRefresh();
        }
    }
}
