/*
 * Shows contact details fetched from the server together with the app's version name. onCreate
 * binds the views, sets the version text from PackageUtil immediately, and starts an asynchronous
 * fetch. A successful fetch fills the phone, email, website and address fields. Tapping the phone
 * number opens a confirmation dialog; confirming starts a call to that number and closes this
 * screen.
 */
package com.telnelia.doctor.modules.myinfor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.myinfor.bean.ContactUsBean;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.PackageUtil;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseAutoActivity implements View.OnClickListener {
    private TextView title_name;
    TextView phone_number, company_email, company_www;
    private TextView address_name;
    private TextView version_code;

    private RESTService restService;
    LinearLayout ll_title;

    @Override
    public int getContentViewId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        ll_title = (LinearLayout) findViewById (R.id.ll_title);
        phone_number = (TextView) findViewById (R.id.phone_number);
        phone_number.setOnClickListener (this);
        company_email = (TextView) findViewById (R.id.company_email);
        company_www = (TextView) findViewById (R.id.company_www);
        address_name = (TextView) findViewById (R.id.address_name);

        version_code = (TextView) findViewById (R.id.version_code);

        // Must be created before contactUs, which uses it at once.
        restService = App.getRetrofit (this).create (RESTService.class);
        contactUs ();

        String versionName = PackageUtil.getVersionName(this);
        version_code.setText("当前版本:"+versionName);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId ()) {
            case R.id.phone_number:
                // Uses whatever text the field shows at tap time, which is the layout's text until
                // the fetch succeeds; trim drops surrounding whitespace before it is put into the
                // tel: URI.
                final String phone = phone_number.getText ().toString ().trim ();
                DialogShow(phone);
                break;
        }
    }

    private void DialogShow(final String phone) {
        AlertDialog.Builder dialog = new AlertDialog.Builder (this);
        dialog.setTitle ("即将进行通话");
        dialog.setMessage ("是否呼叫: "+phone);
        dialog.setPositiveButton ("是", new DialogInterface.OnClickListener () {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent ();
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android requires the CALL_PHONE permission.
                intent.setAction (Intent.ACTION_CALL);
                intent.setData (Uri.parse ("tel:" + phone));
                startActivity (intent);
                // The contact screen is closed once the call starts, so returning from the call
                // goes to the previous screen.
                finish ();
                dialog.dismiss ();
            }
        });
        dialog.setNegativeButton ("否", new DialogInterface.OnClickListener () {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss ();
            }
        });
        dialog.show ();
    }

    private void contactUs() {
        Call<Response<ContactUsBean>> call = restService.getContactUs ();
        call.enqueue (new Callback<Response<ContactUsBean>> () {
            @Override
            public void onResponse(Call<Response<ContactUsBean>> call, retrofit2.Response<Response<ContactUsBean>> response) {
                Response<ContactUsBean> us = response.body ();
                // On a null body or a non-zero result the fields keep the layout text and no
                // message is shown; only transport failures show the dialog.
                if (us != null && us.result == 0) {
                    setData (us.data);
                }
            }

            @Override
            public void onFailure(Call<Response<ContactUsBean>> call, Throwable t) {
                DialogUtils.showErrorDialog(ContactUsActivity.this, getResources().getString(R.string.tips_net));
            }
        });
    }

    /**
     * Copies the four server values into their text views one to one.
     */
    private void setData(ContactUsBean data) {
        String phone = data.getPhone ();
        phone_number.setText (phone);
        String email = data.getMail ();
        company_email.setText (email);
        String www = data.getWebsite ();
        company_www.setText (www);
        String address = data.getAddress ();
        address_name.setText (address);
    }
}
