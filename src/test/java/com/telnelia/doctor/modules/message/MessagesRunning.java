/*
 * Shared helpers for message-tab tests built on RunningApp. messages() finds the tab's list and
 * hands it to loaded(), which waits for an adapter and a minimum number of rows. tap() finds a row
 * by message id and clicks it through the list.
 */
package com.telnelia.doctor.modules.message;

import android.widget.ListView;

import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;
import com.telnelia.doctor.modules.message.bean.MessageBean;

import java.util.concurrent.Callable;

import cn.finalteam.loadingviewfinal.ListViewFinal;

/** The 消息 tab after login, with its list helpers. */
abstract class MessagesRunning extends RunningApp {

    /** Waits for the 消息 tab's first page. */
    ListViewFinal messages(MainActivity main) throws Exception {
        return loaded((ListViewFinal) main.findViewById(R.id.message_listView), 10);
    }

    ListViewFinal loaded(final ListViewFinal list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is checked before the count, so a list that has not received its
                // first response yet does not pass. Using >= lets a list already past the target
                // pass as well.
                return list.getAdapter() != null && list.getCount() >= rows;
            }
        });
        return list;
    }

    /** Taps the row of the given message. */
    static MessageBean.DjmDoctorMessagesBean tap(ListView list, int messageId) {
        for (int i = 0; i < list.getCount(); i++) {
            MessageBean.DjmDoctorMessagesBean m = (MessageBean.DjmDoctorMessagesBean) list.getItemAtPosition(i);
            if (m.messageId == messageId) {
                // The row view comes from getView. The position is passed as both position and id,
                // so the click listener gets the same row the test found. An id that is not found
                // ends in the AssertionError below.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return m;
            }
        }
        throw new AssertionError("no message " + messageId);
    }
}
