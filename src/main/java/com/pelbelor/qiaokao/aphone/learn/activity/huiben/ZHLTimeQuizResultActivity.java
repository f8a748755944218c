/*
 * Shows the result screen after a picture-book quiz: the number of right answers out of the total,
 * a pager over the quiz in pages of five, and a list of recommended books fetched from the server.
 * The book, the quiz result and the book type arrive as intent extras through start. They are read
 * once in initResultViews and then shared by the requests, the counter and both adapters. Request
 * 10015 fills the recommendation list. Tapping a locked recommendation sends 10016, whose product
 * reply opens a buy dialog and logs an event. The EventBus subscription runs from onCreate to
 * onDestroy, and each BookListNotifyEvent rebinds the list.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.eventbus.BookListNotifyEvent;
import com.pelbelor.qiaokao.aphone.common.util.ImageUtils;
import com.pelbelor.qiaokao.aphone.learn.dialog.AbcBuyDialog;
import com.pelbelor.qiaokao.aphone.learn.dialog.AbcBuyMonthDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.AbcPayProductEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.QuizRecommendationEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEvent;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEventEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.OssUploader;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * Receives the replies to its own requests 10015 and 10016 through the RequestCallback methods
 * onSuccess and onFailure.
 */
public class ZHLTimeQuizResultActivity extends QKBaseActivity implements RequestCallback {
	/**
	 * These keys are shared by start, which writes the extras, and initResultViews, which reads
	 * them back, so both must use the same constants.
	 */
	public static final String EXTRA_BOOK = "BOOK";
	public static final String EXTRA_RESULT = "RESULT";
	public static final String EXTRA_BOOK_TYPE = "BOOK_TYPE";

	@ViewInject(R.id.title_bar)
	ABCTimeTitleBar titleBar;
	@ViewInject(R.id.tv_result)
	TextView resultText;
	@ViewInject(R.id.vp_labels)
	ViewPager viewPager;
	@ViewInject(R.id.iv_left)
	ImageView leftArrow;
	@ViewInject(R.id.iv_right)
	ImageView rightArrow;
	@ViewInject(R.id.rv_recommend)
	RecyclerView recommendList;


	//推荐绘本的适配器
	private RecommendAdapter recommendAdapter;

	//整套绘本的实体
	private ABCTimeBookEntity book;
	//推荐绘本
	private List<QuizRecommendationEntity> recommendations;

	//练习结果
	private ABCTimeQuizResultEntity quizResult;
	//绘本类型
	private int bookType = 1;

