// Stand-in for the Hyphenate (Easemob) IM SDK: keeps the conversations and tells the listeners of
// received messages. deliver() is the service's side: it hands messages from peers to this client, several at once as the service does.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    /**
     * Only stores the message, sending nothing, unlike Hyphenate.
     */
    public void sendMessage(EMMessage message) {
        message.from = EMClient.getInstance().getCurrentUser();
        keep(message);
    }

    public void importMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            keep(message);
        }
    }

    public void deliver(EMMessage... messages) {
        List<EMMessage> received = Arrays.asList(messages);
        importMessages(received);
        for (EMMessageListener listener : new ArrayList<>(listeners)) {
            listener.onMessageReceived(received);
        }
    }

    public EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    /**
     * Empty here; Hyphenate loads conversations from its local database.
     */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    private void keep(EMMessage message) {
        String peer = message.received ? message.getFrom() : message.getTo();
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(peer, conversation);
        }
        conversation.add(message);
    }
}
