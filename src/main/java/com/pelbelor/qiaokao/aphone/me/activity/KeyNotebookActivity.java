/*
 * Shows notebook pages in tabs, one tab per subject, for a notebook passed in as a parcelable.
 * onCreate restores that notebook from the saved state or the launch intent. It then shows a
 * loading layout and asks KeySubjectViewModel for the subjects of the notebook's catalog and
 * grade. When the subject list arrives on the view model's LiveData, the loading layout is
 * replaced by a tab strip and a pager of CommonNotebookWebFragment pages; any emission on the
 * result LiveData switches to the error layout instead. The intent extra and the saved state share
 * the key "KEY_FIRST".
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
import com.pelbelor.qiaokao.aphone.common.util.StatusBarUtil;
import com.pelbelor.qiaokao.aphone.me.entity.BundleNotebookList;
import com.pelbelor.qiaokao.aphone.me.entity.RspKeySubject;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqKeyNotebookSubject;
import com.pelbelor.qiaokao.aphone.me.fragment.CommonNotebookWebFragment;
import com.pelbelor.qiaokao.aphone.me.viewmodel.KeySubjectViewModel;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;

public class KeyNotebookActivity extends QKBaseActivity {
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Notebook received at launch: its catalog and grade drive the subject request, and its note
     * type, grade and catalog are copied into every page.
     */
    private BundleNotebookList notebookList;
    private KeySubjectViewModel notebookViewModel;

    /**
     * A context that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, since starting an activity
     * from a non-activity context such as the application requires a new task.
     */
    public static void start(Context context, BundleNotebookList notebookList) {
        Intent intent = new Intent(context, KeyNotebookActivity.class);
        intent.putExtra("KEY_FIRST", notebookList);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.key_note_book_activity);
        // Must run before setTitleText, which reads notebookList.name.
        restoreNotebookList(savedInstanceState);
        setTitleText(notebookList.name);
        ButterKnife.bind(this);

        StatusBarUtil.setTranslucentStatusBar(this);
        initViews();
    }

    private void initViews() {
        // observeViewModel creates notebookViewModel, which requestSubjects then uses, so this order must
        // stay.
        initLoadingLayout();
        observeViewModel();
        requestSubjects();
    }

    private void observeViewModel() {
        notebookViewModel = ViewModelProviders.of(this).get(KeySubjectViewModel.class);
        // Every emission on the result LiveData is handled as a failure: the error is reported and
        // the error layout shown.
        notebookViewModel.getResultLiveData().observe(this, resource -> KeyNotebookActivity.this.handleResource(resource));
        notebookViewModel.subjects.observe(this, keySubjects -> KeyNotebookActivity.this.onSubjectsLoaded(keySubjects));
    }

    private void handleResource(Resource resource) {
        onLoadError(resource);
        showErrorLayout();
    }

    private void onSubjectsLoaded(List<RspKeySubject> keySubjects) {
        hideLoadingLayout();
        showSubjectPages(keySubjects);
    }

    private void showSubjectPages(List<RspKeySubject> keySubjects) {
        // A null or empty list shows the empty layout instead of any pages.
        if (keySubjects != null && keySubjects.size() != 0) {
            List<String> titles = new ArrayList<>();
            List<Fragment> fragments = new ArrayList<>();
            // Titles and fragments are added in the same order, so tab i matches page i. For
            // example, subjects [Math, English] give two tabs and two fragments that share the
            // activity's note type, grade and catalog but each carry their own subject id.
            for (RspKeySubject subject : keySubjects) {
                titles.add(subject.name);
                // A fresh object per page, so pages never share one mutable notebook.
                BundleNotebookList notebookList = new BundleNotebookList();
                notebookList.note_type = this.notebookList.note_type;
                notebookList.subject_id = subject.id;
                notebookList.grade = this.notebookList.grade;
                notebookList.catalog_id = this.notebookList.catalog_id;
                fragments.add(CommonNotebookWebFragment.newInstance(notebookList));
            }
            SubjectPagerAdapter pagerAdapter = new SubjectPagerAdapter(getSupportFragmentManager(), titles, fragments);
            viewPager.setAdapter(pagerAdapter);
            // Attached after setAdapter so the tabs are built from the adapter just installed.
            tabLayout.setViewPager(viewPager);
        } else {
            showEmptyLayout();
        }
    }

    private void requestSubjects() {
        showLoadingLayout();
        ReqKeyNotebookSubject reqKeyNotebookSubject = new ReqKeyNotebookSubject();
        reqKeyNotebookSubject.catalog_id = notebookList.catalog_id;
        reqKeyNotebookSubject.grade = notebookList.grade;
        notebookViewModel.loadKeySubjects(reqKeyNotebookSubject);
    }

    /**
     * A non-null saved state takes priority over the intent extras; when both are missing,
     * notebookList is left unchanged.
     */
    private void restoreNotebookList(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            notebookList = savedInstanceState.getParcelable("KEY_FIRST");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same key the intent uses, so restoreNotebookList reads either source the
        // same way.
        outState.putParcelable("KEY_FIRST", notebookList);
        super.onSaveInstanceState(outState);
    }
}
