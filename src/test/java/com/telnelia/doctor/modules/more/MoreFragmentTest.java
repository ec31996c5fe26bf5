/*
 * Logs in on the 更多 tab, taps clear-cache and then the version check, and asserts the dialog text
 * each one leaves.
 */
package com.telnelia.doctor.modules.more;

import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MoreFragmentTest extends RunningApp {

    @Test
    public void clearCacheAndVersionReportDone() throws Exception {
        MainActivity main = login("更多");
        click(main, R.id.clean_cache);
        assertEquals("清除缓存完成", dialogText());
        click(main, R.id.version);
        assertEquals("恭喜您，已是最新版本", dialogText());
    }
}
