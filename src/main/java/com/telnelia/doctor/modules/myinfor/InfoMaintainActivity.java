/*
 * Shows a doctor's profile for editing and saves the changes to the server. The profile arrives in
 * the launching intent and fills the text rows. The job-title list is then fetched to fill the
 * wheel picker and a title-to-id map. The skill and intro rows are edited in a text dialog, and
 * the title comes from the wheel. A new avatar from the gallery or camera is uploaded first, and
 * the returned value replaces the stored photo. Saving sends the photo, intro, speciality and the
 * id looked up from the displayed title, then returns the updated profile to the caller.
 */
package com.telnelia.doctor.modules.myinfor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.ucloud.ufilesdk.Callback;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.custom.wheelView.CycleWheelView;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.eventbus.Event;
import com.telnelia.doctor.modules.myinfor.bean.DoctorInfo;
import com.telnelia.doctor.modules.myinfor.bean.DoctorJobBean;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.FileUtil;
import com.telnelia.doctor.utils.GalleryFinalUtils;
import com.telnelia.doctor.utils.GlideUtils;
import com.telnelia.doctor.utils.T;
import com.telnelia.doctor.utils.ufille.UFileOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;

public class InfoMaintainActivity extends BaseAutoActivity implements View.OnClickListener {
    private static final String TAG = "InfoMaintainActivity";
    TextView phone_number, hospital_name, type_name, position_name, skilled_name, intro_name;
    private LinearLayout img_back, ll_intro;
    private CircleImageView img_my_head;
    private RelativeLayout save;
    private TextView complete;
    LinearLayout lin_affiliation_hospital, lin_type, lin_position, lin_skilled, information;
    private CycleWheelView cycleWheelView;
    private int jobTitle;
    private String positionName;
    private DoctorInfo doctorInfo;
    private EditText popContent;
    private RESTService restService;

    private ScrollView parent_scroll;
    private Bitmap protraitBitmap;

    private String contactPhone;
    /**
     * Avatar value sent on save. It starts as the profile's photo and is replaced by the result of
     * each successful avatar upload.
     */
    private String photo;

    /**
     * Maps each job-title label from the server list to its id. changeInfo reads this map, so
     * saving only works after getDoctorJob has succeeded.
     */
    private Map<String, Integer> jobId = new HashMap<>();


    @Override
    public int getContentViewId() {
        return R.layout.activity_infomaintain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restService = App.getRetrofit(this).create(RESTService.class);
        // Profile passed in under the key "infos". The same key carries the updated profile back
        // in changeInfo. It may be null, in which case setData leaves every row blank.
        doctorInfo = (DoctorInfo) getIntent().getSerializableExtra("infos");
        init();

    }

    private void init() {
        img_my_head = (CircleImageView) findViewById(R.id.act_info_myhead);
        img_my_head.setOnClickListener(this);
        save = (RelativeLayout) findViewById(R.id.save);
        complete = (TextView) findViewById(R.id.complete);
        save.setOnClickListener(this);
        complete.setOnClickListener(this);
        cycleWheelView = (CycleWheelView) findViewById(R.id.base);

        lin_affiliation_hospital = (LinearLayout) findViewById(R.id.lin_affiliation_hospital);
        lin_affiliation_hospital.setOnClickListener(this);
        lin_type = (LinearLayout) findViewById(R.id.lin_type);
        lin_type.setOnClickListener(this);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        lin_position = (LinearLayout) findViewById(R.id.lin_position);
        lin_position.setOnClickListener(this);
        lin_skilled = (LinearLayout) findViewById(R.id.lin_skilled);
        lin_skilled.setOnClickListener(this);
        ll_intro = (LinearLayout) findViewById(R.id.ll_intro);
        ll_intro.setOnClickListener(this);
        information = (LinearLayout) findViewById(R.id.information);
        phone_number = (TextView) findViewById(R.id.phone_number);

        hospital_name = (TextView) findViewById(R.id.hospital_name);
        type_name = (TextView) findViewById(R.id.type_name);
        position_name = (TextView) findViewById(R.id.position_name);
        skilled_name = (TextView) findViewById(R.id.skilled_name);
        intro_name = (TextView) findViewById(R.id.intro_name);

        parent_scroll = (ScrollView) findViewById(R.id.parent_scroll);
        // The rows are filled before the title list is requested. Until that list arrives, the
        // displayed title is plain text with no id behind it.
        setData(doctorInfo);
        getDoctorJob();

    }

