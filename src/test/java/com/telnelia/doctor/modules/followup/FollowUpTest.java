package com.telnelia.doctor.modules.followup;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.rey.material.widget.Switch;
import com.telnelia.doctor.App;
import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;
import com.telnelia.doctor.ViewPagerActivity;
import com.telnelia.doctor.custom.wheelView.CycleWheelView;
import com.telnelia.doctor.modules.followup.activity.FollowListDeatils;
import com.telnelia.doctor.modules.followup.activity.PLVideoViewActivity;
import com.telnelia.doctor.modules.followup.bean.FollowListBean;
import com.telnelia.doctor.modules.myinfor.bean.FollowTable;
import com.telnelia.doctor.modules.network.RESTService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Covers the 随访 and 暂停恢复 lists and the follow-up detail screen: paging, refresh, late answers,
 * dose and unit rules, submit and return.
 */
public class FollowUpTest extends RunningApp {
    private MainActivity main;

    @Test
    public void followTabListsRefreshesAndLoadsTheNextPage() throws Exception {
        final ListView list = listOf("随访", R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("孙燕 多吉美肝癌援助项目 女 48岁 2026-12-10 随访", texts(row, R.id.name, R.id.project_name, R.id.gender_age, R.id.date, R.id.which));
        assertEquals(10, list.getCount());
        SwipeRefreshLayout pull = (SwipeRefreshLayout) main.findViewById(R.id.refresh_layout);
        synchronized (server) { // the backend holds its answers while the doctor leaves the tab that asked
            select(main, "消息");
            select(main, "随访");
            select(main, "消息");
        }
        // The late answers must leave the tab at exactly 10 rows once shown again.
        waitFor(() -> !pull.isRefreshing());
        select(main, "随访");
        assertEquals(10, list.getCount());
        // Drags upward until load-more adds the eleventh row, because one drag may not start it.
        waitFor(() -> {
            drag(list, 400, 50);
            return list.getCount() == 11;
        });
        assertEquals(3001, ((FollowListBean) list.getItemAtPosition(10)).id);
        // Reviews 3011 directly through the API, so the next refresh must drop it. The call must
        // answer result 0.
        assertEquals(0, api().submitFollowExamine(3011, 1, 0, "影像学报告不全", 1, 0, 2, "影像学报告不全", null, null, 3, "李明华", null, "").execute().body().result);
        // Pull-to-refresh starts only with the list fully at the top, so scroll back until row 0
        // sits at offset 0.
        waitFor(() -> {
            drag(list, 50, 400);
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0;
        });
        drag(pull, 10, 400);
        assertTrue(pull.isRefreshing());
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(pull, "mCircleView"), "onAnimationEnd"); // the spinner's animation ends
        // After the refresh there are 10 rows again, and 3011 is no longer first.
        waitFor(() -> list.getCount() == 10 && ((FollowListBean) list.getItemAtPosition(0)).id != 3011);
    }

    @Test
    public void listRefreshesAnsweredOrFailingAfterTheMainScreenClosedAreDropped() throws Exception {
        login();
        // Round 0 lets the held answers arrive after the screen is destroyed. Round 1 makes them
        // fail instead.
        for (int failing = 0; failing < 2; failing++) {
            synchronized (server) { // the loads of 随访, 医学确认, 暂停恢复 and 委托 wait while the doctor closes the main screen
                ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
                select(screen.get(), "医学确认");
                select(screen.get(), "暂停恢复");
                select(screen.get(), "委托");
                screen.pause().stop().destroy();
                if (failing == 1) {
                    failHeldRequests();
                }
            }
            waitForLoadsToEnd();
        }
    }

    @Test
    public void aDosePickedBeforeItsUnitsLoadKeepsTheSuggestedUnitAndCommitWaitsForThem() throws Exception {
        ListView list = listOf("暂停恢复", R.id.pause_recovery_list);
        list.performItemClick(null, position(list, 3015), 0);
        FollowListDeatils d = next(main, FollowListDeatils.class);
        Map<?, ?> units = ReflectionHelpers.getField(d, "doseUtilMap");
        synchronized (server) { // the backend answers only while this waits, until the units of 200 are in and those of 400 are asked
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // wait(50) releases the lock on server for up to 50 ms so the backend can answer. The
            // wait stops once one dose's units are in.
            waitFor(() -> {
                server.wait(50);
                return units.size() == 1;
            });
            // Committing before the units are in is refused.
            click(d, R.id.new_details_commit);
            assertEquals("请选择剂量单位", ShadowToast.getTextOfLatestToast());
            // Wheel positions here are the item index plus 2: index 0 gives 200, and index 3
            // further down gives 800.
            pick(d, R.id.base_dose_wv, 0 + 2);
            // The unit stays at the suggested QD because the units for 200 were never loaded.
            assertEquals("200 QD", wheel(d, R.id.base_dose_wv).getSelectLabel() + " " + wheel(d, R.id.base_company_wv).getSelectLabel());
        }
    }

