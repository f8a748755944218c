/*
 * Full-screen help dialog that shows one of two background images, chosen by an int type passed in
 * its arguments, and closes when its exit image is tapped.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelbelor.qiaokao.aphone.R;

public class AbcHelpDialog extends DialogFragment implements View.OnClickListener {

    public static final String TYPE_KEY = "KEY_TYPE";

    ImageView background;
    ImageView exitButton;

    /**
     * Falls back to 2 when no arguments are set, so the first help image is shown by default.
     */
    int type = 2;

    public AbcHelpDialog() {
    }

    /**
     * Stores the type in the arguments bundle, not in a field, so that onCreate can read it back.
     */
    public static AbcHelpDialog newInstance(int type) {

        AbcHelpDialog dialog = new AbcHelpDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullDialog);
        if (null != getArguments()) {
            type = getArguments().getInt(TYPE_KEY, 2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_abc_help, null);
        background = view.findViewById(R.id.iv_bg);
        exitButton = view.findViewById(R.id.iv_exit);
        exitButton.setOnClickListener(this);

        // Only 2 and 3 change the image; any other type keeps whatever image the layout itself
        // sets on iv_bg.
        switch (type) {
            case 2:
                background.setImageResource(R.drawable.level_dialog_help);
                break;
            case 3:
                background.setImageResource(R.drawable.level_dialog_help_read_bean);
                break;
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_exit) {
            // Dismisses even if state has already been saved, so a tap during a lifecycle change
            // does not throw.
            dismissAllowingStateLoss();
        }
    }
}
