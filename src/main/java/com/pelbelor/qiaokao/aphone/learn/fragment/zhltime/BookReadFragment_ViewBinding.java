/*
 * Butter Knife binding for BookReadFragment. The constructor looks up each required view by id in
 * the source view and assigns it, cast to the expected type, to the matching fragment field.
 * unbind clears those fields and this binding's own reference, and it may run only once.
 */
package com.pelbelor.qiaokao.aphone.learn.fragment.zhltime;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.FoldTextView;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.GetWordTextView;

public class BookReadFragment_ViewBinding implements Unbinder {
  private BookReadFragment target;

  @UiThread
  public BookReadFragment_ViewBinding(BookReadFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field description is used in that error message.
    target.tvContext = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tvContext'", GetWordTextView.class);
    target.tvMove = Utils.findRequiredViewAsType(source, R.id.tv_move, "field 'tvMove'", FoldTextView.class);
    target.ivMove = Utils.findRequiredViewAsType(source, R.id.iv_move, "field 'ivMove'", ImageView.class);
    target.rlMove = Utils.findRequiredViewAsType(source, R.id.rl_move, "field 'rlMove'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view_parent, "field 'scrollView'", NestedScrollView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.emptyPicture = Utils.findRequiredViewAsType(source, R.id.empty_picture_layout, "field 'emptyPicture'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookReadFragment target = this.target;
    // A second unbind call fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer points at the fragment.
    this.target = null;

    // Nulling every field lets the fragment drop its hold on the old view tree.
    target.tvContext = null;
    target.tvMove = null;
    target.ivMove = null;
    target.rlMove = null;
    target.scrollView = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.emptyPicture = null;
  }
}