    /**
     * 设置医生数据
     *
     * @param doctorInfo
     */
    private void setData(DoctorInfo doctorInfo) {
        if (doctorInfo != null) {
            String name = doctorInfo.getHospitalName();
            hospital_name.setText(name);
            String departments = doctorInfo.getDepartmentName();
            type_name.setText(departments);
            String special = doctorInfo.getSpeciality();
            skilled_name.setText(special);
            intro_name.setText(doctorInfo.getInfo());
            photo = doctorInfo.getPhoto();
            contactPhone = doctorInfo.getContactPhone();
            position_name.setText(doctorInfo.getJobTitle());
            // With no photo URL, the bundled default head image is shown instead.
            if (doctorInfo.getPhoto() != null) {
                GlideUtils.with(this, doctorInfo.getPhoto(), img_my_head);
            } else {
                Glide.with(this).
                        load(R.mipmap.default_patient_head_img).
                        into(img_my_head);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.save:
                changeInfo();
                break;
            case R.id.act_info_myhead:
               startSelectGalleryOrCamera();
                break;
            case R.id.lin_position:
                // Shows the wheel picker and its "complete" button. Nothing changes in
                // position_name until "complete" is tapped.
                parent_scroll.setVisibility(View.VISIBLE);
                complete.setVisibility(View.VISIBLE);
                break;
            case R.id.lin_skilled:
                contentDialog(skilled_name);
                break;
            case R.id.ll_intro:
                contentDialog(intro_name);
                break;
            case R.id.complete:
                // Copies the wheel's current label into position_name. changeInfo later maps that
                // text back to an id.
                position_name.setText(cycleWheelView.getSelectLabel());
                parent_scroll.setVisibility(View.GONE);
                complete.setVisibility(View.GONE);
        }
    }

    /**
     * 修改医生信息
     */
    private void changeInfo() {
        String info = intro_name.getText().toString().trim();
        String speciality = skilled_name.getText().toString().trim();
        // Unlike the other two fields, the title is not trimmed, because it must equal a map key
        // exactly.
        String jobTitle = position_name.getText().toString();
        Integer jobid = jobId.get(jobTitle);
        // The id is null when the title list has not loaded or failed to load. It is also null
        // when the text matches no label, for example when the profile's title is absent from the
        // server list and no wheel choice was made. In that case the user is asked to pick a title
        // and nothing is sent.
        if (jobid == null) {
            Toast.makeText(InfoMaintainActivity.this, "请选择职称", Toast.LENGTH_SHORT).show();
            return;
        }
        Call<Response<DoctorInfo>> call = restService.editDoctorInfo(photo, info, speciality, jobid);
        call.enqueue(new retrofit2.Callback<Response<DoctorInfo>>() {
            @Override
            public void onResponse(Call<Response<DoctorInfo>> call, retrofit2.Response<Response<DoctorInfo>> response) {
                Response<DoctorInfo> result = response.body();
                // A result code of 0 marks success. A null body or any other code shows the
                // failure toast, and the activity stays open.
                if (result != null && result.result == 0) {
                    Toast.makeText(InfoMaintainActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                    Intent data = new Intent();
                    data.putExtra("infos", result.data);
                    // Result code 321 together with the "infos" extra hands the server's updated
                    // profile back to the activity that started this one.
                    setResult(321, data);
                    finish();
                    // This event is posted after finish(). That call only schedules the close, so
                    // this line still runs.
                    EventBus.getDefault().post(Event.UPDATE_PATIENT_INFO);
                } else {
                    Toast.makeText(InfoMaintainActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Response<DoctorInfo>> call, Throwable t) {
                DialogUtils.showErrorDialog(InfoMaintainActivity.this, getResources().getString(R.string.tips_net));

            }
        });
    }


    /**
     * 获取医生职称列表
     */
    private void getDoctorJob() {
        // The loading dialog stays up until either callback dismisses it.
        final SweetAlertDialog dialog = DialogUtils.showDialog(InfoMaintainActivity.this, "正在加载...");
        Call<Response<DoctorJobBean>> call = restService.getDoctorJobTitleList();
        call.enqueue(new retrofit2.Callback<Response<DoctorJobBean>>() {
            @Override
            public void onResponse(Call<Response<DoctorJobBean>> call, retrofit2.Response<Response<DoctorJobBean>> response) {
                Response<DoctorJobBean> result = response.body();
                // If the result code is not 0, the dialog is simply dismissed. The wheel stays
                // empty and the map stays unfilled, so saving will be refused.
                if (result != null && result.result == 0) {
                    final List<DoctorJobBean.Lists> list = result.data.list;
                    setCycleWheelView(list);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Response<DoctorJobBean>> call, Throwable t) {
                dialog.dismiss();
                DialogUtils.showErrorDialog(InfoMaintainActivity.this, getResources().getString(R.string.tips_net));
            }
        });
    }

    /**
     * Builds the wheel labels in server order and records each label's id. If two entries share a
     * label, the later id overwrites the earlier one in jobId.
     */
    private void setCycleWheelView(List<DoctorJobBean.Lists> list) {
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            datas.add(list.get(i).jobTitle);
            jobId.put(list.get(i).jobTitle, list.get(i).id);
        }
        cycleWheelView.setLabels(datas);
        // Starts the wheel on the fourth label, index 3.
        cycleWheelView.setSelection(3);// 设置默认选中项
        cycleWheelView.setCycleEnable(false);//不循环
        cycleWheelView.setAlphaGradual(0.6f);//设置非中间item的透明度渐变参数
        // The divider colour is fully transparent, so no line is visible.
        cycleWheelView.setDivider(Color.parseColor("#00000000"), 2);
        cycleWheelView.setSolid(Color.WHITE, Color.WHITE);      //设置为实心
        cycleWheelView.setLabelSelectColor(Color.parseColor("#1b7ed9"));
        cycleWheelView.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String label) {
                // The position indexes into the same list that built the labels, so it maps back
                // to that entry's id.
                jobTitle = list.get(position).id;
                positionName = label;
            }
        });
    }

    /**
     * 设置弹出输入框
     *
     * @param tv
     */
    private void contentDialog(final TextView tv) {
        // A fresh view is inflated on each call, and popContent is reassigned to it. The button
        // handlers below therefore always work on the field of the dialog currently shown.
        View view = View.inflate(InfoMaintainActivity.this, R.layout.popup_info_et, null);
        popContent = (EditText) view.findViewById(R.id.edit_content);
        if (!TextUtils.isEmpty(tv.getText().toString())) {
            popContent.setText(tv.getText().toString());
        }
        // Puts the cursor after the pre-filled text. For an empty row the length is 0, so the
        // cursor sits at the start.
        popContent.setSelection(tv.getText().toString().length());
        AlertDialog.Builder dialog = new AlertDialog.Builder(InfoMaintainActivity.this);
        dialog.setTitle("编辑内容");
        dialog.setView(view);
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clears the input on cancel so no leftover text stays in popContent.
                popContent.setText("");
            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = popContent.getText().toString().trim();
                // Input that is empty after trimming leaves the row unchanged and shows a prompt.
                // Otherwise the trimmed text replaces the row.
                if (text.equals("")) {
                    Toast.makeText(InfoMaintainActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    tv.setText(text);
                    popContent.setText("");
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
    
    
    //Select Icon
    public final int REQUEST_CODE_GALLERY = 1001;
    public final int REQUEST_CODE_CAMERA = 1002;

    /*
    * 选择相册或拍照
    * */
    private void startSelectGalleryOrCamera() {
        // The action sheet offers two choices: index 0 opens single-image gallery selection and
        // index 1 opens the camera. Both deliver their result to callback.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("打开相册", "拍照")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                GalleryFinalUtils.openGallerySingle(REQUEST_CODE_GALLERY, callback);
                                break;

                            case 1:
                                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, callback);
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Both branches behave the same. The last PhotoInfo is previewed locally with a centre crop,
     * then its file is uploaded. A failure is ignored, so the avatar stays as it was.
     */
    GalleryFinal.OnHanlderResultCallback callback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            switch (reqeustCode) {
                case REQUEST_CODE_GALLERY:
                    // The image preview is loaded from the local file path, before any upload has
                    // started.
                    Glide.with(InfoMaintainActivity.this).load(resultList.get(resultList.size() - 1).getPhotoPath()).
                            centerCrop().
                            into(img_my_head);
                    File galleryFile = new File(resultList.get(resultList.size() - 1).getPhotoPath());
                    notifyImages(galleryFile, resultList.get(resultList.size() - 1).getPhotoPath());
                    break;
                case REQUEST_CODE_CAMERA:
                    Glide.with(InfoMaintainActivity.this).load(resultList.get(resultList.size() - 1).getPhotoPath()).
                            centerCrop().
                            into(img_my_head);
                    File cameraFile = new File(resultList.get(resultList.size() - 1).getPhotoPath());
                    notifyImages(cameraFile, resultList.get(resultList.size() - 1).getPhotoPath());
                    break;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    /**
     * Uploads the chosen image with a progress dialog. The stored photo changes only in onSuccess.
     * Pressing save before that still sends the previous photo value.
     */
    private void notifyImages(final File file, final String path) {
        final SweetAlertDialog pDialog = DialogUtils.showDialog(this, "正在上传...");
        // The content type is derived from the file path.
        UFileOptions.putFile(file, FileUtil.getContentTypeByPath(path),
                new Callback() {

                    @Override
                    public void onProcess(long uploadSize) {

                    }

                    @Override
                    public void onFail(JSONObject message) {

                        T.showShort(InfoMaintainActivity.this, "头像上传失败");
                        pDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(JSONObject message, String result) {
                        // The upload result becomes the photo value sent by changeInfo, and the
                        // avatar is reloaded from it.
                        photo = result;
                        GlideUtils.with(getApplicationContext(), photo, img_my_head);
                        T.showShort(InfoMaintainActivity.this, "头像上传成功");
                        pDialog.dismiss();
                    }
                });
    }

}
