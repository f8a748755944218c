/*
 * Wires the activity's layout. Each view is found by id in the source view and stored in the
 * activity, and six of them get a debouncing listener that calls the activity's
 * onViewClicked(View). Views that are not clickable, such as the three RatingBars and the download
 * progress layout, are only stored. The constructor throws IllegalStateException at the first view
 * that is missing or of the wrong type, leaving the earlier fields set. unbind() reverses all of
 * this and may be called once.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.RatingBar;
import com.pelbelor.qiaokao.aphone.common.ui.RequestLoadingView;

/**
 * Binds ZHLBookMenuEnglishActivity's @BindView fields and routes its @OnClick ids to onViewClicked. unbind() undoes both.
 */
public class ZHLBookMenuEnglishActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null here means the bindings were already
   * released.
   */
  private ZHLBookMenuEnglishActivity target;

  /**
   * bookPkView holds the view with id book_pk, which is stored in the activity field bookPK. These
   * copies let unbind() detach the listeners after the activity's fields are gone.
   */
  private View bookPkView;
  private View ivBackView;
  private View ivPreviewView;
  private View ivReadView;
  private View ivQuizView;
  private View bookStartDownloadView;

  @UiThread
  public ZHLBookMenuEnglishActivity_ViewBinding(ZHLBookMenuEnglishActivity target) {
    // Searches the whole window, so it must be called after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZHLBookMenuEnglishActivity_ViewBinding(final ZHLBookMenuEnglishActivity target, View source) {
    this.target = target;

    View view;
    // Bound first, so a layout lacking book_pk fails before any other field is assigned.
    view = Utils.findRequiredView(source, R.id.book_pk, "field 'bookPK' and method 'onViewClicked'");
    target.bookPK = Utils.castView(view, R.id.book_pk, "field 'bookPK'", TextView.class);
    bookPkView = view;
    // A repeat tap before the listener's main-thread re-enable post runs is ignored, and that flag
    // is shared with every other debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoadingView'", RequestLoadingView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_preview, "field 'ivPreview' and method 'onViewClicked'");
    target.ivPreview = Utils.castView(view, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
    ivPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // RatingBar is the project's own class, not android.widget.RatingBar; the layout must use it
    // or the cast check throws.
    target.ratingBarPreview = Utils.findRequiredViewAsType(source, R.id.rating_bar_preview, "field 'ratingBarPreview'", RatingBar.class);
    target.previewLayout = Utils.findRequiredViewAsType(source, R.id.preview_layout, "field 'previewLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_read, "field 'ivRead' and method 'onViewClicked'");
    target.ivRead = Utils.castView(view, R.id.iv_read, "field 'ivRead'", ImageView.class);
    ivReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ratingBarRead = Utils.findRequiredViewAsType(source, R.id.rating_bar_read, "field 'ratingBarRead'", RatingBar.class);
    target.readLayout = Utils.findRequiredViewAsType(source, R.id.read_layout, "field 'readLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_quiz, "field 'ivQuiz' and method 'onViewClicked'");
    target.ivQuiz = Utils.castView(view, R.id.iv_quiz, "field 'ivQuiz'", ImageView.class);
    ivQuizView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ratingBarTest = Utils.findRequiredViewAsType(source, R.id.rating_bar_test, "field 'ratingBarTest'", RatingBar.class);
    target.quizLayout = Utils.findRequiredViewAsType(source, R.id.quiz_layout, "field 'quizLayout'", LinearLayout.class);
    target.readNumber = Utils.findRequiredViewAsType(source, R.id.read_number, "field 'readNumber'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_book_loading, "field 'progressBar'", ProgressBar.class);
    // The field tvProgressLoading is bound to the id tv_book_loading; the names differ, so search
    // the layout by id.
    target.tvProgressLoading = Utils.findRequiredViewAsType(source, R.id.tv_book_loading, "field 'tvProgressLoading'", TextView.class);
    // The listener copy is named bookStartDownloadView while the activity field is startDownload;
    // both point to the same book_start_download view.
    view = Utils.findRequiredView(source, R.id.book_start_download, "field 'startDownload' and method 'onViewClicked'");
    target.startDownload = Utils.castView(view, R.id.book_start_download, "field 'startDownload'", TextView.class);
    bookStartDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressBookDownloadLayout = Utils.findRequiredViewAsType(source, R.id.progress_book_download_layout, "field 'progressBookDownloadLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZHLBookMenuEnglishActivity target = this.target;
    // A second call throws IllegalStateException instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookPK = null;
    target.mRlLoadingView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivPreview = null;
    target.ratingBarPreview = null;
    target.previewLayout = null;
    target.ivRead = null;
    target.ratingBarRead = null;
    target.readLayout = null;
    target.ivQuiz = null;
    target.ratingBarTest = null;
    target.quizLayout = null;
    target.readNumber = null;
    target.progressBar = null;
    target.tvProgressLoading = null;
    target.startDownload = null;
    target.progressBookDownloadLayout = null;

    // Detaching each listener releases the reference to the activity that the anonymous class
    // captured.
    bookPkView.setOnClickListener(null);
    bookPkView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPreviewView.setOnClickListener(null);
    ivPreviewView = null;
    ivReadView.setOnClickListener(null);
    ivReadView = null;
    ivQuizView.setOnClickListener(null);
    ivQuizView = null;
    bookStartDownloadView.setOnClickListener(null);
    bookStartDownloadView = null;
  }
}
