/*
 * Sends JPush notification-opened broadcasts into the app and checks where each message type is
 * routed, then that the message list marks the opened messages read. Each pushes row holds message
 * id, type, relation id, relation state, expected activity, an extra key and that extra's expected
 * value. After each broadcast the test waits for the message tab's adapter to be replaced, showing
 * the list refreshed, and then reads the activity that was started.
 */
package com.telnelia.doctor.modules.jpush;

import android.content.Intent;
import android.widget.ListAdapter;

import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;
import com.telnelia.doctor.modules.followup.activity.FollowListDeatils;
import com.telnelia.doctor.modules.followup.activity.MedicineDetailsActivity;
import com.telnelia.doctor.modules.message.DoseConfirmationActivity;
import com.telnelia.doctor.modules.message.EntrustApplyActivity;
import com.telnelia.doctor.modules.message.MakesureEprescribingActivity;
import com.telnelia.doctor.modules.message.YFMessageListInfoActivity;
import com.telnelia.doctor.modules.message.bean.MessageBean;

import org.junit.Test;

import java.util.concurrent.Callable;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyReceiverTest extends RunningApp {

    @Test
    public void anOpenedNotificationRoutesLikeTheTabRefreshesItAndMarksTheMessageRead() throws Exception {
        MainActivity main = login("消息");
        final ListViewFinal list = (ListViewFinal) main.findViewById(R.id.message_listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == 10;
            }
        });
        // Type 7 routes on relation state: 0 opens DoseConfirmationActivity with the recipe id as
        // text, and 1 opens MakesureEprescribingActivity with isShow set to gone. Types 4 and 5
        // both open FollowListDeatils, labelled 随访 and 暂停恢复.
        Object[][] pushes = {
                {9001, 1, 0, 0, YFMessageListInfoActivity.class, "info", "通知"},
                {9003, 2, 5002, 1, EntrustApplyActivity.class, "entrustId", 5002},
                {9005, 3, 4001, 1, MedicineDetailsActivity.class, "id", 4001},
                {9007, 4, 3001, 0, FollowListDeatils.class, "which", "随访"},
                {9010, 5, 3005, 0, FollowListDeatils.class, "which", "暂停恢复"},
                {9013, 7, 6001, 0, DoseConfirmationActivity.class, "recipeId", "6001"},
                {9014, 7, 6002, 1, MakesureEprescribingActivity.class, "isShow", "gone"},
        };
        for (Object[] p : pushes) {
            // The current adapter is kept so that a new one can be detected as the refresh.
            final ListAdapter before = list.getAdapter();
            Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName());
            // The row is passed as String.format's varargs, so only its first four values fill the
            // %d slots. The formatter ignores the remaining three.
            push.putExtra(JPushInterface.EXTRA_EXTRA, String.format("{\"entityJson\":{\"messageId\":%d,\"msgType\":%d,\"relationId\":%d,"
                    + "\"relationState\":%d,\"msgDiseaseId\":\"1\",\"msgInfo\":\"通知\"}}", p));
            app.sendBroadcast(push);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getAdapter() != before;
                }
            });
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) p[4]).getName(), opened.getComponent().getClassName());
            assertEquals(p[6], opened.getExtras().get((String) p[5]));
        }
        ((SwipeRefreshLayoutFinal) main.findViewById(R.id.message_refresh_layout)).autoRefresh();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getCount(); i++) {
                    MessageBean.DjmDoctorMessagesBean m = (MessageBean.DjmDoctorMessagesBean) list.getItemAtPosition(i);
                    // Every opened message must now read 1, and 9015, which no push opened here,
                    // must stay unread at 0.
                    if (m.isRead != (m.messageId == 9015 ? 0 : 1)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
