/*
 * Shows the activity_follow_is_cancel layout and ends itself when a click reaches its onClick.
 */
package com.telnelia.doctor.modules.followup.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnelia.doctor.R;

public class FollowIsCancelActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView content;
    private ImageView follow_list_img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_is_cancel);
    }

    @Override
    public void onClick(View v) {
        // Every click handled here ends the activity, whichever view was clicked.
        finish();
    }
}
