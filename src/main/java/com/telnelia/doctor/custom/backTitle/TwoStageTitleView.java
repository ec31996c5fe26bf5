/*
 * Builds an image-based title bar. It reads the same styleable as the text variant, but its right
 * side is an ImageView filled from tsRightSrc. It is inflated from navigation_layout_image, which
 * also contains a back_word view that hideBack and showBack toggle together with the back button.
 * The back button finishes the hosting Activity by default through this view's onClick until
 * setOnClickLeftListener replaces it.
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
public class TwoStageTitleView extends RelativeLayout implements View.OnClickListener {

    private TextView title;

    /**
     * Here rightView is an ImageView, unlike the TextView in the text variant.
     */
    private ImageView back,rightView;

    private int leftResId, rightResId;

    private String titleText;

    public TwoStageTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public TwoStageTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TwoStageTitleView(Context context) {
        this(context, null);
    }

    private void init(AttributeSet attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.navigation_layout_image,this);
        title = (TextView) findViewById(R.id.navigation_title);
        back = (ImageView) findViewById(R.id.back_btn);
        rightView = (ImageView) findViewById(R.id.right_view);

        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.TwoStageTitleView);

        leftResId = tArray.getResourceId(R.styleable.TwoStageTitleView_tsLeftSrc,0);
        // 0 means the attribute is absent; resources are applied only when positive, so the layout
        // defaults stay.
        rightResId = tArray.getResourceId(R.styleable.TwoStageTitleView_tsRightSrc,0);
        titleText = tArray.getString(R.styleable.TwoStageTitleView_tsTitle);
        tArray.recycle();

        if (leftResId>0) {
            back.setImageResource(leftResId);
        }

        if (rightResId > 0){
            rightView.setImageResource(rightResId);
        }

        if(!TextUtils.isEmpty(titleText)){title.setText(titleText);}


        setOnClickLeftListener(this);
    }

    /**
     * Accepts a CharSequence, so styled text keeps its spans.
     */
    public void setTitle(CharSequence charSequence){
        title.setText(charSequence);
    }

    public void setLeftSrc(int res) {
        back.setImageResource(res);
    }

    public void setRightSrc(int res) {
        rightView.setImageResource(res);
    }

    /**
     * Replaces the default listener, so the Activity is no longer finished on click.
     */
    public void setOnClickLeftListener(OnClickListener onClickListener){
        back.setOnClickListener(onClickListener);

    }

    public void setOnClickRightListener(OnClickListener onClickListener){
        rightView.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v) {
        Context mContext = getContext();
        // A context that is not an Activity makes the click do nothing.
        if (mContext instanceof  Activity){
            ((Activity) mContext).finish();
        }
    }

    public View getRightView(){
        return rightView;
    }

    /**
     * GONE rather than INVISIBLE, so neither view takes up space. back_word is not cached, so it
     * is looked up on each call.
     */
    public void hideBack() {
        back.setVisibility(GONE);
        findViewById(R.id.back_word).setVisibility(GONE);
    }

    public void showBack(){
        back.setVisibility(VISIBLE);
        findViewById(R.id.back_word).setVisibility(VISIBLE);
    }
}
