/*
 * Shows the informed-consent content layout and looks up its agree button into a public field; no
 * listener is attached to the button in this class.
 */
package com.telnelia.doctor.modules.login;

import android.os.Bundle;

import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;
import com.rey.material.widget.Button;

/**
 * 知情同意书内容
 */

public class InformedContentActivity extends BaseAutoActivity {
    /**
     * Public, so code holding this activity can reach the button.
     */
    public Button informed_agree;

    @Override
    public int getContentViewId() {
        return R.layout.activity_informed_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        informed_agree = (Button) findViewById(R.id.informed_agree);


    }
}
