/*
 * Chooses the view for a paper question from its model id and whether it holds sub questions, then
 * binds the question and its answer state to that view. downloadAudio walks the questions and
 * their sub questions depth first. It gathers each non-empty stem audio address as a URL-type
 * resource file and passes the batch to the DownloadManager task kept for question audio.
 */
package com.pelbelor.qiaokao.aphone.common.util.factory;

import android.content.Context;
import android.text.TextUtils;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.entity.ResourceFileEn;
import com.pelbelor.qiaokao.aphone.common.entity.question.QDetailEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QStateEntity;
import com.pelbelor.qiaokao.aphone.common.ui.question.ListenQuestionView;
import com.pelbelor.qiaokao.aphone.common.ui.question.ListenReadingQuestionView;
import com.pelbelor.qiaokao.aphone.common.ui.question.QJudgeView;
import com.pelbelor.qiaokao.aphone.common.ui.question.QReadingComprehensionView;
import com.pelbelor.qiaokao.aphone.common.ui.question.QSpeakView;
import com.pelbelor.qiaokao.aphone.common.ui.question.QuestionView;

import java.util.ArrayList;
import java.util.List;

/**
 * The view of a paper's question by its kind (model id: 12 listening, 13 speaking, 10 reading;
 * a question with sub questions is a reading passage), and the questions' audio fetched ahead.
 */
public final class PaperQuestionUtil {

    public static final int MODEL_READING = 10;
    public static final int MODEL_LISTENING = 12;
    public static final int MODEL_SPEAKING = 13;
    /** DownloadManager task of the questions' audio. */
    public static final int AUDIO_DOWNLOAD_ID = 4;
    /** Resource type of files kept by their address. */
    private static final int TYPE_URL_FILE = 4;

    private PaperQuestionUtil() {
    }

    public static QuestionView createQuestionView(Context context, QInfoEntity info, QStateEntity state) {
        // The sub question list is read only when classify is 2, thanks to short-circuit
        // evaluation.
        boolean hasSubQuestions = info.classify == 2 && !info.subQuestionList.isEmpty();
        QuestionView view;
        // Speaking is checked first, so a speaking question with sub questions still gets
        // QSpeakView. For example, model 11 with classify 2 and two sub questions gets
        // QReadingComprehensionView; the same question without sub questions gets QJudgeView.
        if (info.model_id == MODEL_SPEAKING) {
            view = QSpeakView.create(context);
        } else if (info.model_id == MODEL_LISTENING) {
            view = hasSubQuestions ? ListenReadingQuestionView.create(context) : ListenQuestionView.create(context);
        } else if (info.model_id == MODEL_READING || hasSubQuestions) {
            view = QReadingComprehensionView.create(context);
        } else {
            view = QJudgeView.create(context);
        }
        // Every branch binds only after the view has been created.
        view.bindQuestion(info, state);
        return view;
    }

    /** Starts fetching the stem audio of the questions and their sub questions. */
    public static void downloadAudio(List<QInfoEntity> questions) {
        List<ResourceFileEn> files = new ArrayList<>();
        collectAudio(questions, files);
        // No download is started when no question has audio.
        if (!files.isEmpty()) {
            DownloadManager.getInstance(AUDIO_DOWNLOAD_ID).start(files, App.getContext());
        }
    }

    private static void collectAudio(List<QInfoEntity> questions, List<ResourceFileEn> files) {
        // A null list ends the recursion at questions that have no sub questions.
        if (questions == null) {
            return;
        }
        for (QInfoEntity question : questions) {
            QDetailEntity detail = question.getQuestionDetail();
            // Empty addresses are skipped, while a repeated address is added each time it appears;
            // a parent's audio comes before the audio of its sub questions.
            if (detail != null && detail.trunk != null && !TextUtils.isEmpty(detail.trunk.audio_url)) {
                ResourceFileEn file = new ResourceFileEn();
                file.type = TYPE_URL_FILE;
                file.url = detail.trunk.audio_url;
                files.add(file);
            }
            collectAudio(question.subQuestionList, files);
        }
    }
}
