/*
 * Opens the follow-up record screen directly with a followupId extra, the same extra the message
 * tab sends. open() builds the activity and waits until the latest dialog is hidden, and value()
 * reads the second child of a row container. The first test checks the result states, the video
 * question and time, the CT picture opening the pager, and the video launch. The second checks a
 * returned follow-up, one without video, and an id that leads to the empty view.
 */
package com.telnelia.doctor.modules.myinfor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnelia.doctor.R;
import com.telnelia.doctor.ViewPagerActivity;
import com.telnelia.doctor.modules.followup.activity.PLVideoViewActivity;
import com.telnelia.doctor.modules.myinfor.activity.LookFollowListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A follow-up's record, opened with a followupId as the messages tab does. */
public class LookFollowListTest extends PatientPages {

    private LookFollowListActivity open(int followupId) throws Exception {
        Intent intent = new Intent(app, LookFollowListActivity.class).putExtra("followupId", followupId);
        LookFollowListActivity look = Robolectric.buildActivity(LookFollowListActivity.class, intent).setup().get();
        // getLatestDialog is used without a null check, so this wait assumes the screen has shown
        // a dialog during setup.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return look;
    }

    private static String value(LookFollowListActivity look, int id) {
        // The id must name a ViewGroup whose child at index 1 is a TextView.
        return ((TextView) ((ViewGroup) look.findViewById(id)).getChildAt(1)).getText().toString();
    }

    @Test
    public void showsResultsPicturesAndTheVideo() throws Exception {
        LookFollowListActivity look = open(3101);
        assertEquals("张伟", text(look, R.id.patien_name_tv));
        assertEquals("合格", text(look, R.id.ct_state));
        assertEquals("合格", text(look, R.id.liver_state));
        assertEquals("合格", text(look, R.id.video_state));
        assertEquals("请面对镜头说出您的姓名和今天的日期", value(look, R.id.question));
        assertEquals("2026-09-04 19:00", value(look, R.id.time));
        RecyclerView ct = (RecyclerView) look.findViewById(R.id.ct_list);
        // Measuring and laying out creates the list's child views, so getChildAt(0) has a picture
        // to click.
        ct.measure(0, 0);
        ct.layout(0, 0, 1000, 300);
        ct.getChildAt(0).findViewById(R.id.picture).performClick();
        Intent pager = shadowOf(look).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager receives the first CT picture path in its PHOTO_LIST_KEY list.
        assertEquals("ct/3101_1.jpg", pager.getStringArrayListExtra("PHOTO_LIST_KEY").get(0));
        assertEquals(1, ((RecyclerView) look.findViewById(R.id.rv_liver_list)).getAdapter().getItemCount());
        look.findViewById(R.id.video_btn).performClick();
        Intent video = shadowOf(look).getNextStartedActivity();
        assertEquals(PLVideoViewActivity.class.getName(), video.getComponent().getClassName());
        // Only the end of the video path is checked, so whatever comes before it is left open.
        assertTrue(video.getStringExtra("videoPath").endsWith("ufile/video/3101.mp4"));
    }

    @Test
    public void aReturnedFollowUpShowsItsFailedPartAndAnotherDoctorsShowsNothing() throws Exception {
        LookFollowListActivity look = open(3103);
        assertEquals("不合格", text(look, R.id.video_state));
        assertEquals("合格", text(look, R.id.liver_state));
        // For this follow-up the CT section is hidden.
        assertEquals(View.GONE, look.findViewById(R.id.ct_bg).getVisibility());
        assertEquals("否", text(look, R.id.confirm_state));
        assertEquals("视频中未露正脸，请重新录制。", text(look, R.id.commont));
        look = open(3104); // no video, so no question
        // A record that exists keeps the empty view hidden even without video.
        assertEquals(View.GONE, look.findViewById(R.id.empty).getVisibility());
        look = open(3201);
        // This id gives the empty view, showing the not-found text.
        assertEquals(View.VISIBLE, look.findViewById(R.id.empty).getVisibility());
        assertEquals("随访不存在", text(look, R.id.content));
    }
}
