/*
 * Binds YFMessageBean items into item_yf_message_list rows for YFMessageListActivity. The type
 * given at construction stays fixed for the adapter's life and picks the row icon.
 * onBindViewHolder fills the title, formatted time and body text into the views that MessageHolder
 * looked up once.
 */
package com.telnelia.doctor.modules.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.toolsfinal.adapter.ViewHolderAdapter;

import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.message.bean.YFMessageBean;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.utils.TimeUtil;

import java.util.List;

public class YFMessageListAdapter extends ViewHolderAdapter<YFMessageListAdapter.MessageHolder, YFMessageBean> {
    /**
     * Fixed at construction; a refresh in the activity builds a new adapter rather than changing
     * this value.
     */
    private int type;
    public YFMessageListAdapter(Context context, List<YFMessageBean> list,int type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.item_yf_message_list, parent);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        final YFMessageBean msg = getItem(position);
        // Type 1 uses the first icon resource; every other value, e.g. 2, uses the second.
        if ( type == 1){
            holder.item_yf_msg_image.setBackgroundResource(R.mipmap.cishanhui_message_icon);
        }else {
            holder.item_yf_msg_image.setBackgroundResource(R.mipmap.yifang_message_icon);
        }
        holder.item_yf_msg_name.setText(msg.msgTitle);
        // msgTime is divided by 1000 before it reaches TimeUtil.getFormatTime, e.g. 1500000000000
        // is passed as 1500000000.
        holder.item_yf_msg_date.setText(TimeUtil.getFormatTime(msg.msgTime/1000L));
        // Body text is set as given; unlike MessageAdapter, there is no null check here.
        holder.item_yf_msg_project_name.setText(msg.msgInfo);
    }

    static class MessageHolder extends ViewHolder {
        private CircleImageView item_yf_msg_image;
        private TextView item_yf_msg_name,item_yf_msg_date,item_yf_msg_project_name;
        public MessageHolder(View view) {
            super(view);
            item_yf_msg_image = (CircleImageView) view.findViewById(R.id.item_yf_msg_image);
            item_yf_msg_name = (TextView) view.findViewById(R.id.item_yf_msg_name);
            item_yf_msg_date = (TextView) view.findViewById(R.id.item_yf_msg_date);
            item_yf_msg_project_name = (TextView) view.findViewById(R.id.item_yf_msg_project_name);
        }
    }
}
