/*
 * Vertical picker built on ListView that shows five fixed-height rows, with the selected label in
 * the middle row. The adapter adds two blank rows before the labels and two after, so list
 * position p shows label p - 2, and scrolling position i to the top puts label i in the middle.
 * setSelection stores the index, and the actual scroll waits for the next layoutChildren. When
 * scrolling stops, the row nearest the top is snapped into place through select, which notifies
 * the listener only when the index changes. dispatchDraw paints the selected band behind the rows
 * and the divider lines over them.
 */
package com.telnelia.doctor.custom.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示 5 行，中间一行为选中项，停止滚动时对齐到行
 */
public class CycleWheelView extends ListView {

    /**
     * The middle row, index WHEEL_SIZE / 2 = 2, holds the selection; the padding rows around the
     * labels are derived from this count.
     */
    private static final int WHEEL_SIZE = 5;

    public interface WheelItemSelectedListener {
        void onItemSelected(int position, String label);
    }

    private List<String> mLabels;
    private int mSelection;
    /**
     * Set by setSelection so that layoutChildren applies the scroll once, on the next layout pass.
     */
    private boolean mPendingSelection;
    private int mItemHeight;
    /**
     * Opacity factor per step from the selection: a row k steps away is drawn at mAlphaGradual to
     * the power k, e.g. 0.7 and 0.49 for rows one and two away.
     */
    private float mAlphaGradual;
    private int mLabelColor;
    private int mLabelSelectColor;
    private int mSelectedSolidColor;
    private int mDividerColor;
    private int mDividerHeight;
    private Paint mPaint;
    private BaseAdapter mAdapter;
    private WheelItemSelectedListener mListener;

    public CycleWheelView(Context context) {
        super(context);
        init();
    }

    public CycleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CycleWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLabels = new ArrayList<>();
        mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        mAlphaGradual = 0.7f;
        mLabelColor = Color.GRAY;
        mLabelSelectColor = Color.BLACK;
        mSelectedSolidColor = Color.TRANSPARENT;
        mPaint = new Paint();
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Four extra rows, two blank before the first label and two after the last, let
                // the first and last labels reach the middle row.
                return mLabels.size() + WHEEL_SIZE - 1;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) convertView;
                if (tv == null) {
                    tv = new TextView(getContext());
                    tv.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                // Example: with labels A, B and C, position 2 shows A, position 4 shows C, and
                // positions 0, 1, 5 and 6 are blank.
                int index = position - WHEEL_SIZE / 2;
                tv.setText(index >= 0 && index < mLabels.size() ? mLabels.get(index) : "");
                tv.setTextColor(index == mSelection ? mLabelSelectColor : mLabelColor);
                tv.setAlpha((float) Math.pow(mAlphaGradual, Math.abs(index - mSelection)));
                return tv;
            }
        };
        setAdapter(mAdapter);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                View first = getChildAt(0);
                if (scrollState == SCROLL_STATE_IDLE && first != null && !mLabels.isEmpty()) {
                    // Rounds to the nearest row: if more than half of the top child has scrolled
                    // off, the next position is taken. With 40 px rows, first position 3 and top
                    // -25, row 4 is chosen, and label 4 is then the one in the middle.
                    int row = getFirstVisiblePosition() + (-first.getTop() > mItemHeight / 2 ? 1 : 0);
                    // The top row's position equals the label index shown in the middle, so it is
                    // passed to select as the index.
                    select(Math.min(row, mLabels.size() - 1));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on the blank padding rows are ignored.
                int index = position - WHEEL_SIZE / 2;
                if (index >= 0 && index < mLabels.size()) {
                    select(index);
                }
            }
        });
    }

    private void select(int index) {
        // Compared before setSelection overwrites mSelection, so re-selecting the current index
        // still re-aligns the list but does not notify.
        boolean changed = index != mSelection;
        setSelection(index);
        if (changed && mListener != null) {
            mListener.onItemSelected(mSelection, getSelectLabel());
        }
    }

    public void setLabels(List<?> labels) {
        mLabels.clear();
        if (labels != null) {
            for (Object label : labels) {
                // Items implementing IWhellData give their getText(); any other item gives
                // String.valueOf, so a null item becomes the text "null".
                mLabels.add(label instanceof IWhellData ? ((IWhellData) label).getText() : String.valueOf(label));
            }
        }
        // Every new label list starts with the first label selected.
        setSelection(0);
    }

    @Override
    public void setSelection(int selection) {
        // Indexes wrap by the label count, e.g. 7 with 5 labels gives 2; an empty list keeps the
        // selection at 0.
        mSelection = mLabels.isEmpty() ? 0 : selection % mLabels.size();
        // Rows are rebound so their colours and alpha follow the new selection.
        mAdapter.notifyDataSetChanged();
        mPendingSelection = true;
        // The scroll itself is applied in layoutChildren, which this layout request triggers.
        requestLayout();
    }

    public int getSelection() {
        return mSelection;
    }

    public String getSelectLabel() {
        return mLabels.isEmpty() ? "" : mLabels.get(mSelection);
    }

    public void setCycleEnable(boolean enable) {
        // 此滚轮首尾不相连，始终不循环
    }

    public void setAlphaGradual(float alphaGradual) {
        mAlphaGradual = alphaGradual;
        mAdapter.notifyDataSetChanged();
    }

    public void setDivider(int color, int height) {
        // Only stored here; dispatchDraw draws the two divider lines from these values.
        mDividerColor = color;
        mDividerHeight = height;
        invalidate();
    }

    public void setSolid(int unselectedSolidColor, int selectedSolidColor) {
        // The unselected colour becomes the view background; the selected colour fills the middle
        // band in dispatchDraw.
        setBackgroundColor(unselectedSolidColor);
        mSelectedSolidColor = selectedSolidColor;
        invalidate();
    }

    public void setLabelSelectColor(int labelSelectColor) {
        mLabelSelectColor = labelSelectColor;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void layoutChildren() {
        if (mPendingSelection) {
            mPendingSelection = false;
            // super.setSelection moves list position mSelection to the top, which puts label
            // mSelection in the middle row because of the two leading blank rows.
            super.setSelection(mSelection);
        }
        super.layoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to five rows whatever the parent offers, e.g. 200 px for 40 px
        // rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * WHEEL_SIZE, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The band covers the third row: with 40 px rows it runs from 80 to 120.
        int top = mItemHeight * (WHEEL_SIZE / 2);
        int bottom = top + mItemHeight;
        mPaint.setColor(mSelectedSolidColor);
        canvas.drawRect(0, top, getWidth(), bottom, mPaint);
        // The rows are drawn between the band fill and the divider lines, so the band sits behind
        // the text and the lines sit over it.
        super.dispatchDraw(canvas);
        mPaint.setColor(mDividerColor);
        // Both dividers lie inside the band, along its top and bottom edges.
        canvas.drawRect(0, top, getWidth(), top + mDividerHeight, mPaint);
        canvas.drawRect(0, bottom - mDividerHeight, getWidth(), bottom, mPaint);
    }
}
