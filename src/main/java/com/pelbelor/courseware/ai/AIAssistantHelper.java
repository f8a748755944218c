/*
 * Drives the AI assistant overlay of the courseware player. It binds the top and bottom menu views
 * found in the decor view, sends their clicks either to PPTHomeControl or to its own dialogs, and
 * refreshes the menu for each slide shown. showCurrentPage resets the answer toggle, shows the
 * answer and audio-list buttons only when they have something to act on, and dims the page arrows
 * at either end. Audio shapes from every slide are collected once into a cached list that feeds
 * the audio-list dialog. playAudioOrShowAnalysis uses the shared currentEntity to track which
 * shape the lazily created player is on, and release stops and frees that player.
 */
package com.pelbelor.courseware.ai;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.PPTHomeControl;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.AICurrentEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class AIAssistantHelper implements View.OnClickListener {

    /**
     * Tag values stored on tv_ai_answer, so that handleAnswer can tell which of the two states it
     * is flipping from.
     */
    private static final String AI_ANSWER_SHOW = "AI_ANSWER_SHOW";
    private static final String AI_ANSWER_HIDE = "AI_ANSWER_HIDE";
    private static final String AI_ANALYSIS_SHOW = "AI_ANALYSIS_SHOW";
    private static final String AI_ANALYSIS_HIDE = "AI_ANALYSIS_HIDE";
    public PPTHomeControl pptHomeControl;
    public View decorView;
    public LinearLayout ll_ai_menu_top;
    public ImageView iv_ai_back;
    public TextView tv_ai_page;
    public ImageView iv_ai_feedback;
    public LinearLayout ll_ai_menu_bottom;
    public TextView tv_ai_dir;
    public TextView tv_audio_list;
    public TextView tv_ai_answer;
    public ImageView iv_ai_pre_page;
    public ImageView iv_ai_next_page;
    public LinearLayout ll_ai_audio_player;
    /**
     * Holds the audio shape most recently started, so that starting another shape can put this one
     * back to the normal state first.
     */
    public AICurrentEntity currentEntity = new AICurrentEntity();
    public PPTAiOutPlayer audioPlayer;
    public PPTAudioListDialog audioListDialog;
    /**
     * Built lazily by getAllAudioShapes and then reused; it stays null until the first page is
     * shown or the audio list is first opened.
     */
    public List<Presentation.Slide.Shape> aiAudioShapes;

    /**
     * decorView must already contain every menu view looked up here, because the listeners are set
     * on the results without null checks.
     */
    public AIAssistantHelper(PPTHomeControl pptHomeControl, View decorView) {
        this.pptHomeControl = pptHomeControl;
        this.decorView = decorView;
        ll_ai_menu_top = this.decorView.findViewById(R.id.ll_ai_menu_top);
        iv_ai_back = this.decorView.findViewById(R.id.iv_ai_back);
        tv_ai_page = this.decorView.findViewById(R.id.tv_ai_page);
        iv_ai_feedback = this.decorView.findViewById(R.id.iv_ai_feedback);
        ll_ai_menu_bottom = this.decorView.findViewById(R.id.ll_ai_menu_bottom);
        tv_ai_dir = this.decorView.findViewById(R.id.tv_ai_dir);
        tv_audio_list = this.decorView.findViewById(R.id.tv_audio_list);
        tv_ai_answer = this.decorView.findViewById(R.id.tv_ai_answer);
        iv_ai_pre_page = this.decorView.findViewById(R.id.iv_ai_pre_page);
        iv_ai_next_page = this.decorView.findViewById(R.id.iv_ai_next_page);
        ll_ai_audio_player = this.decorView.findViewById(R.id.ll_ai_audio_player);

        iv_ai_back.setOnClickListener(this);
        iv_ai_feedback.setOnClickListener(this);
        tv_ai_dir.setOnClickListener(this);
        tv_audio_list.setOnClickListener(this);
        tv_ai_answer.setOnClickListener(this);
        iv_ai_pre_page.setOnClickListener(this);
        iv_ai_next_page.setOnClickListener(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each view id can match at most one branch below, so a click runs one action; the
        // analytics tracking call after them runs for every click.
        int id = view.getId();
        if (id == R.id.iv_ai_back) {
            pptHomeControl.exitDialog();
        }

        if (id == R.id.iv_ai_feedback) {
            pptHomeControl.doFeedback();
        }

        if (id == R.id.tv_ai_dir) {
            //目录
            showCatalogDialog();
        }

        if (id == R.id.tv_audio_list) {
            //所有音频列表
            handleAudioList();
        }

        if (id == R.id.tv_ai_answer) {
            //显示或隐藏答案
            handleAnswer();
        }

        if (id == R.id.iv_ai_pre_page) {
            //上一页
            pptHomeControl.doPrePage();
        }

        if (id == R.id.iv_ai_next_page) {
            //下一页
            pptHomeControl.doNextPage();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Finds the catalog entry that holds the current slide, then opens the catalog dialog with
     * that entry marked. Nothing opens when there are no catalogs.
     */
    private void showCatalogDialog() {
        try {
            if (pptHomeControl.infoEntity.catalogs != null
                    && !pptHomeControl.infoEntity.catalogs.isEmpty()) {
                int currPosition = -1;
                // viewPager items are 0-based, while natural_code is compared as a 1-based slide
                // number.
                int slideNum = pptHomeControl.viewPager.getCurrentItem() + 1;
                // Assumes natural_code rises along the list. For example, with codes 1, 4 and 9,
                // item 5 gives slideNum 6; the second entry matches (4 <= 6 < 9) and the position
                // is 1. Slide 12 matches only the open-ended last entry, giving 2. Slide numbers
                // below the first code leave -1.
                for (int i = 0; i < pptHomeControl.infoEntity.catalogs.size(); i++) {
                    Presentation.AICatalog currCatalog = pptHomeControl.infoEntity.catalogs.get(i);
                    Presentation.AICatalog nextCatalog = null;
                    if (i != pptHomeControl.infoEntity.catalogs.size() - 1) {
                        nextCatalog = pptHomeControl.infoEntity.catalogs.get(i + 1);
                    }
                    if (nextCatalog == null) {
                        if (slideNum >= currCatalog.natural_code) {
                            currPosition = i;
                        }
                    } else {
                        if (slideNum >= currCatalog.natural_code && slideNum < nextCatalog.natural_code) {
                            currPosition = i;
                            break;
                        }
                    }
                }

                PPTAIDirDialog.getInstance(pptHomeControl.infoEntity.catalogs, currPosition, this).show(
                        ((FragmentActivity) pptHomeControl.context).getSupportFragmentManager());
            }
        } catch (Exception e) {
            // Any failure, such as a context that is not a FragmentActivity, is only printed, and
            // no dialog appears.
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the cached audio list exists, then keeps the dialog so that
     * refreshItemStateChange can update its rows later.
     */
    private void handleAudioList() {
        getAllAudioShapes();
        audioListDialog = PPTAudioListDialog.getInstance(aiAudioShapes, this);
        audioListDialog.show(((FragmentActivity) pptHomeControl.context).getSupportFragmentManager());
    }

    /**
     * Scans every slide only while the cache is null. Each matching shape is changed in place: a
     * missing audioUrl is resolved, and the owning slide id is recorded so that playback can jump
     * to that page.
     */
    private void getAllAudioShapes() {
        if (aiAudioShapes == null) {
            // A TreeSet orders shapes by Shape's own ordering and keeps only one of any shapes
            // that compare as equal.
            SortedSet<Presentation.Slide.Shape> allAudioShapes = new TreeSet<>();
            if (pptHomeControl.slides != null && !pptHomeControl.slides.isEmpty()) {
                for (int i = 0; i < pptHomeControl.slides.size(); i++) {
                    Presentation.Slide slide = pptHomeControl.slides.get(i);
                    if (slide.shapes != null && !slide.shapes.isEmpty()) {
                        for (int j = 0; j < slide.shapes.size(); j++) {
                            Presentation.Slide.Shape shape = slide.shapes.get(j);
                            if (isAiAudioShape(shape)) {
                                if(TextUtils.isEmpty(shape.Hyperlinks.audioUrl)){
                                    shape.Hyperlinks.audioUrl = getAiResourceUrl(shape);
                                }
                                shape.Hyperlinks.ai_slide_id = slide.id;
                                allAudioShapes.add(shape);
                            }
                        }
                    }
                }
            }
            aiAudioShapes = new ArrayList<>(allAudioShapes);
        }
    }

    //显示或隐藏AI答案
    private void handleAnswer() {
        try {
            // The tag is set to AI_ANSWER_HIDE by showCurrentPage, so the first click after a page
            // change reveals the answers.
            if (tv_ai_answer.getTag().equals(AI_ANSWER_HIDE)) {

                tv_ai_answer.setTag(AI_ANSWER_SHOW);
                tv_ai_answer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ppt_open_eye, 0, 0);

                if (!pptHomeControl.mCurrentSlideView.slideViews.isEmpty()) {
                    for (int i = 0; i < pptHomeControl.mCurrentSlideView.slideViews.size(); i++) {
                        View view = pptHomeControl.mCurrentSlideView.slideViews.get(i);
                        // Every child view of the current slide is expected to carry a
                        // WaitBlockEntity tag. Any other tag throws, the exception is caught
                        // below, and the loop stops part way.
                        if (((WaitBlockEntity) view.getTag()).shape.name.contains("答案")) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }


            } else if (tv_ai_answer.getTag().equals(AI_ANSWER_SHOW)) {

                tv_ai_answer.setTag(AI_ANSWER_HIDE);
                tv_ai_answer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ppt_close_eye, 0, 0);

                if (!pptHomeControl.mCurrentSlideView.slideViews.isEmpty()) {
                    for (int i = 0; i < pptHomeControl.mCurrentSlideView.slideViews.size(); i++) {
                        View view = pptHomeControl.mCurrentSlideView.slideViews.get(i);
                        if (((WaitBlockEntity) view.getTag()).shape.name.contains("答案")) {
                            // INVISIBLE keeps the answer's space in the layout, so the slide does
                            // not reflow when it is toggled.
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the top menu's visibility as the single state for both bars, so they always show or
     * hide together.
     */
    public void showOrHidePageControl() {
        if (ll_ai_menu_top.getVisibility() == View.VISIBLE) {
            ll_ai_menu_top.setVisibility(View.GONE);
            ll_ai_menu_bottom.setVisibility(View.GONE);
        } else {
            ll_ai_menu_top.setVisibility(View.VISIBLE);
            ll_ai_menu_bottom.setVisibility(View.VISIBLE);
        }
    }

    public void setPrePageAlpha(float alpha) {
        iv_ai_pre_page.setAlpha(alpha);
    }

    public void setNextPageAlpha(float alpha) {
        iv_ai_next_page.setAlpha(alpha);
    }

    /**
     * position is 1-based, so it is compared with 1 and with slides.size() to find the first and
     * last pages.
     */
    public void showCurrentPage(Presentation.Slide currentSlide, int position) {
        try {
            if (!TextUtils.isEmpty(currentSlide.name)) {
                // Names longer than 8 characters are cut to their first 8 characters followed by
                // "...". An empty name leaves the previous page's title in place.
                if (currentSlide.name.length() <= 8) {
                    tv_ai_page.setText(currentSlide.name);
                } else {
                    tv_ai_page.setText(currentSlide.name.substring(0, 8) + "...");
                }
            }

            //AI答案
            tv_ai_answer.setTag(AI_ANSWER_HIDE);
            tv_ai_answer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ppt_close_eye, 0, 0);
            tv_ai_answer.setVisibility(View.INVISIBLE);

            tv_audio_list.setVisibility(View.INVISIBLE);

            //页面中是否有AI答案
            boolean isHaveAnswer = false;
            if (currentSlide.shapes != null && !currentSlide.shapes.isEmpty()) {
                for (int j = 0; j < currentSlide.shapes.size(); j++) {
                    Presentation.Slide.Shape shape = currentSlide.shapes.get(j);
                    if (isAiAnswerShape(shape)) {
                        isHaveAnswer = true;
                        break;
                    }
                }
            }

            if (isHaveAnswer) {
                tv_ai_answer.setVisibility(View.VISIBLE);
            }


            //课件中是否有音频
            getAllAudioShapes();

            if(aiAudioShapes != null && !aiAudioShapes.isEmpty()){
                tv_audio_list.setVisibility(View.VISIBLE);
            }

            // With a single slide, position is both 1 and slides.size(), so both arrows are
            // dimmed.
            if (position == 1) {
                setPrePageAlpha(0.3f);
            } else {
                setPrePageAlpha(1);
            }

            if (position == pptHomeControl.slides.size()) {
                setNextPageAlpha(0.3f);
            } else {
                setNextPageAlpha(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 播放音频和AI解析
    public void playAudioOrShowAnalysis(Presentation.Slide.Shape currentShape) {
        try {
            if (isAiAudioShape(currentShape)) {
                //播放音频
                if (audioPlayer == null) {
                    audioPlayer = new PPTAiOutPlayer(this, ll_ai_audio_player);
                }
                // ai_slide_id is only filled in by getAllAudioShapes, so a shape taken from the
                // audio list first brings its own page into view.
                if (pptHomeControl.mCurrentSlideView.slide.id != currentShape.Hyperlinks.ai_slide_id) {
                    pptHomeControl.toWhichPage(currentShape.Hyperlinks.ai_slide_id);
                }
                // When the shape is already selected, pressing the player's play/pause button
                // resumes or pauses it, and the audio is not reloaded. When it is already playing,
                // nothing happens.
                if (currentShape.Hyperlinks.audio_state.equalsIgnoreCase(PPTConstants.AI_AUDIO_STATE_SELECTED)) {
                    audioPlayer.iv_ai_play_pause.performClick();
                } else if (!currentShape.Hyperlinks.audio_state.equalsIgnoreCase(PPTConstants.AI_AUDIO_STATE_PLAYING)) {
                    // Returns the previously current shape to normal before switching, so that
                    // only one row in the audio list stays highlighted.
                    if (currentEntity != null && currentEntity.currentShape != null) {
                        currentEntity.currentShape.Hyperlinks.audio_state = PPTConstants.AI_AUDIO_STATE_NORMAL;
                    }
                    if(TextUtils.isEmpty(currentShape.Hyperlinks.audioUrl)){
                        currentShape.Hyperlinks.audioUrl = getAiResourceUrl(currentShape);
                    }
                    // If the URL cannot be resolved, playback does not start and currentEntity
                    // keeps its previous shape.
                    if (!TextUtils.isEmpty(currentShape.Hyperlinks.audioUrl)) {
                        currentEntity.currentShape = currentShape;
                        audioPlayer.start(currentShape.Hyperlinks.audioUrl, pptHomeControl.context.getApplicationContext(), 1);
                    }
                }

            } else if (isContainUrlAnalysisShape(currentShape)) {
                //AI解析
                pptHomeControl.listener.showAIAnalysisDialog(currentShape);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //刷新AI音频列表状态
    public void refreshItemStateChange() {
        // Only a dialog that is showing is refreshed; the rows of a closed dialog are rebuilt from
        // the shapes' states when it is next shown.
        if (audioListDialog != null && audioListDialog.isShowing()) {
            audioListDialog.refreshState();
        }
    }


    // 是否ai音频
    public boolean isAiAudioShape(Presentation.Slide.Shape shape) {
        // HyperlinksType is compared without regard to case. A shape that has Hyperlinks but a
        // null type throws here.
        if (shape != null && shape.Hyperlinks != null) {
            if (shape.Hyperlinks.HyperlinksType.equalsIgnoreCase("WebAudio")
                    || shape.Hyperlinks.HyperlinksType.equalsIgnoreCase("InternalAudio")) {
                return true;
            }
        }
        return false;
    }

    // 是否ai解析
    public boolean isContainUrlAnalysisShape(Presentation.Slide.Shape shape) {
        if (shape != null && shape.Hyperlinks != null) {
            if (shape.Hyperlinks.HyperlinksType.equalsIgnoreCase("InternalWeb")
                    || shape.Hyperlinks.HyperlinksType.equalsIgnoreCase("OutSideWeb")) {
                return true;
            }
        }
        return false;
    }

    // 是否ai解析
    public boolean isAiAnalysisShape(Presentation.Slide.Shape shape) {
        // Matches on the shape's name alone, unlike isContainUrlAnalysisShape, which looks at the
        // hyperlink type.
        if (shape != null && !TextUtils.isEmpty(shape.name) && shape.name.contains("解析")) {
            return true;
        }
        return false;
    }

    // 是ai答案形状
    public boolean isAiAnswerShape(Presentation.Slide.Shape shape) {

        // A shape counts as an answer when its name contains "答案". handleAnswer uses the same test
        // on the views of the current slide.
        if (shape != null && !TextUtils.isEmpty(shape.name) && shape.name.contains("答案")) {
            return true;
        }
        return false;
    }

    // 获取AI音频链接
    public String getAiResourceUrl(Presentation.Slide.Shape shape) {
        // On any failure the empty string is returned, and callers check for it with
        // TextUtils.isEmpty before playing.
        String url = "";
        try {
            url = pptHomeControl.getResourceUrl(shape.Hyperlinks.ResourcesAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    //AI小助手形状
    public boolean isAiAssistantShape(Presentation.Slide.Shape shape) {
        // Name-based analysis shapes from isAiAnalysisShape are not part of this test.
        if (isAiAudioShape(shape)
                || isAiAnswerShape(shape)
                || isContainUrlAnalysisShape(shape)) {
            return true;
        }
        return false;
    }


    /**
     * Stops playback before releasing the player. When no audio was ever played, nothing needs to
     * be released.
     */
    public void release() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
    }
}