    @Test
    public void submitsAFollowUpAndTheListDropsIt() throws Exception {
        ListView list = listOf("随访", R.id.list);
        FollowListDeatils d = open(list, 3008);
        assertEquals("随访详情 周杰 多吉美肝癌项目援助 45岁 温馨提示:本月为CT检查月，请查看影像学报告和化验单 验证问题: 请展示您手中的药盒", texts(d.getWindow().getDecorView(),
                R.id.navigation_title, R.id.base_info_name_tv, R.id.base_info_pro_age_tv, R.id.base_details_tips_tv, R.id.base_check_question));
        assertEquals(1, ((AdapterView<?>) d.findViewById(R.id.base_imaging_grid_view)).getCount());
        assertEquals(1, ((AdapterView<?>) d.findViewById(R.id.base_liver_grid_view)).getCount());
        assertEquals(View.VISIBLE, d.findViewById(R.id.video_layout).getVisibility());
        // The preset dose of the record is 400 bid.
        assertEquals("400 bid", wheel(d, R.id.base_dose_wv).getSelectLabel() + " " + wheel(d, R.id.base_company_wv).getSelectLabel());
        type(d, R.id.comment, "继续原剂量");
        commit(d, "是否提交？");
        waitFor(d::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        FollowTable sent = api().getFollowTable(3008).execute().body().data;
        // The backend must store state 1, conform 1 and the dose, unit and comment as shown.
        assertEquals("1 1 400 bid 继续原剂量", sent.followList.state + " " + sent.followList.isConform + " " + sent.followList.dose + " "
                + sent.followList.doseUnitString + " " + sent.doctorComment);
        // The list drops 3008 but still holds 10 rows.
        waitFor(() -> position(list, 3008) < 0 && list.getCount() == 10);
    }

    @Test
    public void returnsAFollowUpWithAReasonOfDescription2() throws Exception {
        ListView list = listOf("随访", R.id.list);
        FollowListDeatils d = open(list, 3011);
        // Turning continue off shows the reasons, and reason 2 turns the button into a return.
        toggle(d, R.id.base_continue_switch);
        assertEquals(View.VISIBLE, d.findViewById(R.id.select_reason_ll).getVisibility());
        pick(d, R.id.base_continue_lv, 2);
        assertEquals("退回患者", text(d, R.id.new_details_commit));
        commit(d, "是否退回？");
        waitFor(d::isFinishing);
        assertEquals("退回成功", ShadowToast.getTextOfLatestToast());
        FollowTable.FollowListBean sent = review(3011);
        // A return is stored as state 2 and conform 0 with no dose.
        assertEquals("2 0 null", sent.state + " " + sent.isConform + " " + sent.dose);
        waitFor(() -> position(list, 3011) < 0);
    }

    @Test
    public void aContinueSwitchNeedsTheChecksOn() throws Exception {
        FollowListDeatils d = open(listOf("随访", R.id.list), 3008);
        // Failing the imaging check forces continue off, and continue cannot be turned on again
        // while a check fails.
        toggle(d, R.id.base_imaging_switch);
        assertFalse(((Switch) d.findViewById(R.id.base_continue_switch)).isChecked());
        assertEquals("不合格 退回患者", texts(d.getWindow().getDecorView(), R.id.base_imaging_switch_tv, R.id.new_details_commit));
        toggle(d, R.id.base_continue_switch);
        assertFalse(((Switch) d.findViewById(R.id.base_continue_switch)).isChecked());
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        // Clears the toast so the next assertion cannot pass on the earlier one.
        ShadowToast.reset();
        commit(d, "是否退回？");
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        toggle(d, R.id.base_imaging_switch);
        toggle(d, R.id.base_continue_switch);
        assertTrue(((Switch) d.findViewById(R.id.base_continue_switch)).isChecked());
        assertEquals("合格 提交慈善总会项目办", texts(d.getWindow().getDecorView(), R.id.base_imaging_switch_tv, R.id.new_details_commit));
        // Only toggles were made with no commit, so the screen stays open.
        assertFalse(d.isFinishing());
    }

    @Test
    public void aChangedDailyDoseAsksForAChangeReason() throws Exception {
        FollowListDeatils d = open(listOf("随访", R.id.list), 3008);
        // 400 bid is 800 a day. 800 bid doubles that, so a change reason is required.
        pick(d, R.id.base_dose_wv, 3 + 2);
        assertEquals("800 bid", wheel(d, R.id.base_dose_wv).getSelectLabel() + " " + wheel(d, R.id.base_company_wv).getSelectLabel());
        assertEquals(View.VISIBLE, d.findViewById(R.id.more_dose_reason).getVisibility());
        commit(d, "是否提交？");
        assertEquals("请选择剂量变更原因", ShadowToast.getTextOfLatestToast());
        // 800 QD keeps 800 a day, so the reason row hides. QOD changes the daily amount and shows
        // it again.
        pick(d, R.id.base_company_wv, 1 + 2);
        assertEquals(View.GONE, d.findViewById(R.id.more_dose_reason).getVisibility());
        pick(d, R.id.base_company_wv, 2 + 2);
        assertEquals(View.VISIBLE, d.findViewById(R.id.more_dose_reason).getVisibility());
        pick(d, R.id.base_change_dose_reason, 1);
        commit(d, "是否提交？");
        waitFor(d::isFinishing);
        FollowTable.FollowListBean sent = review(3008);
        // The backend must mark the dose as adjusted.
        assertEquals("800 QOD 1", sent.dose + " " + sent.doseUnitString + " " + sent.isAdjustDose);
    }

    @Test
    public void pauseRecoveryTabOpensTheScreenWithTheResectionSwitch() throws Exception {
        ListView list = listOf("暂停恢复", R.id.pause_recovery_list);
        assertEquals(3, list.getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("杨军 多吉美 男 61岁 2026-12-04 暂停恢复", texts(row, R.id.name, R.id.project_name, R.id.gender_age, R.id.date, R.id.which));
        FollowListDeatils d = open(list, 3015);
        assertEquals("暂停恢复 是", texts(d.getWindow().getDecorView(), R.id.navigation_title, R.id.base_resection_switch_tv));
        assertEquals(View.VISIBLE, d.findViewById(R.id.base_resection_ll).getVisibility());
        commit(d, "是否提交？");
        waitFor(d::isFinishing);
        // The submitted record leaves the list, so 3 rows become 2.
        waitFor(() -> list.getCount() == 2);
    }

    @Test
    public void imagesOpenTheViewerAndTheVideoThePlayer() throws Exception {
        final ListView list = listOf("随访", R.id.list);
        // 3001 is only on the second page, so load more first.
        waitFor(() -> {
            drag(list, 400, 50);
            return list.getCount() == 11;
        });
        FollowListDeatils d = open(list, 3001);
        pick(d, R.id.base_imaging_grid_view, 1);
        ViewPagerActivity viewer = next(d, ViewPagerActivity.class);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.view_pager)).getAdapter().getCount());
        click(d, R.id.base_check_play_image);
        PLVideoViewActivity player = next(d, PLVideoViewActivity.class);
        // The video URL is built on server.url() from the follow-up id.
        assertEquals(server.url() + "ufile/video/3001.mp4", shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        d.finish();
        d = open(list, 3002);
        // 3002 has no video, so its layout is gone and tapping the image only toasts.
        assertEquals(View.GONE, d.findViewById(R.id.video_layout).getVisibility());
        click(d, R.id.base_check_image);
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
    }

