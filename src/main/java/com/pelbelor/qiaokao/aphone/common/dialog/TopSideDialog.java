/*
 * Top dialog that slides in from the top edge using a layout chosen by the caller. Setters return
 * the dialog so calls can be chained as newInstance(fm).setLayoutId(id).display(), and display
 * shows it with the stored fragment manager.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelbelor.qiaokao.aphone.R;

/**
 * 顶部弹窗
 */
public class TopSideDialog extends CustomDialogFragment {

    private FragmentManager fragmentManager;

    public static TopSideDialog newInstance(FragmentManager fragmentManager){
        TopSideDialog dialog = new TopSideDialog();
        dialog.setFragmentManager(fragmentManager);
        return dialog;
    }


    public TopSideDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /**
     * Shows the dialog with the stored manager. Set the layout id and
     * manager before calling it.
     */
    public TopSideDialog display(){
        showDialog(fragmentManager);
        return this;
    }

    @Override
    public int getLayoutId() {
        // layoutId is a field inherited from CustomDialogFragment; it is set only through
        // setLayoutId.
        return this.layoutId;
    }

    public TopSideDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public int getAnimStyle() {
        // Together with getGravity, this makes the base class place the dialog at the top edge
        // with the top animation.
        return R.style.TopDialogAnimationStyle;
    }

    @Override
    public int getGravity() {
        return  Gravity.TOP;
    }
}
