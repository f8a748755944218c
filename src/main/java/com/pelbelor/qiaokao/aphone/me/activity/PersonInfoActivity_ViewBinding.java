/*
 * Connects the views of the person-info layout to fields of PersonInfoActivity. It routes clicks
 * on the header image, the sex, birth, grade, volume and school rows, the save button and the
 * close button to the activity's single onViewClicked(View). The constructor looks up every view
 * by id, so it must run after the layout is in place; a missing or wrongly typed view throws at
 * that point. unbind() reverses the work by clearing the activity's fields and the eight
 * listeners, and it may be called only once per binding.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the activity until unbind() and keeps each clickable view in its own field, because
 * unbind() needs those views to detach their listeners even where the activity stores no field, as
 * for the close button.
 */
public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards marks the binding as cleared.
   */
  private PersonInfoActivity target;

  private View headerView;

  private View sexView;

  private View birthView;

  private View gradeView;

  private View volumeView;

  private View schoolView;

  private View saveView;

  private View closeView;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window rather than one subtree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is absent, and castView throws
    // if the view is not a CircleImageView, so a layout change fails at bind time instead of
    // later.
    view = Utils.findRequiredView(source, R.id.person_img_header, "field 'personImgHeader' and method 'onViewClicked'");
    target.personImgHeader = Utils.castView(view, R.id.person_img_header, "field 'personImgHeader'", CircleImageView.class);
    headerView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession. Every clickable view
    // forwards to the same onViewClicked, so the passed view is the only way that method can tell
    // which one was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType combines lookup and cast for views that need a field but no listener.
    target.personTvHeaderTip = Utils.findRequiredViewAsType(source, R.id.person_tv_header_tip, "field 'personTvHeaderTip'", TextView.class);
    target.personTvName = Utils.findRequiredViewAsType(source, R.id.person_tv_name, "field 'personTvName'", TextView.class);
    target.personEtName = Utils.findRequiredViewAsType(source, R.id.person_et_name, "field 'personEtName'", EditText.class);
    target.personImgSex = Utils.findRequiredViewAsType(source, R.id.person_img_sex, "field 'personImgSex'", ImageView.class);
    target.personTvSex = Utils.findRequiredViewAsType(source, R.id.person_tv_sex, "field 'personTvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_view_sex, "field 'personViewSex' and method 'onViewClicked'");
    target.personViewSex = Utils.castView(view, R.id.person_view_sex, "field 'personViewSex'", RelativeLayout.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personImgBirth = Utils.findRequiredViewAsType(source, R.id.person_img_birth, "field 'personImgBirth'", ImageView.class);
    target.personTvBirth = Utils.findRequiredViewAsType(source, R.id.person_tv_birth, "field 'personTvBirth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_view_birth, "field 'personViewBirth' and method 'onViewClicked'");
    target.personViewBirth = Utils.castView(view, R.id.person_view_birth, "field 'personViewBirth'", RelativeLayout.class);
    birthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personImgGrade = Utils.findRequiredViewAsType(source, R.id.person_img_grade, "field 'personImgGrade'", ImageView.class);
    target.personTvGrade = Utils.findRequiredViewAsType(source, R.id.person_tv_grade, "field 'personTvGrade'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_view_grade, "field 'personViewGrade' and method 'onViewClicked'");
    target.personViewGrade = Utils.castView(view, R.id.person_view_grade, "field 'personViewGrade'", RelativeLayout.class);
    gradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personImgVolume = Utils.findRequiredViewAsType(source, R.id.person_img_volume, "field 'personImgVolume'", ImageView.class);
    target.personTvVolume = Utils.findRequiredViewAsType(source, R.id.person_tv_volume, "field 'personTvVolume'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_view_volume, "field 'personViewVolume' and method 'onViewClicked'");
    target.personViewVolume = Utils.castView(view, R.id.person_view_volume, "field 'personViewVolume'", RelativeLayout.class);
    volumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personImgSchool = Utils.findRequiredViewAsType(source, R.id.person_img_school, "field 'personImgSchool'", ImageView.class);
    target.personTvSchool = Utils.findRequiredViewAsType(source, R.id.person_tv_school, "field 'personTvSchool'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_view_school, "field 'personViewSchool' and method 'onViewClicked'");
    target.personViewSchool = Utils.castView(view, R.id.person_view_school, "field 'personViewSchool'", RelativeLayout.class);
    schoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_person_save, "field 'btnPersonSave' and method 'onViewClicked'");
    target.btnPersonSave = Utils.castView(view, R.id.btn_person_save, "field 'btnPersonSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The close button gets a listener only; nothing on the activity stores it, so closeView is
    // its sole reference here.
    view = Utils.findRequiredView(source, R.id.plat_close_btn, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target once; a second call finds null and throws, so a binding cannot be cleared
    // twice.
    PersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the bound views after unbind.
    target.personImgHeader = null;
    target.personTvHeaderTip = null;
    target.personTvName = null;
    target.personEtName = null;
    target.personImgSex = null;
    target.personTvSex = null;
    target.personViewSex = null;
    target.personImgBirth = null;
    target.personTvBirth = null;
    target.personViewBirth = null;
    target.personImgGrade = null;
    target.personTvGrade = null;
    target.personViewGrade = null;
    target.personImgVolume = null;
    target.personTvVolume = null;
    target.personViewVolume = null;
    target.personImgSchool = null;
    target.personTvSchool = null;
    target.personViewSchool = null;
    target.btnPersonSave = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures the target activity and would otherwise keep it reachable from the view.
    headerView.setOnClickListener(null);
    headerView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    birthView.setOnClickListener(null);
    birthView = null;
    gradeView.setOnClickListener(null);
    gradeView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
    schoolView.setOnClickListener(null);
    schoolView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
