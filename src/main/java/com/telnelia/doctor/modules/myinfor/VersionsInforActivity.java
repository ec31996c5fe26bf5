/*
 * Shows the installed app version next to the newest version reported by the server. onCreate
 * builds the REST service before initView, because initView ends by calling getVersionInfo. That
 * request sends the installed version name and fills both halves of the screen from the
 * asynchronous reply. The update button acts only once a newest version has arrived; until then,
 * or if the reply lacked one, a tap does nothing. A network failure shows an error dialog instead.
 */
package com.telnelia.doctor.modules.myinfor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.myinfor.bean.VersionInfoBean;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;
import com.github.lazylibrary.util.ToastUtils;

import retrofit2.Call;

public class VersionsInforActivity extends BaseAutoActivity implements View.OnClickListener{
    RESTService service;
    private TextView cur_version_name_tv;//当前版本号
    private TextView cur_version_info_tv;//当前版本信息
    private TextView new_version_update_tv;//是否更新的按钮
    private TextView new_version_name_tv;//最新版本号
    private TextView new_version_info_tv;//最新版本信息

    /**
     * Set only by a successful reply that carries a newest version, and null otherwise. The update
     * button checks for that null.
     */
    private VersionInfoBean.NewestVersion newestVersion;
    private VersionInfoBean.CurrentVersion currentVersion;

    @Override
    public int getContentViewId() {
        return R.layout.activity_version_infor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, since initView starts the request that uses this service.
        service = App.getRetrofit(this).create(RESTService.class);
        initView();
    }

    private void initView() {
        new_version_name_tv = (TextView) findViewById(R.id.new_version_name_tv);
        new_version_update_tv = (TextView) findViewById(R.id.new_version_update_tv);
        new_version_info_tv = (TextView) findViewById(R.id.new_version_info_tv);
        new_version_update_tv.setOnClickListener(this);

        cur_version_name_tv = (TextView) findViewById(R.id.cur_version_name_tv);
        cur_version_info_tv = (TextView) findViewById(R.id.cur_version_info_tv);

        getVersionInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_version_update_tv:
                // Shows the newest version's download address as a toast. No download is started
                // here.
                if (newestVersion != null) {
                    String downLoadUrl = newestVersion.downloadUrl;
                    ToastUtils.showToast(this, downLoadUrl);
                }
                break;
        }
    }

    /**
     * 去访问服务器获得用户版本号
     * 并返回当前版本和最新版本的用户信息
     */
    private void getVersionInfo() {
        // getVersionName returns null if the package lookup fails, and the concatenation then
        // sends vnull. Normally a name such as 1.2.0 is sent as v1.2.0.
        String versionName = getVersionName(this);
        Call<Response<VersionInfoBean>> call = service.version("v" + versionName, 1, 2);
        call.enqueue(new retrofit2.Callback<Response<VersionInfoBean>>() {
            @Override
            public void onResponse(Call<Response<VersionInfoBean>> call, retrofit2.Response<Response<VersionInfoBean>> response) {
                // Retrofit gives a null body when the HTTP call did not succeed, and result 0
                // marks success in the wrapper. Any other case leaves the screen unchanged and
                // shows no message.
                Response<VersionInfoBean> versionInfoBean= response.body();
                if (versionInfoBean != null && versionInfoBean.result == 0){
                    // Each half is filled on its own, so a reply carrying only one of the two
                    // versions still updates that half.
                    if (versionInfoBean.data.newestVersion != null) {
                        newestVersion = versionInfoBean.data.newestVersion;
                        setNewestVersionData(newestVersion);
                    }
                    if (versionInfoBean.data.currentVersion != null) {
                        currentVersion = versionInfoBean.data.currentVersion;
                        setCurrentVersionData(currentVersion);
                    }

                }
            }

            @Override
            public void onFailure(Call<Response<VersionInfoBean>> call, Throwable t) {
                // Reached on transport failures such as no connection or a timeout. Server error
                // codes arrive in onResponse instead.
                DialogUtils.showErrorDialog(VersionsInforActivity.this,
                        VersionsInforActivity.this.getResources().getString(R.string.tips_net));
            }
        });
    }

    /**
     * 设置当前版本信息
     */
    private void setCurrentVersionData(VersionInfoBean.CurrentVersion currentVersion) {
        if (currentVersion != null){
            // The label is prefixed to the server's name, e.g. 1.2.0 shows as 当前版本: 1.2.0.
            cur_version_name_tv.setText("当前版本: " +currentVersion.versionName);
            cur_version_info_tv.setText(currentVersion.versionMessage);
        }else {
            Log.d("tag", "暂无用户数据");
        }
    }

    /**
     * 设置最新版本信息
     */
    private void setNewestVersionData(VersionInfoBean.NewestVersion newestVersion) {
        // There is no null check here; the only caller checks newestVersion before calling.
        new_version_name_tv.setText("最新版本: " +newestVersion.versionName);
        new_version_info_tv.setText(newestVersion.versionMessage);
    }

    /**
     *  得到当前软件版本号
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the trace is printed and versionName stays null, which is what the caller
            // receives.
            e.printStackTrace();
        }
        return versionName;
    }
}
