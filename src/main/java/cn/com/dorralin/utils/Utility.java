/*
 * Shows a short toast with the given text on the given context.
 */
package cn.com.dorralin.utils;

import android.content.Context;
import android.widget.Toast;

public class Utility {

    public static void showToast(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
