/*
 * Shows one coaching-book shelf, either the user's own shelf or the store shelf, as a list under a
 * drop-down menu with four filter tabs: subject, grade, volume and type. Filter taps and list
 * gestures call into a view model scoped to the hosting activity, and results come back through
 * per-shelf LiveData that this fragment observes. requestBooks turns each published request into a
 * load, and onShelfBooksLoaded fills the adapter. For the own shelf it then asks for recommended
 * books, which onBooksLoaded appends. The loading flag, set in startLoading and cleared in
 * finishLoading, blocks new requests, refreshes and load-more calls, and locks the tabs while a
 * load is in flight.
 */
package com.pelbelor.qiaokao.aphone.assistant.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.live.ui.util.DensityUtils;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.databinding.EmptyBinding;
import com.pelbelor.qiaokao.aphone.databinding.FragmentBookshelfBinding;
import com.pelbelor.qiaokao.aphone.databinding.RefreshRecyclerViewBinding;
import com.pelbelor.qiaokao.aphone.assistant.activity.CoachingBookDetailActivity;
import com.pelbelor.qiaokao.aphone.assistant.adapter.FilterSubjectAdapter;
import com.pelbelor.qiaokao.aphone.assistant.entity.UpdateBookShelf;
import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookInfo;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqCoachingBookList;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.CoachingBookViewModel;
import com.pelbelor.qiaokao.aphone.common.adapter.ComFilterAdapter;
import com.pelbelor.qiaokao.aphone.common.entity.ComFilterEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.SubjectEntity;
import com.pelbelor.qiaokao.aphone.common.glide.GlideImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.tracking.BookType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import zhl.common.utils.DensityUtil;

/**
 * @class describe 推荐书架，我的书架
 */
