/*
 * Shows a fixed no-content layout in the BaseRefreshFragment frame, with no arguments, loading or
 * events.
 */
package com.pelbelor.qiaokao.aphone.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;

public class NoContentFragment extends BaseRefreshFragment {

  public static NoContentFragment newInstance() {
    return new NoContentFragment();
  }
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.main_no_content_layout, container,false);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

  }
}
