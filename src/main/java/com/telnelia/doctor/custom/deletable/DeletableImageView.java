/*
 * Shows an image with a delete badge and an optional caption, inflated from deletable_image_view.
 * It keeps the path passed to setImageUri, the drawable from divSrc that reset restores, and an
 * arbitrary object through getObj and setObj. show and hide toggle the badge, and
 * setDeleteBtnClickListener supplies its click handler. When this view itself is used as a click
 * listener, its onClick removes it from its parent.
 */
package com.telnelia.doctor.custom.deletable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnelia.doctor.R;

/**
 * 带删除按钮的展示图片用的view
 */
public class DeletableImageView extends RelativeLayout implements View.OnClickListener{

    /**
     * Null until setImageUri is called. setImageResource does not change it, so after that call it
     * can name an image that is no longer shown.
     */
    private String path;

    private ImageView image;

    private ImageView del;

    private TextView name;

    /**
     * Null when divSrc is absent or the one-argument constructor is used; reset then clears the
     * image.
     */
    private Drawable drawable;

    /**
     * Caller-owned payload; this class only stores and returns it.
     */
    private Object obj;

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public DeletableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public DeletableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public DeletableImageView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Used only by the one-argument constructor and reads no attributes. setClipChildren(false)
     * lets children draw outside this view's bounds; the attribute path does not set this.
     */
    private void init(Context mContext){
        setClipChildren(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.deletable_image_view, this);
        image = (ImageView) view.findViewById(R.id.src);
        del = (ImageView)view.findViewById(R.id.del);
        name = (TextView) view.findViewById(R.id.name);
    }

    public void init(Context mContext, AttributeSet attrs){
        View view = LayoutInflater.from(mContext).inflate(R.layout.deletable_image_view, this);
        image = (ImageView) view.findViewById(R.id.src);
        del = (ImageView)view.findViewById(R.id.del);
        name = (TextView) view.findViewById(R.id.name);

        // Read after inflation because the drawable is applied to the inner image.
        TypedArray tArray = mContext.obtainStyledAttributes(attrs, R.styleable.DeletableImageView);

        drawable = tArray.getDrawable(R.styleable.DeletableImageView_divSrc);

        tArray.recycle();

        if (drawable != null){
            image.setImageDrawable(drawable);
        }
    }

    /**
     * 显示删除按钮
     */
    public void show(){
        del.setVisibility(VISIBLE);
    }

    /**
     * 隐藏删除按钮
     */
    public void hide(){
        del.setVisibility(GONE);
    }

    /**
     * 设置删除按钮点击事件
     * @param onClickListener listener
     */
    public void setDeleteBtnClickListener(OnClickListener onClickListener){
        del.setOnClickListener(onClickListener);
    }

    /**
     * 获取ImageView
     * @return ImageView
     */
    public ImageView getImageView(){
        return image;
    }

    public ImageView getDeleteView(){
        return del;
    }

    /**
     * 设置自己的长按事件
     * @param longClickListener longClickListener
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        // The listener goes on the inner image rather than this container, so long presses are
        // detected only on that image.
        image.setOnLongClickListener(longClickListener);
    }

    public String getPath(){
        return path;
    }

    /**
     * The path is stored before parsing, and Uri.parse does not check whether the path exists.
     */
    public void setImageUri(String path){
        this.path = path;
        image.setImageURI(Uri.parse(path));
    }

    public void setImageResource(int resourceId){
        image.setImageResource(resourceId);
    }

    /**
     * Makes the caption visible on every call; hideText reverses that.
     */
    public void setText(String text){
        name.setVisibility(VISIBLE);
        name.setText(text);
    }

    public void reset(){
        image.setImageDrawable(drawable);
    }

    public void hideText(){
        name.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // getParent is null when the view is detached, and then nothing is removed.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent!=null) {
            parent.removeView(this);
        }
    }
}
