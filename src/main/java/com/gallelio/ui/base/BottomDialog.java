/*
 * A generic bottom-gravity dialog that holds its own fragment manager and layout id, so it can be
 * built, configured and shown in one chain. Its gravity and animation getters return fixed values,
 * so the stored base fields for these are ignored; bindView does nothing.
 */
package com.gallelio.ui.base;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.gallelio.R;

public class BottomDialog extends BaseComDialog {

    private FragmentManager mFragmentManager;

    public static BottomDialog create(FragmentManager fragmentManager) {
        BottomDialog bottomDialog = new BottomDialog();
        bottomDialog.setFragmentManager(fragmentManager);
        return bottomDialog;
    }

    public BottomDialog setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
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

    public BottomDialog show() {
        show(mFragmentManager);
        return this;
    }

    /**
     * Returns the field itself, so setLayoutId must be called before show(); otherwise the base
     * onCreate reads 0 as the layout.
     */
    @Override
    public int intLayoutId() {
        return layoutId;
    }

    public BottomDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    @Override
    public void bindView(View view) {

    }

}
