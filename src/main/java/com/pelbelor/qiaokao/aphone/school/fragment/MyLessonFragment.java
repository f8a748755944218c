/*
 * Shows lessons on a month calendar: each month change asks MyLessonViewModel for that month's
 * lessons, and the reply is stored as JSON schemes on the calendar days that have classes.
 * Selecting a day parses that day's scheme back into MyLessonEntity rows for the list. The year
 * and month fields are shared by the calendar listeners, the year-month picker and requestData,
 * which copies them into one reused request object. Sharing takes two steps: a row's share icon
 * records its position and asks for share targets, and the share observer later builds the link
 * from the row at that position. Views are bound and the EventBus is registered in onCreateView,
 * and both are released in onDestroyView.
 */
package com.pelbelor.qiaokao.aphone.school.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.google.android.exoplayer2.util.Log;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.JsonUtils;
import com.pelbelor.qiaokao.aphone.common.util.UrlUtil;
import com.pelbelor.qiaokao.aphone.common.util.textselecter.CoursewareLauncher;
import com.pelbelor.qiaokao.aphone.school.activity.SchoolLiveActivity;
import com.pelbelor.qiaokao.aphone.school.adapter.MyLessonAdapter;
import com.pelbelor.qiaokao.aphone.school.viewmodel.MyLessonViewModel;
import com.pelbelor.qiaokao.aphone.school.entity.MonthCourseEntity;
import com.pelbelor.qiaokao.aphone.school.entity.MyLessonEntity;
import com.pelbelor.qiaokao.aphone.school.entity.req.ReqGetMyLesson;
import com.pelbelor.qiaokao.aphone.school.entity.rsp.RspMyLessonListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;

/**
 * 我的课程
 */
public class MyLessonFragment extends BaseRefreshFragment {
    @BindView(R.id.tv_pick_date)
    TextView tvPickDate;

    @BindView(R.id.calendar_view)
    CalendarView calendarView;

    /**
     * year and month follow the month the calendar is showing, and day is the last selected day;
     * the picker, the header text and requestData all read these fields.
     */
    int year;  // 年
    int month; // 月
    int day;   // 日
    /**
     * Updated from the calendar's view-change callback with whether the calendar is open.
     */
    boolean isExpanded = true;
    /**
     * Static, so it is shared by every instance of this fragment; it holds the row whose share
     * icon was tapped until the share list arrives in shareLesson.
     */
    private static int selectedPosition;
    boolean isFirstLoad = true;

    /**
     * Built on the first showDatePicker call and reused after that.
     */
    OptionsPickerView pickerView;
    MyLessonViewModel viewModel;

    /**
     * A single request object that requestData refills with year and month before each load.
     */
    ReqGetMyLesson request = new ReqGetMyLesson();

    //生成从1800年到2199年
    List<Integer> yearList = new ArrayList<>(400);
    //生成1-12月
    List<Integer> monthList = new ArrayList<>(12);

