/*
 * Base for dialog fragments that inflate the subclass's layout, pass its views through a chain of
 * binding hooks, and size the window when the fragment starts. The setters only store values, and
 * onStart reads them on each start, so changes made before a start take effect then. The width
 * comes from a fixed width when one is positive, otherwise from the screen width less a margin on
 * each side; the height follows the content.
 */
package zhl.common.base.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import zhl.common.utils.DensityUtil;

/**
 * A dialog page: the layout of {@link #getLayoutId()}, bound in {@link #convertView} (also
 * reachable as bindView / onBindView), in a window sized by width or side margin, with a dimmed
 * background and optional cancel on outside touch.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * Margin and width are read in px when their matching flag is set, in dp otherwise.
     */
    private int margin;
    private boolean marginInPx;
    private int width;
    private boolean widthInPx;
    private float dimAmount = 0.5f;
    private boolean outCancel = true;

    public abstract int getLayoutId();

    /** Binds the views of the layout. */
    public void convertView(DialogViewHolder holder, BaseDialog dialog) {
        // Each hook calls the next, so a subclass overrides whichever of the three it likes;
        // overriding an earlier one without calling super stops the later ones from running.
        bindView(holder, dialog);
    }

    public void bindView(DialogViewHolder holder, BaseDialog dialog) {
        onBindView(holder, dialog);
    }

    public void onBindView(DialogViewHolder holder, BaseDialog dialog) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is created; theme 0 keeps the
        // default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        convertView(new DialogViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            int screenWidth = DensityUtil.getScreenWidth(requireContext());
            // Example in px: with a screen of 1080, no width and a margin of 40, the width is 1080
            // - 80 = 1000; with a width of 600, the margin is ignored.
            if (width > 0) {
                lp.width = widthInPx ? width : DensityUtil.dp2px(requireContext(), width);
            } else {
                lp.width = screenWidth - 2 * (marginInPx ? margin : DensityUtil.dp2px(requireContext(), margin));
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // Reapplied on each start; DialogFragment's cancelable flag covers both back press and
        // outside touch.
        setCancelable(outCancel);
    }

    /** Side margin in dp, or in px when inPx. */
    public BaseDialog setMargin(int margin, boolean inPx) {
        this.margin = margin;
        this.marginInPx = inPx;
        return this;
    }

    /** Window width in dp, or in px when inPx; 0 uses the screen width less the margins. */
    public BaseDialog setWidth(int width, boolean inPx) {
        this.width = width;
        this.widthInPx = inPx;
        return this;
    }

    public BaseDialog setWidth(int width) {
        return setWidth(width, false);
    }

    public BaseDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseDialog show(FragmentManager manager) {
        // The tag is the current time in milliseconds, so dialogs shown at different moments get
        // different tags.
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    public void showToast(String text) {
        // Nothing is shown when the fragment is detached or the text is null or empty.
        if (getActivity() != null && !TextUtils.isEmpty(text)) {
            Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
