/*
 * Shows the full text of one message passed in the "info" extra by the row click in
 * YFMessageListActivity. onCreate reads the extra before initView binds the text view; when the
 * extra is absent the view keeps its layout text.
 */
package com.telnelia.doctor.modules.message;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;

public class YFMessageListInfoActivity extends BaseAutoActivity {
    private ImageView msg_back;
    private String info;
    private TextView msg_info;

    @Override
    public int getContentViewId() {
        return R.layout.activity_yf_msg_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = getIntent().getStringExtra("info");
        initView();
    }

    private void initView() {
        msg_info = (TextView) findViewById(R.id.msg_info);
        if (info != null) {
            msg_info.setText(info);
        }
    }
}
