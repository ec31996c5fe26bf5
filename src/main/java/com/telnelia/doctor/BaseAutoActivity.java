/*
 * Base activity that sets the layout from getContentViewId in onCreate, so subclasses can look up
 * views after calling super.onCreate.
 */
package com.telnelia.doctor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseAutoActivity extends AppCompatActivity {

    public abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
    }
}
