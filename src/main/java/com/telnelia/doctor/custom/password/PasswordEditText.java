/*
 * EditText subclass that adds no behaviour beyond the two standard constructors, so it can be
 * created from code or from a layout.
 */
package com.telnelia.doctor.custom.password;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasswordEditText extends EditText {

    public PasswordEditText(Context context) {
        super(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
