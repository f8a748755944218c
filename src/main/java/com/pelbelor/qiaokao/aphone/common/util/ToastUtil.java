/*
 * Shows short toasts on the application context, as plain text at the default or centered
 * position, or with the cus_toast layout. The two string-based text methods drop everything up to
 * the first colon before showing the message.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.R;

public class ToastUtil {

    public static void showToast(int resourceid) {
        showToast(BaseApplication.get().getString(resourceid));
    }

    public static void showToast(String errorMessage) {
        // Only the first colon counts: "E101: net: down" shows " net: down". The message must be
        // non-null.
        if (errorMessage.contains(":")) {
            errorMessage = errorMessage.substring(errorMessage.indexOf(":") + 1);
        }
        Toast.makeText(BaseApplication.get(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    public static void showCenteredToast(String message) {
        String errorMessage = message;
        if (errorMessage.contains(":")) {
            errorMessage = errorMessage.substring(errorMessage.indexOf(":") + 1);
        }
        Toast toast = Toast.makeText(BaseApplication.get(), errorMessage, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    /**
     * Goes through showCustomToast, so it uses the custom layout and does not strip text before a
     * colon, unlike the string overload.
     */
    public static void showCenteredToast(int resourceId) {
        showCustomToast(BaseApplication.get().getString(resourceId));
    }

    /**
     * The cus_toast layout must contain a TextView with id msg; the view is inflated without a
     * parent and shown centered.
     */
    public static void showCustomToast(String message){
        Toast toast = new Toast(BaseApplication.get()
                .getApplicationContext());
        LayoutInflater inflater = LayoutInflater.from(BaseApplication.get()
                .getApplicationContext());
        View layout = inflater.inflate(R.layout.cus_toast, null);
        TextView msg = (TextView) layout.findViewById(R.id.msg);
        msg.setText(message);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
