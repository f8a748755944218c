/*
 * Every screen joins a static list in onCreate and leaves it in onDestroy, and finishAllExcept
 * walks that list. Requests sent through execute carry the screen's hashCode as tag, so onDestroy
 * can cancel the ones still pending through RequestSender. Only one LoadingDialog reference is
 * kept, and showLoading dismisses the previous dialog before making a new one. The many alias
 * methods all lead into execute, showLoading, hideLoading, showToast or finishAllExcept.
 */
package zhl.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;

/**
 * Base screen: sends requests tagged with the screen (cancelled when it is destroyed), shows a
 * loading dialog and toasts, and keeps the list of open screens.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static and shared by all screens. Entries are added in onCreate and removed in onDestroy.
     */
    private static final List<Activity> openActivities = new ArrayList<>();
    /** True while one of the app's screens is in front. */
    public static boolean isAppForeground;
    /**
     * Set together with isAppForeground in onResume and onPause, so the two always hold the same
     * value.
     */
    public static boolean isForeground;

    protected Context context;
    protected Context mContext;
    protected Activity activity;
    protected Context appContext;
    /** The context the account store opens its database with. */
    protected Context database;
    protected FragmentManager fragmentManager;
    private LoadingDialog baseLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context, mContext and activity all point at this screen, and appContext and database at
        // the application context. Subclasses can use whichever name they read.
        context = mContext = activity = this;
        appContext = database = getApplicationContext();
        fragmentManager = getSupportFragmentManager();
        OauthApplicationLike.attach(this);
        openActivities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When one screen opens another, the old screen's onPause sets false before the new one's
        // onResume sets true. The flag therefore reads true while any BaseActivity is resumed.
        isAppForeground = isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isAppForeground = isForeground = false;
    }

    @Override
    protected void onDestroy() {
        // Cancels before leaving the list and before super, using the same hashCode tag that
        // execute puts on each request.
        RequestSender.cancelAll(hashCode());
        openActivities.remove(this);
        super.onDestroy();
    }

    /** Sends the request tagged with this screen; the callback may be null. */
    public void execute(Request request, RequestCallback callback) {
        // Only requests tagged here are cancelled in onDestroy. A request sent to RequestSender
        // directly does not carry this screen's tag.
        request.setTag(hashCode());
        RequestSender.send(request, callback);
    }

    public void execute(Request request) {
        execute(request, null);
    }

    public void executeRequest(Request request, RequestCallback callback) {
        execute(request, callback);
    }

    public void sendRequest(Request request, RequestCallback callback) {
        execute(request, callback);
    }

    public void sendRequest(Request request) {
        execute(request, null);
    }

    public void sendRequestSilently(Request request, RequestCallback callback) {
        execute(request, callback);
    }

    public void submit(Request request) {
        execute(request, null);
    }

    /** Shows the loading dialog with the message until the request's result arrives. */
    public void requestWithLoading(Request request, RequestCallback callback, String message) {
        // The dialog appears before sending, and both callback paths hide it before handing on, so
        // the caller's code runs with the dialog gone. Unlike execute, this needs a non-null
        // callback, since both paths call it.
        showLoading(message);
        execute(request, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                hideLoading();
                callback.onSuccess(request, response);
            }

            @Override
            public void onFailure(Request request, String message) {
                hideLoading();
                callback.onFailure(request, message);
            }
        });
    }

    /** Shows the loading dialog; the message may be null. */
    public void showLoading(String message) {
        // Dismisses any current dialog first, so repeated calls leave only the newest one tracked.
        // Each dialog is shown under the same tag.
        hideLoading();
        baseLoading = LoadingDialog.newInstance(0, message, null, true);
        baseLoading.show(this, "zhl_base_loading");
    }

    public void showLoading() {
        showLoading(null);
    }

    public void hideLoading() {
        if (baseLoading != null) {
            // Dismisses only when the dialog reports a fragment manager. The reference is cleared
            // in either case, so a later call does nothing.
            if (baseLoading.getFragmentManager() != null) {
                baseLoading.dismissAllowingStateLoss();
            }
            baseLoading = null;
        }
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void showLoadingDialog(String message) {
        showLoading(message);
    }

    public void showLoadingMessage(String message) {
        showLoading(message);
    }

    public void showProgress() {
        showLoading();
    }

    public void showRequestLoading() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void hideLoadingView() {
        hideLoading();
    }

    /** A short toast in the middle of the screen; empty text shows nothing. */
    public void showToast(String text) {
        // TextUtils.isEmpty treats both null and "" as empty, so callers may pass either.
        if (!TextUtils.isEmpty(text)) {
            Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void toast(String text) {
        showToast(text);
    }

    /**
     * getString throws when resId names no string resource.
     */
    public void toastRes(int resId) {
        showToast(getString(resId));
    }

    public void showInfoToast(String text) {
        showToast(text);
    }

    public void showMessage(String text) {
        showToast(text);
    }

    public void showTip(String text) {
        showToast(text);
    }

    public void showWarning(String text) {
        showToast(text);
    }

    public void showError(String text) {
        showToast(text);
    }

    public void showErrorMessage(String text) {
        showToast(text);
    }

    public void showErrorToast(String text) {
        showToast(text);
    }

    public void startActivityByClass(Class<? extends Activity> target) {
        startActivity(new Intent(this, target));
    }

    /** Finishes every open screen that is not of the given class. */
    public void finishAllExcept(Class<? extends Activity> keep) {
        // Iterates over a copy, so the loop is unaffected if openActivities changes while screens
        // are being finished.
        for (Activity open : new ArrayList<>(openActivities)) {
            // Compares exact classes: a subclass of keep is finished too, while every open
            // instance of keep stays.
            if (open.getClass() != keep) {
                open.finish();
            }
        }
    }

    /**
     * Same as finishAllExcept.
     */
    public void finishOtherActivities(Class<? extends Activity> keep) {
        finishAllExcept(keep);
    }

    /**
     * Same as finishAllExcept; it starts no screen.
     */
    public void navigateTo(Class<? extends Activity> keep) {
        finishAllExcept(keep);
    }

    /** Screens that pass themselves as click listener override this. */
    @Override
    public void onClick(View v) {
    }
}
