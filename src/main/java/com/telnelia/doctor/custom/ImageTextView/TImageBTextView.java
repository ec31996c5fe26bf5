/*
 * Builds a compound view that pairs an image with a text label. It inflates a fixed layout into
 * itself and configures both children from ImageTextView XML attributes. Every constructor funnels
 * into init, which reads the attributes once, sizes and fills the image, applies the text, size
 * and color, centers the content and picks the LinearLayout direction. After that, the public
 * setters change the children directly. setCheckDrawable only stores two resource ids, which
 * setChecked and setUnCheck apply later, so it must be called before them or resource id 0 is
 * passed.
 */
package com.telnelia.doctor.custom.ImageTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnelia.doctor.R;

public class TImageBTextView extends LinearLayout {

    /**
     * Public child views, assigned in init right after inflation.
     */
    public ImageView mImgView;
    public TextView mTextView;


    private Drawable bmp;// 内容
    private String text;// 文字
    private int textSize;// 文字大小
    private int textColor;//字体颜色
    private int orientation;//布局方向
    private float imageWidth;//图片宽度
    private float imageHeight;//图片高度

    /**
     * Index 0 holds the unchecked resource and index 1 the checked one; both stay 0 until
     * setCheckDrawable is called.
     */
    private int[] drawableRes = new int[2];

    public TImageBTextView(Context context) {
        this(context, null);
    }

    public TImageBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TImageBTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 初始化相应控件和   配置文件
     */
    public void init(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.custom_top_image_bottom_text, this, true);
        mTextView = (TextView) findViewById(R.id.textView);
        mImgView = (ImageView) findViewById(R.id.imageView);

        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        bmp = tArray.getDrawable(R.styleable.ImageTextView_itvImage);
        text = tArray.getString(R.styleable.ImageTextView_itvText);
        // Defaults to 24 px when itvTextSize is absent. The value is applied in raw pixels further
        // down, so it is not scaled a second time.
        textSize = tArray.getDimensionPixelSize(R.styleable.ImageTextView_itvTextSize, 24);
        textColor = tArray.getColor(R.styleable.ImageTextView_itvTextColor, 0xffffffff);
        // Checked separately because getColor falls back to white; only an explicit attribute
        // overrides the color set in the layout.
        boolean hasTextColor = tArray.hasValue(R.styleable.ImageTextView_itvTextColor);
        orientation = tArray.getInt(R.styleable.ImageTextView_itvOrientation, 0);
        // Both dimensions fall back to the same dimen resource when their attribute is missing.
        imageWidth = tArray.getDimension(R.styleable.ImageTextView_itvImageWidth, getContext().getResources().getDimension(R.dimen.image_text_default_dimens));
        imageHeight = tArray.getDimension(R.styleable.ImageTextView_itvImageHeight, getContext().getResources().getDimension(R.dimen.image_text_default_dimens));
        tArray.recycle();

        // Sizes are truncated to whole pixels, for example 40.7 becomes 40. This LayoutParams
        // resolves to LinearLayout.LayoutParams.
        LayoutParams params = new LayoutParams((int) imageWidth, (int) imageHeight);
        mImgView.setLayoutParams(params);

        if (bmp != null && mImgView != null) {
            mImgView.setImageDrawable(bmp);
        }

        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (hasTextColor) {
            mTextView.setTextColor(textColor);
        }
        setGravity(Gravity.CENTER);

        // Value 0 gives a horizontal layout; any other value gives a vertical one.
        if (orientation == 0) {
            this.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            this.setOrientation(LinearLayout.VERTICAL);
        }
    }

    public void setImageResource(int resId) {
        mImgView.setImageResource(resId);
    }

    public void setText(String str) {
        mTextView.setText(str);
    }

    /**
     * This overload uses scaled sp units, unlike init, which sets the size in pixels.
     */
    public void setTextSize(float size) {
        mTextView.setTextSize(size);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * Stores the ids only; the image does not change until setChecked or setUnCheck is called.
     */
    public void setCheckDrawable(int uncheck, int checked) {
        this.drawableRes[0] = uncheck;
        this.drawableRes[1] = checked;
    }

    public void setChecked() {
        setImageResource(this.drawableRes[1]);
    }

    public void setUnCheck() {
        setImageResource(this.drawableRes[0]);
    }
}
