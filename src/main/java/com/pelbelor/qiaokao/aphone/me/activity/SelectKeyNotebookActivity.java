/*
 * Screen for choosing a notebook from a one-page pager, with the chosen grade shown in a header
 * label. The grade starts from the user's profile. Tapping the label opens GradeSelectDialog, and
 * values arriving on GradeViewModel.grade replace selectedGrade and the label. On confirm, the
 * notebook is read from the activity-scoped KeyNotebookDetailViewModel: with none set a toast asks
 * for one, otherwise NoteBookSelectEvent is posted and the screen finishes.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.me.dialog.GradeSelectDialog;
import com.pelbelor.qiaokao.aphone.me.entity.GradeInfo;
import com.pelbelor.qiaokao.aphone.me.eventbus.NoteBookSelectEvent;
import com.pelbelor.qiaokao.aphone.me.fragment.KeyNotebookFragment;
import com.pelbelor.qiaokao.aphone.me.viewmodel.GradeViewModel;
import com.pelbelor.qiaokao.aphone.me.viewmodel.KeyNotebookDetailViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;

/*
* 选择重难点
* */
public class SelectKeyNotebookActivity extends QKBaseActivity {
    @BindView(R.id.tv_notebook_grade)
    TextView tvNotebookGrade;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    GradeViewModel gradeViewModel;
    /**
     * Starts empty, is filled from the profile in onCreate, and is later replaced as a whole by
     * each grade value.
     */
    private GradeInfo selectedGrade = new GradeInfo();
    private KeyNotebookDetailViewModel notebookViewModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectKeyNotebookActivity.class);
        // A context that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, which Android requires
        // when starting an activity from outside one.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_key_notebook_activity);
        setTitleText("选择重难点手册");
        ButterKnife.bind(this);

        // Grade id from the user profile; its display name comes from EducationDataUtil.
        selectedGrade.id = App.getUserInfo().grade;
        selectedGrade.name = EducationDataUtil.getGradeName(selectedGrade.id);
        tvNotebookGrade.setText(selectedGrade.name);

        setupViewPager();

        // ViewModelProviders.of(this) scopes both view models to this activity, so they outlive
        // configuration changes. gradeViewModel must exist before initViewModels observes it.
        gradeViewModel = ViewModelProviders.of(this).get(GradeViewModel.class);

        initViewModels();
    }

    private void initViewModels() {
        notebookViewModel = ViewModelProviders.of(this).get(KeyNotebookDetailViewModel.class);
        // The observer is tied to this activity's lifecycle. If grade already holds a value, that
        // value arrives once the activity starts and replaces the profile grade.
        gradeViewModel.grade.observe(this, new Observer<GradeInfo>() {
            @Override
            public void onChanged(@Nullable GradeInfo gradeInfo) {
                updateGrade(gradeInfo);
            }

            public void updateGrade(@Nullable GradeInfo grade) {
                selectedGrade = grade;
                tvNotebookGrade.setText(selectedGrade.name);
            }
        });
    }

    private void setupViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> tabName = new ArrayList<>();

        tabName.add("重难点手册");
        // The pager has one page, so there is nothing to swipe to.
        fragmentList.add(KeyNotebookFragment.newInstance(1));

        SubjectPagerAdapter pagerAdapter = new SubjectPagerAdapter(getSupportFragmentManager(), tabName, fragmentList);
        viewPager.setAdapter(pagerAdapter);
    }


    @OnClick({R.id.tv_notebook_grade, R.id.tv_notebook_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_notebook_grade:
                showGradeDialog();
                break;
            case R.id.tv_notebook_confirm:
                // Confirm needs a notebook in the view model; without one the screen stays open
                // and shows a toast.
                if (notebookViewModel.keyNotebook.getValue() == null) {
                    ToastUtil.showCenteredToast("请选择重难点手册");
                    return;
                }
                // The choice goes out through EventBus rather than setResult, so callers of start
                // need no result-expecting launch.
                EventBus.getDefault().post(new NoteBookSelectEvent(notebookViewModel.keyNotebook.getValue()));
                finish();
                break;
        }
    }

    private void showGradeDialog() {
        // The dialog is given the current grade id.
        GradeSelectDialog.newInstance(selectedGrade.id).show(getSupportFragmentManager());
    }
}
