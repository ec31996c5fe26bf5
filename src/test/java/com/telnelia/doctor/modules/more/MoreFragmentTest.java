package com.telnelia.doctor.modules.more;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MoreFragmentTest extends RunningApp {

    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    @Test
    public void clearCacheAndVersionReportDone() throws Exception {
        MainActivity main = login();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("更多".equals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        shadowOf(main.getMainLooper()).idle();
        click(main, R.id.clean_cache);
        assertEquals("清除缓存完成", dialogTitle());
        click(main, R.id.version);
        assertEquals("恭喜您，已是最新版本", dialogTitle());
    }
}
