/*
 * Follows the screens a message opens. An entrust request is answered from two copies of the same
 * screen. A dose confirmation is carried through the prescription confirm step, once to success
 * and once into a lost session. Each test starts on the message tab, taps a row by id with the
 * MessagesRunning helper, and builds or follows the next activity from the intent that tap
 * produced. Results are read from Robolectric's toast and dialog shadows. stateOf reads a
 * message's relationState back from the tab's list, so the list can be checked after a flow ends.
 */
package com.telnelia.doctor.modules.message;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.message.bean.MessageBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageScreensTest extends MessagesRunning {

    /**
     * The view is cast to TextView, so the id must name a TextView under root. An id that is not
     * found fails with a NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void anEntrustIsAnsweredOnceAndASecondReplyIsRefused() throws Exception {
        MainActivity main = login("消息");
        ListViewFinal list = messages(main);
        tap(list, 9003);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Both copies are built from the same intent before either replies, so each loads the
        // request while it is still open.
        final EntrustApplyActivity accept = Robolectric.buildActivity(EntrustApplyActivity.class, intent).setup().get();
        final EntrustApplyActivity refuse = Robolectric.buildActivity(EntrustApplyActivity.class, intent).setup().get();
        // Both screens count as loaded only when each shows the button that this test will click
        // on it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refuse.findViewById(R.id.btn_no_disagree).getVisibility() == View.VISIBLE
                        && accept.findViewById(R.id.btn_disagree).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("申请医生: 张秀英", text(accept.getWindow().getDecorView(), R.id.tv_apply_name));
        assertEquals("进修学习", text(accept.getWindow().getDecorView(), R.id.apply_reason));
        // This is the first reply. It must finish its screen and leave the success toast.
        click(accept, R.id.btn_disagree);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return accept.isFinishing();
            }
        });
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The same request is answered again from the copy that is still open. This reply must
        // produce the failure toast and leave that screen open.
        click(refuse, R.id.btn_no_disagree);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "提交失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!refuse.isFinishing());
        // answered: opened again, the request shows no buttons
        final EntrustApplyActivity again = Robolectric.buildActivity(EntrustApplyActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(again.getWindow().getDecorView(), R.id.tv_apply_name).length() > 0;
            }
        });
        assertEquals(View.GONE, again.findViewById(R.id.btn_disagree).getVisibility());
    }

    @Test
    public void aDoseConfirmationConfirmsThePrescriptionAndClosesBothScreens() throws Exception {
        MainActivity main = login("消息");
        final ListViewFinal list = messages(main);
        tap(list, 9013);
        final DoseConfirmationActivity dose = next(main, DoseConfirmationActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dose.findViewById(R.id.confirm_Eprescribing).getVisibility() == View.VISIBLE;
            }
        });
        View root = dose.getWindow().getDecorView();
        assertEquals("张伟", text(root, R.id.confirm_name));
        assertTrue(text(root, R.id.confirm_tel).startsWith("联系电话:"));
        RecyclerView drugs = (RecyclerView) dose.findViewById(R.id.confirmation_rv);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these calls getChildAt(0) would be null.
        drugs.measure(0, 0);
        drugs.layout(0, 0, 480, 800);
        assertEquals(1, drugs.getAdapter().getItemCount());
        // Only the unit at the end of the suggested quantity is fixed, not the number before it.
        assertTrue(text(drugs.getChildAt(0), R.id.suggest_box).endsWith("盒"));
        click(dose, R.id.confirm_Eprescribing);
        final MakesureEprescribingActivity sure = next(dose, MakesureEprescribingActivity.class);
        assertEquals(View.VISIBLE, sure.findViewById(R.id.linear_show).getVisibility());
        click(sure, R.id.button);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(cn.pedant.SweetAlert.R.id.title_text) != null
                        && "处方确认成功".equals(text(d.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.title_text));
            }
        });
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three must hold together: the confirm screen and the dose screen are both
                // finishing, and the row's relationState in the tab list is no longer 0.
                return sure.isFinishing() && dose.isFinishing() && !stateOf(list, 9013).equals(0);
            }
        });
        // Once it leaves 0, the state must be exactly 1.
        assertEquals(1, stateOf(list, 9013));
    }

    @Test
    public void aPrescriptionConfirmationTheServerRefusesSaysWhy() throws Exception {
        MainActivity main = login("消息");
        tap(messages(main), 9013);
        final DoseConfirmationActivity dose = next(main, DoseConfirmationActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dose.findViewById(R.id.confirm_Eprescribing).getVisibility() == View.VISIBLE;
            }
        });
        server.stop(); // the backend restarts and has forgotten the session
        // Port 0 lets the new server take any free port, which is why server.url is set again from
        // the new server's url.
        server = StubServer.start(0);
        System.setProperty("server.url", server.url());
        click(dose, R.id.confirm_Eprescribing);
        final MakesureEprescribingActivity sure = next(dose, MakesureEprescribingActivity.class);
        click(sure, R.id.button);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The dialog must have a title view and carry the session-expired text. A dialog
                // without a title view does not satisfy the condition.
                return ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text) != null && "登录失效，请重新登录".equals(dialogText());
            }
        });
        // The refusal leaves the confirm screen open.
        assertTrue(!sure.isFinishing());
    }

    /**
     * Scans the loaded rows for the id and returns its relationState as an Object, so callers
     * compare it with equals against 0 or 1. It returns null when no row has that id.
     */
    private static Object stateOf(ListViewFinal list, int messageId) {
        for (int i = 0; i < list.getCount(); i++) {
            MessageBean.DjmDoctorMessagesBean m = (MessageBean.DjmDoctorMessagesBean) list.getItemAtPosition(i);
            if (m.messageId == messageId) {
                return m.relationState;
            }
        }
        return null;
    }
}
