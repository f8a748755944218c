/*
 * Displays practice-history statistics and a subject-filtered list under a collapsing app bar.
 * PracticeHistoryViewModel delivers an RspPracticeHistory to showHistory, which on a first load
 * builds the subject choices and selects the first one. updateStatistics then fills the count and
 * accuracy texts and installs one PracticeHistoryFragment in the pager. A Shell event on the
 * EventBus sets isRefreshing, after which later loads keep the current subject and only refresh
 * the fragment's list. Tapping the subject label drops a popup below it, and picking an entry
 * updates the label and passes the subject to the fragment.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.StatusBarUtil;
import com.pelbelor.qiaokao.aphone.learn.data.Shell;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspPracticeHistory;
import com.pelbelor.qiaokao.aphone.me.fragment.PracticeHistoryFragment;
import com.pelbelor.qiaokao.aphone.me.viewmodel.PracticeHistoryViewModel;
import com.pelbelor.qiaokao.aphone.practice.adapter.ConditionPopWindowAdapter;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.ConditionEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;

public class PracticeHistoryActivity extends QKBaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_practice_all_count)
    TextView tvPracticeAllCount;
    @BindView(R.id.tv_practice_all_time)
    TextView tvPracticeAllTime;
    @BindView(R.id.tv_practice_percent)
    TextView tvPracticePercent;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolBar;
    @BindView(R.id.view_plat_header)
    LinearLayout viewPlatHeader;

    /**
     * Latest vertical offset reported by the app bar: zero when expanded and negative as it
     * collapses. Used with appBarScrollRange to size the popup.
     */
    private int appBarOffset;

    private PracticeHistoryViewModel viewModel;
    //学科列表
    private List<ConditionEntity> conditionEntities;

    private PopupWindow subjectPopup;//选择学科弹窗
    private RecyclerView popupRecyclerView;
    private ConditionPopWindowAdapter popupAdapter;

    /**
     * Total collapsible height of the app bar, last read in onAppBarOffsetChanged; zero until the
     * first offset callback.
     */
    private int appBarScrollRange;

    //当前选中的学科
    private RspPracticeHistory.Subject selectedSubject;
    /**
     * False until the first Shell event, and nothing here sets it back, so every later load skips
     * rebuilding subjects and the pager.
     */
    private boolean isRefreshing;
    //学科列表
    private ArrayList<RspPracticeHistory.Subject> subjectList;
    /**
     * Taken from the KEY_FIFTH extra, or -1 when that key is absent.
     */
    private int selectedPosition;


    /**
     * Passes the position under KEY_FIFTH. A context that is not a BaseActivity, such as an
     * Application context, gets FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
     * activity from outside one.
     */
    public static void startWithSubject(Context mContext, int position) {
        Intent intent = new Intent(mContext, PracticeHistoryActivity.class);
        if (!(mContext instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_FIFTH", position);
        mContext.startActivity(intent);
    }

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, PracticeHistoryActivity.class);
        if (!(mContext instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showTitleLine = false;
        fitsSystemWindows = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_practice_history_activity);
        // Views must be bound before initTitleBar and the observers touch the toolbar, app bar and
        // labels.
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentStatusBar(this);
        readExtras(savedInstanceState);
        initTitleBar();
        initViews();
        // Registration here is paired with unregister in onDestroy; refreshData receives Shell
        // events only while registered.
        EventBus.getDefault().register(this);
        tvSubject.setOnClickListener(v -> onSubjectClicked());
        rightTextView.setOnClickListener(v -> {
            SensorsTrackHelper.trackLoadWrongTopicNotebook(3);
            WrongBookActivity.start(PracticeHistoryActivity.this);
        });
    }

    /**
     * Prefers saved state over the launching intent; when both are null, selectedPosition keeps
     * its default of 0.
     */
    private void readExtras(Bundle savedInstanceState) {
        Bundle arguments = savedInstanceState;
        if (arguments == null) {
            arguments = getIntent().getExtras();
        }
        if (arguments != null) {
            selectedPosition = arguments.getInt("KEY_FIFTH", -1);
        }
    }

    private void initViews() {
        viewModel = ViewModelProviders.of(this).get(PracticeHistoryViewModel.class);
        viewModel.getPracticeHistory().observe(this, history -> showHistory(history));
        viewModel.getResultLiveData().observe(this, responseResource -> showResource(responseResource));
    }

    /**
     * On the first load, a missing or empty subject_list falls back to a single placeholder
     * subject with id 0. That way selectedSubject and the popup entries are not left empty for
     * showSubjectPopup.
     */
    private void showHistory(RspPracticeHistory data) {
        hideLoadingLayout();
        if (!isRefreshing) {
            conditionEntities = new ArrayList<>();
            subjectList = data.subject_list;
            if (subjectList != null && subjectList.size() > 0) {
                selectedSubject = subjectList.get(0);
                for (RspPracticeHistory.Subject subject : subjectList) {
                    conditionEntities.add(new ConditionEntity(subject.subject, subject.subject_name));
                }
            } else {
                selectedSubject = new RspPracticeHistory.Subject(0, "全部学科");
                conditionEntities.add(new ConditionEntity(selectedSubject.subject, selectedSubject.subject_name));
            }
            updateSubjectLabel(selectedSubject);
        }
        updateStatistics(data);
    }

    private void showResource(Resource responseResource) {
        onLoadError(responseResource);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        viewModel.loadPracticeHistory();
    }

    private void initTitleBar() {
        setTitleText("练习记录");
        // Posted so it runs after layout, when getHeight returns the toolbar's measured height
        // rather than 0.
        toolBar.post(() -> fitToolbarToStatusBar());
        observeAppBarOffset();
        initLoadingLayout();
        showLoadingLayout();
    }

    /**
     * Grows the toolbar by the status bar height and pads its top by the same amount, so its
     * contents sit below the transparent status bar. For example, a 56px toolbar with a 24px
     * status bar becomes 80px with 24px top padding.
     */
    private void fitToolbarToStatusBar() {
        int toolBarH = toolBar.getHeight();
        int statusBarH = StatusBarUtil.getStatusBarHeight(getApplicationContext());
        ViewGroup.LayoutParams layoutParams = toolBar.getLayoutParams();
        layoutParams.height = toolBarH + statusBarH;
        toolBar.setLayoutParams(layoutParams);
        toolBar.setPadding(0, statusBarH, 0, 0);
    }


    private void observeAppBarOffset() {
        //监听滑动事件
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                onAppBarOffsetChanged(appBarLayout, i);
            }
        });
    }

    /**
     * Maps the collapse fraction to toolbar opacity. An offset of -150 with a scroll range of 300
     * gives 0.5, so the blue is drawn at half its alpha; fully expanded (offset 0) leaves it
     * transparent.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int i) {
        appBarScrollRange = appBarLayout.getTotalScrollRange();
        appBarOffset = i;
        float percent = Math.abs(i * 1.0f) / appBarScrollRange;
        toolBar.setBackgroundColor(blendColor(getApplication().getResources().getColor(R.color.textColorPrimaryBlue), percent));
    }

    /**
     * Keeps the color's RGB and scales only its alpha; alpha *= ratio truncates, so alpha 255 with
     * ratio 0.5 becomes 127.
     */
    public int blendColor(int color, float ratio) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        alpha *= ratio;
        return Color.argb(alpha, red, green, blue);
    }


    private void updateStatistics(RspPracticeHistory history) {
        SpannableString textAllCount = buildStatText(String.valueOf(history.question_count), "\n\n总答题数");
        tvPracticeAllCount.setText(textAllCount);
        // Accuracy is an integer percent rounded down and guarded against zero questions: 7 right
        // out of 9 gives 700 / 9 = 77%, and 0 questions give 0%.
        int percentValue = 0;
        if (history.question_count > 0) {
            percentValue = history.right_count * 100 / history.question_count;
        }
        SpannableString textPercent = buildStatText(percentValue + "%", "\n\n正确率");
        tvPracticePercent.setText(textPercent);
        // The pager and its single fragment are created only on the first load. On refresh, the
        // existing fragment at the current page reloads its list instead, which needs that first
        // load to have installed the adapter.
        if (!isRefreshing) {
            List<Fragment> fragmentList = new ArrayList<>(1);
            ArrayList<String> titleList = new ArrayList<>(1);
            fragmentList.add(PracticeHistoryFragment.newInstance(history.subject_list));

            SubjectPagerAdapter pagerAdapter = new SubjectPagerAdapter(getSupportFragmentManager(), titleList, fragmentList);
            viewPager.setAdapter(pagerAdapter);
        } else {
            ((PracticeHistoryFragment) ((SubjectPagerAdapter) viewPager.getAdapter()).getFragment(viewPager.getCurrentItem())).refreshList();
        }
    }

    /**
     * Bolds the number and sets it to 20dp while leaving the label plain; for "42" both spans
     * cover characters 0 to 2.
     */
    private SpannableString buildStatText(String number, String label) {
        String summary = number + label;
        SpannableString ss = new SpannableString(summary);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(20, true), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Subscribe
    public void refreshData(Shell message) {
        isRefreshing = true;
        viewModel.loadPracticeHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Creates or resizes the popup first, then marks the current subject before setting the
     * entries, and flips the label's arrow up while it is shown.
     */
    private void showSubjectPopup() {
        initSubjectPopup();
        popupAdapter.setSelectedId(selectedSubject.subject);
        popupAdapter.setNewData(conditionEntities);
        subjectPopup.showAsDropDown(tvSubject);
        setArrowUp(tvSubject);
    }


    private void initSubjectPopup() {
        // The height fills the pager area minus the app bar's still-collapsible part: a pager of
        // 1000px with offset -150 and range 300 gives 1000 + 150 - 300 = 850px. It is recomputed
        // on each show because the offset changes with scrolling.
        int popupHeight = viewPager.getHeight() - appBarOffset - appBarScrollRange;
        // The popup and its list are built once; later calls only update the height.
        if (subjectPopup == null) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.notebook_type_popwindow, null);
            // Focusable, so the popup takes touch and back-key input while open.
            subjectPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, true);
            subjectPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            subjectPopup.setOutsideTouchable(true);
            // The view_fill area acts as a tap-to-close region.
            subjectPopup.getContentView().findViewById(R.id.view_fill).setOnClickListener(v -> {
                subjectPopup.dismiss();
            });
            // Every dismissal, whether by item pick, fill tap or outside touch, turns the arrow
            // back down.
            subjectPopup.setOnDismissListener(() -> onSubjectPopupDismissed());
            initPopupList();
        } else {
            subjectPopup.setHeight(popupHeight);
        }
    }

    private void onSubjectPopupDismissed() {
        setArrowDown(tvSubject);
    }


    private void initPopupList() {
        popupRecyclerView = subjectPopup.getContentView().findViewById(R.id.pop_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        popupRecyclerView.setLayoutManager(linearLayoutManager);
        popupAdapter = new ConditionPopWindowAdapter();
        popupRecyclerView.setAdapter(popupAdapter);
        // Picking an item replaces selectedSubject with a new Subject built from the entry's id
        // and name, then hands it to the fragment on the current page before closing.
        popupAdapter.setOnItemClickListener((adapter, view, position) -> {
            ConditionPopWindowAdapter popAdapter = (ConditionPopWindowAdapter) adapter;
            ConditionEntity entity = popAdapter.getItem(position);
            selectedSubject = new RspPracticeHistory.Subject(entity.id, entity.name);
            updateSubjectLabel(selectedSubject);
            ((PracticeHistoryFragment) ((SubjectPagerAdapter) viewPager.getAdapter()).getFragment(viewPager.getCurrentItem())).setSubject(selectedSubject);

            subjectPopup.dismiss();
        });

    }

    private void updateSubjectLabel(RspPracticeHistory.Subject entity) {
        tvSubject.setText("当前学科：" + entity.subject_name);
    }


    private void onSubjectClicked() {
        showSubjectPopup();
    }

    //设置drawableRight为向上的箭头
    private void setArrowUp(TextView textView) {
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
        // size first.
        Drawable drawable = getResources().getDrawable(R.drawable.learn_knowledge_arrow_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }


    //设置drawableRight为向下的箭头
    private void setArrowDown(TextView textView) {
        // Mirrors setArrowUp with the downward arrow, restoring the closed-state look after the
        // popup is dismissed.
        Drawable drawable2 = getResources().getDrawable(R.drawable.learn_arrow_down);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable2, null);
    }

}
