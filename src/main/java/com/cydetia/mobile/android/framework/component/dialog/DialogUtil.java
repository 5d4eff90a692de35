/*
 * Builds and immediately shows a two-button alert on an activity and returns the shown dialog; the
 * shorter overload passes a null title.
 */
package com.cydetia.mobile.android.framework.component.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 对话框工具
 */
public class DialogUtil {

    public static AlertDialog showAlert(Activity activity, String message, String negativeText,
            DialogInterface.OnClickListener negativeListener, String positiveText,
            DialogInterface.OnClickListener positiveListener, boolean cancelable) {
        return showAlert(activity, null, message, negativeText, negativeListener, positiveText, positiveListener,
                cancelable);
    }

    public static AlertDialog showAlert(Activity activity, String title, String message, String negativeText,
            DialogInterface.OnClickListener negativeListener, String positiveText,
            DialogInterface.OnClickListener positiveListener, boolean cancelable) {
        // A null button text leaves that button out, which is how UpdateManager drops its later
        // button for forced updates. When cancelable is false, neither the back key nor a tap
        // outside dismisses the dialog.
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, negativeListener).setPositiveButton(positiveText, positiveListener)
                .setCancelable(cancelable).show();
    }
}
