package com.telnelia.doctor.modules.more;

import android.widget.TextView;

import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class MoreFragmentTest extends RunningApp {

    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    @Test
    public void clearCacheAndVersionReportDone() throws Exception {
        MainActivity main = login("更多");
        click(main, R.id.clean_cache);
        assertEquals("清除缓存完成", dialogTitle());
        click(main, R.id.version);
        assertEquals("恭喜您，已是最新版本", dialogTitle());
    }
}
