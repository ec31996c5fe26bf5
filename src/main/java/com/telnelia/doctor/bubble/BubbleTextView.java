/*
 * Gives a TextView a white rounded-rectangle background with a thin light-grey border and equal
 * padding on all sides; each constructor applies this through init.
 */
package com.telnelia.doctor.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 聊天气泡样式的 TextView
 */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        super(context);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Sizes scale with screen density: at a density of 2.0 the stroke is 2 px, the corner
        // radius 16 px and the padding 20 px.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.WHITE);
        bubble.setStroke((int) density, Color.parseColor("#dddddd"));
        bubble.setCornerRadius(8 * density);
        // This replaces any background set through XML attributes, because init runs after the
        // super constructor has applied them.
        setBackground(bubble);
        int padding = (int) (10 * density);
        setPadding(padding, padding, padding, padding);
    }
}