public class BookShelfFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the shelf type that onCreate reads back.
     */
    private static final String ARG_SHELF_TYPE = "TYPE_SHELF";
    /**
     * The own shelf gets a 500-item page size, an empty view with a button, a title row above its
     * books and a recommended section after each load; any other value gets the store-shelf
     * behaviour.
     */
    public static final int SHELF_TYPE_OWN = 1;
    public static final int SHELF_TYPE_SHOP = 2;

    /**
     * Set in onCreateView; most methods below dereference it, so they must only run once the view
     * exists.
     */
    private FragmentBookshelfBinding binding;
    /**
     * Stays 0 when no arguments were given, and 0 matches neither constant, so such a fragment
     * behaves as a store shelf. It is also the key used to pick this shelf's LiveData from the
     * shared view model.
     */
    private int shelfType;
    /**
     * Created in createBookListView; finishLoading dereferences it without a null check.
     */
    private RefreshRecyclerViewBinding refreshBinding;

    /**
     * Obtained from the activity, so every shelf fragment in that activity shares this instance;
     * this is why each getter takes shelfType and why onRequestFailed filters by shelf.
     */
    private CoachingBookViewModel viewModel;
    /**
     * Created lazily by getSubjectAdapter, so the subject tab and onSubjectsLoaded always work on
     * the same instance.
     */
    private FilterSubjectAdapter subjectAdapter;

    /**
     * True from startLoading until finishLoading. For the own shelf it stays true until the
     * recommended list has arrived as well.
     */
    private boolean loading;

    /**
     * Passes the type through the argument bundle rather than a field, so the value survives when
     * the framework recreates the fragment.
     */
    public static BookShelfFragment newInstance(int shelfType) {
        BookShelfFragment fragment = new BookShelfFragment();
        Bundle bd = new Bundle();
        bd.putInt(ARG_SHELF_TYPE, shelfType);
        fragment.setArguments(bd);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shelfType = getArguments().getInt(ARG_SHELF_TYPE);
        }
        // Registered here and unregistered in onDestroy, so update events are received for the
        // fragment's whole life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container; the fragment framework attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bookshelf, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a context or an activity nothing is set up and viewModel stays null.
        if (getContext() == null || getActivity() == null) {
            return;
        }
        viewModel = ViewModelProviders.of(getActivity()).get(CoachingBookViewModel.class);
        observeData();
        setupFilterTabs();

        // The error view retries with exactly the same arguments as the first load below.
        binding.loadingLayout.setErrorClickListener(v -> {
            viewModel.initBookList(shelfType, 0, 0,-1,0,30);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewModel.initBookList(shelfType, 0, 0,-1,0, 30);
    }

    /**
     * Maps the user's grade onto a grade entry: grades 7 to 12 pick the entry at index grade minus
     * 6, and any other grade falls back to the first entry, whose id is 0.
     */
    private ComFilterEntity getGradeFilter(){
        int studentGrade = App.getUserInfo().grade;
        List<ComFilterEntity> filters = Arrays.asList(
                new ComFilterEntity(0, "全年级"),
                new ComFilterEntity(7, "七年级"),
                new ComFilterEntity(8, "八年级"),
                new ComFilterEntity(9, "九年级"),
                new ComFilterEntity(10, "高一"),
                new ComFilterEntity(11, "高二"),
                new ComFilterEntity(12, "高三")
        );

        if(studentGrade > 12 || studentGrade < 7){
            return filters.get(0);
        }

        // Example: grade 9 gives index 3, which is the entry with id 9; grade 12 gives index 6,
        // the last entry.
        return filters.get(studentGrade - 6);
    }

    /**
     * headerList and tabViewList are filled in step, so header i labels tab view i; the subject
     * tab is index 0, which is why other methods enable or disable tab 0.
     */
    private void setupFilterTabs() {
        List<String> headerList = new ArrayList<>();
        List<View> tabViewList = new ArrayList<>();
        RecyclerView recyclerView;

        recyclerView = createFilterRecyclerView();
        // The subject adapter starts with no data; onSubjectsLoaded fills it once loadSubjectList,
        // called at the end, publishes a list.
        BaseQuickAdapter adapter = getSubjectAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            SubjectEntity entity = (SubjectEntity) adapter1.getItem(position);
            if (entity != null) {
                binding.dropDownMenu.setTabText(entity.subject_name);
                // 加载科目下的书
                viewModel.filterBySubject(shelfType,entity.subject);
                binding.dropDownMenu.closeMenu();
            }
        });
        headerList.add("全科");
        tabViewList.add(recyclerView);

        String defaultName;
        recyclerView = createFilterRecyclerView();
        List<ComFilterEntity> gradeFilter = Arrays.asList(
                new ComFilterEntity(0, "全年级"),
                new ComFilterEntity(7, "七年级"),
                new ComFilterEntity(8, "八年级"),
                new ComFilterEntity(9, "九年级"),
                new ComFilterEntity(10, "高一"),
                new ComFilterEntity(11, "高二"),
                new ComFilterEntity(12, "高三")
        );
        // The header starts as the first entry's name, and checkedId is that entry's id 0, so the
        // adapter shows it as selected.
        defaultName = gradeFilter.get(0).name;
        adapter = createFilterAdapter(gradeFilter, gradeFilter.get(0).id);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ComFilterEntity entity = (ComFilterEntity) adapter1.getItem(position);
            if (entity != null) {
                binding.dropDownMenu.setTabText(entity.name);
                viewModel.filterByGrade(shelfType, entity.id);
                binding.dropDownMenu.closeMenu();
            }
        });
        headerList.add(defaultName);
        tabViewList.add(recyclerView);

        recyclerView = createFilterRecyclerView();
        List<ComFilterEntity> volumeList = Arrays.asList(
                new ComFilterEntity(-1, "全册"),
                new ComFilterEntity(1, "上册"),
                new ComFilterEntity(2, "下册")
        );
        defaultName = "全册";
        // -1 is the id of the first volume entry, and it is the volume value that matchesFilter
        // treats as matching every book.
        adapter = createFilterAdapter(volumeList, -1);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ComFilterEntity entity = (ComFilterEntity) adapter1.getItem(position);
            if (entity != null) {
                binding.dropDownMenu.setTabText(entity.name);
                viewModel.filterByTerm(shelfType, entity.id);
                binding.dropDownMenu.closeMenu();
            }
        });
        headerList.add(defaultName);
        tabViewList.add(recyclerView);

        recyclerView = createFilterRecyclerView();
        List<ComFilterEntity> typeList = Arrays.asList(
                new ComFilterEntity(0, "全部类型"),
                new ComFilterEntity(2, "教辅"),
                new ComFilterEntity(3, "试卷")
        );
        defaultName = "全部类型";
        // 0 is the first type entry and the type value that matchesFilter treats as matching every
        // book.
        adapter = createFilterAdapter(typeList, 0);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter12, view, position) -> {
            ComFilterEntity entity = (ComFilterEntity) adapter12.getItem(position);
            if (entity != null) {
                binding.dropDownMenu.setTabText(entity.name);
                viewModel.filterByType(shelfType, entity.id);
                binding.dropDownMenu.closeMenu();
            }
        });
        headerList.add(defaultName);
        tabViewList.add(recyclerView);

        // The third argument is the content shown below the tabs, here the book list with its
        // refresh layout.
        binding.dropDownMenu.setDropDownMenu(headerList, tabViewList, createBookListView());
        // The subject tab stays disabled until a non-empty subject list arrives, which
        // onSubjectsLoaded and finishLoading check.
        binding.dropDownMenu.setTabEnabled(0, false);
        viewModel.loadSubjectList(shelfType);
    }

    private View createBookListView() {
        // Inflated against the root only for layout parameters and not attached; the drop-down
        // menu takes ownership of it.
        refreshBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.refresh_recycler_view, (ViewGroup) binding.getRoot(), false);
        refreshBinding.setLifecycleOwner(this);
        // requireNonNull makes this throw if the fragment has no context, rather than building a
        // half-configured list.
        int padding = DensityUtils.dp2px(Objects.requireNonNull(getContext()), 9.0F);
        refreshBinding.recyclerView.setPadding(padding, 0, padding, 0);
        refreshBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // Starts with no data; each row's itemType selects one of the four layouts registered
        // below.
        bookAdapter = new BaseMultiItemQuickAdapter<BookInfo, BaseViewHolder>(null) {
            // Pixel sizes computed once per adapter and passed to Glide's override, so covers are
            // decoded at the displayed size.
            int itemWidth = DensityUtil.dp2px(App.getContext(), 80.0F);
            int itemHeight = DensityUtil.dp2px(App.getContext(), 98.0F);

            {
                // 0: own book, 1: recommended book, 2: title, 3: empty shelf placeholder
                addItemType(0, R.layout.item_shelf_book);
                addItemType(1, R.layout.item_shelf_book);
                addItemType(2, R.layout.item_shelf_title);
                addItemType(3, R.layout.item_book_shelf_empty);
            }

            @Override
            protected void convert(BaseViewHolder helper, BookInfo item) {
                bindBookInfo(helper, item);
            }

            protected void bindBookInfo(BaseViewHolder helper, BookInfo item) {
                // Glide needs a context, so a row bound while the fragment is detached is left as
                // it is.
                if (BookShelfFragment.this.getContext() == null) {
                    return;
                }
                // Types 0 and 1 share one layout and one binding path and differ only in whether
                // the recommended badge shows.
                switch (item.itemType) {
                    case 1:
                    case 0:
                        GlideImageLoader.with(BookShelfFragment.this.getContext())
                                .load(item.cover_img_url)
                                .placeholder(R.drawable.ic_book_placeholder)
                                .override(itemWidth, itemHeight)
                                .centerCrop()
                                .error(R.drawable.ic_book_placeholder)
                                .into((RoundedImageView) helper.getView(R.id.coverImg));
                        helper.setText(R.id.bookName, item.name);
                        // Grade and term names are joined with no separator.
                        helper.setText(R.id.gradeName, item.grade_name + item.term_name);

                        addModuleTags(helper, item);

                        helper.setVisible(R.id.iv_recommend, item.itemType == 1);
                        helper.setVisible(R.id.view_divider, item.showDivider);
                        break;
                    case 2:
                        ((TextView) helper.itemView).setText(item.name);
                        break;
                    case 3:
                        // Registering the child view routes taps on the empty-shelf button to
                        // onBookChildClick.
                        helper.addOnClickListener(R.id.emptyBtn);
                        break;
                }
            }

            private void addModuleTags(BaseViewHolder helper, BookInfo item) {
                FlexboxLayout flexboxLayout = helper.getView(R.id.flexbox_module);
                // View holders are recycled, so tags left by the previous book must be cleared
                // before adding this book's tags.
                flexboxLayout.removeAllViews();
                if (item.moduleListOrder != null) {
                    // A single LayoutParams object is reused for every tag, giving each a 5 dp top
                    // and bottom margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    int vSpace = DensityUtil.dp2px(BookShelfFragment.this.getContext(), 5.0F);
                    layoutParams.setMargins(0, vSpace, 0, vSpace);
                    for (int i = 0; i < item.moduleListOrder.size(); i++) {
                        String name = CoachingBookViewModel.getModuleName(item.moduleListOrder.get(i));
                        TextView tagView = createTagView(name);
                        flexboxLayout.addView(tagView, layoutParams);
                    }
                }
            }
        };

        // onBooksLoaded turns load-more off again after it appends recommended books.
        bookAdapter.setEnableLoadMore(true);
        bookAdapter.setOnLoadMoreListener(this::loadMore, refreshBinding.recyclerView);
        bookAdapter.setOnItemClickListener((adapter, view, position) -> onBookItemClick(adapter, view, position));
        bookAdapter.setOnItemChildClickListener((adapter, view, position) -> onBookChildClick(adapter, view, position));

        refreshBinding.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_green));
        refreshBinding.refreshLayout.setOnRefreshListener(this::onRefresh);

        EmptyBinding emptyBinding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.layout_empty,
                refreshBinding.recyclerView,
                false);
        // Only the own shelf's empty view offers a button, which switches the shared selected
        // module just as the empty-shelf row does.
        if (shelfType == SHELF_TYPE_OWN) {
            emptyBinding.emptyText.setText("书架上很空哦~");
            emptyBinding.emptyButton.setText("去书城选书");
            emptyBinding.emptyButton.setVisibility(View.VISIBLE);
            emptyBinding.emptyButton.setOnClickListener(this::onEmptyButtonClick);
        } else {
            emptyBinding.emptyText.setText("暂无书本");
        }
        bookAdapter.setEmptyView(emptyBinding.getRoot());
        refreshBinding.recyclerView.setAdapter(bookAdapter);
        return refreshBinding.getRoot();
    }

    /**
     * Ignored while another load is in flight.
     */
    private void loadMore() {
        if (!loading) {
            viewModel.loadMoreBooks(shelfType);
        }
    }

    /**
     * Null until createBookListView runs; onBooksLoaded and onShelfBooksLoaded check for that.
     */
    private BaseMultiItemQuickAdapter<BookInfo, BaseViewHolder> bookAdapter;

    /**
     * Rows whose id is not positive are skipped; the title and empty-shelf rows this fragment
     * creates never set an id.
     */
    private void onBookItemClick(BaseQuickAdapter adapter, View view, int position) {
        BookInfo bookInfo = bookAdapter.getItem(position);
        if (bookInfo == null || bookInfo.id <= 0) {
            return;
        }
        // The shelf type decides which analytics book type the detail screen receives.
        BookType bookType = shelfType == SHELF_TYPE_OWN ? BookType.BOOK_BOOK_SHOP_OWN : BookType.BOOK_BOOK_SHOP_ALL;
        CoachingBookDetailActivity.start(this, bookInfo.id, bookType);
    }

    private void onBookChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.emptyBtn) {
            // Posts the same value as the empty-view button, so both empty-state controls act
            // alike.
            viewModel.selectedModule.postValue(2);
        }
    }

    /**
     * A swipe refresh is ignored while another load is in flight.
     */
    private void onRefresh() {
        if (!loading) {
            viewModel.refreshBooks(shelfType);
        }
    }

    @SensorsDataInstrumented
    private void onEmptyButtonClick(View view) {
        viewModel.selectedModule.postValue(2);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Creates a plain 12 sp label for one module tag; its layout params are supplied by
     * addModuleTags.
     */
    private TextView createTagView(String tag) {
        TextView tagView = new TextView(getContext());
        tagView.setText(tag);
        tagView.setTextColor(0xff45464a);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return tagView;
    }

    /**
     * Locking the tabs keeps the filter from changing while a request is in flight.
     */
    private void startLoading() {
        loading = true;
        binding.dropDownMenu.setTabClickable(false);
    }

    /**
     * Besides clearing the flag and the swipe spinner, it re-evaluates the subject tab: it is
     * enabled only if the current subject list is non-null and non-empty.
     */
    private void finishLoading() {
        loading = false;
        binding.dropDownMenu.setTabClickable(true);

        List<SubjectEntity> subjectList = viewModel.getSubjectList(shelfType).getValue();
        boolean canFilter = subjectList != null && !subjectList.isEmpty();
        binding.dropDownMenu.setTabEnabled(0, canFilter);

        refreshBinding.refreshLayout.setRefreshing(false);
    }

    /**
     * All observers are bound to the view lifecycle. The result LiveData is not keyed by shelf, so
     * onRequestFailed filters it, and only the own shelf listens for recommended books.
     */
    private void observeData() {
        viewModel.getSubjectList(shelfType).observe(getViewLifecycleOwner(), this::onSubjectsLoaded);
        viewModel.getBookRequest(shelfType).observe(getViewLifecycleOwner(), reqCoachingBookList -> {
            requestBooks(reqCoachingBookList);
        });
        viewModel.getBookList(shelfType).observe(getViewLifecycleOwner(), this::onShelfBooksLoaded);
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::onRequestFailed);

        if (shelfType == SHELF_TYPE_OWN) {
            viewModel.aiBookList.observe(getViewLifecycleOwner(), this::onBooksLoaded);
        }
    }

    /**
     * Appends a recommended section after the shelf rows; with a null or empty list it only
     * finishes loading.
     */
    private void onBooksLoaded(List<BookInfo> bookInfoList) {
        if (bookAdapter == null) {
            finishLoading();
            return;
        }

        // Load-more is turned off so no further shelf page is requested once recommendations sit
        // at the end of the list.
        bookAdapter.setEnableLoadMore(false);

        if (bookInfoList != null && bookInfoList.size() > 0) {
            // 添加占位item，放在书架上面
            if (bookAdapter.getItemCount() == 0 || bookAdapter.getItem(0) == null) {
                BookInfo empty = new BookInfo();
                empty.itemType = 3;
                bookAdapter.addData(0, empty);
            }

            BookInfo title = new BookInfo();
            title.name = "推荐教辅";
            title.itemType = 2;
            bookAdapter.addData(title);
            for (BookInfo book : bookInfoList) {
                // Marks each recommended book as type 1 so it shows the recommended badge.
                book.itemType = 1;
            }

            bookAdapter.addData(bookInfoList);
        }
        finishLoading();
    }

    private RecyclerView createFilterRecyclerView() {
        // Each tab gets its own list, full width and as tall as its content, on a white
        // background.
        RecyclerView recyclerView = new RecyclerView(Objects.requireNonNull(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        int paddingH = DensityUtils.dp2px(getContext(), 15.0F);
        recyclerView.setPadding(paddingH, 0, paddingH, 0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(params);
        recyclerView.setBackgroundColor(Color.WHITE);
        return recyclerView;
    }

    private BaseQuickAdapter<SubjectEntity, BaseViewHolder> getSubjectAdapter() {
        if (subjectAdapter == null) {
            subjectAdapter = new FilterSubjectAdapter(R.layout.item_com_filter, null);
        }
        return subjectAdapter;
    }

    /**
     * checkedId names the entry the adapter marks as selected at start.
     */
    private BaseQuickAdapter<ComFilterEntity, BaseViewHolder> createFilterAdapter(List<ComFilterEntity> data, int checkedId) {
        ComFilterAdapter adapter = new ComFilterAdapter(R.layout.item_com_filter, data, checkedId);
        return adapter;
    }

    /**
     * A null or empty result keeps the old adapter data but disables the subject tab.
     */
    private void onSubjectsLoaded(List<SubjectEntity> subjectEntities) {
        if (subjectEntities != null && subjectEntities.size() > 0) {
            getSubjectAdapter().setNewData(subjectEntities);
            binding.dropDownMenu.setTabEnabled(0, true);
        } else {
            binding.dropDownMenu.setTabEnabled(0, false);
        }
    }

    private void requestBooks(ReqCoachingBookList req) {
        // A request that arrives while another is loading is ignored rather than queued.
        if (req == null || loading) {
            return;
        }
        startLoading();
        // INIT shows the full-screen loading view and FILTER shows the swipe spinner; other
        // request types show neither here.
        if (req.reqType == ReqCoachingBookList.ReqType.INIT) {
            binding.loadingLayout.setVisibility(View.VISIBLE);
            binding.loadingLayout.showLoading();
        } else if (req.reqType == ReqCoachingBookList.ReqType.FILTER) {
            refreshBinding.refreshLayout.setRefreshing(true);
        }

        // The page size is written onto the request object itself, and onShelfBooksLoaded compares
        // the result length with it.
        if (req.shelfType != SHELF_TYPE_OWN) {
            req.page_size = 30;
        } else {
            req.page_size = 500;
        }
        viewModel.loadBookList(req);
    }

    private void onShelfBooksLoaded(List<BookInfo> bookInfoList) {
        if (refreshBinding == null || bookAdapter == null) {
            finishLoading();
            return;
        }
        // The current request tells whether this result is an initial, filtered, refreshed or
        // extra page.
        ReqCoachingBookList request = viewModel.getBookRequest(shelfType).getValue();
        if (request == null) {
            return;
        }
        // A null result is handled as an empty list, which shows the empty view.
        if (bookInfoList == null) {
            bookInfoList = new ArrayList<>();
        }
        // The title row is inserted into the received list, so it is counted in the page-size
        // check below.
        if (request.shelfType == SHELF_TYPE_OWN && bookInfoList != null && bookInfoList.size() > 0) {
            BookInfo title = new BookInfo();
            title.name = "常用教辅";
            title.itemType = 2;

            bookInfoList.add(0, title);
        }

        // LOAD_MORE appends to the rows already shown; every other request type replaces them.
        if (request.reqType == ReqCoachingBookList.ReqType.LOAD_MORE) {
            bookAdapter.loadMoreComplete();
            bookAdapter.addData(bookInfoList);
        } else {
            bookAdapter.setNewData(bookInfoList);
        }

        // A short page ends paging. Example: a store page of 30 that returns 12 books calls
        // loadMoreEnd, and true hides the footer.
        if (bookInfoList.size() < request.page_size) {
            bookAdapter.loadMoreEnd(true);
        }

        if (request.reqType == ReqCoachingBookList.ReqType.INIT) {
            binding.loadingLayout.setVisibility(View.GONE);
            binding.loadingLayout.showContent();
        }
        // The own shelf stays in the loading state until the recommended books arrive, when
        // onBooksLoaded calls finishLoading.
        if (request.shelfType == SHELF_TYPE_OWN) {
            viewModel.loadAiBooks(request.grade_id);
        } else {
            finishLoading();
        }
    }

    /**
     * Undoes the UI state of the failed request type: load-more is marked failed and the page
     * number stepped back so a retry asks for the same page again, INIT shows the error view,
     * REFRESH shows the message, and every type ends the loading state.
     */
    private void onRequestFailed(Resource<String> resource) {
        // The view model is shared, so a failure whose data names another shelf type is that
        // shelf's, as a loaded list goes only to its own shelf.
        if (resource != null && resource.data != null && !resource.data.equals(String.valueOf(shelfType))) {
            return;
        }
        ReqCoachingBookList request = viewModel.getBookRequest(shelfType).getValue();
        if (request != null) {
            if (request.reqType == ReqCoachingBookList.ReqType.LOAD_MORE) {
                bookAdapter.loadMoreFail();
                if (request.page_no > 0) request.page_no--;
            } else if (request.reqType == ReqCoachingBookList.ReqType.INIT) {
                binding.loadingLayout.setVisibility(View.VISIBLE);
                binding.loadingLayout.showError();
            } else if (request.reqType == ReqCoachingBookList.ReqType.REFRESH && resource != null && resource.message != null) {
                ToastUtil.showToast(resource.message);
            }

        }
        finishLoading();
    }

    @Subscribe
    public void uodateBookShelf(UpdateBookShelf updateBookShelf) {
        if (shelfType == SHELF_TYPE_OWN) {
            if (updateBookShelf.bookInfo == null) {
                return;
            }
            viewModel.refreshBooks(shelfType);
        }
    }

    /**
     * Each criterion has a wildcard: term -1, subject 0, grade 0 and type 0 match every book.
     * subject_id is a comma-separated list, so "3,5" matches subject 5. The current request and
     * the book's subject_id must be non-null or this throws.
     */
    private boolean matchesFilter(BookInfo bookInfo) {
        ReqCoachingBookList currentReq = viewModel.getBookRequest(shelfType).getValue();
        boolean matchVolume = (bookInfo.volume == currentReq.term
                || currentReq.term == -1);
        boolean matchSubject = Arrays.asList(bookInfo.subject_id.split(",")).contains(String.valueOf(currentReq.subject_id))
                || currentReq.subject_id == 0;
        boolean matchGrade = currentReq.grade_id == 0 || currentReq.grade_id == bookInfo.grade_id;
        boolean matchType = bookInfo.type == currentReq.type || currentReq.type == 0;

        return matchVolume && matchSubject && matchGrade && matchType;
    }

    /**
     * These four overrides call the superclass first and then report the same lifecycle event to
     * the Sensors Data analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
