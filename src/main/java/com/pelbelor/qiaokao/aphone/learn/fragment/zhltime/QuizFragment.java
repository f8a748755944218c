/*
 * Shows one quiz question from a book as a tappable list of options. The quiz and book arrive
 * through the arguments. When the view is created, initData loads the book's zip file list, binds
 * the options, starts a QuizTimer and loads the right and wrong sounds. The first tap writes the
 * chosen option id and the elapsed time into the quiz, redraws every row with its result, posts a
 * QuizAnsweredEvent and plays a sound. Each row's play button plays that option's audio file from
 * the zip list.
 */
package com.pelbelor.qiaokao.aphone.learn.fragment.zhltime;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookZipFileEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizEntity;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.QuizAnsweredEvent;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.BookZipManager;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.QuizTimer;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import zhl.common.base.BaseFragment;

public class QuizFragment extends BaseFragment {
    private static final String QUIZ_KEY = "QUIZ";
    private static final String BOOK_KEY = "BOOK";

    @ViewInject(R.id.rv_option)
    RecyclerView rvOption;

    private ABCTimeQuizEntity quiz;
    private QuizTimer timer;
    private SoundPool soundPool;
    private int rightSoundId;
    private int wrongSoundId;
    private ABCTimeBookEntity book;
    private ABCTimeBookZipFileEntity zipFile;

     /**
      * Shared singleton player. It is stopped on resume and released when the view is destroyed.
      */
     MediaPlayerController audioPlayer = MediaPlayerController.getInstance();  // 播放控制器

