/*
 * Drives the doctor chat, opened from the main screen's doctor tab, against a chat manager whose
 * conversations and listeners last for the whole process. The first test sends a message and
 * receives one from the peer and one from another sender. It then destroys the screen and reopens
 * it to check that history reloads and that the new screen still receives. The second test checks
 * filtering within one delivered batch and the placeholder text shown for an image message.
 */
package com.telnelia.doctor.modules.doctor;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.telnelia.doctor.EMChatActivity;
import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;
import com.telnelia.doctor.modules.doctor.adapter.ChatAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

public class DoctorChatTest extends RunningApp {

    /** The IM stand-in lives for the whole process: start each test with no conversations and no listeners. */
    @Before
    public void resetIm() throws Exception {
        // Both fields are private and so are cleared by reflection; whichever of Map or Collection
        // a field holds, it is emptied in place.
        for (String name : new String[]{"conversations", "listeners"}) {
            Field field = EMChatManager.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(EMClient.getInstance().chatManager());
            if (value instanceof Map) ((Map<?, ?>) value).clear(); else ((Collection<?>) value).clear();
        }
    }

    private static int count(EMChatActivity chat) {
        // Reads the count from the adapter set on the list, which is built over the activity's
        // messages list.
        return ((ListView) chat.findViewById(R.id.chat_list)).getAdapter().getCount();
    }

    private static String shown(EMChatActivity chat, int position) {
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // Builds a row with no view to recycle and reads its text bubble, so the check covers the
        // adapter's binding and not only the list contents.
        TextView bubble = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.content_view);
        return bubble.getText().toString();
    }

    @Test
    public void chatWithThePeerSendsKeepsHistoryAndShowsWhatArrives() throws Exception {
        MainActivity main = login("医生");
        click(main, R.id.rel_yifang_fragment);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EMChatActivity.class.getName(), intent.getComponent().getClassName());
        // The doctor tab's entry must open the chat with this peer id; the same intent is used
        // again later to reopen the screen.
        assertEquals("demo_peer", intent.getStringExtra("userId"));
        ActivityController<EMChatActivity> first = buildActivity(EMChatActivity.class, intent).setup();
        EMChatActivity chat = first.get();

        type(chat, R.id.chat_input, "您好，今天复诊");
        click(chat, R.id.chat_send);
        // No looper idling happens between the click and this check, so sending must add the row
        // synchronously.
        assertEquals(1, count(chat));
        assertEquals("您好，今天复诊", shown(chat, 0));
        EMMessage kept = EMClient.getInstance().chatManager().getConversation("demo_peer").getAllMessages().get(0);
        assertEquals("doc1001", kept.getFrom());
        assertEquals("您好，今天复诊", ((EMTextMessageBody) kept.getBody()).getMessage());

        // The message must reach the list synchronously on the test's thread, since the looper is
        // not run before the count is checked.
        EMClient.getInstance().chatManager().deliver(EMMessage.createReceivedTxtMessage("收到，请按时服药", "demo_peer"));
        assertEquals(2, count(chat));
        assertEquals("收到，请按时服药", shown(chat, 1));
        ChatAdapter adapter = (ChatAdapter) ((ListView) chat.findViewById(R.id.chat_list)).getAdapter();
        assertEquals(adapter.TYPE_SEND, adapter.getItemViewType(0));
        assertEquals(adapter.TYPE_RECEIVED, adapter.getItemViewType(1));
        // A message from another sender must leave the count at 2.
        EMClient.getInstance().chatManager().deliver(EMMessage.createReceivedTxtMessage("广告", "someone"));
        assertEquals(2, count(chat));

        // Destroying runs onDestroy, which unregisters the first screen; the reopened screen must
        // load both messages from history and then receive the next one itself.
        first.pause().stop().destroy();
        EMChatActivity reopened = buildActivity(EMChatActivity.class, intent).setup().get();
        assertEquals(2, count(reopened));
        assertEquals("您好，今天复诊", shown(reopened, 0));
        assertEquals("收到，请按时服药", shown(reopened, 1));
        EMClient.getInstance().chatManager().deliver(EMMessage.createReceivedTxtMessage("明天见", "demo_peer"));
        assertEquals(3, count(reopened));
    }

    @Test
    public void theChatShowsOnlyItsPeersMessagesAndTheirImages() throws Exception {
        MainActivity main = login("医生");
        click(main, R.id.rel_yifang_fragment);
        EMChatActivity chat = next(main, EMChatActivity.class);
        // One batch holding a message from the peer and one from another sender must add only the
        // peer's message.
        EMClient.getInstance().chatManager().deliver(EMMessage.createReceivedTxtMessage("您好", "demo_peer"), EMMessage.createReceivedTxtMessage("广告", "someone"));
        assertEquals(1, count(chat));
        EMClient.getInstance().chatManager().deliver(EMMessage.createReceivedImageMessage("demo_peer"));
        // The image message still takes a row, at position 1, but shows the placeholder text
        // instead of content.
        assertEquals("[暂不支持此类消息]", shown(chat, 1));
    }
}
