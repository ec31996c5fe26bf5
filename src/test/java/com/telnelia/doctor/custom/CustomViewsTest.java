/*
 * Exercises the app's custom views under Robolectric. Views built in code must show the texts set
 * on them. The title's back word must hide and show with the back button, and tapping it must
 * finish the activity. The pull-to-refresh list must refresh only after a downward pull and end
 * with a footer margin of zero after an upward drag. The layout and touch helpers give views a
 * fixed 480 by 800 size and feed them synthetic events, so hit testing and drag distances are
 * predictable.
 */
package com.telnelia.doctor.custom;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telnelia.doctor.R;
import com.telnelia.doctor.custom.ImageTextView.TImageBTextView;
import com.telnelia.doctor.custom.TextEditView.TEditTextView;
import com.telnelia.doctor.custom.backTitle.TwoStageTitleTextView;
import com.telnelia.doctor.custom.backTitle.TwoStageTitleView;
import com.telnelia.doctor.custom.xlistview.NewXlistView;
import com.telnelia.doctor.custom.xlistview.XListViewFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Counted by the list's listener; each test runs on a new instance, so it starts at 0.
     */
    private int refreshes;

    @Test
    public void viewsBuiltInCodeTakeTheirTexts() {
        TImageBTextView image = new TImageBTextView(context);
        image.setText("随访");
        assertEquals("随访", image.mTextView.getText().toString());
        TEditTextView edit = new TEditTextView(context);
        edit.setLabel("姓名");
        edit.setValue("张三");
        assertEquals("张三", edit.getValueText());
        TwoStageTitleView title = new TwoStageTitleView(context);
        title.setTitle("委托");
        assertEquals("委托", ((TextView) title.findViewById(R.id.navigation_title)).getText().toString());
        TwoStageTitleTextView textTitle = new TwoStageTitleTextView(context);
        textTitle.setTitle("资料");
        textTitle.setRightText("保存");
        assertEquals("保存", ((TextView) textTitle.getRightView()).getText().toString());
    }

    @Test
    public void theBackButtonsWordHidesWithItAndPassesItsTapsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwoStageTitleView title = new TwoStageTitleView(activity);
        activity.setContentView(title);
        TextView word = (TextView) title.findViewById(R.id.back_word);
        assertEquals("返回", word.getText().toString());
        title.hideBack();
        assertEquals(View.GONE, word.getVisibility());
        title.showBack();
        layout(title);
        // Aims at the centre of the laid-out back word, so the dispatched touch lands on it and
        // not on another part of the title.
        float x = word.getLeft() + word.getWidth() / 2f;
        float y = word.getTop() + word.getHeight() / 2f;
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // A click is posted to the main looper on ACTION_UP, so the looper must run before the
        // finish can be seen.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void xlistViewRefreshesOnAPullOnlyAndKeepsItsFooterInTheMiddle() {
        NewXlistView list = new NewXlistView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Collections.nCopies(50, "行")));
        list.setXListViewListener(new NewXlistView.IXListViewListener() {
            public void onRefresh() {
                refreshes++;
            }

            public void onLoadMore() {
            }

            public void doSomethingOnclick() {
            }

            public void doSomethingOnTopItemScroll() {
            }

            public void doSomethingOnLastItemScroll() {
            }
        });
        list.setRefreshTime("刚刚");
        layout(list);
        // A tap with no movement must not count as a pull, so the count stays 0.
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_UP, 100);
        assertEquals(0, refreshes);
        touch(list, MotionEvent.ACTION_DOWN, 100);
        // A drag from y 100 to 300, 200 pixels downward at the top of the list, must trigger
        // exactly one refresh.
        touch(list, MotionEvent.ACTION_MOVE, 300);
        touch(list, MotionEvent.ACTION_UP, 300);
        assertEquals(1, refreshes);

        // Away from the top, a drag from y 400 to 300 moves 100 pixels upward; after one second of
        // looper time and a computeScroll, the footer's bottom margin must be back at 0.
        list.setSelection(20);
        layout(list);
        touch(list, MotionEvent.ACTION_DOWN, 400);
        touch(list, MotionEvent.ACTION_MOVE, 300);
        touch(list, MotionEvent.ACTION_UP, 300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.computeScroll();
        // The cast holds only because the list puts its footer at the last adapter position, after
        // the 50 rows.
        XListViewFooter footer = (XListViewFooter) list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals(0, footer.getBottomMargin());
    }

    private static void layout(View list) {
        // EXACTLY 480 by 800 fixes the size regardless of the screen the test runs with.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static void touch(View list, int action, float y) {
        // Calls onTouchEvent directly, skipping dispatch and interception; x stays at 100, so only
        // y carries the drag.
        list.onTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }
}