    /**
     * Takes no arguments, so a new instance starts from the calendar's current month.
     */
    public static MyLessonFragment newInstance(){
        return new MyLessonFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the LiveData observed in observeViewModel outlives view
        // re-creation.
        viewModel = ViewModelProviders.of(this).get(MyLessonViewModel.class);
    }

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.my_lesson_fragment, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initPage touches calendarView and recyclerView, so it has to run after the views are
        // bound in onCreateView.
        initPage();
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
    }

    /**
     * initCalendar runs first so year and month come from the calendar before the picker can read
     * them. initRecyclerView runs before recyclerView is used below.
     */
    private void initPage() {
        initCalendar();
        initRecyclerView();

        emptyView = getLayoutInflater().inflate(R.layout.plat_list_school_empty_layout, (ViewGroup) recyclerView.getParent(), false);
        TextView selectLessonView = emptyView.findViewById(R.id.go_choose_lesson);
        selectLessonView.setVisibility(View.VISIBLE);
        // The cast in onChooseLessonClick needs the parent to be a SchoolFragment, or it throws
        // ClassCastException.
        selectLessonView.setOnClickListener(this::onChooseLessonClick);

        adapter = new MyLessonAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The share branch only stores the position; the share itself happens when the share list
        // LiveData reports a result.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_share) {
                    viewModel.loadShareList();
                    selectedPosition = position;
                } else if (view.getId() == R.id.tv_enter){
                    // Opens the live class screen with the tapped row's MyLessonEntity.
                    SchoolLiveActivity.start(getContext(), (MyLessonEntity) adapter.getData().get(position));
                }
            }
        });
        // Observers are attached before the first load, which initCalendar has already posted to
        // the calendar view.
        observeViewModel();

        // The lists are cleared first so a re-created view does not append a second copy of the
        // years and months.
        yearList.clear();
        monthList.clear();
        for (int i = 1800; i < 2200; i++) {
            yearList.add(i);
        }

        for (int i = 1; i <= 12; i++) {
            monthList.add(i);
        }

        tvPickDate.setOnClickListener(
                view ->
                {
                    showDatePicker(year, month);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
    }

    @SensorsDataInstrumented
    void onChooseLessonClick(View view) {
        ((SchoolFragment) getParentFragment()).selectTab(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Seeds year and month from the calendar's current date and sets the header text, for example
     * "2025年3月", from them.
     */
    private void initCalendar() {
        year = calendarView.getCurYear();
        month = calendarView.getCurMonth();

        tvPickDate.setText(year + "年" + month + "月");
        calendarView.setOnViewChangeListener(new CalendarView.OnViewChangeListener() {
            @Override
            public void onViewChange(boolean isOpen) {
                isExpanded = isOpen;
            }
        });

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {

                Log.d("dime", "日历被选中！！！！！！！！！");
                year = calendar.getYear();
                month = calendar.getMonth();
                day = calendar.getDay();

                // 选中日期的课程以 JSON 形式存放在 scheme 中
                String data = calendarView.getSelectedCalendar().getScheme();
                // A null or empty scheme means the day has no classes, and the list is refreshed
                // with null instead of parsed rows.
                if (data != null && !data.equals("")) {
                    List<MyLessonEntity> shoolList = JsonUtils.fromJsonList(data, MyLessonEntity.class);
                    onRefreshData(shoolList);

                } else {
                    onRefreshData(null);
                }
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
        });

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {

                // The outer fields are updated before requestData, which sends whatever year and
                // month they hold.
                MyLessonFragment.this.month = month;
                MyLessonFragment.this.year = year;
                tvPickDate.setText(MyLessonFragment.this.year + "年" + MyLessonFragment.this.month + "月");
                requestData();
            }
        });

        // The first load is posted to the calendar view, so it runs from the UI thread's queue
        // after setup rather than inside onActivityCreated.
        calendarView.post(new Runnable() {
            @Override
            public void run() {
                requestData();
            }
        });
    }

    private void observeViewModel() {

        // A failed share lookup is reported through showError with only its message.
        viewModel.getShareList().observe(getViewLifecycleOwner(), new Observer<Resource<List<SocializeShareEntity>>>() {
            @Override
            public void onChanged(Resource<List<SocializeShareEntity>> listResource) {
                handleShareResult(listResource);
            }

            public void handleShareResult(Resource<List<SocializeShareEntity>> listResource) {
                if (listResource.status == Resource.Status.SUCCESS) {
                    shareLesson(listResource.data);
                } else {
                    showError(Resource.error(listResource.message, null));
                }
            }
        });

        viewModel.getMyLessons().observe(getViewLifecycleOwner(), new Observer<Resource<RspMyLessonListResult>>() {
            @Override
            public void onChanged(Resource<RspMyLessonListResult> rspMyLessonListResultResource) {
                handleLessonResult(rspMyLessonListResultResource);
            }

            public void handleLessonResult(Resource<RspMyLessonListResult> rspMyLessonListResultResource) {
                // Only a SUCCESS result redraws the calendar schemes; any other status goes to
                // showError.
                if (rspMyLessonListResultResource.status == Resource.Status.SUCCESS) {
                    showLessonSchemes(rspMyLessonListResultResource.data);
                } else {
                    showError(Resource.error(rspMyLessonListResultResource.message, null));
                }
            }
        });
    }

    private void showLessonSchemes(RspMyLessonListResult result) {
        // Old markers are cleared first so days from a previously loaded month do not keep their
        // schemes.
        calendarView.clearSchemeDate();

        List<MonthCourseEntity> list = result.current_month_course_list;
        HashMap<String, Calendar> map = new HashMap<>();
        // Index i of the month list stands for day i + 1, so entry 4 marks day 5; days whose
        // course list is null or empty get no scheme.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).day_course_list != null && list.get(i).day_course_list.size() > 0) {
                List<Calendar> calendars = calendarView.getCurrentMonthCalendars();
                for (Calendar calendar : calendars
                ) {
                    // A calendar cell is marked only if its month equals the month field and its
                    // day matches, and the search stops at the first match.
                    if (calendar.getMonth() == month && calendar.getDay() == i + 1) {
                        calendar.setScheme(JsonUtils.toJson(list.get(i).day_course_list));
                        // The map is keyed by the calendar's string form, and all marked days are
                        // applied at once by setSchemeDate.
                        map.put(calendar.toString(), calendar);
                        break;
                    }
                }

            }
        }

        calendarView.setSchemeDate(map);
    }

    @Override
    protected void requestData() {
        super.requestData();
        if (isFirstLoad) {
            isFirstLoad = false;
        }

        // The reused request takes the current year and month at call time, so a month change must
        // update the fields before this runs.
        request.year = year;
        request.month = month;
        viewModel.loadMyLessons(request);
    }

    @Override
    protected void showLoadingStatus() {
        super.showLoadingStatus();
    }


    private void showDatePicker(int year, int month) {
        if (pickerView == null) {
            // When an option is picked, the calendar scrolls to day 1 of the chosen year and month
            // and the header is rewritten. No request is sent from here; loads come only from the
            // month-change listener set in initCalendar.
            pickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    calendarView.scrollToCalendar(yearList.get(options1), monthList.get(options2), 1, true);

                    tvPickDate.setText(yearList.get(options1) + "年" + (monthList.get(options2) + "") + "月");
                }
            }).setLayoutRes(R.layout.dialog_date_picker, new CustomListener() {

                @Override
                public void customLayout(View v) {
                    TextView tvCancle = (TextView) v.findViewById(R.id.tv_cancle);
                    TextView tvOk = (TextView) v.findViewById(R.id.tv_ok);

                    tvCancle.setOnClickListener(view -> onCancelClick(view));
                    tvOk.setOnClickListener(view -> onConfirmClick(view));

                }

                @SensorsDataInstrumented
                private void onCancelClick(View view) {
                    if (pickerView != null) {
                        pickerView.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                @SensorsDataInstrumented
                private void onConfirmClick(View view) {

                    if (pickerView != null) {
                        pickerView.dismiss();
                        // returnData hands the picked indices to the OnOptionsSelectListener
                        // above.
                        pickerView.returnData();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            })
                    .setDecorView((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                    .setCyclic(true, true, false)
                    .setLabels("年", "月", null)
                    .setLineSpacingMultiplier(2.0F)
                    .build();

            pickerView.setNPicker(yearList, monthList, null);
        }
        // A year of 1800 + n sits at index n; a year outside 1800 to 2199 gives -1 and the picker
        // falls back to index 0. Months 1 to 12 map to indices 0 to 11.
        int indexOfYear = yearList.indexOf(year);
        int indexOfMonth = month - 1;
        pickerView.setSelectOptions(indexOfYear < 0 ? 0 : indexOfYear, indexOfMonth);

        pickerView.show();
    }


    private void shareLesson(List<SocializeShareEntity> schemeEntities) {
        // Only the first share entity is used, and a null or empty list shares nothing. The
        // loading indicator is dismissed either way.
        if (schemeEntities != null && schemeEntities.size() > 0) {
            SocializeShareEntity schemeEntity = schemeEntities.get(0);
            // The class id is appended directly after whatever appendBusinessId returns, then
            // "&share_ind=1". selectedPosition must still be a valid row of the adapter.
            schemeEntity.share_url = new StringBuilder(UrlUtil.appendBusinessId(schemeEntity.share_url))
                    .append(((MyLessonEntity) adapter.getData().get(selectedPosition)).class_id)
                    .append("&share_ind=1").toString();
            // The share title is the selected row's class name.
            schemeEntity.title = ((MyLessonEntity) adapter.getData().get(selectedPosition)).class_name;
            ShareHelper.share(schemeEntity, getContext());
        }
        CoursewareLauncher.dismissLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both registrations made in onCreateView are undone here; unbind sets tvPickDate and
        // calendarView back to null.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainMessage(RspMyLessonListResult rspMyLessonList){
    }

}
