/*
 * Shows a horizontally scrolling, two-row grid of picture books grouped by level, with a tab strip
 * that shows up to four level names at a time. onCreate binds the views, builds the adapter and
 * grid, and then sends request type 10010 for the current bookType. onSuccess flattens the
 * returned levels into one list of header and book entries and records where each level's header
 * sits in that list. Scrolling reads the first visible header to pick the selected level and
 * redraw the tabs. Tapping a tab or choosing in the level dialog maps a level index back to its
 * header position and jumps there.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.eventbus.BookListNotifyEvent;
import com.pelbelor.qiaokao.aphone.common.ui.RequestLoadingView;
import com.pelbelor.qiaokao.aphone.common.ui.SpeedRecyclerView;
import com.pelbelor.qiaokao.aphone.common.util.AppConstants;
import zhl.common.utils.DensityUtil;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.learn.dialog.AbcHelpDialog;
import com.pelbelor.qiaokao.aphone.learn.dialog.AbcLevelDialog;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.OssUploader;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCBookLevelEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.BookCoursesEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.BookCoursesLevelEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEvent;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEventEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request;
import zhl.common.request.Response;

public class ZHLBookListActivity extends QKBaseActivity implements RequestCallback {
    /**
     * Intent extra key for the book type; start() omits it, so loadBooks falls back to 2.
     */
    private static final String EXTRA_BOOK_TYPE="BOOK_TYPE";
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.iv_abc_more) ImageView ivAbcMore;
    @BindView(R.id.tv_lv1) TextView tvLv1;
    @BindView(R.id.tv_lv2) TextView tvLv2;
    @BindView(R.id.tv_lv3) TextView tvLv3;
    @BindView(R.id.tv_lv4) TextView tvLv4;
    @BindView(R.id.tv_abc_explain)TextView tvAbcExplain;
    @BindView(R.id.lv_layout) LinearLayout lvLayout;
    @BindView(R.id.rl_title) RelativeLayout rlTitle;
    private SnapSmoothScroller smoothScroller;
    /**
     * Index into levels of the selected level; it picks which group of four levels the tabs show
     * and which tab is selected.
     */
    private int currentLevelIndex = 0;
    /**
     * Replaced in loadBooks by the intent extra. Only 2 opens book details, and 1 turns off the
     * page and level tracking calls.
     */
    private int bookType = 2;

    private BookListAdapter bookListAdapter;
    /**
     * Set on each item tap from books, so it may briefly hold a header entry before the type
     * check.
     */
    private BookCoursesEntity selectedBook = new BookCoursesEntity();
    @BindView(R.id.book_list_recycleView)
    SpeedRecyclerView bookListRecycleView;
    /**
     * Flat adapter data: each level's header followed by its books. The scroll and click listeners
     * index this list with adapter positions, so its order must stay equal to the adapter's.
     */
    private List<BookCoursesEntity> books = new ArrayList<>();
    /**
     * One entry per level, pairing the level index with the position of its header in books.
     * getBookPosition and getTitlePosition search it in both directions.
     */
    private List<ABCBookLevelEntity> levelPositions = new ArrayList<>();
    /**
     * Levels as returned by the last successful load. Tabs and dialogs read names and cat_id from
     * here by index.
     */
    private List<BookCoursesLevelEntity> levels = new ArrayList<>();

    private GridLayoutManager layoutManager;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    /**
     * Latest request sent; retry and refresh each build a new one instead of reusing it.
     */
    private Request request;

    public static void start(Context context) {
        Intent intent = new Intent(context, ZHLBookListActivity.class);
        context.startActivity(intent);
    }

    /**
     * A context that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, which Android needs when
     * an activity is started from outside an activity.
     */
    public static void startWithBookType(Context context, int bookType) {
        Intent intent = new Intent(context, ZHLBookListActivity.class);
        intent.putExtra(EXTRA_BOOK_TYPE, bookType);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs fullscreen and keeps the screen on while the shelf is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_abcbook_list_new);
        // Views must be bound before initViews and loadBooks touch them.
        ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy, so the activity receives
        // BookListNotifyEvent refreshes for its whole life.
        EventBus.getDefault().register(this);
        // The adapter has to exist before the request is sent, because onSuccess hands the data to
        // bookListAdapter.
        initViews();
        loadBooks();
    }

    public void initViews() {
        // Built once here because smoothScrollToPosition reuses this one scroller for every call.
        smoothScroller = new SnapSmoothScroller(this);
        bookListAdapter = new BookListAdapter(null);
        // Span count 2 with horizontal orientation gives two rows per column. The adapter's span
        // lookup lets type 1 items and the empty view fill a whole column.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        // Scales fling speed on the custom recycler view, so one swipe travels further than a
        // plain RecyclerView would.
        bookListRecycleView.setflingScale(1.5);
        bookListRecycleView.setLayoutManager(layoutManager);
        bookListRecycleView.setAdapter(bookListAdapter);
        bookListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // With false, the alpha-in animation replays each time an item is shown again, not only on
        // first display.
        bookListAdapter.isFirstOnly(false);
        initListeners();
    }

    public void loadBooks() {
        // The uploader is initialised before saveEvent records the click event.
        OssUploader.init();
        OssUploader.saveEvent(new OssEventEntity(OssEvent.CLICK_ABC, "1", null, null, null, null, null, null, null));
        // bookType must be read before the request is built below, because the request carries it.
        bookType = getIntent().getIntExtra(EXTRA_BOOK_TYPE, 2);
        if (bookType != 1) {
            SensorsTrackHelper.trackPageStart();
        }

        // The CACHE_NET policy with 60 is repeated in retry. The refresh in onEventMainThread
        // passes 0 instead.
        request = RequestFactory.getRequest(10010, bookType);
        request.setCachePolicy(new com.android.volley.CachePolicy(com.android.volley.CachePolicy.KeyType.DEFAULT,
                com.android.volley.CachePolicy.Mode.CACHE_NET, 60));
        mRlLoading.setBackgroundColor(getResources().getColor(R.color.question_gray_bg));
        // Retry rebuilds the request from the current bookType and shows the loading state again
        // before sending it.
        mRlLoading.setOnRetryListener(new RequestLoadingView.OnRetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading("正在加载信息，请稍候...");
                request = RequestFactory.getRequest(10010, bookType);
                request.setCachePolicy(new com.android.volley.CachePolicy(com.android.volley.CachePolicy.KeyType.DEFAULT,
                        com.android.volley.CachePolicy.Mode.CACHE_NET, 60));
                executeRequest(request, ZHLBookListActivity.this);//异步请求书籍数据
            }
        });
        mRlLoading.showLoading("正在加载信息，请稍候...");
        executeRequest(request, this);//异步请求书籍数据
    }

    private void initListeners() {

        // Keeps the tab strip in step with what is visible whenever the grid scrolls.
        bookListRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) bookListRecycleView.getLayoutManager();
                int positionFrist = 0;
                // Stays 0 when scrolling left, since only the rightward branch reads the last
                // visible position.
                int positionLast = 0;
                if (dx >= 0) {
                    //向右滑动
                    positionFrist = layoutManager.findFirstVisibleItemPosition();
                    positionLast = layoutManager.findLastVisibleItemPosition();
                }else {
                    //向左滑动
                    positionFrist = layoutManager.findFirstVisibleItemPosition();

                }

                // The level changes only when the first visible item is a header. getTitlePosition
                // turns that flat position into a level index and returns 0 if no level starts
                // there.
                if (BookCoursesEntity.TYPE_HEADER == books.get(positionFrist).customType) {
                    currentLevelIndex = getTitlePosition(positionFrist);
                    updateLevelTabs(currentLevelIndex);
                }
                // Reaching the last item selects the last level, even if its header never became
                // the first visible item.
                if (positionLast == books.size() - 1) {
                    currentLevelIndex = levels.size() - 1;
                    updateLevelTabs(currentLevelIndex);
                }
            }
        });
        bookListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter position is used directly as an index into books, which works because
                // setNewData received this same list.
                selectedBook = books.get(position);
                if (selectedBook.getItemType() == BookCoursesEntity.TYPE_CONTENT) {
                    //进入书籍详情
                    handleBookClick();
                }
            }

            private void handleBookClick() {
                // Only book type 2 opens the detail page; taps on other types change selectedBook
                // and do nothing else.
                if (bookType == 2) {
                    SensorsTrackHelper.trackBookDetailEnter(selectedBook.id + "", selectedBook.book_name, selectedBook.cat_name);
                    ZHLBookMenuEnglishActivity.start(ZHLBookListActivity.this, selectedBook.id);
                }
            }
        });
    }

    /**
     * Maps a level index to the flat position of its header. Example: levels with 3 and 2 books
     * give positions 0 and 4, so index 1 returns 4. An unknown index returns 0, which jumps to the
     * start.
     */
    private int getBookPosition(int level_title_pos) {
        int level_books_pos = 0;
        for (int i = 0; i < levelPositions.size(); i++) {
            if (level_title_pos == levelPositions.get(i).level_title_pos) {
                level_books_pos = levelPositions.get(i).level_books_pos;
            }
        }
        return level_books_pos;
    }

    /**
     * Reverse of getBookPosition: a header's flat position gives its level index. A position that
     * is not a header start returns 0.
     */
    private int getTitlePosition(int level_books_pos) {
        int level_title_pos = 0;
        for (int i = 0; i < levelPositions.size(); i++) {
            if (level_books_pos == levelPositions.get(i).level_books_pos) {
                level_title_pos = levelPositions.get(i).level_title_pos;
            }
        }
        return level_title_pos;
    }

    private void updateLevelTabs(int currentLevelIndex) {
        // Clears all four tabs first, because the second switch sets only one of them.
        clearLevelTabSelection();
        // The number of levels from the start of the current group decides how many tabs show.
        // Example: 6 levels with index 5 gives group start 4, so 2 remain and tabs 1 and 2 show
        // levels 4 and 5.
        switch ((levels.size() - getLevelGroupStart(currentLevelIndex))) {
            case 0:
                tvLv1.setVisibility(View.GONE);
                tvLv2.setVisibility(View.GONE);
                tvLv3.setVisibility(View.GONE);
                tvLv4.setVisibility(View.GONE);
                break;
            case 1:
                tvLv1.setVisibility(View.VISIBLE);
                tvLv2.setVisibility(View.GONE);
                tvLv3.setVisibility(View.GONE);
                tvLv4.setVisibility(View.GONE);
                tvLv1.setText(levels.get(getLevelGroupStart(currentLevelIndex)).cat_name);
                break;
            case 2:
                tvLv1.setVisibility(View.VISIBLE);
                tvLv2.setVisibility(View.VISIBLE);
                tvLv3.setVisibility(View.GONE);
                tvLv4.setVisibility(View.GONE);
                tvLv1.setText(levels.get(getLevelGroupStart(currentLevelIndex)).cat_name);
                tvLv2.setText(levels.get(getLevelGroupStart(currentLevelIndex) + 1).cat_name);

                break;
            case 3:
                tvLv1.setVisibility(View.VISIBLE);
                tvLv2.setVisibility(View.VISIBLE);
                tvLv3.setVisibility(View.VISIBLE);
                tvLv4.setVisibility(View.GONE);
                tvLv1.setText(levels.get(getLevelGroupStart(currentLevelIndex)).cat_name);
                tvLv2.setText(levels.get(getLevelGroupStart(currentLevelIndex) + 1).cat_name);
                tvLv3.setText(levels.get(getLevelGroupStart(currentLevelIndex) + 2).cat_name);
                break;
            default:
                tvLv1.setVisibility(View.VISIBLE);
                tvLv2.setVisibility(View.VISIBLE);
                tvLv3.setVisibility(View.VISIBLE);
                tvLv4.setVisibility(View.VISIBLE);
                tvLv1.setText(levels.get(getLevelGroupStart(currentLevelIndex)).cat_name);
                tvLv2.setText(levels.get(getLevelGroupStart(currentLevelIndex) + 1).cat_name);
                tvLv3.setText(levels.get(getLevelGroupStart(currentLevelIndex) + 2).cat_name);
                tvLv4.setText(levels.get(getLevelGroupStart(currentLevelIndex) + 3).cat_name);
                break;
        }
        // The index within its group of four picks the tab to select. Index 5 gives 5 % 4 = 1,
        // which selects the second tab.
        switch (currentLevelIndex % 4) {
            case 0:
                tvLv1.setSelected(true);
                break;
            case 1:
                tvLv2.setSelected(true);
                break;
            case 2:
                tvLv3.setSelected(true);
                break;
            case 3:
                tvLv4.setSelected(true);
                break;
        }

        //打点
        if (bookType != 1) {
            // Reports the newly selected level's id and name on every call, so each scroll that
            // lands on a header is tracked again.
            SensorsTrackHelper.trackBookLevel(String.valueOf(levels.get(currentLevelIndex).cat_id), levels.get(currentLevelIndex).cat_name);
        }
    }

    private int getLevelGroupStart(int currentIndex) {
        // Integer division rounds the index down to a multiple of 4: index 6 gives 4, and index 3
        // gives 0.
        int levelGroup = (currentIndex / 4) * 4;
        /**
         * 0,1,2,3
         0,1,2,3-->levelGroup = 0;
         4,5,6,7-->levelGroup = 4;
         8,9,a,b-->levelGroup = 8;
         c,d,e,f-->levelGroup = 12;
         */
        return levelGroup;
    }

    private void clearLevelTabSelection() {
        tvLv1.setSelected(false);
        tvLv2.setSelected(false);
        tvLv3.setSelected(false);
        tvLv4.setSelected(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bookType != 1) {
            // The exit event is sent only for types other than 1, matching the trackPageStart
            // guard in loadBooks.
            SensorsTrackHelper.trackBookListExit(AppConstants.getCodeForType(bookType));
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the list when any BookListNotifyEvent is posted, including the one this activity
     * posts when the help text is tapped. The cache argument is 0 here rather than 60.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BookListNotifyEvent event) {
        request = RequestFactory.getRequest(10010, bookType);
        request.setCachePolicy(new com.android.volley.CachePolicy(com.android.volley.CachePolicy.KeyType.DEFAULT,
                com.android.volley.CachePolicy.Mode.CACHE_NET, 0));
        executeRequest(request, this);//异步请求书籍数据
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            if (request.getRequestType() == 10010) {
                // All three lists are emptied before rebuilding, so a refresh or retry does not
                // duplicate headers, books or positions.
                books.clear();
                levels.clear();
                levelPositions.clear();
                levels.addAll((List<BookCoursesLevelEntity>) response.getData());
                if (levels != null && levels.size() > 0) {
                    lvLayout.setVisibility(View.VISIBLE);
                    // The more button appears only when there are over four levels, since the tab
                    // strip shows at most four at once.
                    if (levels.size() > 4) {
                        ivAbcMore.setVisibility(View.VISIBLE);
                    } else {
                        ivAbcMore.setVisibility(View.GONE);
                    }
                    mRlLoading.hideLoading();


                    for (int i = 0; i < levels.size(); i++) {
                        ABCBookLevelEntity entity = new ABCBookLevelEntity();
                        entity.level_title_pos = i;
                        // Records books.size() before the header is added, which is the index the
                        // header is about to take. Example: a first level with 3 books puts level
                        // 1's header at 4.
                        entity.level_books_pos = books.size();
                        levelPositions.add(entity);

                        BookCoursesEntity headerEntity = new BookCoursesEntity();
                        headerEntity.customType = BookCoursesEntity.TYPE_HEADER;
                        if (i == 0) {
                            headerEntity.book_shelf_pos = 2;
                        }
                        headerEntity.cat_id = levels.get(i).cat_id;
                        headerEntity.cat_name = levels.get(i).cat_name;

                        books.add(headerEntity);

                        // A level with no books adds only its header, so its next level's header
                        // follows straight after it.
                        if (levels.get(i).books.size() > 0) {
                            List<BookCoursesEntity> booksList = levels.get(i).books;
                            // Shelf codes for short levels: 1 or 2 books get code 4, and 3 books
                            // get codes 2, 4 and 5.
                            if (booksList.size() == 1) {
                                booksList.get(0).book_shelf_pos = 4;
                            }
                            if (booksList.size() == 2) {
                                booksList.get(0).book_shelf_pos = 4;
                                booksList.get(1).book_shelf_pos = 4;
                            }
                            if (booksList.size() == 3) {
                                booksList.get(0).book_shelf_pos = 2;
                                booksList.get(1).book_shelf_pos = 4;
                                booksList.get(2).book_shelf_pos = 5;
                            }

                            ///设置描边的资源
                            if (booksList.size() > 3) {
                                for (int j = 0; j < booksList.size(); j++) {
                                    if (j == 0 || j == 1) {
                                        booksList.get(j).book_shelf_pos = 2;
                                    }
                                    if (j == booksList.size() - 1) {
                                        booksList.get(j).book_shelf_pos = 5;
                                    }
                                    if (j == booksList.size() - 2) {
                                        if (j % 2 == 0) {
                                            booksList.get(j).book_shelf_pos = 5;
                                        } else {
                                            booksList.get(j).book_shelf_pos = 3;
                                        }
                                    }
                                }
                            }
                            books.addAll(booksList);
                        }
                    }
                    // Hands over the same list the listeners index, so adapter positions and books
                    // indices line up.
                    bookListAdapter.setNewData(books);
                } else {
                    // A successful reply with no levels hides the tabs and shows an empty-shelf
                    // message rather than an error from the server.
                    lvLayout.setVisibility(View.INVISIBLE);
                    bookListAdapter.notifyDataSetChanged();
                    mRlLoading.showError("还没有绘本书籍上架,敬请期待");
                }
            }
        } else {
            //加载异常
            mRlLoading.showError(response.getMessage());
            lvLayout.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onFailure(Request request, String errorInfo) {
        mRlLoading.showError(errorInfo);
        lvLayout.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.tv_lv1, R.id.tv_lv2, R.id.tv_lv3, R.id.tv_lv4, R.id.iv_abc_more,R.id.tv_abc_explain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();

                break;
            case R.id.tv_lv1:
                // Each tab maps to its group start plus its slot (0 to 3), then to that level's
                // header position. Example: index 5 and tab 3 give level 6.
                scrollToLevel(getBookPosition(getLevelGroupStart(currentLevelIndex)));
                break;
            case R.id.tv_lv2:
                scrollToLevel(getBookPosition(getLevelGroupStart(currentLevelIndex) + 1));
                break;
            case R.id.tv_lv3:
                scrollToLevel(getBookPosition(getLevelGroupStart(currentLevelIndex) + 2));
                break;
            case R.id.tv_lv4:
                scrollToLevel(getBookPosition(getLevelGroupStart(currentLevelIndex) + 3));
                break;
            case R.id.tv_abc_explain:
                AbcHelpDialog abcHelpDialog = AbcHelpDialog.newInstance(bookType);
                abcHelpDialog.show(getSupportFragmentManager(), "help");
                // Posting this event also triggers this activity's own subscriber, which reloads
                // the book list.
                EventBus.getDefault().post(new BookListNotifyEvent(1));
                break;
            case R.id.iv_abc_more:
                // Opens with the full level list and the selected level's cat_id. Casting levels
                // to ArrayList holds because the field is always created as one.
                AbcLevelDialog levelDialog = AbcLevelDialog.newInstance((ArrayList<BookCoursesLevelEntity>) levels, levels.get(currentLevelIndex).cat_id);
                levelDialog.show(getSupportFragmentManager(), "tag");
                levelDialog.setListener(new AbcLevelDialog.OnLevelSelectListener() {
                    @Override
                    public void onLevelSelected(int index) {
                        // The value passed back is compared with cat_id, not a list index. Any
                        // level with that cat_id makes the list jump to that level's header.
                        for (int i = 0; i < levels.size(); i++) {
                            if (levels.get(i).cat_id == index) {
                                scrollToLevel(getBookPosition(i));
                            }
                        }
                    }
                });
                break;
        }

    }

    /**
     * Needs initViews to have created both the scroller and the grid, otherwise these fields are
     * null.
     */
    private void smoothScrollToPosition(final int position) {
        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    // 点击快速跳转功能
    private void scrollToLevel(int position) {
        // Offset 0 puts the target header flush with the start edge of the list, with no
        // animation.
        layoutManager.scrollToPositionWithOffset(position, 0);

    }

    /**
     * Snaps to the start so a smooth scroll ends with the target item against the leading edge
     * instead of just inside view.
     */
    public class SnapSmoothScroller extends LinearSmoothScroller {

        SnapSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    /**
     * 书籍列表
     */
    private class BookListAdapter extends BaseMultiItemQuickAdapter {

        /**
         * Starts with null data; onSuccess supplies the list through setNewData. Each of the two
         * item types gets its own row layout.
         */
        public BookListAdapter(List<BookCoursesEntity> data) {
            super(data);
            addItemType(BookCoursesEntity.TYPE_HEADER, R.layout.item_abc_book_list_header);
            addItemType(BookCoursesEntity.TYPE_CONTENT, R.layout.item_abc_book_list_new);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            BookCoursesEntity bookCoursesEntity = (BookCoursesEntity) item;
            bindItem(helper, bookCoursesEntity);
        }


        protected void bindItem(final BaseViewHolder helper, final BookCoursesEntity item) {


            // The view type chosen for each row decides which views exist, so header rows only set
            // the title.
            switch (helper.getItemViewType()) {
                case BookCoursesEntity.TYPE_HEADER:
                    helper.setText(R.id.tv_header, item.cat_name);
                    break;
                case BookCoursesEntity.TYPE_CONTENT:
                    ImageView bookPic = helper.getView(R.id.iv_book_pic);
                    // Converts 4dp to pixels for the rounded corners. Covers are also resized to
                    // 240 by 300 and show the placeholder until they load.
                    int radius = DensityUtil.dp2px(ZHLBookListActivity.this, 4.0F);
                    RequestOptions options = RequestOptions
                            .bitmapTransform(new RoundedCorners(radius))
                            .override(240, 300)
                            .placeholder(R.drawable.ic_load_book);
                    Glide
                            .with(ZHLBookListActivity.this)
                            .load(item.cover_image_url)
                            .apply(options)
                            .into(bookPic);
                    ImageView bookFree = helper.getView(R.id.iv_book_free);
                    // The badge shows only when lock is 1; any other value hides it but keeps its
                    // space.
                    if (item.lock == 1) {
                        bookFree.setVisibility(View.VISIBLE);
                    } else {
                        bookFree.setVisibility(View.INVISIBLE);
                    }
                    //书架
                    ImageView bookSelfLeft = helper.getView(R.id.iv_book_self_left);
                    ImageView bookSelfRight = helper.getView(R.id.iv_book_self_right);
                    ImageView bookSelfEnd = helper.getView(R.id.iv_book_self_end);

                    // The shelf code set in onSuccess picks which of the three shelf images show.
                    // A code outside 1 to 5 changes none of them, so they keep what the holder
                    // last had.
                    switch (item.book_shelf_pos) {
                        case 1://悬空
                            bookSelfLeft.setVisibility(View.GONE);
                            bookSelfRight.setVisibility(View.GONE);
                            bookSelfEnd.setVisibility(View.GONE);
                            break;
                        case 2://描左边
                            bookSelfLeft.setVisibility(View.VISIBLE);
                            bookSelfRight.setVisibility(View.GONE);
                            bookSelfEnd.setVisibility(View.GONE);
                            break;
                        case 3://描右边
                            bookSelfLeft.setVisibility(View.GONE);
                            bookSelfRight.setVisibility(View.VISIBLE);
                            bookSelfEnd.setVisibility(View.GONE);
                            break;
                        case 4://描左右
                            bookSelfLeft.setVisibility(View.VISIBLE);
                            bookSelfRight.setVisibility(View.VISIBLE);
                            bookSelfEnd.setVisibility(View.GONE);
                            break;
                        case 5://描下边
                            bookSelfLeft.setVisibility(View.GONE);
                            bookSelfRight.setVisibility(View.GONE);
                            bookSelfEnd.setVisibility(View.VISIBLE);
                            break;
                    }

                    break;
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // Sets the span lookup when the adapter is attached, because a RecyclerView may
                // not have its grid manager until then.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        //空消息 自适应多出item
                        if (type == 1 || type == BaseQuickAdapter.EMPTY_VIEW) {
                            return gridLayoutManager.getSpanCount();
                        }
                        return 1;
                    }
                });
            }
        }
    }
}
