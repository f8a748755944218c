/*
 * Side dialog that slides in from the right edge using a layout chosen by the caller. Setters
 * return the dialog so calls can be chained as newInstance(fm).setLayoutId(id).display(), and
 * display shows it with the stored fragment manager.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelbelor.qiaokao.aphone.R;

/**
 * 右侧弹窗
 */
public class RightSideDialog extends CustomDialogFragment {

    private FragmentManager fragmentManager;

    public static RightSideDialog newInstance(FragmentManager fragmentManager){
        RightSideDialog dialog = new RightSideDialog();
        dialog.setFragmentManager(fragmentManager);
        return dialog;
    }


    public RightSideDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /**
     * Shows the dialog with the stored manager. Set the layout id and
     * manager before calling it.
     */
    public RightSideDialog display(){
        showDialog(fragmentManager);
        return this;
    }

    @Override
    public int getLayoutId() {
        // layoutId is a field inherited from CustomDialogFragment; it is set only through
        // setLayoutId.
        return this.layoutId;
    }

    public RightSideDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public int getAnimStyle() {
        // Together with getGravity, this makes the base class place the dialog at the right edge
        // with the right-side animation.
        return R.style.RightDialogAnimationStyle;
    }

    @Override
    public int getGravity() {
        return  Gravity.RIGHT;
    }
}
