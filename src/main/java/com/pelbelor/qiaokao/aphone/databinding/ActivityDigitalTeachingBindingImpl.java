/*
 * Binds a book's data to the digital teaching screen and routes its four clicks to the activity.
 * Setters store a variable, set a bit in dirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock, derives the cover, name, learner count, price icon,
 * buy text and buy area visibility from BookInfo, and writes them to the views. Click listeners
 * are attached only on a full invalidation. onItemClick reads the current activity and book at
 * click time, so replacing either takes effect on the next click without a rebind.
 */
package com.pelbelor.qiaokao.aphone.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.DigitalTeachingActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookInfo;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;
import com.pelbelor.qiaokao.aphone.common.util.ImageBindings;
import com.pelbelor.qiaokao.aphone.view.listener.ViewClickListener;

import java.util.Locale;

public class ActivityDigitalTeachingBindingImpl extends ActivityDigitalTeachingBinding implements ViewClickListener.ItemClickCallback {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps layout ids of the remaining views to their slots in the 16-entry array built by
   * mapBindings. Slots 0 to 9 hold the other views the constructor casts, and those casts depend
   * on both numberings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tv_title, 10);
    sViewsWithIds.put(R.id.plat_tv_right, 11);
    sViewsWithIds.put(R.id.loadingLayout, 12);
    sViewsWithIds.put(R.id.view_book_header, 13);
    sViewsWithIds.put(R.id.coverImgLayout, 14);
    sViewsWithIds.put(R.id.rv_content, 15);
  }

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final ImageButton backButton;

  @NonNull
  private final RoundedImageView priceIcon;

  @NonNull
  private final LinearLayout freeContainer;

  /**
   * Four listeners built once in the constructor, each with the number that a case of onItemClick
   * handles.
   */
  @Nullable
  private final View.OnClickListener callbackTwo;

  @Nullable
  private final View.OnClickListener callbackOne;

  @Nullable
  private final View.OnClickListener callbackFour;

  @Nullable
  private final View.OnClickListener callbackThree;

  /**
   * Bit 0x1 marks the activity changed, 0x2 the book info and 0x4 a full invalidation. Starting at
   * -1 leaves every bit set until the constructor's invalidateAll narrows it to 0x4.
   */
  private long dirtyFlags = -1;

  public ActivityDigitalTeachingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private ActivityDigitalTeachingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (TextView) bindings[8]
      , (RoundedImageView) bindings[3]
      , (FrameLayout) bindings[14]
      , (ImageButton) bindings[2]
      , (LoadingLayout) bindings[12]
      , (TextView) bindings[5]
      , (TextView) bindings[11]
      , (RecyclerView) bindings[15]
      , (TextView) bindings[6]
      , (TextView) bindings[10]
      , (RelativeLayout) bindings[13]
      , (TextView) bindings[9]
      );
    this.buyLabel.setTag(null);
    this.coverImage.setTag(null);
    this.moreButton.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.backButton = (ImageButton) bindings[1];
    this.backButton.setTag(null);
    this.priceIcon = (RoundedImageView) bindings[4];
    this.priceIcon.setTag(null);
    this.freeContainer = (LinearLayout) bindings[7];
    this.freeContainer.setTag(null);
    this.bookName.setTag(null);
    this.studyText.setTag(null);
    this.recordButton.setTag(null);
    setRootTag(root);
    // listeners
    this.callbackTwo = new ViewClickListener(this, 2);
    this.callbackOne = new ViewClickListener(this, 1);
    this.callbackFour = new ViewClickListener(this, 4);
    this.callbackThree = new ViewClickListener(this, 3);
    // Runs last so the first executeBindings sees bit 0x4, attaches the listeners and fills every
    // view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning rather than OR-ing drops any pending 0x1 or 0x2 bit. Nothing is lost, because
        // 0x4 alone makes executeBindings refresh all views.
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Ids 2 and 3 are the same numbers the matching setters pass to notifyPropertyChanged. Any other
   * id returns false to show it was not consumed.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (2 == variableId) {
      setActivity((DigitalTeachingActivity) variable);
    }
    else if (3 == variableId) {
      setBookInfo((BookInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActivity(@Nullable DigitalTeachingActivity Activity) {
    this.activity = Activity;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Only bit 0x1 is set, and executeBindings has no branch that 0x1 alone enters. Changing the
    // activity therefore updates no view; it only changes which activity the click handlers call.
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setBookInfo(@Nullable BookInfo BookInfo) {
    this.bookInfo = BookInfo;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Snapshots and clears the dirty bits under the lock, then works on local copies of the
   * variables. A setter called meanwhile sets its bit again and causes another pass.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    DigitalTeachingActivity activity = this.activity;
    BookInfo bookInfo = this.bookInfo;
    int permission = 0;
    String name = null;
    int studyCount = 0;
    String cover_img_url = null;
    boolean isFree = false;
    boolean isVip = false;
    boolean isManyLearners = false;

    // Book data is read when the book changed or everything was invalidated. A null book leaves
    // permission and studyCount at 0, so it shows as free, with the buy area hidden and a learner
    // count of 0.
    if ((dirtyFlags & 0x6L) != 0) {
        if (bookInfo != null) {
          permission = bookInfo.permission;
          studyCount = bookInfo.studyCount;
          name = bookInfo.name;
          cover_img_url = bookInfo.cover_img_url;
        }

        isFree = (permission) == (0);
        isVip = (permission) == (1);
        // Counts of 10000 or more switch to the ten-thousand format below.
        isManyLearners = (studyCount) >= (10000);
      // The bits set from here on live only in the local copy. They choose which derived values
      // get computed later and never reach the field.
      if((dirtyFlags & 0x6L) != 0) {
        if(isFree) {
            dirtyFlags |= 0x40L;
            dirtyFlags |= 0x10000L;
        }
        else {
            dirtyFlags |= 0x20L;
            dirtyFlags |= 0x8000L;
        }
      }
      if((dirtyFlags & 0x20L) != 0) {
        if(isVip) {
            dirtyFlags |= 0x100L;
        }
        else {
            dirtyFlags |= 0x80L;
        }
      }
      if((dirtyFlags & 0x6L) != 0) {
        if(isVip) {
            dirtyFlags |= 0x4000L;
        }
        else {
            dirtyFlags |= 0x2000L;
        }
      }
      if((dirtyFlags & 0x6L) != 0) {
        if(isManyLearners) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }
    }

    // the paid state is only needed when the book is not free
    boolean isPaid = false;
    if((dirtyFlags & 0x8000L) != 0) {
      // ifPay equal to 1 counts as paid, and a null book reads as 0.
      if((bookInfo != null ? bookInfo.ifPay : 0) == 1) {
        isPaid = true;
      }
      else {
        isPaid = false;
      }
    }

    String studyCountText = null;
    if((dirtyFlags & 0x8L) != 0) {
      // Example: studyCount 9876 is written out whole as 9876, ahead of the fixed suffix.
      studyCountText = String.format(Locale.CHINA, "%s人已经学习", studyCount);
    }

    String studyCountTenThousandText = null;
    if((dirtyFlags & 0x10L) != 0) {
      // Divides by 10000 and keeps one decimal. Example: studyCount 12345 gives 1.2345, formatted
      // as 1.2.
      studyCountTenThousandText = String.format(Locale.CHINA, "%.1f万人已经学习", studyCount * 1.0f / 10000.0f);
    }

    Drawable priceDrawable = null;
    // Computed only for books that are not free. VIP books get the VIP icon, and every other
    // permission gets the money icon.
    if((dirtyFlags & 0x20L) != 0) {
      if(isVip) {
        priceDrawable = getDrawableFromResource(this.priceIcon, R.drawable.ic_coaching_vip);
      }
      else {
        priceDrawable = getDrawableFromResource(this.priceIcon, R.drawable.ic_coaching_money);
      }
    }

    String payText = null;
    if ((dirtyFlags & 0x2000L) != 0) {
        // Reached only for books that are neither free nor VIP. Permission 2 gets the pay text,
        // and any other value, such as 3, gets an empty string.
        boolean needsPayment = (permission) == (2);

      if((dirtyFlags & 0x2000L) != 0) {
        if(needsPayment) {
            dirtyFlags |= 0x400L;
        }
        else {
            dirtyFlags |= 0x200L;
        }
      }

        payText = needsPayment ? "立即付费" : "";
    }

    String studyText = null;
    Drawable iconDrawable = null;
    String buyText = null;
    int buyVisibility = 0;
    if((dirtyFlags & 0x6L) != 0) {
      // Worked through: permission 1 shows the VIP icon and the VIP button text, permission 2 the
      // money icon and the pay text, and permission 0 the free icon with the buy area hidden.
      studyText = isManyLearners ? studyCountTenThousandText : studyCountText;
      iconDrawable = isFree ? getDrawableFromResource(this.priceIcon, R.drawable.ic_coaching_free) : priceDrawable;
      buyText = isVip ? "立即开通" : payText;
      // the buy area is hidden for free or already paid books
      boolean hideBuy = isFree || isPaid;
      if((dirtyFlags & 0x6L) != 0) {
        if(hideBuy) {
            dirtyFlags |= 0x1000L;
        }
        else {
            dirtyFlags |= 0x800L;
        }
      }
      // 8 and 0 are View.GONE and View.VISIBLE, so a hidden buy area takes no space.
      buyVisibility = hideBuy ? 8 : 0;
    }

    // Listener wiring depends on bit 0x4 alone. It happens on the first pass and after each
    // invalidateAll, never on a variable change.
    if((dirtyFlags & 0x4L) != 0) {
      this.buyLabel.setOnClickListener(this.callbackThree);
      this.moreButton.setOnClickListener(this.callbackTwo);
      this.backButton.setOnClickListener(this.callbackOne);
      this.recordButton.setOnClickListener(this.callbackFour);
    }
    if((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.buyLabel, buyText);
      // On every book change, the cover URL, the two fixed numbers and the placeholder drawable
      // are passed to ImageBindings.bindImage.
      ImageBindings.bindImage(this.coverImage, cover_img_url, 89, 112, getDrawableFromResource(this.coverImage, R.drawable.ic_book_placeholder));
      ImageViewBindingAdapter.setImageDrawable(this.priceIcon, iconDrawable);
      this.freeContainer.setVisibility(buyVisibility);
      TextViewBindingAdapter.setText(this.bookName, name);
      TextViewBindingAdapter.setText(this.studyText, studyText);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void onItemClick(int flag, View v) {
    // Cases match the numbers the listeners were built with: 1 for the back button, 2 for the more
    // button, 3 for the buy label and 4 for the record button. Each case does nothing while the
    // activity is null.
    switch(flag) {
      case 1: {
        DigitalTeachingActivity activity = this.activity;
        if(activity != null) {
          activity.finish();
        }
        break;
      }
      case 4: {
        DigitalTeachingActivity activity = this.activity;
        BookInfo bookInfo = this.bookInfo;
        if((activity) != (null)) {
          if(bookInfo != null) {
            // Needs both an activity and a book, and passes the book's studyRecord on unchanged.
            activity.onStudyRecordLoaded(bookInfo.studyRecord);
          }
        }
        break;
      }
      case 3: {
        DigitalTeachingActivity activity = this.activity;
        BookInfo bookInfo = this.bookInfo;
        if(bookInfo != null) {
          // Permission is read again at click time rather than taken from the last bind. VIP books
          // open the member centre, and all others show the pay toast.
          boolean isVip = (bookInfo.permission) == (1);
          if((activity) != (null)) {
            if(isVip) {
              activity.openMemberCenter();
            }
            else {
              activity.showPayToast();
            }
          }
        }
        break;
      }
      case 2: {
        DigitalTeachingActivity activity = this.activity;
        if(activity != null) {
          activity.requestCameraPermission();
        }
        break;
      }
    }
  }
}
