/*
 * Shows a password field whose eye icon switches it between masked and plain text, and a back
 * image that closes the screen. The isHidden flag and the eye image have to stay in step. Both
 * start in the hidden state in onCreate, and each tap on the icon flips them together.
 */
package com.telnelia.doctor.modules.myinfor;

import android.app.Activity;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnelia.doctor.R;

/**
 * 修改密码界面
 */
public class SettingPassActivity extends Activity implements View.OnClickListener{
    /**
     * Holds the current masking state. The tap handler reads it to pick the next mode and then
     * negates it, so a tap while true reveals the text and the next tap masks it again.
     */
    private boolean isHidden = true;//默认密码是隐藏的
    private EditText setting_et_password;
    private ImageView show_hidden_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pass);

        findViewById(R.id.img_back).setOnClickListener(this);
        show_hidden_password = (ImageView) findViewById(R.id.show_hidden_password);
        show_hidden_password.setImageResource(R.mipmap.eye_gone);
        setting_et_password = (EditText) findViewById(R.id.setting_et_password);

        show_hidden_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHidden) {
                    //设置EditText文本为可见的
                    show_hidden_password.setImageResource(R.mipmap.eye_visible);
                    setting_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //设置EditText文本为隐藏的
                    show_hidden_password.setImageResource(R.mipmap.eye_gone);
                    setting_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // The flag is flipped only after the branch, because the branch has to read the
                // state from before this tap.
                isHidden = !isHidden;
                setting_et_password.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = setting_et_password.getText();
                // Selection works on a Spannable, so the cursor move is skipped when the text is
                // not one. For a six-character entry the cursor goes to index 6, after the last
                // character.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable)charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener. The eye icon has its own anonymous
        // listener above.
        switch (view.getId()) {
            case R.id.img_back:
                this.finish();
                break;
        }
    }

}
