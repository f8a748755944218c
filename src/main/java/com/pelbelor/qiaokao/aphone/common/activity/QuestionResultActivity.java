/*
 * Shows a read-only result screen for a list of questions, one per page of a ViewPager. start
 * passes the list and a paper through the intent. onCreate registers for EventBus, injects views,
 * wires listeners and then loads data. initData collapses each compound question into a single
 * right/wrong flag, sizes a lazily filled array of question views and shows page 0. Swipes,
 * EventBus events and the answer-card panel all route through goToPage, which keeps the counter,
 * the pager and the selected view in step. Registration in onCreate is paired with unregistering
 * in onDestroy.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.question.PaperEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QSchema;
import com.pelbelor.qiaokao.aphone.common.entity.question.QStateEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QUserAnswerEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.QuestionEvent;
import com.pelbelor.qiaokao.aphone.common.ui.question.QSubmitView;
import com.pelbelor.qiaokao.aphone.common.ui.question.QViewPager;
import com.pelbelor.qiaokao.aphone.common.ui.question.QuestionView;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.factory.PaperQuestionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtil;

/**
 * 题目答案结果页面
 */
public class QuestionResultActivity extends BaseActivity {

	/**
	 * These views are filled by ViewUtils.inject in onCreate and are null before that call.
	 */
	@ViewInject(R.id.tv_back)
	private View                     backView;
	@ViewInject (R.id.tv_time)
	private TextView timeView;
	@ViewInject(R.id.ll_lookup)
	private View 					 lookupLayout;
	@ViewInject(R.id.tv_current_page)
	private TextView                 currentPageView;
	@ViewInject(R.id.tv_total_page)
	private TextView                 totalPageView;
	@ViewInject(R.id.vp_pager)
	private QViewPager               viewPager;
	@ViewInject(R.id.question_submit_view)
	private QSubmitView              submitView;
	@ViewInject(R.id.iv_answer_card)
	private ImageView                answerCardView;

	private PaperEntity paperEntity;
	/**
	 * Starts at 0. The first goToPage(0) therefore sees no page change, so page 0 is selected from
	 * instantiateItem instead.
	 */
	private int currentPosition;

	/**
	 * Holds one slot per question, each filled on first instantiation. Views are kept after
	 * destroyItem so they can be reused.
	 */
	private QuestionView[] questionViews = null;
	private List<QInfoEntity> qInfoEntities = new ArrayList<>();

	/**
	 * The schema is fixed to result display. It is handed both to every question's state and to
	 * the submit view.
	 */
	private QSchema schema = QSchema.Schema_Show_Result;

	public static void start(Context context,List<QInfoEntity> qInfoEntities, PaperEntity paperEntity) {
 		Intent intent = new Intent(context, QuestionResultActivity.class);
		// A null or empty list shows a toast instead of opening the screen. The cast requires a
		// Serializable list, such as an ArrayList.
		if (qInfoEntities != null && qInfoEntities.size() != 0) {
			intent.putExtra("qInfoEntities", (Serializable) qInfoEntities);
			intent.putExtra("paperEntity", paperEntity);
			context.startActivity(intent);
		} else {
			DensityUtil.showToast(context, "没有找到题目，请重试");
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_show_result_activity);
		EventBus.getDefault().register(this);
		ViewUtils.inject(this);
		initListeners();
		initData();
	}

