/*
 * Static shortcuts for the app's dialogs: SweetAlert progress, error and success pop-ups, plus a
 * two-button AlertDialog for confirmation.
 */
package com.telnelia.doctor.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class DialogUtils {

    /**
     * The dialog cannot be cancelled, so neither the back key nor a tap outside closes it; the
     * caller must keep the returned dialog and dismiss it.
     */
    public static SweetAlertDialog showDialog(Context context, String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Not returned to the caller, so it can only be closed from the dialog itself.
     */
    public static void showErrorDialog(Context context, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(message).show();
    }

    public static void showDoneDialog(Context context, String message) {
        showDoneDialog(context, message, null);
    }

    public static void showDoneDialog(Context context, String message, DialogInterface.OnDismissListener listener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(message);
        // A null listener means nothing runs on dismissal; otherwise it runs however the dialog is
        // closed.
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    /**
     * Either listener may be null, and AlertDialog buttons close the dialog in either case.
     */
    public static void showConfirmDialog(Context context, String title, String message, String negativeText, String positiveText,
                                         DialogInterface.OnClickListener negative, DialogInterface.OnClickListener positive) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, negative)
                .setPositiveButton(positiveText, positive)
                .show();
    }
}
