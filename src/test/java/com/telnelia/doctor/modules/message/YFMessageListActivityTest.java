/*
 * Opens the two notice lists reachable from header views on the message tab. It checks their first
 * titles, opening one notice's full text, and paging after a refresh. notices() returns the list
 * screen opened by the given header view, and title() reads msgTitle from a row's YFMessageBean.
 */
package com.telnelia.doctor.modules.message;

import android.widget.TextView;

import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.message.bean.YFMessageBean;

import org.junit.Test;

import java.util.concurrent.Callable;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import static org.junit.Assert.assertEquals;

public class YFMessageListActivityTest extends MessagesRunning {

    /**
     * The message tab's first page is awaited before the header view is clicked, so the tab is
     * fully shown at the time of the click.
     */
    private YFMessageListActivity notices(int row) throws Exception {
        MainActivity main = login("消息");
        messages(main);
        click(main, row);
        return next(main, YFMessageListActivity.class);
    }

    private static String title(ListViewFinal list, int position) {
        return ((YFMessageBean) list.getItemAtPosition(position)).msgTitle;
    }

    @Test
    public void programmeNoticesOpenTheirText() throws Exception {
        YFMessageListActivity notices = notices(R.id.fragment_message_unit_msg);
        ListViewFinal list = loaded((ListViewFinal) notices.findViewById(R.id.message_list_lv), 10);
        assertEquals("2027年元旦随访安排", title(list, 0));
        // A null view is passed, so this click carries only position 0 and id 0 to the list's
        // listener.
        list.performItemClick(null, 0, 0);
        YFMessageListInfoActivity info = next(notices, YFMessageListInfoActivity.class);
        assertEquals("元旦假期（12月31日至1月2日）期间提交的随访资料将于1月3日起统一审核，请各位医生合理安排。",
                ((TextView) info.findViewById(R.id.msg_info)).getText().toString());
    }

    @Test
    public void noticePagingRestartsAfterARefreshAndAppendsEachPageOnce() throws Exception {
        YFMessageListActivity notices = notices(R.id.fragment_message_yf_msg);
        final ListViewFinal list = loaded((ListViewFinal) notices.findViewById(R.id.message_list_lv), 10);
        assertEquals("随访审核提醒", title(list, 0));
        // Paging to 12 rows adds two beyond the first page of ten.
        loadMore(list, 12);
        ((SwipeRefreshLayoutFinal) notices.findViewById(R.id.message_list_refresh)).autoRefresh();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The refresh must bring the list back to exactly ten rows, which is the first
                // page alone.
                return list.getCount() == 10;
            }
        });
        loadMore(list, 12);
        // Reaching 12 again, with the expected title at index 11, shows that paging restarted
        // after the refresh and added the next page only once.
        assertEquals("医方助理工作交接", title(list, 11));
    }
}
