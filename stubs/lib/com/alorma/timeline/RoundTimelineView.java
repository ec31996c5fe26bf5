// Stand-in for the alorma timeline library (not served by any registry): a round indicator on a vertical line.
package com.alorma.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RoundTimelineView extends View {

    public static final int TYPE_START = 0;
    public static final int TYPE_MIDDLE = 1;
    public static final int TYPE_END = 3;
    public static final int ALIGNMENT_MIDDLE = 0;

    private int mTimelineType = TYPE_MIDDLE;
    private int mTimelineAlignment = ALIGNMENT_MIDDLE;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundTimelineView(Context context) {
        super(context);
        init();
    }

    public RoundTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(Color.GRAY);
    }

    public void setTimelineType(int type) {
        mTimelineType = type;
        invalidate();
    }

    public int getTimelineType() {
        return mTimelineType;
    }

    public int getIndicatorColor() {
        return mIndicatorPaint.getColor();
    }

    public void setTimelineAlignment(int alignment) {
        mTimelineAlignment = alignment;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setLineColor(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float cy = mTimelineAlignment == ALIGNMENT_MIDDLE ? getHeight() / 2f : radius;
        float top = mTimelineType == TYPE_START ? cy : 0;
        float bottom = mTimelineType == TYPE_END ? cy : getHeight();
        canvas.drawLine(cx, top, cx, bottom, mLinePaint);
        canvas.drawCircle(cx, cy, radius, mIndicatorPaint);
    }
}
