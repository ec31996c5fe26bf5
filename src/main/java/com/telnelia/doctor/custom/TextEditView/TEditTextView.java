/*
 * Shows a label beside an editable value field, inflated from a fixed layout and configured from
 * TEditTextView attributes. init reads the label, hint and input type once and applies only the
 * ones that are present, so the layout's own values remain otherwise. Later setters and
 * getValueText act directly on the two children.
 */
package com.telnelia.doctor.custom.TextEditView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnelia.doctor.R;

public class TEditTextView extends LinearLayout {

    /**
     * Hold the raw attribute values; they may be null when the attributes are missing.
     */
    public String labelString, hintString;

    public int inputType;

    public EditText valueView;
    public TextView labelView;

    public TEditTextView(Context context) {
        this(context, null);
    }

    public TEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.text_edittext_layout, this, true);

        labelView = (TextView) findViewById(R.id.label);
        valueView = (EditText) findViewById(R.id.value);


        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.TEditTextView);

        labelString = tArray.getString(R.styleable.TEditTextView_tevLabel);
        hintString = tArray.getString(R.styleable.TEditTextView_tevHint);
        // 0 is the default when the attribute is missing and is treated as "not set" below.
        inputType = tArray.getInt(R.styleable.TEditTextView_tevInputType, 0);

        tArray.recycle();

        // Null or empty strings are skipped, so the text from the layout stays.
        if (!TextUtils.isEmpty(labelString)) {
            setLabel(labelString);
        }

        if (!TextUtils.isEmpty(hintString)) {
            setValueHint(hintString);
        }

        // Only positive values are applied; otherwise the field keeps the input type set in the
        // layout.
        if (inputType > 0) {
            setInputType(inputType);
        }

    }


    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setValueHint(String hint) {
        valueView.setHint(hint);
    }

    public void setInputType(int type) {
        valueView.setInputType(type);
    }

    /**
     * Converts the field's Editable into a String, so an empty field returns "".
     */
    public String getValueText() {
        return valueView.getText().toString();
    }

    public void setValue(String msg) {
        valueView.setText(msg);
    }

}
