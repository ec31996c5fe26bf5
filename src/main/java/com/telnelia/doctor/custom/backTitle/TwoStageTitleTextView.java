/*
 * Builds a title bar with a back image on the left, a centered title and a text view on the right.
 * It is inflated from navigation_layout and configured from the TwoStageTitleView styleable, the
 * same attribute set the image variant uses. The back button's listener starts out as this view,
 * whose onClick finishes the hosting Activity; setOnClickLeftListener replaces it. The right view
 * has no listener until setOnClickRightListener is called.
 */
package com.telnelia.doctor.custom.backTitle;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnelia.doctor.R;

/**
 *
 * 两级带返回按钮的标题view
 *
 */
public class TwoStageTitleTextView extends RelativeLayout implements View.OnClickListener {

    private TextView title;

    private TextView rightView;

    private ImageView back;

    private int leftResId;

    private String rightText,titleText;

    public TwoStageTitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public TwoStageTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TwoStageTitleTextView(Context context) {
        this(context, null);
    }

    private void init(AttributeSet attrs){
        // With a non-null root, the two-argument inflate attaches the layout to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.navigation_layout,this);
        title = (TextView) findViewById(R.id.navigation_title);
        back = (ImageView) findViewById(R.id.back_btn);
        rightView = (TextView) findViewById(R.id.right_view);

        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.TwoStageTitleView);

        // 0 means no tsLeftSrc was given; the check below then keeps the layout's default image.
        leftResId = tArray.getResourceId(R.styleable.TwoStageTitleView_tsLeftSrc,0);
        rightText = tArray.getString(R.styleable.TwoStageTitleView_tsRightText);
        titleText = tArray.getString(R.styleable.TwoStageTitleView_tsTitle);
        tArray.recycle();

        if (leftResId>0) {
            back.setImageResource(leftResId);
        }

        // Empty or missing strings leave the layout's text unchanged.
        if (!TextUtils.isEmpty(rightText)){
            rightView.setText(rightText);
        }

        if(!TextUtils.isEmpty(titleText)){
            title.setText(titleText);
        }

        // Registered after the children are looked up, because back must already be assigned.
        setOnClickLeftListener(this);
    }

    public void setTitle(String text){
        title.setText(text);
    }

    public void setLeftSrc(int res) {
        back.setImageResource(res);
    }

    public void setRightText(String text){
        rightView.setText(text);
    }

    /**
     * Replaces the default listener, so the Activity is no longer finished on click unless the new
     * listener does it.
     */
    public void setOnClickLeftListener(OnClickListener onClickListener){
        back.setOnClickListener(onClickListener);
    }

    /**
     * 设置右按钮监听
     */
    public void setOnClickRightListener(OnClickListener onClickListener){
        rightView.setOnClickListener(onClickListener); 
    }

    /**
     * 获取右侧控件
     */
    public View getRightView(){
        // Returned as a plain View; callers cast it to TextView if they need the text.
        return rightView;
    }

    public View getMiddleView(){
        return title;
    }

    @Override
    public void onClick(View v) {
        // If the view was inflated with a context that is not an Activity, such as a wrapper, the
        // click does nothing.
        Context mContext = getContext();
        if (mContext instanceof Activity){
            ((Activity) mContext).finish();
        }
    }
}
