// Stand-in for the textbook reader SDK (an e-book renderer and its content service, not rebuilt):
// init signs the device in; the content service holds no textbook, so a download ends in onPayFailed
// ("not available"). Only a test's own call to addTextbook hands it one, which then downloads (in steps on
// the main thread) and opens; as nothing here pays a textbook, opening it sends the local nopay broadcast.
package com.fltrp.ns.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashSet;
import java.util.Set;

public class ReaderSdk {
    public static final String ACTION_NO_PAY = "com.fltrp.ns.sdk.nopay";
    public static final int CODE_NOT_AVAILABLE = 9001;
    /** The textbook's download is missing or damaged: download it again. */
    public static final int CODE_DAMAGED = 9007;

    private static final Set<String> served = new HashSet<>();
    private static final Set<String> downloaded = new HashSet<>();
    private static boolean loggedIn;

    private ReaderSdk() {
    }

    /** For tests only: the content service holds this textbook, unpaid. */
    public static void addTextbook(String textbookKey) {
        served.add(textbookKey);
    }

    public static void init() {
        loggedIn = true;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static boolean isDownloaded(String textbookKey) {
        return downloaded.contains(textbookKey);
    }

    /** Downloads the textbook; the answers come on the main thread, after the work queued before them. */
    public static void requestNoPay(String textbookKey, NoPayListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!served.contains(textbookKey)) {
            main.post(() -> listener.onPayFailed(CODE_NOT_AVAILABLE, "e-book service not available"));
            return;
        }
        main.post(listener::onPayStart);
        for (int percent = 25; percent <= 100; percent += 25) {
            int progress = percent;
            main.post(() -> listener.onPayProgress(progress));
        }
        main.post(() -> {
            downloaded.add(textbookKey);
            listener.onPaySuccess();
        });
    }

    /** Opens a downloaded textbook (after the work queued before); it is unpaid, so the nopay broadcast follows. */
    public static void requestLogin(Context context, String textbookKey, LoginListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!downloaded.contains(textbookKey)) {
                listener.onLoginFailed(CODE_DAMAGED, "textbook download damaged");
                return;
            }
            listener.onLoginSuccess();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_NO_PAY).putExtra("bookID", textbookKey));
        });
    }

    public interface NoPayListener {
        void onPayStart();

        void onPaySuccess();

        void onPayProgress(int progress);

        void onPayFailed(int code, String msg);
    }

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginFailed(int code, String msg);
    }
}
