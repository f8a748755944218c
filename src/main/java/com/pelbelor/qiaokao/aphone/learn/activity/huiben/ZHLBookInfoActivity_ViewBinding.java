/*
 * Looks up each view of the activity's layout by id in a source view, stores it in the activity's
 * fields, and gives each clickable view its own debouncing listener that calls the activity's
 * single onViewClicked(View). The constructor does every lookup in one pass and throws
 * IllegalStateException at the first view that is missing or of the wrong type. The binder and the
 * activity share the activity's view fields. Those fields are valid only between construction and
 * unbind(), so the activity must not read them after unbinding.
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
import com.pelbelor.qiaokao.aphone.common.ui.RequestLoadingView;

/**
 * Binds ZHLBookInfoActivity's @BindView fields and routes its @OnClick ids to onViewClicked. unbind() undoes both.
 */
public class ZHLBookInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind() so that it can clear the activity's fields; it is null afterwards, which
   * is also how a second unbind() is detected.
   */
  private ZHLBookInfoActivity target;

  /**
   * The clickable views are kept here as well as in the activity, so unbind() can still detach
   * their listeners after it has already nulled the activity's own fields.
   */
  private View ivBackView;
  private View bookTranslateView;
  private View bookVoiceView;
  private View bookEnFollowChallengeView;
  private View bookEnReadView;
  private View bookCnReadView;
  private View bookStartDownloadView;

  @UiThread
  public ZHLBookInfoActivity_ViewBinding(ZHLBookInfoActivity target) {
    // Binds against the window's decor view, so lookups search the whole layout; it must run after
    // setContentView, or the first required lookup finds nothing and throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order below; if one throws, the fields assigned before it stay set and the
   * constructor never completes, so the activity is left partly bound.
   */
  @UiThread
  public ZHLBookInfoActivity_ViewBinding(final ZHLBookInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent, and also fails if the view is not a RequestLoadingView.
    target.mRlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoadingView'", RequestLoadingView.class);
    // Each clickable view is bound in two steps. The raw View is found first, so the same object
    // is both cast into the field and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // with a post to the main thread, so a second tap on any of these buttons before that post
    // runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view is routed to this same method, so onViewClicked has to tell the
        // views apart by p0.getId().
        target.onViewClicked(p0);
      }
    });
    target.ivBook = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'ivBook'", ImageView.class);
    target.readNumberLayout = Utils.findRequiredViewAsType(source, R.id.read_number_layout, "field 'readNumberLayout'", LinearLayout.class);
    target.readNumber = Utils.findRequiredViewAsType(source, R.id.read_number, "field 'readNumber'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.bookTitle = Utils.findRequiredViewAsType(source, R.id.book_title, "field 'bookTitle'", TextView.class);
    target.bookUser = Utils.findRequiredViewAsType(source, R.id.book_user, "field 'bookUser'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.book_translate, "field 'bookTranslate' and method 'onViewClicked'");
    target.bookTranslate = Utils.castView(view, R.id.book_translate, "field 'bookTranslate'", ImageView.class);
    bookTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_voice, "field 'bookVoice' and method 'onViewClicked'");
    target.bookVoice = Utils.castView(view, R.id.book_voice, "field 'bookVoice'", ImageView.class);
    bookVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_en_follow_challenge, "field 'bookEnFollowChallenge' and method 'onViewClicked'");
    target.bookEnFollowChallenge = Utils.castView(view, R.id.book_en_follow_challenge, "field 'bookEnFollowChallenge'", TextView.class);
    bookEnFollowChallengeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_en_read, "field 'bookEnRead' and method 'onViewClicked'");
    target.bookEnRead = Utils.castView(view, R.id.book_en_read, "field 'bookEnRead'", TextView.class);
    bookEnReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_cn_read, "field 'bookCnRead' and method 'onViewClicked'");
    target.bookCnRead = Utils.castView(view, R.id.book_cn_read, "field 'bookCnRead'", TextView.class);
    bookCnReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bookEnLayout = Utils.findRequiredViewAsType(source, R.id.book_en_layout, "field 'bookEnLayout'", FrameLayout.class);
    target.bookCnLayout = Utils.findRequiredViewAsType(source, R.id.book_cn_layout, "field 'bookCnLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.book_start_download, "field 'bookStartDownload' and method 'onViewClicked'");
    target.bookStartDownload = Utils.castView(view, R.id.book_start_download, "field 'bookStartDownload'", TextView.class);
    bookStartDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressBookDownloadLayout = Utils.findRequiredViewAsType(source, R.id.progress_book_download_layout, "field 'progressBookDownloadLayout'", FrameLayout.class);
    target.bookDownloadLayout = Utils.findRequiredViewAsType(source, R.id.book_download_layout, "field 'bookDownloadLayout'", FrameLayout.class);
    target.ivBookLayout = Utils.findRequiredViewAsType(source, R.id.iv_book_layout, "field 'ivBookLayout'", FrameLayout.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    // tvAgeLabel is bound to the id tv_page_label; the field name and the id differ, so search by
    // id when changing the layout.
    target.tvAgeLabel = Utils.findRequiredViewAsType(source, R.id.tv_page_label, "field 'tvAgeLabel'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_book_loading, "field 'progressBar'", ProgressBar.class);
    target.tvBookLoading = Utils.findRequiredViewAsType(source, R.id.tv_book_loading, "field 'tvBookLoading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZHLBookInfoActivity target = this.target;
    // A second call throws instead of passing silently, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so from the moment this method starts, any later call sees
    // the binder as already unbound.
    this.target = null;

    // Nulling the activity's fields lets the views be collected even if the activity object lives
    // on; code that reads them after this point gets null.
    target.mRlLoadingView = null;
    target.ivBack = null;
    target.ivBook = null;
    target.readNumberLayout = null;
    target.readNumber = null;
    target.tvTime = null;
    target.tvGrade = null;
    target.tvAge = null;
    target.bookTitle = null;
    target.bookUser = null;
    target.tvContent = null;
    target.bookTranslate = null;
    target.bookVoice = null;
    target.bookEnFollowChallenge = null;
    target.bookEnRead = null;
    target.bookCnRead = null;
    target.bookEnLayout = null;
    target.bookCnLayout = null;
    target.bookStartDownload = null;
    target.progressBookDownloadLayout = null;
    target.bookDownloadLayout = null;
    target.ivBookLayout = null;
    target.tvPage = null;
    target.tvAgeLabel = null;
    target.progressBar = null;
    target.tvBookLoading = null;

    // Removing each listener drops, from the view, the anonymous class that holds the activity
    // through the captured target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    bookTranslateView.setOnClickListener(null);
    bookTranslateView = null;
    bookVoiceView.setOnClickListener(null);
    bookVoiceView = null;
    bookEnFollowChallengeView.setOnClickListener(null);
    bookEnFollowChallengeView = null;
    bookEnReadView.setOnClickListener(null);
    bookEnReadView = null;
    bookCnReadView.setOnClickListener(null);
    bookCnReadView = null;
    bookStartDownloadView.setOnClickListener(null);
    bookStartDownloadView = null;
  }
}
