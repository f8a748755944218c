/*
 * Shows short toasts through the Application from AppGlobals, so its init must have run first.
 * Each of the three styles keeps a single Toast built on first use. Later calls only swap its text
 * or icon and show it again, so repeated calls reuse one Toast instead of creating new ones.
 */
package com.pelbelor.livelib.e;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.pelbelor.livelib.R;
import com.pelbelor.livelib.d.AppGlobals;

public class ToastUtils {

    private static Toast textToast;
    private static Toast iconToast;
    private static Toast centerToast;

    public static void showTextToast(String text){

        // Any exception while building or showing is caught and logged, so a failed toast never
        // reaches the caller.
        try {
            if (textToast == null){
                textToast = Toast.makeText(AppGlobals.getApplication(),text,Toast.LENGTH_SHORT);
                textToast.setGravity(Gravity.CENTER,0,0);
            }

            textToast.setText(text);
            textToast.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void showIconToast(String text,
                                     @DrawableRes int iconResId){
        buildIconToast(AppGlobals.getApplication(), iconResId, text);
    }

    public static void showCenterToast(String characters,
                                       String message){

        if (centerToast == null){

            // Inflated without a parent. The message goes into the view with id text, which the
            // reuse branch looks up again.
            View layout = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.live_toast_center, null);
            ((TextView)layout.findViewById(R.id.text)).setText(message);

            centerToast = new Toast(AppGlobals.getApplication());
            centerToast.setView(layout);
            centerToast.setGravity(Gravity.CENTER,0,0);
        }else {
            ((TextView)centerToast.getView().findViewById(R.id.text)).setText(message);
        }

        centerToast.show();
    }

    /**
     * 创建icon toast
     */
    public static void buildIconToast(Context context,
                                      @DrawableRes int iconResId,
                                      String text){

        if (iconToast == null){
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            // Density rounded to a whole pixel unit: at density 2.75, (int)(3.25)=3, so padding20
            // is 60 px, padding10 is 30 px and the corner radius is 15 px.
            int unit = (int)(context.getResources().getDisplayMetrics().density + 0.5f);
            int padding20 = unit * 20;
            int padding10 = unit * 10;
            linearLayout.setPadding(padding20,padding10,padding20,padding10);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(unit * 5);
            // Black at alpha 0x88, about 53% opaque.
            drawable.setColor(0x88000000);
            linearLayout.setBackgroundDrawable(drawable);



            ImageView imageView = new ImageView(context);
            imageView.setPadding(padding10,padding10,padding10,padding10);
            imageView.setImageResource(iconResId);
            linearLayout.addView(imageView);

            TextView textView = new TextView(context);

            textView.setTextColor(Color.WHITE);
            textView.setTextSize(16);

            textView.setText(text);
            linearLayout.addView(textView);

            // Built with the first caller's context and kept; showIconToast passes the
            // Application.
            iconToast = new Toast(context);
            iconToast.setView(linearLayout);
            iconToast.setGravity(Gravity.CENTER,0,0);
        }else {
            // Relies on the order in which children were added: the icon at index 0 and the text
            // at index 1.
            LinearLayout linearLayout = (LinearLayout) iconToast.getView();
            ImageView imageView = (ImageView) linearLayout.getChildAt(0);
            TextView textView = (TextView) linearLayout.getChildAt(1);

            imageView.setImageResource(iconResId);
            textView.setText(text);
        }

        iconToast.show();
    }

    public static int dpToPx(final Context context, int dimensId){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Takes the resource's pixel size, scales it by density and rounds. For example, 30 px at
        // density 3.0 gives 90.5, which is truncated to 90.
        return (int)(context.getResources().getDimensionPixelSize(dimensId) * scale + 0.5f);
    }
}
