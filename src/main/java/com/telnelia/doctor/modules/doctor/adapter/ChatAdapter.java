/*
 * ListView adapter that renders a list of EMMessage objects as chat bubbles in two layouts.
 * getItemViewType picks a direction by comparing each message's recipient with the logged-in
 * EMClient user, and getLayoutByType maps that direction to a layout. getView inflates a row only
 * when no recycled one is given, caching a ViewHolder in the view's tag. Text bodies show their
 * text, and any other body type shows a fixed placeholder.
 */
package com.telnelia.doctor.modules.doctor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnelia.doctor.R;
import com.telnelia.doctor.bubble.BubbleTextView;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;

/**
 * 消息列表
 */

public class ChatAdapter extends BaseAdapter {
    public final int TYPE_RECEIVED = 0;
    public final int TYPE_SEND = 1;
    public List<EMMessage> messages;
    LayoutInflater inflater;
    ViewHolder sendHolder, receivedHolder;
    public ChatAdapter(List<EMMessage> messages, Context mContext) {
        this.messages = messages;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getViewTypeCount() {
        // This must match the two values getItemViewType returns, so ListView keeps separate
        // recycle pools and never hands a received-layout row to a sent message.
        return 2;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return messages == null ? 0:messages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = messages.get(position);
        int type = 0;
        // A message addressed to anyone other than the current user counts as sent. For example,
        // To "bob" with current user "alice" gives TYPE_SEND. getTo() must be non-null here, or
        // this throws NullPointerException.
        if (!message.getTo().equals(EMClient.getInstance().getCurrentUser())){
            type = TYPE_SEND;
        }else{
            type = TYPE_RECEIVED;
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public int getLayoutByType(int type){
        // A type outside the two known cases falls through and leaves 0, which is not a layout id.
        int resLayout = 0;
        switch (type){
            case TYPE_RECEIVED:
                resLayout = R.layout.msg_info_received_layout;
                break;
            case TYPE_SEND:
                resLayout = R.layout.msg_info_send_layout;
                break;
        }
        return resLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        int resId = getLayoutByType(type);
        ViewHolder viewHolder = null;
        // A recycled convertView comes from the same type's pool, so its tag already holds a
        // ViewHolder for this layout.
        if (convertView == null){
            convertView = inflater.inflate(resId, parent,false);
            switch (type){
                case TYPE_RECEIVED:
                    // The receivedHolder and sendHolder fields only point at the most recently
                    // created holder; each row keeps its own holder through setTag.
                    receivedHolder = new ViewHolder();
                    viewHolder = receivedHolder;
                    break;
                case TYPE_SEND:
                    sendHolder = new ViewHolder();
                    viewHolder = sendHolder;
                    break;
            }
            // Both layouts must provide views with the ids head and content_view, otherwise the
            // holder gets null fields.
            viewHolder.head = (CircleImageView) convertView.findViewById(R.id.head);
            viewHolder.bubbleTextView = (BubbleTextView) convertView.findViewById(R.id.content_view);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Log.d("tag","position = " + position);
        EMMessage message = messages.get(position);
        /** 消息体 */
        EMMessageBody msgBody = message.getBody();
        // Only EMTextMessageBody exposes text through getMessage; every other body type falls back
        // to the placeholder string.
        viewHolder.bubbleTextView.setText(msgBody instanceof EMTextMessageBody ? ((EMTextMessageBody) msgBody).getMessage() : "[暂不支持此类消息]");
        return convertView;
    }

    /**
     * Declared static so holders keep no reference to the adapter instance.
     */
    static class ViewHolder{
        public CircleImageView head;
        public BubbleTextView bubbleTextView;
    }
}
