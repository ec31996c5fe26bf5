/*
 * Shows the read-only details of one follow-up record: patient data, CT and liver test results
 * with their picture strips, the check video, and the doctor's conclusion. onCreate reads the
 * follow-up id from the intent, binds all views, then requests the record. The reply is stored in
 * the table field and passed to initData, which fills the header and then calls the section
 * methods that read table directly. Any reply that is not a success, and any exception thrown
 * while filling the views, switches to the empty panel with a message. The photo and video
 * listeners open a picture pager or a video player.
 */
package com.telnelia.doctor.modules.myinfor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.ViewPagerActivity;
import com.telnelia.doctor.custom.ImageTextView.TImageBTextView;
import com.telnelia.doctor.custom.deletable.DeletableImageView;
import com.telnelia.doctor.custom.label.LabelTextView;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.followup.activity.PLVideoViewActivity;
import com.telnelia.doctor.modules.myinfor.adapter.FollowTablePictureAdapter;
import com.telnelia.doctor.modules.myinfor.bean.FollowTable;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.GlideUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

public class LookFollowListActivity extends BaseAutoActivity  {

    /**
     * Follow-up id taken from the followupId extra; it is 0 when the extra is absent.
     */
    private int id;
    CircleImageView head;
    TextView patientName;
    TextView patientNumber;
    TextView patientProjectName;
    TextView patientAge;
    TImageBTextView patientPhone;
    TImageBTextView location;
    TextView ctState;//ct检查结果
    TextView ctCheckTime;
    ImageView ctStateIcon;

    TextView liverState;
    ImageView liverStateIcon;
    TextView liverCheckTime;
    TextView videoState;
    ImageView videoStateIcon;
    LabelTextView question;
    LabelTextView time;
    RoundedImageView videoView;
    TextView confirmStateView;
    TextView confirmSugget;
    TextView suggest;

    /**
     * A new adapter is created for each successful reply, one per picture strip.
     */
    FollowTablePictureAdapter ctAdapter;
    FollowTablePictureAdapter liverAdapter;
    /**
     * Assigned before initData runs. The section methods and videoClick read this field rather
     * than a parameter.
     */
    FollowTable table;
    RESTService service;

    RelativeLayout ctBg;
    RelativeLayout liverBg;
    RelativeLayout videoBg;
    /**
     * Shown when the record cannot be displayed; content holds the message shown with it.
     */
    private FrameLayout empty;
    private TextView content;
    RecyclerView ctListView;
    RecyclerView liverListView;
    private LinearLayout liver_tests_ll;
    private TextView title_name;
    private FrameLayout look_follow_ll;
    /**
     * Looked up with the same id as liverBg, so visibility changes made through either field act
     * on the same view.
     */
    private RelativeLayout liver_bg;
    private TextView commont;

    @Override
    public int getContentViewId() {
        return R.layout.activity_look_follow_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = App.getRetrofit(this).create(RESTService.class);
        id = getIntent().getIntExtra("followupId", 0);
        initVeiws();
        // The views must be bound before the request, because the callback writes to them.
        getFollowTable(id);
    }

