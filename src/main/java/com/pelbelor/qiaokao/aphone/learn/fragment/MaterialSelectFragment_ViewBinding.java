package com.pelbelor.qiaokao.aphone.learn.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.R;

/**
 * Attaches MaterialSelectFragment's views to its fields and sends clicks on the two change buttons
 * to its onViewClicked method. unbind clears all of these. Each lookup runs under the source view
 * passed in and throws, naming the quoted field or method, if an id is missing or has the wrong
 * type. tv_change_rj_book is both a field and a click target, while tv_change_book is only a click
 * target. unbind may run once per binding.
 */
public class MaterialSelectFragment_ViewBinding implements Unbinder {
  private MaterialSelectFragment target;

  /**
   * Both click-target views are kept so unbind can remove their listeners, including
   * tv_change_book, which has no fragment field.
   */
  private View viewTvChangeRjBook;

  private View viewTvChangeBook;

  @UiThread
  public MaterialSelectFragment_ViewBinding(final MaterialSelectFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_change_rj_book, "field 'tvChangeRjBook' and method 'onViewClicked'");
    target.tvChangeRjBook = Utils.castView(view, R.id.tv_change_rj_book, "field 'tvChangeRjBook'", TextView.class);
    viewTvChangeRjBook = view;
    // Debounced clicks call onViewClicked with the tapped view, and the fragment switches on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgRjBook = Utils.findRequiredViewAsType(source, R.id.img_rj_book, "field 'imgRjBook'", RoundedImageView.class);
    target.tvRjBookName = Utils.findRequiredViewAsType(source, R.id.tv_rj_book_name, "field 'tvRjBookName'", TextView.class);
    target.viewRj = Utils.findRequiredViewAsType(source, R.id.view_rj, "field 'viewRj'", LinearLayout.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_book, "method 'onViewClicked'");
    viewTvChangeBook = view;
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
    // Clearing the target before the teardown makes a second call throw at the null check.
    MaterialSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChangeRjBook = null;
    target.imgRjBook = null;
    target.tvRjBookName = null;
    target.viewRj = null;
    target.tvVersionName = null;
    target.recyclerView = null;

    // Removing the listeners drops their references to the fragment from the detached views.
    viewTvChangeRjBook.setOnClickListener(null);
    viewTvChangeRjBook = null;
    viewTvChangeBook.setOnClickListener(null);
    viewTvChangeBook = null;
  }
}
