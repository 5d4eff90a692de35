/*
 * Shows short Android toasts; the hint and crouton variants both end in the same showMessage call,
 * so all three look identical.
 */
package com.cydetia.view.other.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class DJToastUtil {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showHintToast(Context context, String message) {
        showMessage(context, message);
    }

    public static void showCrouton(Context context, String message) {
        showMessage(context, message);
    }
}
