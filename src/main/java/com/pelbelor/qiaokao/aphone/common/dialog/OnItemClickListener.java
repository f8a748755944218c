/*
 * Callback that receives the clicked view together with the dialog fragment it belongs to.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public interface OnItemClickListener {

    void onItemClick(View view, DialogFragment fragment);
}
