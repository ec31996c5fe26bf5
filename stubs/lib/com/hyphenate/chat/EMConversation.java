// Stand-in for the Hyphenate (Easemob) IM SDK: one conversation's messages, in order, each kept once.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<>();

    void add(EMMessage message) {
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }

    public List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }
}
