// Stand-in for the Hyphenate (Easemob) IM SDK: a text or image message between two users.
package com.hyphenate.chat;

public class EMMessage {
    String from;
    private final String to;
    final boolean received;
    private final EMMessageBody body;

    private EMMessage(String from, String to, boolean received, EMMessageBody body) {
        this.from = from;
        this.to = to;
        this.received = received;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, false, new EMTextMessageBody(content));
    }

    // 服务一方：对方发给本用户的文本消息
    public static EMMessage createReceivedTxtMessage(String content, String from) {
        // The Hyphenate SDK has no such factory: createReceiveMessage takes only a type, with
        // sender and body set afterwards.
        return new EMMessage(from, EMClient.getInstance().getCurrentUser(), true, new EMTextMessageBody(content));
    }

    // 服务一方：对方发给本用户的图片消息
    public static EMMessage createReceivedImageMessage(String from) {
        return new EMMessage(from, EMClient.getInstance().getCurrentUser(), true, new EMImageMessageBody());
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
