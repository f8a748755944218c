/*
 * Bottom-anchored dialog whose content layout is chosen by the caller. newInstance stores the
 * FragmentManager that display() later hands to showDialog. The dialog adds no view setup of its
 * own and uses the bottom animation style.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelbelor.qiaokao.aphone.R;

public class BottomDialog2 extends CustomDialogFragment {
    private FragmentManager fragmentManager;

    public static BottomDialog2 newInstance(FragmentManager fragmentManager) {
        BottomDialog2 dialog = new BottomDialog2();
        dialog.setFragmentManager(fragmentManager);
        return dialog;
    }

    public BottomDialog2 setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public BottomDialog2 display() {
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

    /**
     * Must be called before the dialog is created, because CustomDialogFragment.onCreate copies
     * getLayoutId(), which returns this field, and onCreateView inflates it.
     */
    public BottomDialog2 setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    @Override
    public int getAnimStyle() {
        return R.style.BottomDialogAnimationStyle;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
