/*
 * Shows a one-to-one chat with the peer whose id comes in the intent's userId extra. onCreate
 * loads the stored history into the shared messages list, and both onClick (sending) and the
 * EventBus subscriber (receiving) append to that same list and refresh the one adapter built over
 * it. Received batches reach the screen only between the register in onCreate and the unregister
 * in onDestroy, and only messages whose sender equals userId are kept.
 */
package com.telnelia.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMMessage;
import com.telnelia.doctor.modules.doctor.adapter.ChatAdapter;
import com.telnelia.doctor.utils.EMUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 与 userId 指定的对方聊天
 */
public class EMChatActivity extends BaseAutoActivity implements View.OnClickListener {
    /**
     * The adapter reads this list directly, so each add has to be followed by notifyDataSetChanged
     * on the main thread, as both onClick and onMessageReceived do.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private ChatAdapter adapter;
    private EditText input;
    private String userId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_em_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
        // A null history leaves the list empty instead of failing.
        List<EMMessage> history = EMUtils.getAllMessage(userId);
        if (history != null) {
            messages.addAll(history);
        }
        adapter = new ChatAdapter(messages, this);
        ((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
        input = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(this);
        EventBus.getDefault().register(this);
        EMUtils.regiesterReceivedMessage();
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only input returns before anything is sent and leaves the field's text as it
        // is.
        String content = input.getText().toString().trim();
        if (content.isEmpty()) {
            return;
        }
        EMMessage message = EMUtils.sendTextMessage(content, userId);
        // If sending yields null, nothing is added to the list, but the field is still cleared
        // below.
        if (message != null) {
            messages.add(message);
            adapter.notifyDataSetChanged();
        }
        input.setText("");
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the list and adapter can be touched here
     * whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceived(List<EMMessage> received) {
        for (EMMessage message : received) {
            // Requires userId to be set; in a batch holding one message from the peer and one from
            // another sender, only the first is added.
            if (userId.equals(message.getFrom())) {
                messages.add(message);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops a destroyed screen from receiving; a screen reopened for the
        // same peer gets earlier messages back from history instead.
        EMUtils.unregiesterReceivedMessage();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
