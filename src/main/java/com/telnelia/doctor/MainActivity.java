/*
 * Builds the main screen's tab bar and swaps one fragment at a time into the container beneath it.
 * addTabs fills the parallel titles and fragments lists in tab order, reusing any fragment the
 * fragment manager restored under the same title tag and remembering an attached one as current.
 * onCreate then re-selects that tab or shows the first. show keeps current in step with the
 * fragment on screen, detaching the old one instead of removing it, so each fragment is added once
 * and kept afterwards.
 */
package com.telnelia.doctor;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnelia.doctor.modules.doctor.DoctorFragment;
import com.telnelia.doctor.modules.followup.FindFollowListFragment;
import com.telnelia.doctor.modules.followup.FindMedicineFragment;
import com.telnelia.doctor.modules.followup.FragmentEntrustDoctor;
import com.telnelia.doctor.modules.followup.FragmentPauseRecovery;
import com.telnelia.doctor.modules.message.fragment.MessageFragment;
import com.telnelia.doctor.modules.more.MoreFragment;
import com.telnelia.doctor.modules.myinfor.fragment.UserFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部标签切换各模块
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Titles double as fragment-manager tags, so each must be unique; index i of titles and of
     * fragments describes the same tab.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Stays null until a restored, attached fragment is found or show runs; after recreation it
     * stops show(0) from putting a second fragment over the restored one.
     */
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TabLayout tabs = (TabLayout) findViewById(R.id.main_tabs);
        addTabs();
        for (String title : titles) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // The listener is added only after this selection, so selecting the restored tab here does
        // not run show and does not commit the already attached fragment again.
        if (current != null) {
            tabs.getTabAt(fragments.indexOf(current)).select();
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // On a first launch nothing is current, so position 0 is shown; after recreation with an
        // attached restored fragment, this is skipped.
        if (current == null) {
            show(0);
        }
    }

    private void addTabs() {
        addTab("随访", new FindFollowListFragment());
        addTab("医学确认", new FindMedicineFragment());
        addTab("暂停恢复", new FragmentPauseRecovery());
        addTab("委托", new FragmentEntrustDoctor());
        addTab("消息", new MessageFragment());
        addTab("医生", new DoctorFragment());
        addTab("我的", new UserFragment());
        addTab("更多", new MoreFragment());
    }

    /** 重建时（旋转、进程恢复）沿用按标题找回的标签页，未卸下的那个即当前页 */
    private void addTab(String title, Fragment fragment) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag(title);
        if (restored != null) {
            fragment = restored;
            if (!restored.isDetached()) {
                current = restored;
            }
        }
        titles.add(title);
        fragments.add(fragment);
    }

    /** 切换标签：离开的标签只卸下界面，仍留在本界面上，其请求的回答照常到达 */
    private void show(int position) {
        Fragment fragment = fragments.get(position);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.detach(current);
        }
        // A fragment detached earlier is reattached; one never shown is added with its title as
        // tag, which is what findFragmentByTag looks up on recreation.
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            transaction.add(R.id.main_container, fragment, titles.get(position));
        }
        transaction.commit();
        // current is updated at once, before the committed transaction runs, so the next switch
        // detaches this fragment.
        current = fragment;
    }
}
