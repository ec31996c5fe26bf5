/*
 * Renders each step of an entrustment as one row of a vertical timeline. convert reads two codes
 * from the item: type picks the segment shape and the event label, and state picks the text
 * colors, the indicator color and the row background. The private helpers only apply color
 * resources, while changeColor also sets the line color for every row. Views are fetched from the
 * ViewHolderHelper on each call, so the fields only point at the last bound row.
 */
package com.telnelia.doctor.modules.followup.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alorma.timeline.RoundTimelineView;
import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.followup.bean.FirstEntrust;
import com.telnelia.doctor.utils.CommonAdapter;
import com.telnelia.doctor.utils.ViewHolderHelper;

import java.util.List;

public class EntrustDoctorTimeLineAdapter extends CommonAdapter<FirstEntrust.FirstList> {


    /**
     * These point at the views of the row most recently bound; convert reassigns all of them
     * before use.
     */
    private RoundTimelineView item_entrust_timeline;
    private TextView item_entrust_event;
    private TextView item_entrust_states;
    private TextView item_entrust_date;
    public boolean completed;
    private RelativeLayout item_entrust_rl;


    public EntrustDoctorTimeLineAdapter(Context mContext, List<FirstEntrust.FirstList> mData, int layoutId) {
        super(mContext, mData, layoutId);
    }


    @Override
    protected void convert(ViewHolderHelper helper, FirstEntrust.FirstList item, int position) {
        item_entrust_rl = helper.getView(R.id.item_entrust_rl);
        item_entrust_timeline = helper.getView(R.id.item_entrust_timeline);
        item_entrust_event = helper.getView(R.id.item_entrust_event);
        item_entrust_states = helper.getView(R.id.item_entrust_states);
        item_entrust_date = helper.getView(R.id.item_entrust_date);
        int type = item.type;
        int state = item.state;

        // Type 1 gives the start segment and type 4 the end segment, while types 2 and 3 share the
        // middle segment and differ only in their label. A type outside 1 to 4 sets neither shape
        // nor label, so those views keep what they held before.
        if (type == 1) {
            item_entrust_timeline.setTimelineType(RoundTimelineView.TYPE_START);
            item_entrust_event.setText("发起委托");
            item_entrust_date.setText(item.time);
        } else if (type == 2) {
            item_entrust_timeline.setTimelineType(RoundTimelineView.TYPE_MIDDLE);
            item_entrust_event.setText("待医生同意");
            item_entrust_date.setText(item.time);
        } else if (type == 3) {
            item_entrust_event.setText("项目办审核");
            item_entrust_timeline.setTimelineType(RoundTimelineView.TYPE_MIDDLE);
            item_entrust_date.setText(item.time);
        } else if (type == 4) {
            item_entrust_event.setText("委托完成");
            item_entrust_timeline.setTimelineType(RoundTimelineView.TYPE_END);
            item_entrust_date.setText(item.time);
        }

        // The state code colors three things at once: both texts, the timeline indicator and the
        // row background. For example, state 2 uses time_line_doing_color for the texts and the
        // indicator and bg_color for the background, while states 0, 1 and 3 use light_bg_color.
        // Any other state changes none of these colors.
        if (state == 0) {
            changeTextColorBlue(item_entrust_event, item_entrust_states);
            changeColor(0, item_entrust_timeline);
            item_entrust_rl.setBackgroundColor(mContext.getResources().getColor(R.color.light_bg_color));
        } else if (state == 1) {
            changeColor(1, item_entrust_timeline);
            changeTextColorRed(item_entrust_event, item_entrust_states);
            item_entrust_rl.setBackgroundColor(mContext.getResources().getColor(R.color.light_bg_color));
        } else if (state == 2) {
            changeColor(2, item_entrust_timeline);
            changeTextColorOragne(item_entrust_event, item_entrust_states);
            item_entrust_rl.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
        } else if (state == 3) {
            changeColor(3, item_entrust_timeline);
            changeTextColorGray(item_entrust_event, item_entrust_states);
            item_entrust_rl.setBackgroundColor(mContext.getResources().getColor(R.color.light_bg_color));
        }
        // The status text comes from the item as it is, separate from the state code that chose
        // its color.
        item_entrust_states.setText(item.stateString);
        // This sets the date again for every type, including types the first branch skipped, and
        // turns a null time into an empty string.
        String date = item.time;
        if (date != null) {
            item_entrust_date.setText(date);
        } else {
            item_entrust_date.setText("");
        }
    }

    /**
     * Applies time_line_doing_color to both texts; convert uses it for state 2.
     */
    private void changeTextColorOragne(TextView item_entrust_event, TextView item_entrust_states) {
        item_entrust_event.setTextColor(mContext.getResources().getColor(R.color.time_line_doing_color));
        item_entrust_states.setTextColor(mContext.getResources().getColor(R.color.time_line_doing_color));
    }

    /**
     * Unlike the other helpers, this one uses two different resources: column_color for the event
     * and column9_color for the status.
     */
    private void changeTextColorGray(TextView item_entrust_event, TextView item_entrust_states) {
        item_entrust_event.setTextColor(mContext.getResources().getColor(R.color.column_color));
        item_entrust_states.setTextColor(mContext.getResources().getColor(R.color.column9_color));
    }

    private void changeTextColorRed(TextView item_entrust_event, TextView item_entrust_states) {
        item_entrust_event.setTextColor(mContext.getResources().getColor(R.color.c_c60000));
        item_entrust_states.setTextColor(mContext.getResources().getColor(R.color.c_c60000));
    }

    private void changeTextColorBlue(TextView item_entrust_event, TextView item_entrust_states) {
        item_entrust_event.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        item_entrust_states.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * The line color is always colorPrimary, and only the indicator varies. State 0 and any code
     * not listed fall through to colorPrimary.
     */
    public void changeColor(int state, RoundTimelineView timeline) {
        timeline.setLineColor(mContext.getResources().getColor(R.color.colorPrimary));
        if (state == 2) {
            timeline.setIndicatorColor(mContext.getResources().getColor(R.color.time_line_doing_color));
        } else if (state == 3) {
            timeline.setIndicatorColor(mContext.getResources().getColor(R.color.gray));
        } else if (state == 1) {
            timeline.setIndicatorColor(mContext.getResources().getColor(R.color.c_c60000));
        } else {
            timeline.setIndicatorColor(mContext.getResources().getColor(R.color.colorPrimary));
        }
    }

}
