/*
 * Connects UnitWordsActivity's view fields to the inflated layout and sends taps on the practice
 * and dictation labels to onViewClicked. The one-argument constructor looks views up under the
 * window's decor view, so it must run after setContentView. A missing or wrongly typed view fails
 * at bind time through the Utils lookups. unbind clears the fields and listeners and may be called
 * only once.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class UnitWordsActivity_ViewBinding implements Unbinder {
  private UnitWordsActivity target;

  /**
   * These two view fields are kept only so unbind can detach the listeners from the practice and
   * dictation labels.
   */
  private View practiceView;

  private View dictationView;

  @UiThread
  public UnitWordsActivity_ViewBinding(UnitWordsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitWordsActivity_ViewBinding(final UnitWordsActivity target, View source) {
    this.target = target;

    View view;
    target.tvLearnWordCounts = Utils.findRequiredViewAsType(source, R.id.tv_learn_word_counts, "field 'tvLearnWordCounts'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.baseRecycleView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_learn_unit_practice, "field 'tvLearnUnitPractice' and method 'onViewClicked'");
    target.tvLearnUnitPractice = Utils.castView(view, R.id.tv_learn_unit_practice, "field 'tvLearnUnitPractice'", TextView.class);
    practiceView = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the first has been handled,
    // so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_learn_unit_dectation, "field 'tvLearnUnitDectation' and method 'onViewClicked'");
    target.tvLearnUnitDectation = Utils.castView(view, R.id.tv_learn_unit_dectation, "field 'tvLearnUnitDectation'", TextView.class);
    dictationView = view;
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
    UnitWordsActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLearnWordCounts = null;
    target.recyclerView = null;
    target.tvLearnUnitPractice = null;
    target.tvLearnUnitDectation = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener objects.
    practiceView.setOnClickListener(null);
    practiceView = null;
    dictationView.setOnClickListener(null);
    dictationView = null;
  }
}
