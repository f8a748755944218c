/*
 * Binds SchoolSelectActivity's views. The constructor looks up each required view under the given
 * root and assigns it to the activity's field. Clicks on the location label, search button and
 * save button all go through a debouncing listener to onViewClicked, which tells them apart by id.
 * unbind reverses this and may be called only once.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class SchoolSelectActivity_ViewBinding implements Unbinder {
  private SchoolSelectActivity target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View tvLocationView;
  private View ibSearchView;
  private View btnSaveView;

  @UiThread
  public SchoolSelectActivity_ViewBinding(SchoolSelectActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolSelectActivity_ViewBinding(final SchoolSelectActivity target, View source) {
    this.target = target;

    View view;
    // The text names the field and method in the error that is thrown when the id is absent;
    // castView throws likewise if the view has another type.
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onViewClicked'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    tvLocationView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_search, "field 'ibSearch' and method 'onViewClicked'");
    target.ibSearch = Utils.castView(view, R.id.ib_search, "field 'ibSearch'", ImageButton.class);
    ibSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvSchools = Utils.findRequiredViewAsType(source, R.id.rv_schools, "field 'rvSchools'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolSelectActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLocation = null;
    target.etSearch = null;
    target.ibSearch = null;
    target.rvSchools = null;
    target.btnSave = null;

    // Removing the listeners drops their reference to the activity.
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
    ibSearchView.setOnClickListener(null);
    ibSearchView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
