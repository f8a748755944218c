/*
 * Confirmation dialog with a message, two text buttons and a close icon, configured through a
 * builder. The builder's texts go into the arguments bundle, while its listener is attached
 * directly to the new instance. onCreateDialog builds the window once, sizes it to the screen,
 * injects the views and fills them. Each tap reports which text button was pressed and then closes
 * the dialog.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.SimpleDialog;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTextView;

public class SimpleAbcDialog extends SimpleDialog {

    /**
     * Values passed to OnButtonClickListener.onButtonClick to tell the two text buttons apart.
     */
    public static final int BUTTON_LEFT = 0;
    public static final int BUTTON_RIGHT = 1;
    @ViewInject(R.id.tv_content)
    ABCTimeTextView contentView;
    @ViewInject(R.id.tv_left)
    ABCTimeTextView leftButton;
    @ViewInject(R.id.tv_right)
    ABCTimeTextView rightButton;
    @ViewInject(R.id.iv_close)
    ImageView closeButton;

    private OnButtonClickListener listener;
    private String extraText;
    private Dialog dialog;
    private View dialogView;
    private String content = "";
    private String leftText = "";
    private String rightText = "";

    public SimpleAbcDialog() {
    }

    public static SimpleAbcDialog create(SimpleAbcDialogBuilder builder) {
        Bundle arguments = new Bundle();
        arguments.putString("content", builder.content);
        arguments.putString("left_str", builder.leftText);
        arguments.putString("right_str", builder.rightText);
        SimpleAbcDialog dialog = new SimpleAbcDialog();
        // The listener is not part of the arguments, so it exists only on this object and is never
        // restored from the bundle.
        dialog.listener = builder.listener;
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * 设置监听器方法
     *
     * @param listener listener
     * @return this
     */
    public SimpleAbcDialog setListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, so instances should come from create or from the builder; a text
        // never set on the builder is read back as null.
        this.content = getArguments().getString("content");
        this.leftText = getArguments().getString("left_str");
        this.rightText = getArguments().getString("right_str");

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is built only once per instance, so onCreateDialog can be called again
        // without inflating the layout anew.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_simple_abc, null);
            dialog.setContentView(dialogView);
            Window window = dialog.getWindow();
            //宽度与屏幕同宽，高度为宽度的 0.63 倍
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = screenWidth;
            // Example: a screen 1080 pixels wide gives a height of 680, because the int cast
            // truncates 680.4.
            params.height = (int) (screenWidth * 0.63);
            window.setAttributes(params);
            // Injection must follow setContentView so that the ViewInject fields resolve against
            // the inflated layout before onInitialize uses them.
            ViewUtils.inject(this, window.getDecorView());
            onInitialize();
            onRelease();
        }

        return dialog;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The texts come from fields set in onCreate, which runs before onCreateDialog.
        contentView.setText(content);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
    }

    @Override
    public void onRelease() {
        super.onRelease();

    }

    @Override
    public void onClick(View v) {
        // The close icon reaches neither listener branch. Every tap ends with dismiss, including a
        // tap on the close icon or one made with no listener set.
        super.onClick(v);
        if (listener != null) {
            if (v.getId() == R.id.tv_left) {
                listener.onButtonClick(BUTTON_LEFT);
            } else if (v.getId() == R.id.tv_right) {
                listener.onButtonClick(BUTTON_RIGHT);
            } else {
                v.getId();
            }
        }
        dismiss();
    }

    /**
     * Collects the dialog texts and the listener; build hands the builder to create, which copies
     * them into a new dialog.
     */
    public static class SimpleAbcDialogBuilder {

        private String content;
        private String title;
        private String leftText;
        private String rightText;
        private OnButtonClickListener listener;

        /**
         * 内容
         */
        public SimpleAbcDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置左侧按钮的文字
         *
         * @param leftText leftText
         * @return this
         */
        public SimpleAbcDialogBuilder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        /**
         * 设置右侧按钮的文字
         *
         * @param rightText rightText
         * @return this
         */
        public SimpleAbcDialogBuilder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        /**
         * 设置按钮回调接口
         *
         * @param listener listener
         * @return this
         */
        public SimpleAbcDialogBuilder setListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 创建Dialog
         *
         * @return dialog
         */
        public SimpleAbcDialog build() {
            return SimpleAbcDialog.create(this);
        }

    }

    public interface OnButtonClickListener {
        /**
         * Receives BUTTON_LEFT or BUTTON_RIGHT.
         */
        void onButtonClick(int where);
    }

}
