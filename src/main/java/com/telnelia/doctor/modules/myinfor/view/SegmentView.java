/*
 * A horizontal three-way selector built in code. init adds one equal-width TextView per label, and
 * each gets a click handler that recolours the row and then reports the tapped index to the
 * listener. The selected segment is blue with white text and the others are white with blue text.
 * Index 0 is selected at construction without a listener call, and after that only taps change the
 * selection, since select is private.
 */
package com.telnelia.doctor.modules.myinfor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 三段选择：援助中 / 暂停用药 / 已退出（对应患者类型 "1" / "2" / "3"）
 */
public class SegmentView extends LinearLayout {

    /**
     * The position in this array is the zero-based index passed to onChanged.
     */
    private static final String[] LABELS = {"援助中", "暂停用药", "已退出"};
    private static final int COLOR = Color.parseColor("#1b7ed9");

    private OnIndexChangedListener listener;

    public interface OnIndexChangedListener {
        void onChanged(SegmentView view, int index);
    }

    public SegmentView(Context context) {
        super(context);
        init(context);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // Converts 8dp to pixels: a density of 2.0 gives 16px top and bottom padding.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LABELS.length; i++) {
            final int index = i;
            TextView segment = new TextView(context);
            segment.setText(LABELS[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(0, padding, 0, padding);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // select runs before the listener, so the view already shows the new choice
                    // when onChanged fires; tapping the segment that is already selected still
                    // calls the listener.
                    select(index);
                    if (listener != null) {
                        listener.onChanged(SegmentView.this, index);
                    }
                }
            });
            // Width 0 with weight 1 splits the row's width evenly among the segments.
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(0);
    }

    private void select(int index) {
        // Every child is cast to TextView, so any other kind of child view added to this layout
        // would throw ClassCastException here.
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setBackgroundColor(i == index ? COLOR : Color.WHITE);
            segment.setTextColor(i == index ? Color.WHITE : COLOR);
        }
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }
}
