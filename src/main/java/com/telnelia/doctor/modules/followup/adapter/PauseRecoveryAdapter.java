/*
 * Lists follow-up patients, each row with an avatar, name, project, gender and age, date, and one
 * badge. The badge label is the same text for every row. That text is fixed at construction and
 * also chooses the badge colours during binding. ViewHolderAdapter creates rows through
 * onCreateViewHolder and fills them through onBindViewHolder with the item at each position.
 */
package com.telnelia.doctor.modules.followup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.toolsfinal.adapter.ViewHolderAdapter;

import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.followup.bean.FollowListBean;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.utils.GlideUtils;

import java.util.List;

public class PauseRecoveryAdapter extends ViewHolderAdapter<PauseRecoveryAdapter.PauseItemHolder, FollowListBean> {
    /**
     * The badge label shared by all rows. It must not be null, because onBindViewHolder calls
     * equals on it.
     */
    private String text;

    public PauseRecoveryAdapter(Context context, List<FollowListBean> list, String text) {
        super(context, list);
        this.text = text;

    }

    @Override
    public PauseItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflate(R.layout.find_follow_list_item_layout, viewGroup);
        return new PauseItemHolder(view);
    }

    @Override
    public void onBindViewHolder(PauseItemHolder viewHolder, int position) {
        FollowListBean item = getItem(position);
        viewHolder.name.setText(item.username);
        viewHolder.projectName.setText(item.userProjectName);
        // Joins gender and age with a space and appends 岁 (years of age), so gender F and age 42
        // display as "F 42岁".
        viewHolder.genderAge.setText(item.userGender+" "+item.userAge +"岁");
        viewHolder.date.setText(item.date);
        viewHolder.which.setText(text);

        // The label chooses the badge colour pair. 随访 (follow-up) and 医学确认 (medical confirmation)
        // each have their own pair, and any other label takes the last pair. The match is exact,
        // so a label with extra spaces also gets the last pair.
        if (text.equals("随访")){
            viewHolder.which.setBackgroundColor(Color.parseColor("#F7E4D5"));
            viewHolder.which.setTextColor(Color.parseColor("#F8CA9A"));
        }else if (text.equals("医学确认")){
            viewHolder.which.setBackgroundColor(Color.parseColor("#DCEFFE"));
            viewHolder.which.setTextColor(Color.parseColor("#92C6F9"));
        }else {
            viewHolder.which.setBackgroundColor(Color.parseColor("#F6CEF2"));
            viewHolder.which.setTextColor(Color.parseColor("#F38DE0"));
        }


        // Loads the avatar from the item's photo URL into the circular head view.
        GlideUtils.with(getContext(),item.userPhoto,viewHolder.headView);
    }

    /**
     * Holds the row's views, found once per inflated layout so that binding only sets their
     * contents.
     */
    static class PauseItemHolder extends ViewHolderAdapter.ViewHolder {

        CircleImageView headView;
        TextView name;
        TextView projectName;
        TextView genderAge;
        TextView date;
        TextView which;
        ImageView genderIcon;

        public PauseItemHolder(View itemView) {
            super(itemView);
            headView = (CircleImageView) itemView.findViewById(R.id.header_image);
            name = (TextView) itemView.findViewById(R.id.name);
            projectName = (TextView) itemView.findViewById(R.id.project_name);
            genderAge = (TextView) itemView.findViewById(R.id.gender_age);
            date = (TextView)itemView.findViewById(R.id.date);
            which = (TextView) itemView.findViewById(R.id.which);
            genderIcon = (ImageView) itemView.findViewById(R.id.gender_icon);
        }
    }

}
