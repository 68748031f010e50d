/*
 * Shows a short toast centred at the bottom of the screen, with a y offset of 100 that lifts it
 * off the bottom edge.
 */
package com.veldedex.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {
    /**
     * 在屏幕底部显示短提示
     */
    public static void showTextBottom(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.show();
    }
}
