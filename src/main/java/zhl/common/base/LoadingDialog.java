/*
 * Shows a modal progress view as a DialogFragment, inflated from a given layout or built as a
 * spinner above a text line, and writes an optional message into the first TextView it finds.
 * newInstance puts the layout and message in the fragment arguments and keeps the listeners in
 * fields. The Builder closes any dialog already held under the shared tag, then shows the new one
 * under that tag so dismissLoading can find it. Showing is skipped once the fragment manager has
 * saved its state.
 */
package zhl.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A request-in-progress dialog: the given layout (a spinner when 0) with the message in its
 * first TextView. Dialogs shown through {@link Builder} are closed with
 * {@link #dismissLoading(Activity)}.
 */
public class LoadingDialog extends DialogFragment {

    private static final String TAG = "zhl_loading";
    private static final String KEY_LAYOUT = "layout";
    private static final String KEY_MESSAGE = "message";

    /**
     * Held only in fields, not in the arguments, so an instance the fragment manager rebuilds from
     * its arguments has no listeners.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    private DialogInterface.OnCancelListener onCancelListener;

    public static LoadingDialog newInstance(int layoutId, String message,
                                            DialogInterface.OnDismissListener onDismissListener, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_LAYOUT, layoutId);
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        dialog.onDismissListener = onDismissListener;
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the layout id is 0 and the message null, which gives the built-in
        // spinner with its text hidden.
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(KEY_LAYOUT);
        String message = getArguments() == null ? null : getArguments().getString(KEY_MESSAGE);
        View view;
        if (layoutId != 0) {
            view = inflater.inflate(layoutId, container, false);
        } else {
            LinearLayout box = new LinearLayout(inflater.getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.addView(new ProgressBar(inflater.getContext()));
            box.addView(new TextView(inflater.getContext()));
            view = box;
        }
        TextView text = firstTextView(view);
        if (text != null) {
            text.setText(message);
            // A null or empty message hides the text view; Builder always passes null, so its
            // dialogs show no text line.
            text.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        }
        return view;
    }

    /**
     * Depth-first search in child order that checks a view before its children. For a root holding
     * a ProgressBar, then a FrameLayout with TextView A, then TextView B, it returns A. It returns
     * null when the tree has no TextView.
     */
    private static TextView firstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Showing, or its show still pending (it has a tag but no dialog yet). */
    public boolean isShownOrPending() {
        // Before the dialog exists, the tag decides; since show does nothing after state is saved,
        // a skipped show leaves the tag null and this returns false.
        return getDialog() != null ? getDialog().isShowing() : getTag() != null;
    }

    public void show(FragmentActivity activity, String tag) {
        show(activity.getSupportFragmentManager(), tag);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Committing after state is saved would throw, so the show is dropped silently: no dialog
        // appears and no error reaches the caller.
        if (!manager.isStateSaved()) {
            super.show(manager, tag);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // A cancelled dialog is also dismissed, so a cancel can reach both listeners.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /** Closes the dialog a {@link Builder} showed over this activity. */
    public static void dismissLoading(Activity activity) {
        if (activity instanceof FragmentActivity) {
            Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(TAG);
            // Allowing state loss lets the close run even after the activity has saved its state,
            // when show would be skipped.
            if (shown instanceof LoadingDialog) {
                ((LoadingDialog) shown).dismissAllowingStateLoss();
            }
        }
    }

    public static void dismiss(Activity activity) {
        dismissLoading(activity);
    }

    /** Shows a loading dialog over a FragmentActivity. */
    public static class Builder {
        /**
         * Must be a FragmentActivity, because show casts it to Activity and to FragmentActivity.
         */
        private final Context context;
        private final int layoutId;
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener onCancelListener;

        public Builder(Context context, int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        /** Shows the dialog and returns it. */
        public LoadingDialog show() {
            // No message and no dismiss listener are passed, so the text line is hidden; the
            // cancel listener is set on the field directly.
            LoadingDialog dialog = newInstance(layoutId, null, null, cancelable);
            dialog.onCancelListener = onCancelListener;
            // Closes a dialog the manager already holds under TAG before the new one takes that
            // tag.
            dismissLoading((Activity) context);
            // When the activity's state is saved this shows nothing, yet the dialog is still
            // returned.
            dialog.show((FragmentActivity) context, TAG);
            return dialog;
        }

        public LoadingDialog build() {
            return show();
        }

        public LoadingDialog create() {
            return show();
        }
    }
}
