/*
 * Static helpers that turn a QuestionInfo into navigation. openQuestion picks a handler from
 * model_id and sub_model_id and launches a dictation screen, the music player or a web page.
 * nextQuestionGuid finds the guid that follows a given one in a list. The question's needFinish
 * and fromType fields decide whether the calling activity is closed after launching.
 */
package com.pelbelor.qiaokao.aphone.learn.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelbelor.qiaokao.aphone.common.activity.MusicPlayActivity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.ui.music.MusicType;
import com.pelbelor.qiaokao.aphone.common.util.MusicServiceUtils;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.learn.activity.english.WordDictationTransitActivity;
import com.pelbelor.qiaokao.aphone.learn.data.Spare;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.QuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QuestionRouter {
    /**
     * 给出下个题号的Guid
     * @param questionList 该拓展模块下所有的问题
     * @param currentGuid   当前题目的guid
     * @return  若存在下一题，返回下一题的guid，不存在下一题或列表不存在，则返回null
     */
    public static String nextQuestionGuid(List<QuestionInfo> questionList, String currentGuid){
        // Returns the guid after the first entry whose guid equals currentGuid. For guids a, b, c,
        // current b gives c, while c, or a guid not in the list, gives null.
        if(questionList != null){
            int size = questionList.size();
            for (int i = 0; i < size; i++) {
                QuestionInfo q = questionList.get(i);
                if(q.guid.equals(currentGuid) && i < size - 1){
                    return  questionList.get(++i).guid;
                }
            }
        }
        return null;
    }

    /**
     * 根据题目，打开对应的题型
     * @param ac :上下文
     * @param question :题目
     */
    public static void openQuestion(Activity ac,QuestionInfo question) {
        // Model 18 opens word dictation whatever its sub_model_id. Any other model is routed by
        // sub_model_id only when that is positive.
        int modelId=question.model_id;
        switch(modelId){
            case 18:
                openWordDictation(ac,question);
                if(question.needFinish){
                    ac.finish();
                }
                break;
            default:
                if(question.sub_model_id>0){
                    // Case 5 plays listening audio. Cases 1 to 4 open web pages through
                    // openSubModel, which finishes the activity itself when needFinish is set.
                    switch (question.sub_model_id){
                        case 5:
                            playListening(ac,question);
                            if(question.needFinish){
                                ac.finish();
                            }
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            openSubModel(ac,question);
                            break;
                        default:
                            break;
                    }
                    // Posted for every positive sub_model_id, including values no case handles.
                    EventBus.getDefault().post(new Spare());
                }
                break;
        }
        // Questions opened from the music view stop playback and close it, unless their sub-model
        // id is QuestionInfo.SUB_MODEL_ID_5. This check also runs after the model 18 branch.
        if(question.sub_model_id!=QuestionInfo.SUB_MODEL_ID_5&&question.fromType==QuestionInfo.FROM_TYPE_MUSIC_VIEW){
            MusicServiceUtils.forceStopPlayback(ac);
            ac.finish();
        }
    }

    /**
     * 根据具体题型，打开不同的界面
     * @param ac
     * @param question
     */
    public static void openSubModel(Activity ac,QuestionInfo question){
        // Each case opens a different web page with the same book id, guid and module name;
        // unknown ids open nothing.
        switch (question.sub_model_id){
            case 1:
                WebRouter.openAnalogFollowUpReading(ac,question.book_id,question.guid,question.moduleName);//模拟跟读
                if(question.needFinish){
                    ac.finish();
                }
                break;
            case 2:
                WebRouter.openOralExpression(ac,question.book_id,question.guid,question.moduleName);//口语
                if(question.needFinish){
                    ac.finish();
                }
                break;
            case 3:
                WebRouter.openOralAnswerQuestions(ac,question.book_id,question.guid,question.moduleName);//口语回答
                if(question.needFinish){
                    ac.finish();
                }
                break;
            case 4:
                WebRouter.openOralExpressionTraining(ac,question.book_id,question.guid,question.moduleName);//口语表达训练
                if(question.needFinish){
                    ac.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 播放听力
     * @param context
     * @param question
     */
    public static void playListening(Context context,QuestionInfo question) {
        // Builds a one-item playlist of type ENG_LISTEN_AUDIO from the question's audio and
        // subtitle URLs. The title falls back to a fixed label when moduleName is empty.
        MusicEntity playEntity = new MusicEntity();
        playEntity.setMusicType(MusicType.ENG_LISTEN_AUDIO);
        ArrayList<MusicEntity.MusicData> playList = new ArrayList<>(1);
        MusicEntity.MusicData musicData = new MusicEntity.MusicData();
        musicData.book_id = question.book_id;
        musicData.url = question.audio_url;
        musicData.lrcUrl = question.subtitle_doc_url;
        musicData.title = TextUtils.isEmpty(question.moduleName) ? "听力题" : question.moduleName;
        musicData.guid = question.guid;
        playList.add(musicData);
        playEntity.setList(playList);
        MusicPlayActivity.startWithEntity(context, playEntity);
    }

    /**
     * 打开单词默写
     * @param ac
     * @param question
     */
    public static void openWordDictation(Context ac,QuestionInfo question){
        // Without a word list nothing opens, and no error is reported.
        if (question.quesWord == null || question.quesWord.word_list == null) {
            return;
        }
        SkipWordInfo skipWordInfo = new SkipWordInfo();
        skipWordInfo.setTitle(question.title);
        List<WordInfo> wordInfoList = new ArrayList<>();

        if (question.quesWord.word_list != null) {
            for (WordInfo wordInfo : question.quesWord.word_list) {
                // Words with no audio_url are dropped, so the dictation list can be shorter than
                // word_list, or even empty.
                if (!TextUtils.isEmpty(wordInfo.audio_url)) {
                    wordInfoList.add(wordInfo);
                }
            }
        }
        skipWordInfo.wordInfoList = wordInfoList;
        skipWordInfo.dictationDelayTime = 3000;
        skipWordInfo.functionType = 1;
        skipWordInfo.book_id = question.book_id;
        skipWordInfo.guid = question.guid;
        WordDictationTransitActivity.start(ac, skipWordInfo);
    }
}
