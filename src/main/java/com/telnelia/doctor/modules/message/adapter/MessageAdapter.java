/*
 * Binds MessageBean.DjmDoctorMessagesBean items into item_message rows. onCreateViewHolder
 * inflates a row and MsgHolder looks up its child views once; onBindViewHolder then fills every
 * holder field on each bind. Visibility and text are set in both branches of each check, so a
 * recycled row never keeps values from its previous item.
 */
package com.telnelia.doctor.modules.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.toolsfinal.adapter.ViewHolderAdapter;

import com.bumptech.glide.Glide;
import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.message.bean.MessageBean;
import com.telnelia.doctor.modules.message.bean.Msg;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.utils.GlideUtils;

import java.util.List;

public class MessageAdapter extends ViewHolderAdapter<MessageAdapter.MsgHolder,MessageBean.DjmDoctorMessagesBean> {
    public MessageAdapter(Context context, List<MessageBean.DjmDoctorMessagesBean> list) {
        super(context, list);
    }

    @Override
    public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.item_message,parent);
        return new MsgHolder(view);
    }

    @Override
    public void onBindViewHolder(MsgHolder holder, int position) {
        final MessageBean.DjmDoctorMessagesBean msg = getItem(position);
        // isRead 0 shows the unread marker; any other value hides it.
        if (msg.isRead==0){
            holder.msg_is_read.setVisibility(View.VISIBLE);
        }else  holder.msg_is_read.setVisibility(View.GONE);
        String name = msg.msgTitle;
        holder.name.setText(name); //姓名
        holder.time.setText(msg.msgTimeString);  //时间
        // gender is compared as text: 0 and 1 map to the two labels, and any other value, e.g. 2
        // or -1, falls to the third.
        String  sex = String.valueOf(msg.gender);
        if (sex.equals("0")){
            holder.sex.setText("男");  //设置性别
        }else if (sex.equals("1"))  holder.sex.setText("女");
        else  holder.sex.setText("保密");
        // A null msgInfo is written as empty text rather than skipped, so a recycled row does not
        // show the previous item's text.
        if (msg.msgInfo!=null){
            holder.msg_project_name.setText(msg.msgInfo);  //设置项目名
        }else {
            holder.msg_project_name.setText("");  //设置项目名
        }
        // The badge is made visible first because the final else hides it for unknown msgType
        // values, and a recycled row may have been hidden before.
        holder.type.setVisibility(View.VISIBLE);
        if (msg.msgType==Msg.TYPE_SYSTEM){
            holder.type.setBackgroundColor(Color.parseColor("#ec4243"));
            holder.type.setText("系统消息");
        }else if (msg.msgType==Msg.TYPE_MEDICINE){
            holder.type.setBackgroundColor(Color.parseColor("#63c5ff"));
            holder.type.setText("医学条件消息");
        }else if (msg.msgType==Msg.TYPE_FOLLOW){
            holder.type.setBackgroundColor(Color.parseColor("#ffa018"));
            holder.type.setText("随访消息");
        }else if (msg.msgType==Msg.TYPE_PAUSE){
            holder.type.setBackgroundColor(Color.parseColor("#d694fe"));
            holder.type.setText("暂停恢复");
        }else if (msg.msgType==Msg.TYPE_CONFIRMATION){
            holder.type.setBackgroundColor(Color.parseColor("#9dd95c"));
            holder.type.setText("剂量确认");
        }else  holder.type.setVisibility(View.GONE);
        // An age of 0 or below is shown blank; e.g. 35 is shown as 35 followed by the age suffix.
        if (msg.age>0){
            holder.age.setText(msg.age+"岁");  //年龄
        }else {
            holder.age.setText(""); //年龄
        }
        holder.imageView.setBorderWidth(1);
        holder.imageView.setBorderColor(getContext().getResources().getColor(R.color.circle_border));
        // Icons with a value go through GlideUtils; a null icon loads the bundled default head
        // image, so the previous row's picture is replaced in both cases.
        if (msg.msgIcon!=null){
            GlideUtils.with(getContext(),msg.msgIcon,holder.imageView);
        }else {
            Glide.with(getContext()).load(R.mipmap.default_patient_head_img).into(holder.imageView);
        }

    }
    /**
     * Caches the row's child views so that binding does not repeat the findViewById lookups.
     */
    static class MsgHolder extends ViewHolder {
        TextView name,time,sex,type,age,msg_project_name; CircleImageView imageView;ImageView msg_is_read;
        public MsgHolder(View view){
            super(view);
            name = (TextView) view.findViewById(R.id.tv_message_name);
            time = (TextView) view.findViewById(R.id.tv_message_time);
            sex = (TextView) view.findViewById(R.id.tv_sex_message);
            age =  (TextView) view.findViewById(R.id.tv_age_message);
            type =  (TextView) view.findViewById(R.id.type);
            msg_project_name  =  (TextView) view.findViewById(R.id.msg_project_name);
            imageView = (CircleImageView) view.findViewById(R.id.head_photo);
            msg_is_read = (ImageView)view.findViewById(R.id.msg_is_read);
        }
    }
}
