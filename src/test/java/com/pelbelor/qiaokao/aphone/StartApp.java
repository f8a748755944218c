package com.pelbelor.qiaokao.aphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.activity.SplashActivity;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.person.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.StandInServer;

/**
 * Start command: runs the launcher (SplashActivity) under Robolectric against the stand-in
 * server, as on a fresh install, and saves what it shows as PNGs under target/:
 * start-1.png the splash with its consent dialog, start-2.png the first screen after consent (the
 * login screen), start-3.png the main screen with its tabs after signing in there as the server's
 * seed user by password.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("zhl.server.url", server.url());
        try {
            // The screens bind the app's music service; Robolectric hands them its binder only when told.
            Application app = ApplicationProvider.getApplicationContext();
            MusicService music = Robolectric.buildService(MusicService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), music.onBind(null));
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            View dialog = null;
            for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    dialog = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                    save(splash.getWindow().getDecorView(), dialog, "target/start-1.png");
                    dialog.findViewById(R.id.btn_know).performClick();
                }
            }
            Intent next = shadowOf(splash).getNextStartedActivity();
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity first = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            save(first.getWindow().getDecorView(), null, "target/start-2.png");
            System.out.println("First screen: " + type.getSimpleName() + " (target/start-2.png)");
            if (first instanceof LoginActivity) {
                // phone login by password, with the terms agreed to
                // (idling between taps: the screen's click listeners ignore a tap until the last one is handled)
                ((CheckBox) first.findViewById(R.id.box_login_nomal)).setChecked(true);
                first.findViewById(R.id.login_btn_select_phone).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                first.findViewById(R.id.iv_pwd).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                ((EditText) first.findViewById(R.id.person_login_et_phone)).setText(server.userName());
                ((EditText) first.findViewById(R.id.person_login_et_pwd)).setText(server.password());
                first.findViewById(R.id.login_btn_register).performClick();
                // the login screen's permission request goes first; the main screen follows the sign-in
                next = null;
                for (int i = 0; i < 500 && (next == null || next.getComponent() == null
                        || !next.getComponent().getClassName().equals(MainActivity.class.getName())); i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(10);
                    next = shadowOf(first).getNextStartedActivity();
                }
                MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
                RadioGroup tabs = main.findViewById(R.id.radioGroup);
                for (int i = 0; i < 500 && tabs.getChildCount() == 0; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(10);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                // a first start lays the learn tab's guide over the screen; its button closes it
                View guideButton = main.getWindow().getDecorView().findViewById(R.id.btn);
                if (guideButton != null) {
                    guideButton.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }
                save(main.getWindow().getDecorView(), null, "target/start-3.png");
                System.out.println("Signed in: MainActivity with " + tabs.getChildCount() + " tabs (target/start-3.png)");
            }
        } finally {
            server.stop();
        }
    }

    /** Draws the window, and a dialog window centred over it, into a PNG. */
    private static void save(View window, View dialog, String path) throws Exception {
        int width = 1080;
        int height = 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layout(window, width, height);
        window.draw(canvas);
        if (dialog != null) {
            dialog.measure(View.MeasureSpec.makeMeasureSpec(width * 9 / 10, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
            canvas.save();
            canvas.translate((width - dialog.getWidth()) / 2f, (height - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }
}