	/**
	 * The only way shown to pass the book, result and type together; if book_type is omitted
	 * elsewhere, initResultViews falls back to 1.
	 */
	public static void start(Context context, ABCTimeBookEntity book, ABCTimeQuizResultEntity quizResult, int book_type) {
		Intent intent = new Intent(context, ZHLTimeQuizResultActivity.class);
		intent.putExtra(EXTRA_BOOK, book);
		intent.putExtra(EXTRA_RESULT, quizResult);
		intent.putExtra(EXTRA_BOOK_TYPE, book_type);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//没有状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//不休眠
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_abctime_quiz_result);
		// Fills the @ViewInject fields from the layout set just above, so it must run after
		// setContentView and before initViews touches leftArrow and rightArrow.
		ViewUtils.inject(this);
		// Registered here and unregistered in onDestroy, so book-list events reach only a live
		// screen.
		EventBus.getDefault().register(this);
		//设置点击事件
		initViews();
		//初始化界面数据
		initResultViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		titleBar.clearState();
	}

	public void initViews() {
		// Only the two arrows get this activity as listener here; onClick pages the pager for
		// them.
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
	}

	/**
	 * Order matters. The extras must be read before anything uses book or quizResult, and
	 * initRecommendList must create recommendAdapter before requestRecommendations sends request 10015, because
	 * onSuccess writes into that adapter.
	 */
	public void initResultViews() {
		book = (ABCTimeBookEntity) this.getIntent().getSerializableExtra(EXTRA_BOOK);
		quizResult = (ABCTimeQuizResultEntity) this.getIntent().getSerializableExtra(EXTRA_RESULT);
		bookType = this.getIntent().getIntExtra(EXTRA_BOOK_TYPE, 1);
		setupTitleBar();
		showRightCount();
		setupPager();
		initRecommendList();
		requestRecommendations();
	}

	//请求推荐绘本
	private void requestRecommendations() {
		// Sends the book's id, cid and sid with the quiz score and book type, so the server can
		// choose recommendations for this result.
		executeRequest(RequestFactory.create(10015, book.id, book.cid, book.sid, quizResult.score, bookType), this);
	}

	@Override
	public void onSuccess(Request request, Response response) {
		// Runs for both request codes, although only the 10016 path calls showLoading first.
		hideLoading();
		// A reply that reports failure shows its message and skips the switch, so neither the list
		// nor the dialog changes.
		if (!response.isSuccess()) {
			showError(response.getMessage());
			return;
		}
		switch (request.getRequestCode()) {
			case 10015:
				// Kept in the field as well as the adapter so that onEventMainThread can set the
				// same list again later.
				recommendations =  (List<QuizRecommendationEntity>) response.getData();
				recommendAdapter.setNewData(recommendations);

				break;
			case 10016:
				AbcPayProductEntity payProductEntity = (AbcPayProductEntity) response.getData();
				showBuyDialog(payProductEntity);

				break;
			default:
				break;
		}
	}



	@Override
	public void onFailure(Request request, String errorMsg) {
		hideLoading();
		showError(errorMsg);
	}


	private void initRecommendList() {
		//推荐绘本
		recommendAdapter = new RecommendAdapter(recommendations);
		recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				QuizRecommendationEntity recommendation = (QuizRecommendationEntity) adapter.getData().get(position);
				if (recommendation.lock == 1){
					showLoading();
					// Only locked rows (lock == 1) request the product behind the book's cid;
					// tapping an unlocked row does nothing here.
					executeRequest(RequestFactory.create(10016, recommendation.cid),ZHLTimeQuizResultActivity.this);
				}

			}
		});
		recommendList.setLayoutManager(new LinearLayoutManager(context));
		recommendList.setAdapter(recommendAdapter);
	}

	private void setupPager() {
		pagerAdapter = new QuizPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
	}

	//显示答对题数/总题数
	private void showRightCount() {
		// Counts quizzes whose user answer has is_right == 1; any other value counts as wrong.
		int right = 0;
		for (ABCTimeQuizEntity quiz : book.quiz) {
			if (quiz.user_answer.is_right == 1) {
				right++;
			}
		}
		String text = right + "/" + book.quiz.size();
		SpannableString ss = new SpannableString(text);
		// Sets only the total after the slash to 13 dp; for "7/10" the span covers "10" from index
		// 2 to 4, and the right count keeps the view's own size.
		ss.setSpan(new AbsoluteSizeSpan(13, true), text.lastIndexOf("/") + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		resultText.setText(ss);
	}


	private void setupTitleBar() {
		titleBar.setBook(book);
	}


	//接口返回购买物品后弹出
	private void showBuyDialog(AbcPayProductEntity entity) {
		// A null product opens no dialog and logs no event.
		if (entity!=null){
			// Product category 1000 gets the monthly dialog and every other category the
			// single-purchase dialog; both branches log the same BUY_DIALOG event with the book
			// and category details.
			if (entity.cat_id == 1000){
				AbcBuyMonthDialog monthDialog = new AbcBuyMonthDialog.MonthDialogBuilder()
						.setProductEntity(entity)
						.setBookEntity(book)
						.setLayoutType(1)
						.build();
				monthDialog.showDialog(this);
				OssEventEntity ossEventEntity = new OssEventEntity(OssEvent.BUY_DIALOG,"1",book.id+"",book.book_name,null,null
						,entity.cat_id+"",entity.cat_name,book.scene);
				OssUploader.saveEvent(ossEventEntity);
			}else {
				AbcBuyDialog buyDialog = new AbcBuyDialog.BuyDialogBuilder()
						.setProductEntity(entity)
						.setBookEntity(book)
						.setLayoutType(1)
						.build();
				buyDialog.showDialog(this);
				OssEventEntity ossEventEntity = new OssEventEntity(OssEvent.BUY_DIALOG,"1",book.id+"",book.book_name,null,null
						,entity.cat_id+"",entity.cat_name,book.scene);
				OssUploader.saveEvent(ossEventEntity);
			}
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BookListNotifyEvent event) {
		// Sets the stored list again, so every row is redrawn from the current entity values,
		// including its lock icon.
		//更新推荐绘本
		recommendAdapter.setNewData(recommendations);
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_left:
				// Already on the first page, so a left tap does nothing.
				if (viewPager.getCurrentItem() > 0)
					viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
				break;
			case R.id.iv_right:
				// Stops at the last page; with zero pages the test is 0 < -1, so a right tap does
				// nothing.
				if (viewPager.getCurrentItem() < pagerAdapter.getCount() - 1)
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				break;
			default:
				break;
		}
		// Called after the switch, so the click is reported to the analytics SDK whichever view
		// was tapped.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}



	//推荐绘本的适配器
	private class RecommendAdapter extends BaseQuickAdapter<QuizRecommendationEntity, BaseViewHolder> {

		public RecommendAdapter(List<QuizRecommendationEntity> list) {
			super(R.layout.item_quiz_result_recommend, list);
		}

		@Override
		protected void convert(BaseViewHolder baseViewHolder, QuizRecommendationEntity item) {
			bindItem(baseViewHolder,item);
		}

		protected void bindItem(BaseViewHolder viewHolder, QuizRecommendationEntity entity) {
			viewHolder.setText(R.id.tv_name, entity.book_name);
			((SimpleDraweeView)viewHolder.getView(R.id.sdv_img) ).setImageURI(ImageUtils.getImageUri(entity.pic));
			// Uses the same lock == 1 test as the item click, so a row shows the lock icon exactly
			// when tapping it asks for a purchase.
			viewHolder.getView(R.id.iv_lock).setVisibility(entity.lock == 1 ? View.VISIBLE : View.GONE);
		}
	}

	//试卷的分页面adapter
	private QuizPagerAdapter pagerAdapter;

	//试卷的分页面adapter
	private class QuizPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The number of quizzes per pager page, set to 5 in the constructor and used by both
		 * getItem and getCount.
		 */
		int pageSize;

		public QuizPagerAdapter(FragmentManager fm) {
			super(fm);
			pageSize = 5;
		}

		@Override
		public Fragment getItem(int i) {
			// Takes the slice [start, end) for page i, and end is capped at the quiz count; with
			// 12 quizzes, page 1 covers 5 to 10 and page 2 covers 10 to 12.
			int start = i * pageSize;
			int end = book.quiz.size() > start + pageSize ? pageSize + start : book.quiz.size();
			List<ABCTimeQuizEntity> quizList = new ArrayList<>();
			for (; start < end; start++) {
				quizList.add(book.quiz.get(start));
			}
			// A pager page must be a fragment; a null one crashes the pager.
			return new Fragment();
		}

		@Override
		public int getCount() {
			// Reports no pages when the book or its quiz list is absent, so the pager never calls
			// getItem.
			if (book == null || book.quiz == null) {
				return 0;
			} else {
				// Rounds the page count up so a partly filled last page is still counted: 12
				// quizzes give 12/5 + 1 = 3 pages, and 10 give exactly 2.
				return book.quiz.size() % pageSize == 0 ? book.quiz.size() / pageSize : book.quiz.size() / pageSize + 1;
			}
		}

	}

}