	public void initListeners() {
		backView.setOnClickListener(this);
		answerCardView.setOnClickListener(this);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Audio is stopped on every swipe. change=true stops goToPage from calling
				// setCurrentItem back on the pager that already moved.
				MediaPlayerController.getInstance().stop();
				goToPage(position, true, false);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}

			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}
		});
	}

	public void initData() {
		qInfoEntities.addAll((List<QInfoEntity>) getIntent().getSerializableExtra("qInfoEntities"));

		for (int i = 0; i < qInfoEntities.size(); i++) {
			if (qInfoEntities.get(i).classify == 2
					&& qInfoEntities.get(i).subQuestionList != null
					&& !qInfoEntities.get(i).subQuestionList.isEmpty()
					) {

				// The loop stops at the first sub-question with if_right 1. Otherwise the flag
				// ends as the last sub-question's value, so sub-answers 0,1,0 give 1 and 0,0 give
				// 0. Every sub-question must have a user answer.
				int if_right = 0;
				for (QInfoEntity subQuestion : qInfoEntities.get(i).subQuestionList) {
					if_right = subQuestion.getUserAnswer().if_right;
					if (if_right == 1){
						break;
					}
				}

				// The compound question's own answer is replaced by a fresh entity that carries
				// only this flag.
				QUserAnswerEntity answer = new QUserAnswerEntity();
				answer.if_right = if_right;
				qInfoEntities.get(i).setUserAnswer(answer);
			}
		}


		paperEntity =  (PaperEntity) getIntent().getSerializableExtra("paperEntity");

		// The array must exist before the adapter is set, because getCount returns its length.
		questionViews = new QuestionView[qInfoEntities.size()];
		submitView.setVisibility(View.GONE);
		viewPager.setAdapter(new QuestionPagerAdapter());
		goToPage(0, false, false);

	}

	private void goToPage(int position, boolean change, boolean isSmooth) {
		// The change test must use the old position before it is overwritten.
		boolean isPageChange = (position != currentPosition);
		currentPosition = position;
		// The display is 1-based: position 2 of 5 shows "3" and "/5".
		currentPageView.setText(currentPosition + 1 + "");
		totalPageView.setText("/" + qInfoEntities.size());
		if (!change) {
			if (isSmooth) {
				viewPager.setCurrentItem(position, true);
			} else {
				viewPager.setCurrentItem(position, false);
			}
		}
		// Pages not yet instantiated are skipped here. instantiateItem selects them when they are
		// created.
		if (questionViews != null && questionViews[position] != null) {
			refreshQuestion(position);
		}
		if (isPageChange && questionViews != null && questionViews[currentPosition] != null) {
			questionViews[currentPosition].onSelected();
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		int viewID = view.getId();
		switch (viewID) {
			case R.id.tv_back:
				finish();
				break;

			case R.id.iv_answer_card: {
				// The selected state of lookupLayout records whether the answer-card panel is
				// open. The panel's data is reloaded each time it opens.
				if (lookupLayout.isSelected()) {
					lookupLayout.setSelected(false);
					submitView.setVisibility(View.GONE);
				} else {
					lookupLayout.setSelected(true);
					submitView.setVisibility(View.VISIBLE);
					submitView.setData(qInfoEntities, schema);
				}
			}
			break;

		}
		// Tracking runs after every click, including ids no case matches.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(QuestionEvent event) {

		switch (event.eventType) {
			case QUESTION_SUB_NEXT_DONE: {
				refreshQuestion(currentPosition);
			}
			break;

			case QUESTION_NEXT: {
				QStateEntity stateEntity = (QStateEntity) event.object;
				// Only top-level questions (parent "-1") move the pager. With 5 pages at position
				// 4, 4 < 4 fails, so the event is relabelled as browse-finish and handled again,
				// which closes the screen.
				if (stateEntity.parentId.equals("-1")) {
					if (currentPosition < viewPager.getAdapter().getCount() - 1) {
						goToPage(currentPosition + 1, false, true);
					} else {
						event.eventType = QuestionEvent.EventType.QUESTION_BROWSE_FINISH;
						onEventMainThread(event);
					}
				}
			}
			break;

			case QUESTION_GO_PAGE: {
				int value = (int) event.object;
				// An index past the last page is ignored, but the panel still closes.
				if (value <= viewPager.getAdapter().getCount() - 1) {
					goToPage(value, false, false);
				}
				submitView.setVisibility(View.GONE);
				lookupLayout.setSelected(false);
			}
			break;

			case QUESTION_BROWSE_FINISH: {			//答案浏览完毕
				finish();
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared player and unregisters, matching the registration in onCreate.
		MediaPlayerController.getInstance().release();
		EventBus.getDefault().unregister(QuestionResultActivity.this);
	}

	private void refreshQuestion(int pos) {

	}

	private class QuestionPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return questionViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Each page object is the QuestionView itself.
			return view.equals(o);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			QStateEntity qStateEntity = new QStateEntity();
			qStateEntity.questionSchema = schema;
			// isLast marks only the final question.
			qStateEntity.isLast = (position == qInfoEntities.size() - 1);
			if (questionViews[position] == null) {
				QuestionView questionView = PaperQuestionUtil.createQuestionView(mContext, qInfoEntities.get(position), qStateEntity);
				questionView.setUserAnswer(qInfoEntities.get(position).getUserAnswer());
				questionViews[position] = questionView;
				// The page that is current when it is first created gets its selection callback
				// here.
				if (currentPosition == position) {
					refreshQuestion(position);
					questionView.onSelected();
				}
			}
			// A reused view is re-added after destroyItem removed it from the container.
			container.addView(questionViews[position]);
			return questionViews[position];

		}
	}

}
