/*
 * Generated binding for the coaching book detail screen. mapBindings collects 15 views into slots,
 * and the constructor keeps the views the base class does not hold and creates eight
 * ViewClickListeners with ids 1 to 8 that all lead to onItemClick. The setters and LiveData
 * changes set dirty bits and request a rebind. executeBindings then takes the bits under the lock,
 * clears them, redraws the book fields when 0x1, 0x4 or 0x8 is set, and wires the click listeners
 * only on a full pass. The activity is read only when a click happens, so setting it alone redraws
 * nothing.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.CoachingBookDetailActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookInfo;
import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookStudyInfo;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.CoachingBookViewModel;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;
import com.pelbelor.qiaokao.aphone.common.ui.RoundTextView;
import com.pelbelor.qiaokao.aphone.common.util.ImageBindings;
import com.pelbelor.qiaokao.aphone.view.listener.ViewClickListener;

import java.util.List;

/**
 * Binds activity_coaching_book_detail to viewModel.studyInfo (title, cover, description and the
 * module entries the book has) and routes the header, shelf and module clicks to the activity.
 * Bits: 0x1 viewModel, 0x2 activity, 0x4 full refresh, 0x8 a new studyInfo value.
 */
public class ActivityCoachingBookDetailBindingImpl extends ActivityCoachingBookDetailBinding implements ViewClickListener.ItemClickCallback {

  /**
   * This layout includes no other layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view ids to slots in the bindings array, so mapBindings can put each view in place.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Values are slots in the bindings array. Slot 0 is the root, found by its layout tag.
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 7 are passed to the base class constructor, and slots 8 to 14 are kept in this
    // class.
    sViewsWithIds.put(R.id.title_text, 1);
    sViewsWithIds.put(R.id.cover_image, 2);
    sViewsWithIds.put(R.id.card_view, 3);
    sViewsWithIds.put(R.id.loadingLayout, 4);
    sViewsWithIds.put(R.id.scroll_view, 5);
    sViewsWithIds.put(R.id.description_text, 6);
    sViewsWithIds.put(R.id.action_button, 7);
    sViewsWithIds.put(R.id.back_button, 8);
    sViewsWithIds.put(R.id.share_button, 9);
    sViewsWithIds.put(R.id.comment_button, 10);
    sViewsWithIds.put(R.id.module_digital_teaching, 11);
    sViewsWithIds.put(R.id.module_key_video, 12);
    sViewsWithIds.put(R.id.module_speak_training, 13);
    sViewsWithIds.put(R.id.module_ai_book, 14);
  }
  // views
  @NonNull
  private final RelativeLayout rootLayout;
  @NonNull
  private final ImageView backButton;
  @NonNull
  private final ImageView shareButton;
  @NonNull
  private final TextView commentButton;
  @NonNull
  private final TextView digitalTeachingButton;
  @NonNull
  private final TextView keyVideoButton;
  @NonNull
  private final TextView speakTrainingButton;
  @NonNull
  private final TextView aiBookButton;
  /**
   * Each listener carries its id, and onItemClick uses that id to choose the action.
   */
  @NonNull
  private final View.OnClickListener callback1;
  @NonNull
  private final View.OnClickListener callback2;
  @NonNull
  private final View.OnClickListener callback3;
  @NonNull
  private final View.OnClickListener callback4;
  @NonNull
  private final View.OnClickListener callback5;
  @NonNull
  private final View.OnClickListener callback6;
  @NonNull
  private final View.OnClickListener callback7;
  @NonNull
  private final View.OnClickListener callback8;