    /**
     * Both entities travel as Serializable values in the arguments bundle, which the framework
     * keeps across fragment recreation; onCreate reads them back.
     */
    public static QuizFragment newInstance(ABCTimeQuizEntity quiz, ABCTimeBookEntity book) {
        QuizFragment quizFragment = new QuizFragment();
        Bundle args = new Bundle();
        args.putSerializable(QUIZ_KEY, quiz);
        args.putSerializable(BOOK_KEY, book);
        quizFragment.setArguments(args);
        return quizFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, quiz and book stay null, and initData and initOptions dereference
        // both, so instances are expected to come from newInstance.
        if (getArguments() != null) {
            quiz = (ABCTimeQuizEntity) getArguments().getSerializable(QUIZ_KEY);
            book = (ABCTimeBookEntity) getArguments().getSerializable(BOOK_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_abctime_quiz, container, false);
        ViewUtils.inject(this, root);
        initViews();
        initData();
        return root;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (timer != null) {
            timer.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops any option audio still playing when the page comes back.
        audioPlayer.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer belongs to the view. The next onCreateView makes a new one through initData.
        timer = null;
        audioPlayer.release();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    public void initViews() {
    }

    /**
     * zipFile is read by the row play buttons, and timer and soundPool are read by the click
     * listener. All are set here, before the user can tap.
     */
    public void initData() {
        BookZipManager zipManager = new BookZipManager(book);
        zipFile = zipManager.loadAbcZipFiles();
        initOptions();
        initTimer();
        initSoundPool();
    }

    private void initSoundPool() {
        // Up to 10 sounds can play at once, on the system audio stream. Each load returns the id
        // that play later takes.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        rightSoundId = soundPool.load(getContext(), R.raw.rightmp3, 1);
        wrongSoundId = soundPool.load(getContext(), R.raw.wrongmp3, 1);
    }

    private void initTimer() {
        timer = new QuizTimer();
        timer.start();
    }

    private void initOptions() {
        // quiz.arrows holds the answer options, one row each.
        QuizOptionAdapter adapter = new QuizOptionAdapter(quiz.arrows);
        rvOption.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOption.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the first answer counts
                if (quiz.result_arrow_id == 0) {
                    ABCTimeQuizEntity.ArrowEntity data = (ABCTimeQuizEntity.ArrowEntity) adapter.getItem(position);
                    assert data != null;
                    // The choice and the elapsed time are written into the quiz object itself,
                    // which the posted event carries.
                    quiz.result_arrow_id = data.id;
                    quiz.use_time = timer.getElapsed();
                    // Every row is rebound so that updateOptionState can show the correct option
                    // and the chosen one.
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new QuizAnsweredEvent(quiz));
                    if (data.is_answer == 1) {
                        // Arguments are sound id, left and right volume, priority, loop count 0
                        // (play once) and rate 1 (normal speed).
                        soundPool.play(rightSoundId, 1, 1, 0, 0, 1);
                    } else {
                        soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
                    }
                }
            }
        });
    }


    private class QuizOptionAdapter extends BaseQuickAdapter<ABCTimeQuizEntity.ArrowEntity, BaseViewHolder> {
        /**
         * Labels cover eight options; rows at position 8 or later get an empty label.
         */
        String[] labels = {"A", "B", "C", "D", "E", "F", "G", "H"};

        public QuizOptionAdapter(@Nullable List<ABCTimeQuizEntity.ArrowEntity> data) {
            super(R.layout.item_zhltime_quiz_option, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ABCTimeQuizEntity.ArrowEntity item) {
            convertOption(helper, item);
        }

        protected void convertOption(final BaseViewHolder helper, ABCTimeQuizEntity.ArrowEntity item) {
            // The layout position serves both as the label index and as part of the audio file
            // name.
            int position = helper.getLayoutPosition();
            helper.setText(R.id.tv_option_label, position  < labels.length ? labels[position] : "");
            helper.setText(R.id.tv_option, item.title);
            updateOptionState(helper, item);

            helper.getView(R.id.iv_player).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (zipFile != null && zipFile.quiz != null) {
                        String path = "";
                        for (ABCTimeBookZipFileEntity.FileEntity file : zipFile.quiz ) {
                            // The name joins the quiz's index in book.quiz and the row position.
                            // For example, the third quiz (index 2) with the second option
                            // (position 1) gives "q2_1.mp3". The first matching entry is used.
                            if (file.name.equals("q" + book.quiz.indexOf(quiz) + "_" + helper.getLayoutPosition() + ".mp3")) {
                                path = file.path;
                                break;
                            }
                        }
                        audioPlayer.playFile(path, null);
                    }
                    // Reports the click to the Sensors Data analytics SDK.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Before an answer, every row looks normal. After one, the correct option gets the correct
         * style and icon, a wrongly chosen option gets the wrong style and icon, and all other
         * rows stay normal. For example, with correct id 5 and chosen id 3, row 5 is marked
         * correct, row 3 wrong and the rest normal. If the chosen option is the correct one, only
         * the correct branch applies to it.
         */
        private void updateOptionState(BaseViewHolder helper, ABCTimeQuizEntity.ArrowEntity option) {
            TextView tvOption = helper.getView(R.id.tv_option);
            View llOption = helper.getView(R.id.ll_option);
            ImageView ivResult = helper.getView(R.id.iv_result);
            if (quiz.result_arrow_id == 0) {
                tvOption.setTextColor(ContextCompat.getColor(QuizFragment.this.getContext(), R.color.quiz_option_normal_color));
                llOption.setBackgroundResource(R.drawable.bg_option_item_normal);
                ivResult.setVisibility(View.INVISIBLE);
            } else {//已经选择答案正确问题
                if (option.is_answer == 1) {
                    tvOption.setTextColor(ContextCompat.getColor(QuizFragment.this.getContext(), R.color.white));
                    llOption.setBackgroundResource(R.drawable.bg_option_item_correct);
                    ivResult.setVisibility(View.VISIBLE);
                    ivResult.setImageResource(R.drawable.ic_quiz_correct);
                } else if (option.id == quiz.result_arrow_id) {
                    tvOption.setTextColor(ContextCompat.getColor(QuizFragment.this.getContext(), R.color.white));
                    llOption.setBackgroundResource(R.drawable.bg_option_item_wrong);
                    ivResult.setVisibility(View.VISIBLE);
                    ivResult.setImageResource(R.drawable.ic_quiz_wrong);
                } else {
                    tvOption.setTextColor(ContextCompat.getColor(QuizFragment.this.getContext(), R.color.quiz_option_normal_color));
                    llOption.setBackgroundResource(R.drawable.bg_option_item_normal);
                    ivResult.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
