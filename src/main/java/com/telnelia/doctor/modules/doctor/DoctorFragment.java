/*
 * Fragment showing a title bar with its back button hidden and two clickable panels, both wired to
 * this fragment's onClick. The inflated view is cached in a field and returned again on later
 * onCreateView calls, after detaching it from any previous parent. Tapping the rel_yifang_fragment
 * panel opens EMChatActivity with a fixed userId extra.
 */
package com.telnelia.doctor.modules.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telnelia.doctor.EMChatActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.custom.backTitle.TwoStageTitleView;

public class DoctorFragment extends Fragment implements View.OnClickListener{
    private TwoStageTitleView tstv;
    View view;
    private DoctorFragment doctorFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so the view lookups and listener setup run only on
        // the first call.
        if (view == null){
            view = inflater.inflate(R.layout.doctor_fragment,container,false);
            tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
            tstv = (TwoStageTitleView) view.findViewById(R.id.doctor_title);
            tstv.hideBack();
            doctorFragment = new DoctorFragment();
            rel_tongdao_fragment = (RelativeLayout) view.findViewById(R.id.rel_tongdao_fragment);
            rel_yifang_fragment = (RelativeLayout) view.findViewById(R.id.rel_yifang_fragment);
            rel_tongdao_fragment.setOnClickListener(this);
            rel_yifang_fragment.setOnClickListener(this);
        }else{
            // A reused view can still be attached to the container of the previous creation.
            // Removing it first avoids the IllegalStateException Android throws when a view that
            // already has a parent is added again.
            ViewGroup parent = (ViewGroup)view.getParent();
            if (parent != null){
                parent.removeView(view);
            }
        }
        return view;
    }

    public static DoctorFragment newInstance(){
        return new DoctorFragment();
    }

    RelativeLayout rel_tongdao_fragment, rel_yifang_fragment;
    TabLayout tabLayout;
    @Override
    public void onClick(View v) {
        // Both panels registered this fragment as their listener, so clicks are told apart only by
        // view id.
        switch (v.getId()){
            case R.id.rel_yifang_fragment:
                Intent intent = new Intent(getActivity(), EMChatActivity.class);
                // EMChatActivity receives its chat peer through the "userId" extra.
                intent.putExtra("userId","demo_peer");
                startActivity(intent);
                break;
        }
    }
}
