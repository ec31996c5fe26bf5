/*
 * Shows a signed prescription page in a WebView and lets the doctor confirm or close it. onCreate
 * reads the isShow, recipeId and type extras before initView, because setWebView builds the signed
 * URL from them. Confirming calls confirmRecipeByRecipeId with isConfirm 1. Results 0 and 6 open a
 * done dialog whose dismissal posts CLOSE_COFIRMATION_PAGE and UPDATE_JPUSH_MESSAGE and then
 * finishes; any other result shows an error. Closing also posts CLOSE_COFIRMATION_PAGE, so a
 * subscribed DoseConfirmationActivity finishes together with this page.
 */
package com.telnelia.doctor.modules.message;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.telnelia.doctor.App;
import com.telnelia.doctor.R;
import com.telnelia.doctor.eventbus.Event;
import com.telnelia.doctor.modules.followup.bean.ReturnBean;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.SecurityUtils;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发送电子处方页面
 */

public class MakesureEprescribingActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView webView;
    private Button sendButton;
    private Button closeButton;
    private LinearLayout linear_show;

    private RESTService restService;
    /**
     * Must be non-null, since initView calls equals on it; "gone" hides the button bar and any
     * other value shows it.
     */
    private String showBtn;
    private String recipeId;
    private String type;
    /**
     * A fixed value that is both signed and sent as the source query parameter.
     */
    private String source = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makesure_eprescribing);
        restService = App.getRetrofit(this).create(RESTService.class);
        showBtn = getIntent().getStringExtra("isShow");
        recipeId = getIntent().getStringExtra("recipeId");
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webView);
        sendButton = (Button) findViewById(R.id.button);
        closeButton = (Button) findViewById(R.id.button2);
        linear_show = (LinearLayout) findViewById(R.id.linear_show);
        // Called before the visibility check, so the page starts loading even when the buttons are
        // hidden.
        setWebView();
        if (showBtn.equals("gone")) {
            linear_show.setVisibility(View.GONE);
        } else {
            linear_show.setVisibility(View.VISIBLE);
        }
        sendButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void setWebView() {

        webView.setWebViewClient(new WebViewClient() {
            // On any certificate error the load is cancelled instead of continuing.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        WebSettings settings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置不支持缩放
        webView.getSettings().setSupportZoom(false);
        // 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);

        // Together with overview mode, this scales the page width to the screen.
        webView.getSettings().setUseWideViewPort(true);

        //缩放至屏幕大小
        webView.getSettings().setLoadWithOverviewMode(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, http resources are refused inside the https page; older
            // versions keep the WebView default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Seconds since the epoch as text; for example 12,345 ms gives "12".
        String sendTime = String.valueOf(System.currentTimeMillis() / 1000L);

        // The TreeMap keeps keys sorted (id, source, type), so buildSign always sees the same
        // order. The values must match the query parameters below, and a null type becomes the
        // text "null".
        TreeMap<String, String> kvMap = new TreeMap<String, String>();
        kvMap.put("id", recipeId);
        kvMap.put("type", "" + type);
        kvMap.put("source", "" + source);
        // The timestamp is signed together with the parameters and also sent as sendTime, so both
        // sides can check the same pair.
        String sign = SecurityUtils.buildSign(kvMap, sendTime);

        // Values are put into the URL without encoding, exactly as they were signed.
        String url = "https://api.prescription.example/cpap_client/djm/api/showrecipe/getRecipeByFollowId.do?id=" + recipeId + "&sign=" + sign + "&sendTime=" + sendTime + "&type=" + type
                + "&source=" + source;

        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // Sends confirmation 1 for the recipe this page displays.
                doctorMakeSure(recipeId, 1);
                break;
            case R.id.button2:
                // Posted before finish so the dose confirmation page closes too, and the doctor
                // does not land back on it.
                EventBus.getDefault().post(Event.CLOSE_COFIRMATION_PAGE);
                finish();
                break;
        }
    }

    private void doctorMakeSure(String recipeId, int isConfirm) {
        final SweetAlertDialog dialog = DialogUtils.showDialog(this, "正在提交...");
        // This call returns a bare ReturnBean, not one wrapped in Response like the other screens
        // use.
        Call<ReturnBean> call = restService.confirmRecipeByRecipeId(recipeId, isConfirm);
        call.enqueue(new Callback<ReturnBean>() {
            @Override
            public void onResponse(Call<ReturnBean> call, Response<ReturnBean> response) {
                ReturnBean results = response.body();
                // The progress dialog is closed first, so the result dialogs never stack on top of
                // it.
                dialog.dismiss();
                if (results != null && results.result == 0) {
                    String content;
                    // A null desc becomes an empty string so the done dialog always gets text.
                    if (results.desc == null) {
                        content = "";
                    } else {
                        content = results.desc;
                    }
                    DialogUtils.showDoneDialog(MakesureEprescribingActivity.this, content, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            EventBus.getDefault().post(Event.CLOSE_COFIRMATION_PAGE);
                            EventBus.getDefault().post(Event.UPDATE_JPUSH_MESSAGE);
                            finish();
                        }
                    });
                }else if (results != null && results.result == 6){
                    String content;
                    if (results.desc == null) {
                        content = "";
                    } else {
                        content = results.desc;
                    }
                    DialogUtils.showDoneDialog(MakesureEprescribingActivity.this, content, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            EventBus.getDefault().post(Event.CLOSE_COFIRMATION_PAGE);
                            EventBus.getDefault().post(Event.UPDATE_JPUSH_MESSAGE);
                            finish();
                        }
                    });
                } else {
                    // Uses the server desc when present, else the generic tips string; the page
                    // stays open so the doctor can try again.
                    DialogUtils.showErrorDialog(MakesureEprescribingActivity.this, results != null && results.desc != null ? results.desc
                            : getResources().getString(R.string.tips));
                }
            }

            @Override
            public void onFailure(Call<ReturnBean> call, Throwable t) {
                // A network failure only shows the network tip, and nothing is posted.
                dialog.dismiss();
                DialogUtils.showErrorDialog(MakesureEprescribingActivity.this, getResources().getString(R.string.tips_net));
            }
        });
    }
}
