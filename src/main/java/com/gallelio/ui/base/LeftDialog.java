/*
 * A generic dialog with left gravity that keeps its own fragment manager and layout id, so
 * creation, configuration and showing can be chained. Gravity and animation come from fixed
 * overrides rather than the stored base fields; bindView does nothing.
 */
package com.gallelio.ui.base;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.gallelio.R;

public class LeftDialog extends BaseComDialog {
    private FragmentManager mFragmentManager;

    public static LeftDialog create(FragmentManager fragmentManager) {
        LeftDialog leftDialog = new LeftDialog();
        leftDialog.setFragmentManager(fragmentManager);
        return leftDialog;
    }

    public LeftDialog setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
        return this;
    }

    @Override
    public int getAnimStyle() {
        return R.style.LeftDialogAnimationStyle;
    }

    @Override
    public int getGravity() {
        return Gravity.LEFT;
    }

    public LeftDialog show() {
        show(mFragmentManager);
        return this;
    }

    /**
     * Echoes the field, so setLayoutId must run before show(), or onCreate reads 0 as the layout.
     */
    @Override
    public int intLayoutId() {
        return layoutId;
    }

    public LeftDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    @Override
    public void bindView(View view) {

    }

}
