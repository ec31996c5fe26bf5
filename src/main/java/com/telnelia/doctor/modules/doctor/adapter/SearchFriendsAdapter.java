/*
 * RecyclerView adapter listing NewFriendsBean entries in the item_new_friend row layout. Each
 * holder looks up its views once and hides the disagree button, and binding fills in only the
 * nickname text.
 */
package com.telnelia.doctor.modules.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.doctor.bean.NewFriendsBean;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;

import java.util.List;

/**
 * 搜索朋友适配器
 */

public class SearchFriendsAdapter extends RecyclerView.Adapter<SearchFriendsAdapter.ViewHolder> {

    private Context mContext;
    private List<NewFriendsBean> data;

    /**
     * The list is kept by reference; a null list is treated as empty by getDataCount.
     */
    public SearchFriendsAdapter(Context mContext, List<NewFriendsBean> data){
        this.mContext = mContext;
        this.data = data;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView new_friend_head_img;
        private TextView new_friend_nick,new_friend_pro_name,new_friend_disagree;
        public ViewHolder(View itemView) {
            super(itemView);
            new_friend_head_img = (CircleImageView) itemView.findViewById(R.id.new_friend_head_img);
            new_friend_nick = (TextView) itemView.findViewById(R.id.new_friend_nick);
            new_friend_pro_name = (TextView) itemView.findViewById(R.id.new_friend_pro_name);
            new_friend_disagree = (TextView) itemView.findViewById(R.id.new_friend_disagree);
            // The button is hidden when the holder is created. Binding never shows it again, so it
            // stays hidden on every reuse.
            new_friend_disagree.setVisibility(View.GONE);//隐藏不同意按钮
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_friend,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView passes a position within 0 to getItemCount()-1, so this lookup stays inside
        // the list.
        String nickName = data.get(position).nickname;
        holder.new_friend_nick.setText(nickName);
        String doctor_im_id = data.get(position).docImid;
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    /**
     * A null list yields 0, so RecyclerView draws no rows.
     */
    public int getDataCount(){
        return data == null ? 0 : data.size();
    }
}
