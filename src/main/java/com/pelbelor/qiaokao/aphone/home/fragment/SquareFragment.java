/*
 * Builds one tab per subject, and each page is a general (type 1) LiveListFragment. loadSubjects
 * asks a fragment-scoped LiveSquareViewModel for subjects. The result goes through
 * onSubjectsLoaded to setupTabs, which fills the pager or shows the empty layout. The loading
 * layout shown in initPage stays until a child list posts a ListRefreshEvent of type 1.
 * pendingLoad, set once subjects arrive, stops later visibility changes from reloading.
 */
package com.pelbelor.qiaokao.aphone.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubject;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspSubject;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.home.event.ListRefreshEvent;
import com.pelbelor.qiaokao.aphone.home.viewmodel.LiveSquareViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SquareFragment extends BaseRefreshFragment {

  @BindView(R.id.tabLayout) SlidingTabLayout tabLayout;
  @BindView(R.id.viewPager) ViewPager viewPager;
  Unbinder binder;

  private LiveSquareViewModel viewModel;

  public static SquareFragment newInstance() {
    return new SquareFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.live_square_fragment, container,false);
    binder = ButterKnife.bind(this, view);
    // Registered with the view and unregistered in onDestroyView, since hidleLoaingView works on
    // the loading layout inside that view.
    EventBus.getDefault().register(this);
    return view;
  }

  @Override
  protected void onFragmentVisible() {
    if (!pendingLoad){
      loadSubjects();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The bound fields become null here, so no code may touch tabLayout or viewPager after this
    // point.
    binder.unbind();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initPage();
  }

  private void initPage() {
    // Scoped to this fragment. The observers are attached before loadSubjects can start a load.
    viewModel = ViewModelProviders.of(this).get(LiveSquareViewModel.class);
    observeViewModel();
    initLoadingLayout();
    showLoadingLayout();
    //是否可见
    if (getUserVisibleHint() && !pendingLoad) {
      loadSubjects();
    }
  }

  private void loadSubjects() {
    // onFragmentVisible can run before initPage has created the view model; the request is then
    // left to initPage.
    if (viewModel == null){
      return;
    }
    ReqSubject req = new ReqSubject();
    req.type = 1;
    viewModel.loadSubjects(req);
  }
  //加载成功
  private void onSubjectsLoaded(List<RspSubject> subjects) {
    setupTabs(subjects);
  }
  //观察ViewModel
  private void observeViewModel() {
    viewModel.subjects.observe(getViewLifecycleOwner(), this::onSubjectsLoaded);
    viewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::onLoadResult);
  }
  //显示错误信息
  private void onLoadResult(Resource errorMsg) {
    showError(errorMsg);
  }

  private void setupTabs(List<RspSubject> subjects) {
    // Set for empty and null results as well, so an empty result is not fetched again each time
    // the tab becomes visible.
    pendingLoad = true;
    if (subjects == null || subjects.size() == 0) {
      showEmptyLayout();
    } else {
      //获取科目标题
      List<String> titles = new ArrayList<>(subjects.size());
      //fragment列表
      List<Fragment> fragments = new ArrayList<>(subjects.size());
      for (RspSubject subject : subjects) {
        titles.add(subject.subject_name);
        // titles and fragments are filled in the same order, so tab i shows subject i.
        fragments.add(LiveListFragment.newInstance(subject,1));
      }

      SubjectPagerAdapter adapter = new SubjectPagerAdapter(getChildFragmentManager(), titles, fragments);
      viewPager.setAdapter(adapter);
      // Keeps every page alive, so each child list keeps its data and event subscriptions while
      // tabs are swiped.
      viewPager.setOffscreenPageLimit(fragments.size());
      tabLayout.setViewPager(viewPager);
    }
  }
  //EventBus隐藏加载界面
  @Subscribe public void hidleLoaingView(ListRefreshEvent event){
    // Every page built here is type 1, so the first child list to load hides the loading layout.
    if (event.type == 1){
      hideLoadingLayout();
    }
  }
}