    private void initVeiws() {
        liver_tests_ll = (LinearLayout) findViewById(R.id.liver_tests_ll);
        look_follow_ll = (FrameLayout) findViewById(R.id.look_follow_ll);
        head = (CircleImageView) findViewById(R.id.patient_info_photo_iv);
        patientName = (TextView) findViewById(R.id.patien_name_tv);
        patientNumber = (TextView) findViewById(R.id.patien_number_tv);
        patientProjectName = (TextView) findViewById(R.id.patien_info_project_tv);
        patientAge = (TextView) findViewById(R.id.age);
        patientPhone = (TImageBTextView) findViewById(R.id.patien_phone_tv);
        location = (TImageBTextView) findViewById(R.id.patien_location_tv);
        ctCheckTime = (TextView) findViewById(R.id.liver_imaging_check_time);
        liverCheckTime = (TextView) findViewById(R.id.liver_tests_time);
        suggest = (TextView) findViewById(R.id.liver_suggest_time);



        ctState = (TextView) findViewById(R.id.ct_state);
        ctStateIcon = (ImageView) findViewById(R.id.ct_state_icon);
        ctListView = (RecyclerView) findViewById(R.id.ct_list);


        liverState = (TextView) findViewById(R.id.liver_state);
        liverStateIcon = (ImageView) findViewById(R.id.liver_state_icon);
        liverListView = (RecyclerView) findViewById(R.id.rv_liver_list);


        videoState = (TextView) findViewById(R.id.video_state);
        videoStateIcon = (ImageView) findViewById(R.id.video_state_icon);
        question = (LabelTextView) findViewById(R.id.question);
        time = (LabelTextView) findViewById(R.id.time);
        videoView = (RoundedImageView) findViewById(R.id.video_btn);


        confirmStateView = (TextView) findViewById(R.id.confirm_state);
        confirmSugget = (TextView) findViewById(R.id.confirm_suggest);

        ctBg = (RelativeLayout) findViewById(R.id.ct_bg);
        liverBg = (RelativeLayout) findViewById(R.id.liver_bg);
        videoBg = (RelativeLayout) findViewById(R.id.video_bg);

        empty = (FrameLayout) findViewById(R.id.empty);
        content = (TextView) findViewById(R.id.content);
        liver_bg = (RelativeLayout) findViewById(R.id.liver_bg);
        commont = (TextView) findViewById(R.id.commont);

        // Two managers are needed because a LayoutManager can be attached to only one
        // RecyclerView. Both strips scroll horizontally.
        LinearLayoutManager llm = new LinearLayoutManager(
                this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);

        LinearLayoutManager liverllm = new LinearLayoutManager(
                this);
        liverllm.setOrientation(LinearLayoutManager.HORIZONTAL);

        ctListView.setLayoutManager(llm);
        liverListView.setLayoutManager(liverllm);

    }

