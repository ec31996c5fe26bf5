/*
 * Renders a fixed five-row follow-up progress timeline for one Follow record in a list widget.
 * getView chooses each row's label and detail text from the row position and reads times and
 * reasons from follow.getFollowInfolist(). It colours the round indicator by comparing the
 * position with follow.msgState. Row 0 is the header, rows 1 to 3 are middle stages and row 4 is
 * the end. The row whose position equals msgState is highlighted, and every other row is set back
 * to default colours so that a recycled view does not keep an old highlight.
 */
package com.telnelia.doctor.modules.followup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alorma.timeline.RoundTimelineView;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Follow;
import com.telnelia.doctor.database.beans.FollowStatus;

public class TimeLineAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and to resolve colour resources.
     */
    Context mContext;
    /**
     * Read on each getView call, so the record's state at bind time decides what a row shows.
     */
    Follow follow;

    public TimeLineAdapter(Context context, Follow follow) {
        mContext = context;
        this.follow = follow;
    }

    @Override
    public int getCount() {
        // There are always five rows (header, three middle stages, end), however many entries
        // followInfolist holds.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Its child views are cached in a
        // ViewHolder tag so that later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.timeline_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int i = 0;
        int index = 0;
        if (position == 0) {
            holder.timelineView.setTimelineType(RoundTimelineView.TYPE_START);
            holder.timelineView.setTimelineAlignment(RoundTimelineView.ALIGNMENT_MIDDLE);
            holder.content.setText("当前随访");

            // msgState 0 means nothing has started. Otherwise the latest step's time is at index
            // msgState - 1; for example, msgState 3 reads followInfolist.get(2).followTime.
            if (follow.msgState == 0) {
                index = 0;

            } else {
                index = follow.msgState - 1;
            }
            if (follow.msgState != 0)
                holder.status.setText("时间：" + follow.getFollowInfolist().get(index).followTime);
            else
                holder.status.setText("暂未发起随访");
            // The header indicator always uses the primary colour, whatever the progress.
            holder.timelineView.setIndicatorColor(mContext.getResources().getColor(R.color.colorPrimary));
        }
        if (position != 0 && position != (4)) {
            holder.timelineView.setTimelineType(RoundTimelineView.TYPE_MIDDLE);
            holder.timelineView.setTimelineAlignment(RoundTimelineView.ALIGNMENT_MIDDLE);
            if (position == 1) {
                holder.content.setText("医生审核");
                // Rows 1 to 3 read followInfolist at index position - 1 (0, 1, 2), and row 4 reads
                // index 3. The list must therefore hold at least four entries when these rows
                // bind.
                i = 0;

                holder.status.setText(follow.getFollowInfolist().get(i).followReason);
                if (follow.getFollowInfolist().get(i).followStatus == FollowStatus.NO_PASS) {

                }
            }
            if (position == 2) {
                holder.content.setText("项目办审核");
                i = 1;
                holder.status.setText(follow.getFollowInfolist().get(i).followReason);
                if (follow.getFollowInfolist().get(i).followStatus == FollowStatus.NO_PASS) {

                }
            }
            if (position == 3) {
                holder.content.setText("请至发药点领药");
                i = 2;
                holder.status.setText(follow.getFollowInfolist().get(i).followReason);
                if (follow.getFollowInfolist().get(i).followStatus == FollowStatus.NO_PASS) {

                }
            }

            // Stages up to msgState get the in-progress colour and later stages get grey. With
            // msgState 2, rows 1 and 2 are coloured and rows 3 and 4 are grey.
            if (position <= follow.msgState) {
                holder.timelineView.setIndicatorColor(mContext.getResources().getColor(R.color.time_line_doing_color));
            } else {
                holder.timelineView.setIndicatorColor(mContext.getResources().getColor(R.color.light_gray));
            }
        }
        if (position == (4)) {
            holder.timelineView.setTimelineType(RoundTimelineView.TYPE_END);
            holder.content.setText("领药完成");


            i = 3;
            holder.status.setText(follow.getFollowInfolist().get(i).followReason);
            if (follow.getFollowInfolist().get(i).followStatus == FollowStatus.NO_PASS) {


            }

            if (position <= follow.msgState) {
                holder.timelineView.setIndicatorColor(mContext.getResources().getColor(R.color.time_line_doing_color));
            } else {
                holder.timelineView.setIndicatorColor(mContext.getResources().getColor(R.color.light_gray));
            }
        }
        // msgState 0 maps to -1, so no row is highlighted before a follow-up starts. Otherwise the
        // row at msgState gets coloured text on a light grey background, and a value above 4
        // highlights no row.
        if (position == (follow.msgState == 0?-1:follow.msgState)) {
            holder.content.setTextColor(mContext.getResources().getColor(R.color.time_line_doing_color));
            holder.status.setTextColor(mContext.getResources().getColor(R.color.time_line_doing_color));
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.light_gray));
        } else {
            // Both branches set all three colours because a recycled row may still carry the
            // highlight from the position it last showed.
            holder.content.setTextColor(Color.parseColor("#333333"));
            holder.status.setTextColor(Color.parseColor("#666666"));
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }

    /**
     * Holds the row's indicator and its two text views, so getView can rebind a recycled row
     * without looking them up again.
     */
    static class ViewHolder {
        public View itemView;
        public RoundTimelineView timelineView;
        public TextView content;
        public TextView status;

        public ViewHolder(View itemView) {
            this.itemView = itemView;

            timelineView = (RoundTimelineView) itemView.findViewById(R.id.timeline);
            this.content = (TextView) itemView.findViewById(R.id.textView);
            this.status = (TextView) itemView.findViewById(R.id.status);
        }
    }
}
