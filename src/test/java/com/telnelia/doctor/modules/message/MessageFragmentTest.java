/*
 * Drives the message tab of the logged-in main screen under Robolectric, using the server set up
 * in the base class. It checks the first page and the next page, a refresh whose answer arrives
 * after the screen is gone, and where each tapped message leads. Each test reaches the tab through
 * login or a freshly built MainActivity and waits in messages() for a first page of ten rows. It
 * then reads rows back as MessageBean.DjmDoctorMessagesBean. The routing test must keep its order:
 * each tap is matched to the next intent the same activity started, and the final read check runs
 * after all of those taps.
 */
package com.telnelia.doctor.modules.message;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.followup.activity.FollowIsCancelActivity;
import com.telnelia.doctor.modules.followup.activity.FollowListDeatils;
import com.telnelia.doctor.modules.followup.activity.MedicineDetailsActivity;
import com.telnelia.doctor.modules.message.bean.MessageBean;
import com.telnelia.doctor.modules.myinfor.activity.LookFollowListActivity;
import com.telnelia.doctor.modules.myinfor.activity.LookMedicalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageFragmentTest extends MessagesRunning {

    @Test
    public void tabShowsBannersNoticesAndMessagesAndLoadsMore() throws Exception {
        MainActivity main = login("消息");
        ListViewFinal list = messages(main);
        // Child 0 of the ConvenientBanner is cast to its ViewPager, and the assertion expects
        // three banner pages in that pager's adapter.
        assertEquals(3, ((ViewPager) ((ConvenientBanner) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("元旦假期（12月31日至1月2日）期间提交的随访资料将于1月3日起统一审核，请各位医生合理安排。",
                ((TextView) main.findViewById(R.id.cishanhui_tv_message_info)).getText().toString());
        assertEquals("您有11条随访待审核，请尽快处理。", ((TextView) main.findViewById(R.id.yifang_tv_message_info)).getText().toString());
        // messages() already waits for at least ten rows, so asserting exactly ten shows that the
        // first page holds no more than that.
        assertEquals(10, list.getCount());
        // A null convertView makes the adapter inflate a fresh row, so the assertions see the row
        // as the adapter builds it rather than a recycled view.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("系统消息", ((TextView) first.findViewById(R.id.type)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.msg_is_read).getVisibility());
        // The 15 is the row count expected once the next page is added, five more than the first
        // page's ten.
        loadMore(list, 15);
    }

    @Test
    public void aRefreshAnsweredOrFailingAfterTheMainScreenClosedIsDropped() throws Exception {
        // Only the login happens once. Each pass then builds and sets up its own MainActivity,
        // selects the tab and waits for the first page. Pass 0 leaves the server running and pass
        // 1 stops it first.
        login();
        for (int failing = 0; failing < 2; failing++) {
            ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
            select(shown.get(), "消息");
            messages(shown.get());
            final SwipeRefreshLayoutFinal refresh = (SwipeRefreshLayoutFinal) shown.get().findViewById(R.id.message_refresh_layout);
            if (failing == 1) {
                server.stop(); // the network is gone
            }
            // autoRefresh and the pause-stop-destroy chain run inside one block, so the activity
            // is already destroyed by the time the block is left.
            synchronized (server) { // the answer comes after the doctor has left the main screen
                refresh.autoRefresh();
                shown.pause().stop().destroy();
            }
            // The condition reads the refresh layout's own flag, because the activity that owned
            // it no longer exists. A pass ends once the late answer or failure has cleared the
            // refreshing state without throwing.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !refresh.isRefreshing();
                }
            });
        }
    }

    @Test
    public void tappingRoutesByTypeAndStateAndMarksRead() throws Exception {
        MainActivity main = login("消息");
        ListViewFinal list = messages(main);
        loadMore(list, 15);
        // Each row holds the message id to tap, the activity class expected in the next started
        // intent, the extras key to check (null skips the check) and the expected value.
        // assertEquals compares with equals, so the value's type must match the extra: recipeId is
        // the String "6001", while entrustId is the Integer 5002.
        Object[][] routes = {
                {9001, YFMessageListInfoActivity.class, "info", "关于2027年元旦期间随访审核安排的通知：12月31日至1月2日提交的随访将顺延至1月3日审核。"},
                {9002, YFMessageListInfoActivity.class, "info", "您的个人资料已审核通过。"},
                {9003, EntrustApplyActivity.class, "entrustId", 5002},
                {9005, MedicineDetailsActivity.class, "id", 4001},
                {9006, LookMedicalActivity.class, "patientId", 4006},
                {9007, FollowListDeatils.class, "which", "随访"},
                {9008, LookFollowListActivity.class, "followupId", 3102},
                {9009, FollowIsCancelActivity.class, null, null},
                {9010, FollowListDeatils.class, "which", "暂停恢复"},
                {9011, LookFollowListActivity.class, "followupId", 3110},
                {9013, DoseConfirmationActivity.class, "recipeId", "6001"},
                {9014, MakesureEprescribingActivity.class, "isShow", "gone"},
        };
        for (Object[] r : routes) {
            // tap throws an AssertionError for an id that is not among the rows, so every id here
            // must be within the 15 loaded rows.
            tap(list, (Integer) r[0]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            // Passing the message id as the assertion message makes a failure name the row that
            // routed wrongly.
            assertEquals("" + r[0], ((Class<?>) r[1]).getName(), intent.getComponent().getClassName());
            if (r[2] != null) {
                assertEquals("" + r[0], r[3], intent.getExtras().get((String) r[2]));
            }
        }
        // Tapping 9012 must start no activity at all, so the queue of started intents has nothing
        // left to return.
        tap(list, 9012);
        assertNull(shadowOf(main).getNextStartedActivity());
        // 9009 is tapped a second time so that its screen can be obtained. Its back image must
        // then finish that screen.
        tap(list, 9009);
        FollowIsCancelActivity cancelled = next(main, FollowIsCancelActivity.class);
        click(cancelled, R.id.follow_list_img_back);
        assertTrue(cancelled.isFinishing());

        final ListViewFinal rows = list;
        final int unread = 7; // 9005, tapped above; the rows are newest first
        // This assertion fixes position 7 to message 9005, so the wait below checks the read
        // marker of a message that was actually tapped.
        assertEquals(9005, ((MessageBean.DjmDoctorMessagesBean) list.getItemAtPosition(unread)).messageId);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll rebuilds row 7 from the adapter's current data, so the marker turns
                // GONE as soon as that data records the message as read.
                return rows.getAdapter().getView(unread, null, rows).findViewById(R.id.msg_is_read).getVisibility() == View.GONE;
            }
        });
        // the server keeps it: a refreshed tab shows the tapped messages read, the others not
        final ListAdapter before = list.getAdapter();
        ((SwipeRefreshLayoutFinal) main.findViewById(R.id.message_refresh_layout)).autoRefresh();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A new adapter instance means the refresh response has replaced the list.
                // Identity is compared because the row count alone need not change.
                return rows.getAdapter() != before;
            }
        });
        for (int i = 0; i < list.getCount(); i++) {
            MessageBean.DjmDoctorMessagesBean m = (MessageBean.DjmDoctorMessagesBean) list.getItemAtPosition(i);
            // After the refresh every returned row must report isRead 1, except 9015, which must
            // report 0.
            assertEquals("" + m.messageId, m.messageId == 9015 ? 0 : 1, m.isRead);
        }
    }
}
