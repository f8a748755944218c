/*
 * Centered dialog whose content layout is chosen by the caller, with the centre animation style.
 * newInstance stores the FragmentManager that display() passes to showDialog, and setLayoutId must
 * run before creation so onCreate picks up the layout. It adds no view setup of its own.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelbelor.qiaokao.aphone.R;

public class CenterDialog extends CustomDialogFragment {
    private FragmentManager fragmentManager;

    public static CenterDialog newInstance(FragmentManager fragmentManager) {
        CenterDialog dialog = new CenterDialog();
        dialog.setFragmentManager(fragmentManager);
        return dialog;
    }

    public CenterDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public CenterDialog display() {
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

    public CenterDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /**
     * applyWindowParams uses this value only when the margin field is nonzero and the width is -1.
     * The width is then the screen width less 30 dp on each side; for example, 1080 px at density
     * 3 gives 1080 − 2 × 90 = 900 px.
     */
    @Override
    public int getMargin() {
        return 30;
    }

    @Override
    public int getAnimStyle() {
        return R.style.CenterDialogAnimationStyle;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
