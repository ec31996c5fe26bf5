/*
 * Shows the "more" screen. onCreateView inflates the layout and finds four row views, and
 * onActivityCreated then registers the fragment as their shared click listener, so the views must
 * be found before the listeners are set. onClick branches on the tapped view's id: the cache row
 * and the version row each show a success-style dialog.
 */
package com.telnelia.doctor.modules.more;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.telnelia.doctor.R;

/**
 * 1、清除缓存
 * 2、使用帮助
 * 3、关于我们
 * 4、版本更新
 */
public class MoreFragment extends Fragment implements View.OnClickListener {
    /**
     * Key under which newInstance stores the message in the fragment's argument bundle.
     */
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    /**
     * Assigned in onCreateView and read in onActivityCreated, which the framework calls later, so
     * they are set before any listener is attached.
     */
    View cleanCache, usedHelp, aboutUs, versionUpdate;
    LinearLayout clean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_fragment_layout, container ,false);
        cleanCache= view.findViewById(R.id.clean_cache);
        usedHelp= view.findViewById(R.id.used_help);
        aboutUs=view.findViewById(R.id.about_us);
        versionUpdate=view.findViewById(R.id.version);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cleanCache.setOnClickListener(this);
        usedHelp.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        versionUpdate.setOnClickListener(this);
    }
    /**
     * Puts the message in a one-entry argument bundle rather than a field, because Android keeps a
     * fragment's arguments when it recreates the fragment.
     */
    public static Fragment newInstance(String message) {
        Fragment f = new MoreFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString(EXTRA_MESSAGE, message);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; each id matches one of the four rows wired in
        // onActivityCreated.
        switch (v.getId()){
            case R.id.clean_cache:
                // setCancelable(true) lets the user dismiss the dialog with back; the version
                // branch below builds the same kind of dialog.
                final SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE);
                pDialog.setTitleText("清除缓存完成").setCancelable(true);
                pDialog.show();
                break;
            case R.id.about_us:

                break;
            case R.id.used_help:

                break;
            case R.id.version:
                final SweetAlertDialog dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE);
                dialog.setTitleText("恭喜您，已是最新版本").setCancelable(true);
                dialog.show();
                break;
        }
    }
}
