/*
 * Loads the subject list and shows one tab per subject, each holding a LiveListFragment for that
 * subject with list type 2. The load starts once the fragment is visible and no tabs exist yet;
 * setupTabs sets pendingLoad, so later visibility changes do not reload. Main-thread EventBus
 * events hide the loading layout for type 2. They also either forward a refresh to the tab lists
 * or reload the subjects when the refreshed subject has no tab.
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
import com.pelbelor.qiaokao.aphone.home.event.FollowListEvent;
import com.pelbelor.qiaokao.aphone.home.event.ListRefreshEvent;
import com.pelbelor.qiaokao.aphone.home.event.RefreshViewEvent;
import com.pelbelor.qiaokao.aphone.home.viewmodel.LiveSquareViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowFragment extends BaseRefreshFragment {


    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;
    private LiveSquareViewModel viewModel;
    private List<RspSubject> subjects;

    public static FollowFragment newInstance() {
        return new FollowFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_square_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration is tied to the view: it pairs with the unregister in onDestroyView, so
        // events arrive only while the views exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFragmentVisible() {
        // pendingLoad stays false until setupTabs runs, so this loads only if no subject list has
        // arrived yet.
        if (!pendingLoad) {
            loadSubjects();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPage();
    }


    private void initPage() {
        viewModel =
            ViewModelProviders.of(this).get(LiveSquareViewModel.class);
        observeData();
        initLoadingLayout();
        showLoadingLayout();
        // Loading here only when already visible avoids a request for a hidden page; a hidden page
        // loads later through onFragmentVisible.
        if (getUserVisibleHint() && !pendingLoad) {
            loadSubjects();
        }
    }

    private void loadSubjects() {
        ReqSubject req = new ReqSubject();
        // Type 2 matches the list type given to each LiveListFragment and the ListRefreshEvent
        // type that hides the loading layout.
        req.type = 2;
        viewModel.loadSubjects(req);
    }

    private void onSubjectsLoaded(List<RspSubject> list) {
        setupTabs(list);
    }

    private void observeData() {
        // Observers use the view's lifecycle, so they stop with onDestroyView and each new view
        // adds its own.
        viewModel.subjects.observe(getViewLifecycleOwner(), list -> onSubjectsLoaded(list));
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), resource -> onResourceChanged(resource));
    }

    private void onResourceChanged(Resource resource) {
        showError(resource);
    }

    private void setupTabs(List<RspSubject> list) {
        // The flag is set before the empty check, so a null or empty list also stops further loads
        // from onFragmentVisible.
        pendingLoad = true;
        this.subjects = list;
        if (list == null || list.size() == 0) {
            showEmptyLayout();
            return;
        }
        List<String> titles = new ArrayList<>(list.size());
        List<Fragment> fragments = new ArrayList<>(list.size());
        for (RspSubject rspSubject : list) {
            titles.add(rspSubject.subject_name);
            fragments.add(LiveListFragment.newInstance(rspSubject, 2));
        }
        SubjectPagerAdapter pagerAdapter =
            new SubjectPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so no subject's page is destroyed while swiping; with 4
        // subjects all 4 stay alive.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hidleLoaingView(ListRefreshEvent listRefreshEvent) {
        int type = listRefreshEvent.type;
        if (type == 2) {
            hideLoadingLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshView(RefreshViewEvent hdEvent) {
        // A subject with no tab triggers a fresh subject load so it can get one; a known subject
        // is passed on as a FollowListEvent carrying the event's data.
        if (!hasSubject(hdEvent.subject)) {
            loadSubjects();
        } else {
            EventBus.getDefault().post(new FollowListEvent(hdEvent.subject, hdEvent.data));

        }
    }


    /**
     * Compares against the subject codes of the list last given to setupTabs; before any list
     * arrives, or for an empty one, the answer is false.
     */
    private boolean hasSubject(int type) {
        if (subjects == null || subjects.size() == 0) {
            return false;
        }
        for (RspSubject subject : subjects) {
            if (subject.subject == type) {
                return true;
            }
        }
        return false;
    }

}
