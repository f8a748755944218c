package zhl.common.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestSender;

/**
 * Base page: sends requests tagged with the page (cancelled when it is destroyed), shows a loading
 * dialog and toasts, and reports when it becomes visible to the user or stops being so.
 */
public class BaseFragment extends Fragment {

    protected Context context;
    protected Activity activity;
    private LoadingDialog baseLoading;
    private boolean shownToUser;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void onDestroy() {
        RequestSender.cancelAll(hashCode());
        super.onDestroy();
    }

    private void updateVisibility() {
        boolean now = isResumed() && getUserVisibleHint() && !isHidden();
        if (now != shownToUser) {
            shownToUser = now;
            if (now) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    /** The page became visible to the user. */
    protected void onVisible() {
    }

    /** The page stopped being visible to the user. */
    protected void onInvisible() {
    }

    /** Sends the request tagged with this page; the callback may be null. */
    public void sendRequest(Request request, RequestCallback callback) {
        request.setTag(hashCode());
        RequestSender.send(request, callback);
    }

    public void showLoading(String message) {
        hideLoading();
        if (getActivity() != null) {
            baseLoading = LoadingDialog.newInstance(0, message, null, true);
            baseLoading.show(getActivity(), "zhl_base_loading");
        }
    }

    public void showDefaultLoading() {
        showLoading(null);
    }

    public void hideLoading() {
        if (baseLoading != null) {
            if (baseLoading.getFragmentManager() != null) {
                baseLoading.dismissAllowingStateLoss();
            }
            baseLoading = null;
        }
    }

    public void dismissProgress() {
        hideLoading();
    }

    /** A short toast in the middle of the screen; nothing when detached or the text is empty. */
    public void showToast(String text) {
        if (getActivity() != null && !TextUtils.isEmpty(text)) {
            Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