  /**
   * The 15 matches the slot count: the root plus the 14 mapped ids.
   */
  public ActivityCoachingBookDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private ActivityCoachingBookDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed local fields: only viewModel.studyInfo, in local field 0.
    super(bindingComponent, root, 1
        , (TextView) bindings[1]
        , (RoundedImageView) bindings[2]
        , (CardView) bindings[3]
        , (LoadingLayout) bindings[4]
        , (NestedScrollView) bindings[5]
        , (TextView) bindings[6]
        , (RoundTextView) bindings[7]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the layout tag that was used to find the root while mapping.
    this.rootLayout.setTag(null);
    this.backButton = (ImageView) bindings[8];
    this.shareButton = (ImageView) bindings[9];
    this.commentButton = (TextView) bindings[10];
    this.digitalTeachingButton = (TextView) bindings[11];
    this.keyVideoButton = (TextView) bindings[12];
    this.speakTrainingButton = (TextView) bindings[13];
    this.aiBookButton = (TextView) bindings[14];
    // Stores this binding on the root so it can be looked up from the view.
    setRootTag(root);
    this.callback1 = new ViewClickListener(this, 1);
    this.callback2 = new ViewClickListener(this, 2);
    this.callback3 = new ViewClickListener(this, 3);
    this.callback4 = new ViewClickListener(this, 4);
    this.callback5 = new ViewClickListener(this, 5);
    this.callback6 = new ViewClickListener(this, 6);
    this.callback7 = new ViewClickListener(this, 7);
    this.callback8 = new ViewClickListener(this, 8);
    // Schedules the first full pass, which binds the data and wires the listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, replacing the all-ones starting value with just the
        // full-refresh bit.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  /**
   * True while any dirty bit is still waiting for executeBindings.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // These are the same ids that setViewModel and setActivity notify; any other id is reported as
    // not set.
    if (4 == variableId) {
      setViewModel((CoachingBookViewModel) variable);
    }
    else if (2 == variableId) {
      setActivity((CoachingBookDetailActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable CoachingBookViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of the viewModel property, then schedules a pass with bit 0x1.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setActivity(@Nullable CoachingBookDetailActivity activity) {
    this.mActivity = activity;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The return value tells the framework whether this change needs a rebind.
    switch (localFieldId) {
      case 0:
        // Local field 0 is viewModel.studyInfo. Field id 0 (all properties) marks the study-info
        // views dirty.
        if (fieldId == 0) {
          synchronized(this) {
            mDirtyFlags |= 0x8L;
          }
          return true;
        }
        return false;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the bits under the lock means changes made during this pass set fresh
      // bits and schedule another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CoachingBookViewModel viewModel = mViewModel;
    MutableLiveData<BookStudyInfo> studyInfoLiveData = null;
    BookStudyInfo studyInfo = null;
    BookInfo bookInfo = null;
    List<Integer> modules = null;
    // 0xd is 0x1, 0x4 and 0x8 combined. For example, setActivity alone leaves only 0x2, which is
    // not in 0xd or 0x4, so that pass changes nothing.
    if ((dirtyFlags & 0xdL) != 0) {
      if (viewModel != null) {
        studyInfoLiveData = viewModel.studyInfo;
      }
      // Observed through the lifecycle owner, so each new value runs this pass again.
      updateLiveDataRegistration(0, studyInfoLiveData);
      // With no view model the LiveData is null, the registration is cleared, and every field
      // below binds as empty.
      if (studyInfoLiveData != null) {
        studyInfo = studyInfoLiveData.getValue();
      }
      if (studyInfo != null) {
        bookInfo = studyInfo.book_info;
        modules = studyInfo.module_id_list;
      }
      // A missing book clears the title and description instead of leaving old text in place.
      TextViewBindingAdapter.setText(this.titleText, bookInfo != null ? bookInfo.name : null);
      TextViewBindingAdapter.setText(this.descriptionText, bookInfo != null ? bookInfo.description : null);
      // With no cover address the image binding gets the book placeholder drawable.
      ImageBindings.bindImage(this.coverImage, bookInfo != null ? bookInfo.cover_img_url : null, 89, 112, getDrawableFromResource(this.coverImage, R.drawable.ic_book_placeholder));
      // A module entry shows only when the book has that module.
      this.digitalTeachingButton.setVisibility(modules != null && modules.contains(CoachingBookViewModel.MODULE_DIGITAL_TEACHING) ? View.VISIBLE : View.GONE);
      this.keyVideoButton.setVisibility(modules != null && modules.contains(CoachingBookViewModel.MODULE_KEY_VIDEO) ? View.VISIBLE : View.GONE);
      this.speakTrainingButton.setVisibility(modules != null && modules.contains(CoachingBookViewModel.MODULE_SPEAK_TRAINING) ? View.VISIBLE : View.GONE);
      // The AI book entry depends on whether a resource is present, not on the module id list.
      this.aiBookButton.setVisibility(studyInfo != null && studyInfo.ai_book_resource != null ? View.VISIBLE : View.GONE);
    }
    // Click listeners are wired on the first (full) pass.
    if ((dirtyFlags & 0x4L) != 0) {
      this.backButton.setOnClickListener(this.callback1);
      this.shareButton.setOnClickListener(this.callback2);
      this.commentButton.setOnClickListener(this.callback3);
      this.actionButton.setOnClickListener(this.callback4);
      this.digitalTeachingButton.setOnClickListener(this.callback5);
      this.keyVideoButton.setOnClickListener(this.callback6);
      this.speakTrainingButton.setOnClickListener(this.callback7);
      this.aiBookButton.setOnClickListener(this.callback8);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  // Listener Stub Implementations
  @Override
  public final void onItemClick(int flag, View v) {
    // Flags match the listener ids set in the constructor. A null activity drops the click.
    CoachingBookDetailActivity activity = mActivity;
    CoachingBookViewModel viewModel = mViewModel;
    // The study info is read from the LiveData at click time, so it is the current value, not the
    // one last drawn.
    BookStudyInfo studyInfo = viewModel != null ? viewModel.studyInfo.getValue() : null;
    // Without an activity no click does anything, including back.
    if (activity == null) {
      return;
    }
    switch(flag) {
      case 1:
        activity.finish();
        break;
      case 2:
        activity.shareBook();
        break;
      case 3:
        activity.commentBook();
        break;
      case 4:
        // if_collect 0 adds the book to the shelf; any other value asks to remove it.
        if (studyInfo != null) {
          if (studyInfo.if_collect == 0) {
            activity.addToShelf();
          } else {
            activity.confirmRemoveFromShelf();
          }
        }
        break;
      case 5:
        activity.openDataBook(CoachingBookViewModel.MODULE_DIGITAL_TEACHING);
        break;
      case 6:
        activity.openVideoCourse(CoachingBookViewModel.MODULE_KEY_VIDEO);
        break;
      case 7:
        activity.openSpeakTeaching(CoachingBookViewModel.MODULE_SPEAK_TRAINING);
        break;
      case 8:
        // The same check that shows the entry is repeated, because the value may have changed
        // since the last rebind.
        if (studyInfo != null && studyInfo.ai_book_resource != null) {
          activity.openAiBookResource(studyInfo.ai_book_resource);
        }
        break;
    }
  }
}