    private RESTService api() {
        return App.getRetrofit(app).create(RESTService.class);
    }

    /**
     * Reads back what the backend stored for this follow-up.
     */
    private FollowTable.FollowListBean review(int id) throws Exception {
        return api().getFollowTable(id).execute().body().data.followList;
    }

    /** Logs in and waits for the rows of the list on the tab with this title. */
    private ListView listOf(String title, int listId) throws Exception {
        main = login(title);
        ListView list = (ListView) main.findViewById(listId);
        waitFor(() -> list.getCount() > 0);
        return list;
    }

    /**
     * Scans the adapter items. Returns -1 if the id is not in the list.
     */
    private static int position(ListView list, int followId) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((FollowListBean) list.getItemAtPosition(i)).id == followId) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row, lets the screen's 1 s delay pass and waits until the units of every dose are in. */
    private FollowListDeatils open(ListView list, int followId) throws Exception {
        list.performItemClick(null, position(list, followId), 0);
        final FollowListDeatils d = next(main, FollowListDeatils.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The screen loads units for all four doses. Each test waits for them so the wheels are
        // complete.
        waitFor(() -> ReflectionHelpers.<Map<?, ?>>getField(d, "doseUtilMap").size() == 4);
        return d;
    }

    private static CycleWheelView wheel(Activity a, int id) {
        return (CycleWheelView) a.findViewById(id);
    }

    /**
     * Passes no row view, and the position also serves as the id.
     */
    private static void pick(Activity a, int id, int position) {
        ((AdapterView<?>) a.findViewById(id)).performItemClick(null, position, position);
    }

    private static void toggle(Activity a, int id) {
        ((Switch) a.findViewById(id)).toggle();
    }

    /**
     * Reads the confirm dialog's title from AlertDialog's private mAlert by reflection, confirms,
     * then idles so the submit starts.
     */
    private static void commit(Activity a, String title) {
        click(a, R.id.new_details_commit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mAlert"), "mTitle").toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the texts with single spaces. No ids gives "".
     */
    private static String texts(View v, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(b.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
        }
        return b.toString();
    }

    /**
     * Sends down at fromY, ten moves 50 ms apart in even steps, then up at 600 ms. For 400 to 50
     * the moves go to 365, 330 and so on down to 50. x stays at 50.
     */
    private static void drag(View v, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