    public void getFollowTable(int id){
        // The loading dialog is dismissed on every path of both callbacks.
        final SweetAlertDialog dialog = DialogUtils.showDialog(LookFollowListActivity.this, "加载中...");
        Call<Response<FollowTable>> call = service.getFollowTable(id);
        call.enqueue(new retrofit2.Callback<Response<FollowTable>>() {
            @Override
            public void onResponse(Call<Response<FollowTable>> call, retrofit2.Response<Response<FollowTable>> response) {
                // The container is made visible for any HTTP reply, error replies included. On a
                // network failure it keeps whatever visibility the layout gave it.
                look_follow_ll.setVisibility(View.VISIBLE);
                Response<FollowTable> result = response.body();
                // The try also covers initData, so a null nested field in the record, such as
                // missing patient info, lands in the catch. There it shows the fallback text
                // instead of throwing out of the callback.
                try {
                    if (result != null && result.result == 0) {
                        table = result.data;
                        initData(table);
                    } else {
                        empty.setVisibility(View.VISIBLE);
                        // A server reply supplies its own desc. A missing body falls back to the
                        // fixed text.
                        String desc = result != null ? result.desc : "暂无随访详情";
                        content.setText(desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    empty.setVisibility(View.VISIBLE);
                    String desc = "暂无随访详情";
                    content.setText(desc);
                }
                // Dismissed after the try, so the dialog closes whether filling succeeded or
                // failed.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Response<FollowTable>> call, Throwable t) {
                dialog.dismiss();
                DialogUtils.showErrorDialog(LookFollowListActivity.this, getResources().getString(R.string.tips_net));
            }
        });
    }

    public void initData(FollowTable table){
        patientName.setText(table.followList.cpapPatientInfo.name);
        patientNumber.setText("编号:" +table.followList.followId);
        // diseaseId 1 selects the liver project title and shows both liver sections. Every other
        // value selects the kidney project title and hides them.
        if (table.followList.diseaseId == 1) {
            patientProjectName.setText("多吉美肝癌援助项目");
            liver_bg.setVisibility(View.VISIBLE);
            liver_tests_ll.setVisibility(View.VISIBLE);
        } else {
            patientProjectName.setText("多吉美肾癌援助项目");
            liver_bg.setVisibility(View.GONE);
            liver_tests_ll.setVisibility(View.GONE);
        }

        // A null photo URL loads the bundled default head image instead.
        if (table.followList.cpapPatientInfo.photo != null) {
            String url = table.followList.cpapPatientInfo.photo;
            GlideUtils.with(this, url, head);
        } else {
            Glide.with(this).load(R.mipmap.default_patient_head_img).into(head);
        }

        // Only positive ages are shown, e.g. 45 becomes 45岁. Zero or a negative value leaves the
        // field blank.
        if (table.followList.cpapPatientInfo.age > 0) {
            patientAge.setText(table.followList.cpapPatientInfo.age+"岁");
        } else {
            patientAge.setText("");
        }
        patientPhone.setText(table.followList.cpapPatientInfo.telephone);
        location.setText(table.followList.cpapPatientInfo.address);

        ctCheckTime.setText(table.lastCtTime);
        liverCheckTime.setText(table.lastLiverFunctionTestSheet);
        if (table.LastSuggestDose != null) {
            suggest.setText(table.LastSuggestDose);
        } else {
            suggest.setText("");
        }

        // The section methods read the table field, not the parameter. The response handler
        // assigns the field before calling initData, so both refer to the same record.
        ctStateView();
        liverStateView();
        videoStateView();
        isConfirmProject();
    }

    //CT检查结果
    public void ctStateView(){
        // The CT section needs a non-empty report list. With none, ctBg is hidden and no adapter
        // is attached.
        if (table.ctReportList != null && table.ctReportList.size() != 0){
            if (table.followList.isHasCt == FollowTable.CHECK_OKAY) {
                ctState.setText("合格");
                ctState.setTextColor(getResources().getColor(R.color.state_okay));
                ctStateIcon.setImageResource(R.mipmap.state_okay_image);
                ctBg.setBackgroundResource(R.drawable.rect_okay_bg);
            } else if (table.followList.isHasCt == FollowTable.CHECK_FAILD) {
                ctState.setText("不合格");
                ctStateIcon.setImageResource(R.mipmap.state_faild_image);
                ctState.setTextColor(getResources().getColor(R.color.state_faild));
                ctBg.setBackgroundResource(R.drawable.rect_faild_bg);
            } else {
                // Any state other than the two known values hides ctBg, yet the picture adapter
                // below is still attached.
                ctBg.setVisibility(View.GONE);
            }
            // Pictures come from ctReportList, and the adapter uses this activity's Glide request
            // manager to load them.
            ctAdapter = new FollowTablePictureAdapter(this, table.ctReportList, Glide.with(this));
            ctListView.setAdapter(ctAdapter);
        }else {
            ctBg.setVisibility(View.GONE);
        }
    }

    //肝功检查结果
    public void liverStateView(){
        if (table.LiverFunctionTestSheetList != null && table.LiverFunctionTestSheetList.size() != 0){
            // Mirrors the CT logic, using the liver list and isHasReport. No branch here makes
            // liverBg visible, so if initData hid it for a non-liver project it stays hidden.
            if (table.followList.isHasReport == FollowTable.CHECK_OKAY) {
                liverState.setText("合格");
                liverState.setTextColor(getResources().getColor(R.color.state_okay));
                liverStateIcon.setImageResource(R.mipmap.state_okay_image);
                liverBg.setBackgroundResource(R.drawable.rect_okay_bg);
            } else if (table.followList.isHasReport == FollowTable.CHECK_FAILD) {
                liverState.setText("不合格");
                liverStateIcon.setImageResource(R.mipmap.state_faild_image);
                liverState.setTextColor(getResources().getColor(R.color.state_faild));
                liverBg.setBackgroundResource(R.drawable.rect_faild_bg);
            } else {
                liverBg.setVisibility(View.GONE);
            }
            liverAdapter = new FollowTablePictureAdapter(this, table.LiverFunctionTestSheetList, Glide.with(this));
            liverListView.setAdapter(liverAdapter);
        }else {
            liverBg.setVisibility(View.GONE);
        }
    }

    //视频检查结果
    public void videoStateView(){
        // Unlike CT and liver, the video state is checked without any list condition. The list
        // check below can still hide videoBg.
        if (table.followList.isHasVideo == FollowTable.CHECK_OKAY) {
            videoState.setText("合格");
            videoState.setTextColor(getResources().getColor(R.color.state_okay));
            videoStateIcon.setImageResource(R.mipmap.state_okay_image);
            videoBg.setBackgroundResource(R.drawable.rect_okay_bg);
        } else if (table.followList.isHasVideo == FollowTable.CHECK_FAILD) {
            videoState.setText("不合格");
            videoStateIcon.setImageResource(R.mipmap.state_faild_image);
            videoState.setTextColor(getResources().getColor(R.color.state_faild));
            videoBg.setBackgroundResource(R.drawable.rect_faild_bg);
        } else {
            videoBg.setVisibility(View.GONE);
        }
        // A non-null but empty list still binds the section with an empty cover URL and time, and
        // registers videoClick. That listener then finds no URL and does nothing.
        if (table.checkVideoList != null){
            String coverUrl = "";
            if (table.checkVideoList != null && !table.checkVideoList.isEmpty()) {
                coverUrl = table.checkVideoList.get(0).photo;
            }
            Log.d("tag", "coverUrl = " + coverUrl);
            GlideUtils.with(this, coverUrl, videoView);
            // The question is converted from full-width to half-width before display; a null
            // question becomes an empty string.
            question.setValue(ToDBC(table.followList.checkQuestion));
            String videoTime = "";
            if (table.checkVideoList != null && !table.checkVideoList.isEmpty()) {
                videoTime = table.checkVideoList.get(0).time;
            }
            time.setValue(videoTime);
            videoView.setOnClickListener(videoClick);
        }else {
            videoBg.setVisibility(View.GONE);
        }
    }



    //全角转半角
    private String ToDBC(String input) {
        // Returning an empty string for null lets callers pass the result straight to a view.
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the full-width ideographic space, which becomes the ASCII space 32.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Other full-width ASCII forms sit 65248 above their ASCII counterparts. For example,
            // the full-width ! at 65281 becomes 33, the ASCII !. Characters outside the open range
            // 65280 to 65375 are left unchanged.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Replaces the full-width brackets, exclamation mark and colon with ASCII ones, deletes 『 and
     * 』, then trims. For example, 【注意】！『x』 becomes [注意]!x.
     */
    private String stringFilter(String str) {
        str = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":");// 替换中文标号
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    public void isConfirmProject(){
        // Only isConform 1 shows 是; every other value shows 否.
        if (table.followList.isConform == 1) {
            confirmStateView.setText("是");
        } else {
            confirmStateView.setText("否");
        }
        if (table.followList.suggestDose != null) {
            // Dose and unit are joined with no space, e.g. 400 and mg show as 400mg.
            confirmSugget.setText(table.followList.suggestDose+table.followList.suggestDoseUnitString);
        } else {
            confirmSugget.setText("");
        }
        if (table.doctorComment != null){
            commont.setText(table.doctorComment);
        }else {
            commont.setText("");
        }
    }

    /**
     * 点击Item的监听事件
     */
    public View.OnClickListener photoClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view is cast to DeletableImageView, and its obj to PhotoInfo. Any other
            // view or object type throws ClassCastException.
            DeletableImageView deletableImageView = (DeletableImageView) view;
            FollowTablePictureAdapter.PhotoInfo photo = (FollowTablePictureAdapter.PhotoInfo) deletableImageView.getObj();
            Intent intent = new Intent(LookFollowListActivity.this, ViewPagerActivity.class);
            // The tapped item's whole photoList is passed, and the pager always opens at index 0
            // of that list.
            intent.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList) photo.photoList);
            intent.putExtra("POSITION_KEY", 0);
            startActivity(intent);

        }
    };

    /**
     * 点击视频的监听事件
     */
    public View.OnClickListener videoClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String videoUrl = "";
            // Only the first video is played. With no list, or an empty or null URL, the tap does
            // nothing, since TextUtils.isEmpty treats null as empty.
            if (table.checkVideoList != null && !table.checkVideoList.isEmpty()) {
                videoUrl = table.checkVideoList.get(0).url;
            }
            if (!TextUtils.isEmpty(videoUrl)){
                Intent intent = new Intent(LookFollowListActivity.this, PLVideoViewActivity.class);
                intent.putExtra("videoPath", videoUrl);
                startActivity(intent);
            }
        }
    };



}
