/*
 * Dialog anchored to the left edge whose content layout is chosen by the caller, with the left
 * animation style. newInstance stores the FragmentManager that display() passes to showDialog, and
 * setLayoutId must run before creation so onCreate picks up the layout. It adds no view setup of
 * its own.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelbelor.qiaokao.aphone.R;

public class LeftDialog extends CustomDialogFragment {
    private FragmentManager fragmentManager;

    public static LeftDialog newInstance(FragmentManager fragmentManager) {
        LeftDialog dialog = new LeftDialog();
        dialog.setFragmentManager(fragmentManager);
        return dialog;
    }

    public LeftDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public LeftDialog display() {
        this.showDialog(fragmentManager);
        return this;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    public LeftDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    @Override
    public int getAnimStyle() {
        return R.style.LeftDialogAnimationStyle;
    }

    @Override
    public int getGravity() {
        // Gravity.LEFT does not follow layout direction, so the dialog stays on the left in
        // right-to-left locales as well.
        return Gravity.LEFT;
    }
}
