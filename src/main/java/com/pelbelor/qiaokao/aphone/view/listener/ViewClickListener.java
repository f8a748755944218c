package com.pelbelor.qiaokao.aphone.view.listener;

import android.view.View;

/**
 * Click listener of the data-binding classes: it hands each click to the binding together with the
 * fixed flag that names the clicked view.
 */
public class ViewClickListener implements View.OnClickListener {

  private final ItemClickCallback callback;
  private final int flag;

  public ViewClickListener(ItemClickCallback callback, int flag) {
    this.callback = callback;
    this.flag = flag;
  }

  @Override
  public void onClick(View v) {
    callback.onItemClick(flag, v);
  }

  public interface ItemClickCallback {
    void onItemClick(int flag, View v);
  }
}
