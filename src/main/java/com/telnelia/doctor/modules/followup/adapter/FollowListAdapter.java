/*
 * Shows follow-up patients as rows built from FollowListBean items. onCreateViewHolder inflates
 * find_follow_list_item_layout and wraps it in a FollowItemHolder that caches the child views, and
 * onBindViewHolder writes one item's fields into them. The constructor's text is a single tag for
 * the whole list; it both labels each row and picks the tag colors.
 */
package com.telnelia.doctor.modules.followup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.toolsfinal.adapter.ViewHolderAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.followup.bean.FollowListBean;
import com.telnelia.doctor.modules.myinfor.view.CircleImageView;
import com.telnelia.doctor.utils.GlideUtils;

import java.util.List;

public class FollowListAdapter extends ViewHolderAdapter<FollowListAdapter.FollowItemHolder, FollowListBean> {

    RequestManager glide;
    /**
     * This must be non-null, since each bind calls equals on it.
     */
    private String text;

    public FollowListAdapter(Context context, List<FollowListBean> list, String text) {
        super(context, list);
        this.text = text;
    }

    @Override
    public FollowItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.find_follow_list_item_layout, parent);
        return new FollowItemHolder(view);
    }

    @Override
    public void onBindViewHolder(FollowItemHolder holder, int position) {
        FollowListBean follow = getItem(position);
        holder.name.setText(follow.username);
        // diseaseId must not be null; only "1" gives the first project suffix, and all other
        // values get the second.
        if (follow.diseaseId.equals("1")) {
            holder.projectName.setText(follow.userProjectName + "肝癌援助项目");
        } else {
            holder.projectName.setText(follow.userProjectName + "肾癌援助项目");
        }

        // With gender g and age 30 the text is "g 30岁"; a non-positive age shows g alone, and a
        // null gender clears the text to an empty string.
        if (follow.userGender != null) {
            if(follow.userAge > 0){
                holder.genderAge.setText(follow.userGender + " " + follow.userAge + "岁");
            }else {
                holder.genderAge.setText(follow.userGender);
            }
        } else {
            holder.genderAge.setText("");
        }

        holder.date.setText(follow.date);
        // A null photo URL falls back to the bundled default head image, loaded directly with
        // Glide.
        if (follow.userPhoto != null) {
            GlideUtils.with(getContext(), follow.userPhoto, holder.headView);
        } else {
            Glide.with(getContext()).load(R.mipmap.default_patient_head_img).into(holder.headView);
        }
        holder.which.setText(text);
        // Exactly two tag texts have their own color pair; any other text shares the third pair.
        if (text.equals("随访")) {
            holder.which.setBackgroundColor(Color.parseColor("#F7E4D5"));
            holder.which.setTextColor(Color.parseColor("#F8CA9A"));
        } else if ((text.equals("医学确认"))) {
            holder.which.setBackgroundColor(Color.parseColor("#DCEFFE"));
            holder.which.setTextColor(Color.parseColor("#92C6F9"));
        } else {
            holder.which.setBackgroundColor(Color.parseColor("#F6CEF2"));
            holder.which.setTextColor(Color.parseColor("#F38DE0"));
        }
    }

    /**
     * Resolves the row's child views once at creation, so each bind only sets values on the cached
     * references.
     */
    static class FollowItemHolder extends ViewHolder {
        CircleImageView headView;
        TextView name;
        TextView which;
        TextView projectName;
        TextView genderAge;
        TextView date;
        ImageView genderIcon;

        public FollowItemHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.header_image);
            name = itemView.findViewById(R.id.name);
            which = itemView.findViewById(R.id.which);
            projectName = itemView.findViewById(R.id.project_name);
            genderAge = itemView.findViewById(R.id.gender_age);
            date = itemView.findViewById(R.id.date);
            genderIcon = itemView.findViewById(R.id.gender_icon);
        }
    }
}
