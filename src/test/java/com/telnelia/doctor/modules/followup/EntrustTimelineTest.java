/*
 * Checks EntrustDoctorTimeLineAdapter's row binding directly, without logging in or using the
 * server. Four steps with types 1 to 4 and states 0 to 3 are bound. Each row's event label,
 * timeline shape, indicator, text and background colours, state text and date are compared with
 * tables indexed by row. The fourth step has a null time, which must show as an empty date.
 */
package com.telnelia.doctor.modules.followup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alorma.timeline.RoundTimelineView;
import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.followup.adapter.EntrustDoctorTimeLineAdapter;
import com.telnelia.doctor.modules.followup.bean.FirstEntrust;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EntrustTimelineTest {

    @Test
    public void mapsStepTypesToLabelsAndStatesToColours() {
        Context c = RuntimeEnvironment.getApplication();
        FirstEntrust entrust = new FirstEntrust();
        List<FirstEntrust.FirstList> steps = new ArrayList<>();
        // Step i gets type i+1 and state i. For example, row 2 has type 3 (项目办审核) and state 2,
        // which the tables pair with time_line_doing_color and the bg_color background.
        for (int i = 0; i < 4; i++) {
            FirstEntrust.FirstList step = entrust.new FirstList();
            step.type = i + 1;
            step.state = i;
            // The last step's time is null to cover the empty-date case. The others read
            // 2030-01-01 to 2030-01-03.
            step.time = i == 3 ? null : "2030-01-0" + (i + 1);
            step.stateString = "状态" + i;
            steps.add(step);
        }
        EntrustDoctorTimeLineAdapter adapter = new EntrustDoctorTimeLineAdapter(c, steps, R.layout.item_entrust_doctor_make_sure);
        String[] events = {"发起委托", "待医生同意", "项目办审核", "委托完成"};
        // The first and last rows close the line at each end, and the middle rows continue it.
        int[] types = {RoundTimelineView.TYPE_START, RoundTimelineView.TYPE_MIDDLE, RoundTimelineView.TYPE_MIDDLE, RoundTimelineView.TYPE_END};
        int[] indicators = {R.color.colorPrimary, R.color.c_c60000, R.color.time_line_doing_color, R.color.gray};
        int[] texts = {R.color.colorPrimaryDark, R.color.c_c60000, R.color.time_line_doing_color, R.color.column_color};
        int[] rows = {R.color.light_bg_color, R.color.light_bg_color, R.color.bg_color, R.color.light_bg_color};
        String[] dates = {"2030-01-01", "2030-01-02", "2030-01-03", ""};
        for (int i = 0; i < 4; i++) {
            // Each row is built with a null convertView and a fresh FrameLayout parent, so every
            // row is inflated and bound from scratch.
            View row = adapter.getView(i, null, new FrameLayout(c));
            TextView event = (TextView) row.findViewById(R.id.item_entrust_event);
            RoundTimelineView line = (RoundTimelineView) row.findViewById(R.id.item_entrust_timeline);
            assertEquals(events[i], event.getText().toString());
            assertEquals(types[i], line.getTimelineType());
            assertEquals(c.getResources().getColor(indicators[i]), line.getIndicatorColor());
            assertEquals(c.getResources().getColor(texts[i]), event.getCurrentTextColor());
            assertEquals(c.getResources().getColor(rows[i]), ((ColorDrawable) row.getBackground()).getColor());
            assertEquals("状态" + i, ((TextView) row.findViewById(R.id.item_entrust_states)).getText().toString());
            assertEquals(dates[i], ((TextView) row.findViewById(R.id.item_entrust_date)).getText().toString());
        }
    }
}
