/*
 * Resolves Android layout resource ids and root-view tags to the binding classes for fifteen
 * layouts. A layout resource id is first turned into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on that number, checks the root view's
 * tag string and constructs the binding. getLayoutId goes the other way, from tag string to
 * resource id, through InnerLayoutIdLookup, and convertBrIdToString maps variable ids to names
 * through InnerBrLookup. The lookup table, the tag strings in the switch and InnerLayoutIdLookup
 * must list the same layouts for a tag-to-binding round trip to succeed.
 */
package com.pelbelor.qiaokao.aphone;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbelor.qiaokao.aphone.databinding.BookShelfEmptyBindingImpl;
import com.pelbelor.qiaokao.aphone.databinding.CoachingBooksBindingImpl;
import com.pelbelor.qiaokao.aphone.databinding.DropDownLoadingBindingImpl;
import com.pelbelor.qiaokao.aphone.databinding.EmptyBindingImpl;
import com.pelbelor.qiaokao.aphone.databinding.FragmentAdvertBindingImpl;
import com.pelbelor.qiaokao.aphone.databinding.LearnFragmentBindingImpl;
import com.pelbelor.qiaokao.aphone.databinding.MeWrongBookActivityBindingImpl;
import com.pelbelor.qiaokao.aphone.databinding.MyCollectionActivityBindingImpl;
import com.pelbelor.qiaokao.aphone.databinding.OrderDeleteBindingImpl;
import com.pelbelor.qiaokao.aphone.databinding.PracticeFragmentBindingImpl;
import com.pelbelor.qiaokao.aphone.databinding.RefreshRecyclerViewBindingImpl;
import com.pelbelor.qiaokao.aphone.databinding.TestPaperFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  /**
   * Local layout numbers run from 1 to 15 and serve only as case labels in getDataBinder. They
   * start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept to mean "not a
   * layout handled here".
   */
  private static final int LAYOUT_COACHINGBOOKDETAIL = 1;

  private static final int LAYOUT_DIGITALTEACHING = 2;

  private static final int LAYOUT_DIALOGSCOREBOTTOM = 3;

  private static final int LAYOUT_FRAGMENTADVERT = 4;

  private static final int LAYOUT_FRAGMENTBOOKSHELF = 5;

  private static final int LAYOUT_FRAGMENTCOACHINGBOOKS = 6;

  private static final int LAYOUT_ITEMBOOKSHELFEMPTY = 7;

  private static final int LAYOUT_EMPTY = 8;

  private static final int LAYOUT_LEARNFRAGMENT = 9;

  private static final int LAYOUT_MEREVIEWPAPERLISTACTIVITY = 10;

  private static final int LAYOUT_MEWRONGBOOKACTIVITY = 11;

  private static final int LAYOUT_MYCOLLECTIONACTIVITY = 12;

  private static final int LAYOUT_PRACTICEFRAGMENT = 13;

  private static final int LAYOUT_REFRESHRECYCLERVIEW = 14;

  private static final int LAYOUT_TESTPAPERFRAGMENT = 15;

  /**
   * Maps each R.layout id to one of the local numbers above. The capacity of 15 matches the
   * fifteen entries put in the static block below, which runs once when the class is loaded.
   */
  private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(15);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelor.qiaokao.aphone.R.layout.activity_coaching_book_detail, LAYOUT_COACHINGBOOKDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelor.qiaokao.aphone.R.layout.activity_digital_teaching, LAYOUT_DIGITALTEACHING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelor.qiaokao.aphone.R.layout.dialog_score_bottom, LAYOUT_DIALOGSCOREBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelor.qiaokao.aphone.R.layout.fragment_advert, LAYOUT_FRAGMENTADVERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelor.qiaokao.aphone.R.layout.fragment_bookshelf, LAYOUT_FRAGMENTBOOKSHELF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelor.qiaokao.aphone.R.layout.fragment_coaching_books, LAYOUT_FRAGMENTCOACHINGBOOKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelor.qiaokao.aphone.R.layout.item_book_shelf_empty, LAYOUT_ITEMBOOKSHELFEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelor.qiaokao.aphone.R.layout.layout_empty, LAYOUT_EMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelor.qiaokao.aphone.R.layout.learn_fragment, LAYOUT_LEARNFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelor.qiaokao.aphone.R.layout.me_review_paper_list_activity, LAYOUT_MEREVIEWPAPERLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelor.qiaokao.aphone.R.layout.me_wrong_book_activity, LAYOUT_MEWRONGBOOKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelor.qiaokao.aphone.R.layout.my_collection_activity, LAYOUT_MYCOLLECTIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelor.qiaokao.aphone.R.layout.practice_fragment, LAYOUT_PRACTICEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelor.qiaokao.aphone.R.layout.refresh_recycler_view, LAYOUT_REFRESHRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelor.qiaokao.aphone.R.layout.test_paper_fragment, LAYOUT_TESTPAPERFRAGMENT);
  }

  /**
   * Builds the binding for a layout with a single root view. Example: for a layoutId of
   * R.layout.learn_fragment the lookup gives 9, the view's tag must equal
   * "layout/learn_fragment_0", and a LearnFragmentBindingImpl wrapping that view is returned. Any
   * other tag throws an IllegalArgumentException that names the layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View view, int layoutId) {
    // A layout that is not registered here yields 0. It skips both the tag check and the switch
    // and returns null at the end, so unknown layouts raise no exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be handled here. A null tag is rejected
      // outright because the tag string is the only proof that the view was inflated from the
      // expected layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COACHINGBOOKDETAIL: {
          if ("layout/activity_coaching_book_detail_0".equals(tag)) {
            return new com.pelbelor.qiaokao.aphone.databinding.ActivityCoachingBookDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_coaching_book_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIGITALTEACHING: {
          if ("layout/activity_digital_teaching_0".equals(tag)) {
            return new com.pelbelor.qiaokao.aphone.databinding.ActivityDigitalTeachingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_digital_teaching is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSCOREBOTTOM: {
          if ("layout/dialog_score_bottom_0".equals(tag)) {
            return new com.pelbelor.qiaokao.aphone.databinding.DialogScoreBottomBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_score_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADVERT: {
          if ("layout/fragment_advert_0".equals(tag)) {
            return new FragmentAdvertBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_advert is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOKSHELF: {
          if ("layout/fragment_bookshelf_0".equals(tag)) {
            return new DropDownLoadingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bookshelf is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOACHINGBOOKS: {
          if ("layout/fragment_coaching_books_0".equals(tag)) {
            return new CoachingBooksBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_coaching_books is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOOKSHELFEMPTY: {
          if ("layout/item_book_shelf_empty_0".equals(tag)) {
            return new BookShelfEmptyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_book_shelf_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTY: {
          if ("layout/layout_empty_0".equals(tag)) {
            return new EmptyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LEARNFRAGMENT: {
          if ("layout/learn_fragment_0".equals(tag)) {
            return new LearnFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for learn_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MEREVIEWPAPERLISTACTIVITY: {
          if ("layout/me_review_paper_list_activity_0".equals(tag)) {
            return new OrderDeleteBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for me_review_paper_list_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MEWRONGBOOKACTIVITY: {
          if ("layout/me_wrong_book_activity_0".equals(tag)) {
            return new MeWrongBookActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for me_wrong_book_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MYCOLLECTIONACTIVITY: {
          if ("layout/my_collection_activity_0".equals(tag)) {
            return new MyCollectionActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for my_collection_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PRACTICEFRAGMENT: {
          if ("layout/practice_fragment_0".equals(tag)) {
            return new PracticeFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for practice_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_REFRESHRECYCLERVIEW: {
          if ("layout/refresh_recycler_view_0".equals(tag)) {
            return new RefreshRecyclerViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for refresh_recycler_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TESTPAPERFRAGMENT: {
          if ("layout/test_paper_fragment_0".equals(tag)) {
            return new TestPaperFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for test_paper_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts that are missing from the lookup: every local number from 1 to 15
    // has a case that either returns a binding or throws.
    return null;
  }

  /**
   * Variant for layouts with several root views. A null or empty array returns null before any
   * lookup; otherwise only the first view's tag is checked for null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch lists no layouts, so even a registered layout whose first view has a tag falls
      // through and returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Converts a root-view tag back to its R.layout id, returning 0 for a null or unknown tag. For
   * example, "layout/layout_empty_0" gives R.layout.layout_empty and "layout/other_0" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key, so the value is checked before unboxing;
    // unboxing it directly would throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored under the given id in InnerBrLookup, or null when nothing is stored
   * there, since SparseArray.get returns null for a missing key. For example, 4 gives "vm" and 9
   * gives null.
   */
  @Override
  public String convertBrIdToString(int localizedLayoutId) {
    String tmpVal = InnerBrLookup.sKeys.get(localizedLayoutId);
    return tmpVal;
  }

  /**
   * Supplies one further mapper, the data binding library's base adapters mapper, for the library
   * to combine with this one. A new list is built on every call.
   */
  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Fixed id-to-name table read only by convertBrIdToString. Being a nested static class, it is
   * filled the first time its field is accessed, not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "fragment");
      sKeys.put(2, "act");
      sKeys.put(3, "book");
      sKeys.put(4, "vm");
    }
  }

  /**
   * Tag-to-resource table read only by getLayoutId. Each key is "layout/" plus the layout name
   * plus "_0", the same strings getDataBinder compares, so a layout renamed here but not there
   * breaks the round trip from tag to binding.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/activity_coaching_book_detail_0", com.pelbelor.qiaokao.aphone.R.layout.activity_coaching_book_detail);
      sKeys.put("layout/activity_digital_teaching_0", com.pelbelor.qiaokao.aphone.R.layout.activity_digital_teaching);
      sKeys.put("layout/dialog_score_bottom_0", com.pelbelor.qiaokao.aphone.R.layout.dialog_score_bottom);
      sKeys.put("layout/fragment_advert_0", com.pelbelor.qiaokao.aphone.R.layout.fragment_advert);
      sKeys.put("layout/fragment_bookshelf_0", com.pelbelor.qiaokao.aphone.R.layout.fragment_bookshelf);
      sKeys.put("layout/fragment_coaching_books_0", com.pelbelor.qiaokao.aphone.R.layout.fragment_coaching_books);
      sKeys.put("layout/item_book_shelf_empty_0", com.pelbelor.qiaokao.aphone.R.layout.item_book_shelf_empty);
      sKeys.put("layout/layout_empty_0", com.pelbelor.qiaokao.aphone.R.layout.layout_empty);
      sKeys.put("layout/learn_fragment_0", com.pelbelor.qiaokao.aphone.R.layout.learn_fragment);
      sKeys.put("layout/me_review_paper_list_activity_0", com.pelbelor.qiaokao.aphone.R.layout.me_review_paper_list_activity);
      sKeys.put("layout/me_wrong_book_activity_0", com.pelbelor.qiaokao.aphone.R.layout.me_wrong_book_activity);
      sKeys.put("layout/my_collection_activity_0", com.pelbelor.qiaokao.aphone.R.layout.my_collection_activity);
      sKeys.put("layout/practice_fragment_0", com.pelbelor.qiaokao.aphone.R.layout.practice_fragment);
      sKeys.put("layout/refresh_recycler_view_0", com.pelbelor.qiaokao.aphone.R.layout.refresh_recycler_view);
      sKeys.put("layout/test_paper_fragment_0", com.pelbelor.qiaokao.aphone.R.layout.test_paper_fragment);
    }
  }
}
