/*
 * Loads the user's notebook subjects through NotebookViewModel and builds one
 * CommonNotebookListFragment tab per subject. onCreate sets the layout, binds the views with
 * ButterKnife, then shows a loading layout, registers LiveData observers and asks the view model
 * to load. Each Resource emitted on the result LiveData goes to onLoadError. The subject list
 * hides the loading layout and shows either an empty layout or the pager. onRetry sends the same
 * request again.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspNotebookSubject;
import com.pelbelor.qiaokao.aphone.me.fragment.CommonNotebookListFragment;
import com.pelbelor.qiaokao.aphone.me.viewmodel.NotebookViewModel;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;

/**
 * 我的笔记本
 */
public class MyNotebookActivity extends QKBaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Filled by ButterKnife.bind in onCreate and null until then, like viewPager below.
     */
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Obtained through ViewModelProviders scoped to this activity, so the same instance survives
     * configuration changes.
     */
    private NotebookViewModel viewModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyNotebookActivity.class);
        if (!(context instanceof BaseActivity)) {
            // Same rule as the other start methods: a context that is not a BaseActivity needs a
            // new task to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowTitleLine(false);
        setContentView(R.layout.my_notebook_activity);
        setTitleText("我的笔记本");
        // Must follow setContentView, because the bindings look views up in the window's decor
        // view and fail on required views that are not there yet.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * observeViewModel must run before requestSubjects, because it creates viewModel, which requestSubjects
     * dereferences. The loading layout is shown before the request goes out.
     */
    private void initViews() {
        initLoadingLayout();
        showLoadingLayout();
        observeViewModel();
        requestSubjects();
    }

    /**
     * A retry sends the subject request again. The observers registered in observeViewModel deliver the
     * result.
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        requestSubjects();
    }

    private void requestSubjects() {
        viewModel.loadNotebookSubjects();
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(NotebookViewModel.class);
        // Both observers are tied to this activity's lifecycle: they receive values only while it
        // is started, and they are removed when it is destroyed.
        viewModel.getResultLiveData().observe(this, resource -> handleResource(resource));
        viewModel.getNotebookSubjects().observe(this, notebookSubjects -> onSubjectsLoaded(notebookSubjects));
    }

    private void handleResource(Resource resource) {
        onLoadError(resource);
    }

    private void onSubjectsLoaded(List<RspNotebookSubject> notebookSubjects) {
        hideLoadingLayout();
        showSubjectPages(notebookSubjects);
    }

    private void showSubjectPages(List<RspNotebookSubject> notebookSubjects) {
        // A null or empty list shows the empty layout, and no adapter is set on the pager.
        if (notebookSubjects == null || notebookSubjects.size() == 0) {
            showEmptyLayout();
        } else {
            final List<Fragment> fragments = new ArrayList<>(notebookSubjects.size());
            List<String> subjects = new ArrayList<>(notebookSubjects.size());

            for (RspNotebookSubject cb : notebookSubjects) {
                // Title and fragment are appended in the same loop, so index i of each list refers
                // to the same subject.
                subjects.add(cb.subject_name);
                fragments.add(CommonNotebookListFragment.newInstance(cb));
            }

            SubjectPagerAdapter adapter = new SubjectPagerAdapter(getSupportFragmentManager(), subjects, fragments);
            viewPager.setAdapter(adapter);
            tabLayout.setViewPager(viewPager);
            // The limit equals the subject count, so every subject's fragment is kept once it has
            // been created.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.addOnPageChangeListener(this);
            // ViewPager does not report the page shown first, so selection of page 0 is signalled
            // by hand.
            onPageSelected(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Called by ViewPager on page changes and once directly with 0 after the pages are built; the
     * body is empty.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
