/*
 * Shows the apply-details layout with two buttons, each opening a centred confirmation popup over
 * a dimmed window. showRejectDialog and showAcceptDialog build the same popup from popup_apply and
 * differ only in the prompt text. In that popup, the cancel button and every dismissal go through
 * onFinishPopupwindow, which closes the popup and restores the window alpha. The OK button
 * finishes the whole activity. mPopupWindow is the shared state: it is replaced each time a popup
 * opens and nulled when onFinishPopupwindow closes it. onDestroy dismisses a popup that is still
 * showing and undoes the dimming.
 */
package com.telnelia.doctor.modules.message;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;

/**
 * 申请详情页
 */

public class ApplyDetailsActivity extends BaseAutoActivity implements View.OnClickListener {

    @Override
    public int getContentViewId() {
        return R.layout.activity_apply_details;
    }

    /**
     * The popup now on screen, or null after onFinishPopupwindow has closed it; each button press
     * overwrites it with a new one.
     */
    PopupWindow mPopupWindow;
    /**
     * Used only as the anchor view that showAtLocation centres the popup on.
     */
    private LinearLayout lin_ss;
    Button btn_no_disagree;
    Button btn_disagree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lin_ss = (LinearLayout) findViewById(R.id.lin_ss);
        btn_no_disagree = (Button) findViewById(R.id.btn_no_disagree);
        btn_no_disagree.setOnClickListener(this);
        btn_disagree = (Button) findViewById(R.id.btn_disagree);
        btn_disagree.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each button opens its own prompt; neither one contacts anything, and only the popup's OK
        // button acts.
        switch (view.getId()){
            case R.id.btn_no_disagree:
                showRejectDialog();
                break;
            case R.id.btn_disagree:
                showAcceptDialog();
                break;

        }
    }

    private void showRejectDialog() {
        View view = View.inflate(this, R.layout.popup_apply, null);

        view.findViewById(R.id.btn_popup_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only the popup and brings the window back to full brightness.
                onFinishPopupwindow();

            }
        });

        view.findViewById(R.id.btn_popup_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the screen rather than just the popup; a popup still showing is dismissed
                // in onDestroy.
                finish();
            }
        });
        TextView popContent = (TextView) view.findViewById(R.id.tv_popup_content);

        // WRAP_CONTENT sizes the popup to the inflated layout instead of filling the screen.
        mPopupWindow = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(view);
        // Fires on any dismissal, including the one made inside onFinishPopupwindow, so the alpha
        // is restored however the popup closes.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onFinishPopupwindow();
            }
        });

        // 设置内容
        popContent.setText("你确定不接受此次委托吗？");
        // 设置动画
        mPopupWindow.setAnimationStyle(R.style.popwin_hint_anim_style);
        // 设置背景变暗
        WindowManager.LayoutParams ls = getWindow().getAttributes();
        // Dims the whole activity window behind the popup; onFinishPopupwindow and onDestroy set
        // it back to 1.0.
        ls.alpha = 0.6f;
        getWindow().setAttributes(ls);
        // 设置可以点击
        mPopupWindow.setFocusable(true);
        // 进行显示 设置当前窗口在父窗口中的位置
        mPopupWindow.showAtLocation(lin_ss, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds the same popup as showRejectDialog, with the accept prompt as its text.
     */
    private void showAcceptDialog() {
        View view = View.inflate(this, R.layout.popup_apply, null);

        view.findViewById(R.id.btn_popup_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishPopupwindow();

            }
        });

        view.findViewById(R.id.btn_popup_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView popContent = (TextView) view.findViewById(R.id.tv_popup_content);

        mPopupWindow = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(view);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onFinishPopupwindow();
            }
        });

        // 设置内容
        popContent.setText("你确定接受此次委托吗？");
        // 设置动画
        mPopupWindow.setAnimationStyle(R.style.popwin_hint_anim_style);
        // 设置背景变暗
        WindowManager.LayoutParams ls = getWindow().getAttributes();
        ls.alpha = 0.6f;
        getWindow().setAttributes(ls);
        // 设置可以点击
        mPopupWindow.setFocusable(true);
        // 进行显示 设置当前窗口在父窗口中的位置
        mPopupWindow.showAtLocation(lin_ss, Gravity.CENTER, 0, 0);
    }

    /**
     * The alpha reset sits outside the guard, so it still runs when the popup is already gone or
     * the field is null, as on the nested call from the dismiss listener.
     */
    private void onFinishPopupwindow() {

        // The null check lets this run twice in a row without failing, since the first call clears
        // the field.
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }

        WindowManager.LayoutParams ls = getWindow().getAttributes();
        ls.alpha = 1.0f;
        getWindow().setAttributes(ls);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleans up only when a popup is still visible, so the window is not left dimmed while the
        // activity goes away.
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            WindowManager.LayoutParams ls = getWindow().getAttributes();
            ls.alpha = 1.0f;
            getWindow().setAttributes(ls);
        }
    }
}
