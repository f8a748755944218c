/*
 * Robolectric tests that drive PPTHomeControl directly inside a bare FragmentActivity carrying the
 * activity_p_p_t_main layout, loading packages from stubs/server/data/files. A dynamic proxy
 * implementing IActivityHandleListener acts as the host and records what the control sends out:
 * evaluations, rewards, feedback, finish calls and the end of loading. Each test locates shape
 * views by the TargetId in their WaitBlockEntity tag, sends synthetic touches, and steps the main
 * looper in 20 ms slices with real sleeps, so work on other threads can post its answers. Some
 * tests parse block JSON with the package's Gson converter and run condition or variable helpers
 * on their own.
 */
package com.pelbelor.courseware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.dialog.PPTConfirmQuitDialog;
import com.pelbelor.courseware.dialog.PPTContinueDialog;
import com.pelbelor.courseware.entity.AttachViewCollisionEntity;
import com.pelbelor.courseware.entity.CourseExtraInfoEntity;
import com.pelbelor.courseware.entity.EvaluationEntity;
import com.pelbelor.courseware.entity.PPTFeedbackEntity;
import com.pelbelor.courseware.entity.SpinAttachViewCollisionEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.feedback.PPTFeedbackDialog;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.helper.ConditionBlockTypeAudioProgressCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVideoProgressCheckHelper;
import com.pelbelor.courseware.helper.VariableBlockValueSetHelper;
import com.pelbelor.courseware.util.PPTJson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The rules the courseware job rests on, on the served package (stubs/server/data/files/ppt.json):
 * blocks fire on the event and condition their group names, and pages turn forward and back.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursewareRulesTest {
    /**
     * The control under test. open and several tests replace it, and the proxy reads this field
     * when each call arrives, so host calls always reach the latest control.
     */
    private PPTHomeControl control;
    /**
     * Every EvaluationEntity passed to the host's startEvaluation, in call order.
     */
    private final List<EvaluationEntity> evaluations = new ArrayList<>();
    /**
     * The first argument of each rewardGold call, in call order.
     */
    private final List<String> rewards = new ArrayList<>();
    /**
     * Every PPTFeedbackEntity passed to submitFeedbackData.
     */
    private final List<PPTFeedbackEntity> feedbacks = new ArrayList<>();
    /**
     * Counts finishPPT calls; the quit test expects it to rise by exactly one per close.
     */
    private int finished;
    /**
     * Set once hidePPTLoading is called; the broken-package test clears it before building its own
     * control.
     */
    private boolean loadingHidden;
    /**
     * Kept so tests that build a second PPTHomeControl can hand it the same recording host.
     */
    private IActivityHandleListener host;

    /**
     * Rebuilt on every call to open, so each reopen starts in a fresh activity and fragment
     * manager.
     */
    private FragmentActivity activity;

    /**
     * Every test begins on ppt.json with no extra info; tests needing another package or extra
     * info call open again afterwards.
     */
    @Before
    public void open() {
        open("ppt.json", null);
    }

    /**
     * Builds the activity and host, loads the package, and returns only once the first slide has
     * views and the one-second touch delay has passed. Tests may call it several times in one run.
     */
    private void open(String pack, CourseExtraInfoEntity extra) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_p_p_t_main);
        LWDataSingleton.getInstance().context = activity.getApplication();
        // The host the program hands in (CoursewareActivity): plays once resources are there,
        // and takes evaluations and rewards; everything else is left at its default.
        host = (IActivityHandleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IActivityHandleListener.class}, (proxy, method, args) -> {
                    // Only the names listed here get an answer; any other host method falls
                    // through to the default case.
                    switch (method.getName()) {
                        case "downloadResources":
                            // Starting playback right away means the control never waits for a
                            // real resource download.
                            control.startPlayPPT();
                            return null;
                        case "getLocalMediaPath":
                            // Media paths come back unchanged, so shapes use the paths written in
                            // the package.
                            return args[0];
                        case "getVPCurrentPosition":
                            // Delegates back to the control, so the host's idea of the current
                            // page always matches the pager.
                            return control.getCurrentItem();
                        case "getGlobalVariables":
                            return control.getGlobalVariables();
                        case "startEvaluation":
                            evaluations.add((EvaluationEntity) args[0]);
                            return null;
                        case "finishPPT":
                            finished++;
                            return null;
                        case "hidePPTLoading":
                            loadingHidden = true;
                            return null;
                        case "submitFeedbackData":
                            feedbacks.add((PPTFeedbackEntity) args[0]);
                            return null;
                        case "rewardGold":
                            rewards.add((String) args[0]);
                            ((IRewardResultListener) args[1]).onRewardResult(true, 2);
                            return null;
                        default:
                            // Boolean-returning methods answer false; every other unlisted method
                            // answers null.
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        // The decor view is passed as the root, which is where the control finds the layout's
        // views such as the pager and the page buttons.
        control = new PPTHomeControl(activity.getWindow().getDecorView(), activity, host);
        File data = new File("stubs/server/data/files");
        // extra is null when opened from the @Before method, so courseware-specific features tied
        // to it stay off.
        control.setData(new File(data, pack).getPath(), new File(data, "ppt_res.json").getPath(), extra);
        // The test does not go on until the first slide view exists and holds at least one shape
        // view, since the loading happens asynchronously.
        waitFor(() -> control.mCurrentSlideView != null && !control.mCurrentSlideView.slideViews.isEmpty());
        // touch listeners are attached one second after the page opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void pageOpenHidesAndShapeClickShowsItsTarget() {
        // each shape type gets its view
        assertTrue(shape("1") instanceof PPTRichView);
        assertTrue(shape("2") instanceof PPTImageView);
        assertTrue(shape("4") instanceof AudioView);
        assertTrue(shape("5") instanceof PPTVideoView);
        assertTrue(shape("6") instanceof PPTTextView);
        View answer = shape("7");
        // The page-open block runs asynchronously, so the hidden state is waited for rather than
        // asserted at once.
        waitFor(() -> answer.getVisibility() != View.VISIBLE);
        click(shape("6"));
        waitFor(() -> answer.getVisibility() == View.VISIBLE);
    }

    @Test
    public void richTextBodyTakesAPixelSizeAndLeavesOutNoneAndUnreadableStyles() {
        PPTRichView rich = (PPTRichView) shape("1");
        Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean range = rich.currentTextRangeListBean;
        range.Custom = "<body font-size=\"20px\" text-decoration=\"none\" color=\"rgb(0,0,0)\"><p>读一读</p></body>";
        // The model shape with id 1 on the first slide provides the style that fillState needs
        // alongside the rewritten text range.
        Presentation.Slide.Shape source = control.slides.get(0).shapes.stream().filter(s -> s.id == 1).findFirst().get();
        rich.fillState(source.shapeStyle, source.extensionStyle, range, rich.currentRatio);
        Spanned text = (Spanned) rich.textView.getText();
        assertEquals("读一读", text.toString());
        // text-decoration none must add no UnderlineSpan anywhere in the text.
        assertEquals(0, text.getSpans(0, text.length(), UnderlineSpan.class).length);
        // The pixel size is scaled by the view's ratio: with currentRatio 1.5, 20px should give a
        // text size of 30, within half a pixel.
        assertEquals(20 * rich.currentRatio, rich.textView.getTextSize(), 0.5f);
    }

    @Test
    public void clickOnAnotherShapeTriggersNothing() {
        View answer = shape("7");
        waitFor(() -> answer.getVisibility() != View.VISIBLE);
        click(shape("1"));
        // 300 ms gives a wrongly fired block time to show the answer before the check.
        idle(300);
        assertTrue(answer.getVisibility() != View.VISIBLE);
    }

    @Test
    public void draggingOntoTheTargetMeetsTheCollisionCondition() {
        View apple = shape("2");
        View basket = shape("3");
        // Both centres are in screen coordinates, which is the coordinate space the touch events
        // use.
        int[] from = centre(apple);
        int[] to = centre(basket);
        touch(apple, MotionEvent.ACTION_DOWN, from[0], from[1]);
        for (int i = 1; i <= 5; i++) {
            // The path is split into five steps with integer division; from x 100 to 400, step 2
            // lands on 100 + 300 * 2 / 5 = 220.
            touch(apple, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 5, from[1] + (to[1] - from[1]) * i / 5);
        }
        touch(apple, MotionEvent.ACTION_UP, to[0], to[1]);
        // Releasing over shape 3 should satisfy the collision condition, whose block hides the
        // dragged shape.
        waitFor(() -> apple.getVisibility() != View.VISIBLE);
    }

    @Test
    public void draggingElsewhereLeavesTheConditionUnmet() {
        View apple = shape("2");
        int[] from = centre(apple);
        touch(apple, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // The move is only 30 by 10 pixels, so the drag ends near where it began and not at the
        // centre of shape 3.
        touch(apple, MotionEvent.ACTION_MOVE, from[0] + 30, from[1] + 10);
        touch(apple, MotionEvent.ACTION_UP, from[0] + 30, from[1] + 10);
        idle(300);
        assertEquals(View.VISIBLE, apple.getVisibility());
    }

    @Test
    public void draggingStraightDownMovesTheShape() {
        View apple = shape("2");
        int[] from = centre(apple);
        touch(apple, MotionEvent.ACTION_DOWN, from[0], from[1]);
        touch(apple, MotionEvent.ACTION_MOVE, from[0], from[1] + 40);
        // The offset is checked before the up event, while the drag is still in progress: a 40 px
        // move down shows up as a 40 px translationY.
        assertEquals(40f, apple.getTranslationY(), 0.5f);
        touch(apple, MotionEvent.ACTION_UP, from[0], from[1] + 40);
    }

    @Test
    public void progressChecksCountABlankHourAsZero() {
        // a video and an audio progress check set to 0:1:30 with the hour left blank fire as 1:30 is played past
        String inputs = "{\"Type\":\"IntInput\",\"Value\":\"\"},{\"Type\":\"IntInput\",\"Value\":\"1\"},{\"Type\":\"IntInput\",\"Value\":\"30\"}]}";
        // The blank hour, 1 minute and 30 seconds should read as 90000 ms.
        WaitBlockEntity video = new WaitBlockEntity();
        ConditionBlockTypeVideoProgressCheckHelper.setEventBlockTypeWhenData(video, block(
                "{\"Type\":\"ConditionBlockTypeVideoProgressCheck\",\"Components\":[{\"Type\":\"ShapeChoose\",\"TargetId\":\"5\"}," + inputs));
        WaitBlockEntity audio = new WaitBlockEntity();
        ConditionBlockTypeAudioProgressCheckHelper.setEventBlockTypeWhenData(audio, block(
                "{\"Type\":\"ConditionBlockTypeAudioProgressCheck\",\"Components\":[{\"Type\":\"AudioChoose\",\"AudioId\":\"4\"}," + inputs));
        // The played window 89500 to 90200 ms crosses 90000, so the video check on shape 5 must
        // match.
        assertTrue(ConditionBlockTypeVideoProgressCheckHelper.isMatch(played("5", 89500, 90200), video));
        // The audio check on audio 4 uses the same inputs and the same window, and must match as
        // well.
        assertTrue(ConditionBlockTypeAudioProgressCheckHelper.isMatch(played("4", 89500, 90200), audio));
    }

    @Test
    public void aVariableCheckOnAVariableTheSlideLacksDoesNotTrigger() {
        ConditionBlockTypeVariableCheckHelper check = new ConditionBlockTypeVariableCheckHelper();
        // v9 is a variable the slide does not declare; the helper gets the current slide view and
        // null for the other arguments.
        check.setData(block("{\"Type\":\"ConditionBlockTypeVariableCheck\",\"Components\":[{\"Type\":\"Variable\",\"TypeId\":\"v9\"},"
                + "{\"Type\":\"IntInput\",\"Value\":\"1\"}]}"), null, control.mCurrentSlideView, null, null);
        // execute and getWaitBlock run before isTrigger is asked, and the missing variable must
        // still give false.
        check.execute();
        check.getWaitBlock();
        assertFalse(check.isTrigger(null, true));
    }

    @Test
    public void twoBlocksAttachedToEachOtherAreGatheredOnceForASpinAndAMove() {
        // the turned or moved block holds a; a and b are attached to each other
        View main = attached("m"), a = attached("a"), b = attached("b");
        ((WaitBlockEntity) main.getTag()).attachViews.add(a);
        ((WaitBlockEntity) a.getTag()).attachViews.add(b);
        ((WaitBlockEntity) b.getTag()).attachViews.add(a);
        List<SpinAttachViewCollisionEntity> spun = new ArrayList<>();
        // The main block's attachments are walked starting from "m", with a zero position array
        // passed in.
        SpinAttachViewCollisionEntity.getSpinAttachViews((WaitBlockEntity) main.getTag(), spun, control.mCurrentSlideView, "m", new int[2]);
        // a reaches b and b reaches a again, yet each appears only once, so the count is 2 and the
        // cycle does not repeat.
        assertEquals(2, spun.size());
        List<AttachViewCollisionEntity> moved = new ArrayList<>();
        AttachViewCollisionEntity.getAttachViews((WaitBlockEntity) main.getTag(), moved, control.mCurrentSlideView, "m");
        // The move gathering keeps the same rule: two entries, one for a and one for b.
        assertEquals(2, moved.size());
    }

    @Test
    public void anOperationWithABlankOperandLeavesTheVariableAsItWas() {
        // 得分 is set to the sum of a blank input and 1
        Presentation.Variable score = control.mCurrentSlideView.findVariableInSlideOrGlobal("v2");
        // The value before the set, compared after execute: the operation's blank first operand
        // must leave it untouched.
        String before = score.currentValue;
        VariableBlockValueSetHelper set = new VariableBlockValueSetHelper();
        set.setData(block("{\"Type\":\"VariableBlockValueSet\",\"Components\":[{\"Type\":\"Variable\",\"TypeId\":\"v2\"},"
                + "{\"Type\":\"IntInput\",\"Value\":\"\",\"ValueBlock\":{\"Type\":\"ValueBlockTypeOperation\",\"Components\":["
                + "{\"Type\":\"IntInput\",\"Value\":\"\"},{\"Type\":\"Choose\",\"ChooseList\":[\"加\",\"减\",\"乘\",\"除\"],\"ChooseIndex\":0},"
                + "{\"Type\":\"IntInput\",\"Value\":\"1\"}]}}]}"), control.mCurrentSlideView.slideViews, control.mCurrentSlideView, null, null);
        // Runs the sum of a blank and 1 on 得分 (v2) with the current slide's views.
        set.execute();
        assertEquals(before, score.currentValue);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anInputBoxWithABorderAndNoTextBackgroundDrawsItsBorder() throws Exception {
        // The served package is read, extended in memory, and written to the cache, so the served
        // file is never changed.
        File data = new File("stubs/server/data/files");
        JSONObject pack = new JSONObject(new String(Files.readAllBytes(new File(data, "ppt.json").toPath()), "UTF-8"));
        // Shape 13 is an input box with a 10 px red border and no text background, added to the
        // first slide.
        pack.getJSONArray("slides").getJSONObject(0).getJSONArray("shapes").put(new JSONObject("{\"id\":13,\"name\":\"答案\","
                + "\"shapeType\":\"msoInputBox\",\"shapeStyle\":{\"X\":600,\"Y\":420,\"Width\":200,\"Height\":60,\"Opacity\":1,"
                + "\"ScaleRatio\":1,\"IsPlayLock\":true,\"BorderColor\":\"#ff0000\",\"BorderThickness\":10}}"));
        File input = new File(activity.getCacheDir(), "input.json");
        Files.write(input.toPath(), pack.toString().getBytes("UTF-8"));
        // A second control with the same host loads the modified package, and the proxy now calls
        // into it.
        control = new PPTHomeControl(activity.getWindow().getDecorView(), activity, host);
        control.setData(input.getPath(), new File(data, "ppt_res.json").getPath(), null);
        // Waits for layout as well as creation: drawing a view with zero width would give no
        // bitmap.
        waitFor(() -> shape("13") != null && shape("13").getWidth() > 0);
        View box = shape("13");
        Bitmap drawn = Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888);
        box.draw(new Canvas(drawn));
        // The left edge at half height falls inside the border, so it must be pure red.
        assertEquals(Color.RED, drawn.getPixel(0, box.getHeight() / 2));
    }

    /**
     * A plain view whose WaitBlockEntity tag has the given TargetId, IsPlayLock false and an empty
     * attachViews list, for the attachment tests to link together.
     */
    private View attached(String id) {
        WaitBlockEntity entity = new WaitBlockEntity();
        entity.TargetId = id;
        entity.IsPlayLock = false;
        entity.attachViews = new ArrayList<>();
        View view = new View(activity);
        view.setTag(entity);
        return view;
    }

    private static Presentation.Slide.BlocksGroup.BlockBean block(String json) {
        // Parses with the package's own converter, so the JSON keys map the same way they do in
        // served packages.
        return PPTJson.getGsonConverter().fromJson(json, Presentation.Slide.BlocksGroup.BlockBean.class);
    }

    /**
     * A progress event for target, playing from `from` to `to` in milliseconds, which the progress
     * helpers test against their set time.
     */
    private static WaitBlockEntity played(String target, long from, long to) {
        WaitBlockEntity progress = new WaitBlockEntity();
        progress.TargetId = target;
        progress.startProcess = from;
        progress.endProcess = to;
        return progress;
    }

    @Test
    public void evaluationAndRewardBlocksReachTheHost() {
        click(shape("8"));
        waitFor(() -> !evaluations.isEmpty());
        // The content and language come from the evaluation block that shape 8 runs in ppt.json.
        assertEquals("good morning", evaluations.get(0).evaluationContent);
        assertEquals("英语", evaluations.get(0).evaluationLang);
        click(shape("9"));
        // a granted reward runs the success branch: the reward button hides itself
        waitFor(() -> !rewards.isEmpty() && shape("9").getVisibility() != View.VISIBLE);
        // The first argument the reward block hands to rewardGold.
        assertEquals("2", rewards.get(0));
    }

    @Test
    public void pagesTurnForwardAndBack() {
        // The page buttons belong to the activity layout outside the pager, so they are found from
        // the root view.
        View activityRoot = control.viewPager.getRootView();
        activityRoot.findViewById(R.id.iv_next_page).performClick();
        // Page 1 counts as open only once its shape 12 has a view.
        waitFor(() -> control.getCurrentItem() == 1 && shape("12") != null);
        CoursewareSlideView second = control.mCurrentSlideView;
        // the second slide's own "back" button runs ActionBlockTypeBeforePage
        idle(1100);
        click(shape("12"));
        // Both the index and a new slide view are required, so a stale view of page 0 does not end
        // the wait early.
        waitFor(() -> control.getCurrentItem() == 0 && control.mCurrentSlideView != second);
        idle(1100);
        // On the first page the previous-page button must leave the index at 0.
        activityRoot.findViewById(R.id.iv_pre_page).performClick();
        idle(300);
        assertEquals(0, control.getCurrentItem());
    }

    @Test
    public void aiCoursewareListsItsAudioShapesAndCatalogAndTogglesAnswers() {
        // Reopens with the AI package, which shows the AI bottom menu.
        open("ppt_ai.json", null);
        View root = control.viewPager.getRootView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_ai_menu_bottom).getVisibility());
        root.findViewById(R.id.tv_audio_list).performClick();
        idle(100);
        // one audio shape on each slide, in the order of their names' numbers
        assertEquals(2, control.assistantHelper.aiAudioShapes.size());
        assertEquals("音频-1", control.assistantHelper.aiAudioShapes.get(0).name);
        // The second audio shape links to slide 202 through its hyperlink.
        assertEquals(202, control.assistantHelper.aiAudioShapes.get(1).Hyperlinks.ai_slide_id);
        assertTrue(control.assistantHelper.audioListDialog.isAdded());
        root.findViewById(R.id.tv_ai_dir).performClick();
        idle(100);
        // The catalog appears as a PPTAIDirDialog fragment.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.pelbelor.courseware.ai.PPTAIDirDialog));
        View answer = shape("23");
        // Compared with its earlier visibility, so the test holds whichever state shape 23 starts
        // in.
        int before = answer.getVisibility();
        root.findViewById(R.id.tv_ai_answer).performClick();
        assertTrue(answer.getVisibility() != before);
    }

    @Test
    public void quittingBeforeTheLastPageAsksFirst() {
        View root = control.viewPager.getRootView();
        root.findViewById(R.id.iv_back).performClick();
        idle(100);
        // Back on the first of the two pages opens the confirm dialog without finishing.
        PPTConfirmQuitDialog quit = dialog(PPTConfirmQuitDialog.class);
        assertEquals(0, finished);
        // Quitting from the dialog calls finishPPT once.
        quit.getView().findViewById(R.id.tv_quit).performClick();
        assertEquals(1, finished);
        // on the last page the screen closes at once
        root.findViewById(R.id.iv_next_page).performClick();
        waitFor(() -> control.getCurrentItem() == 1);
        root.findViewById(R.id.iv_back).performClick();
        // On the last page back calls finishPPT without a dialog, bringing the count to 2.
        assertEquals(2, finished);
    }

    @Test
    public void aBrokenPackageEndsTheLoadingAndBackStillAsksToQuit() throws Exception {
        File broken = new File(activity.getCacheDir(), "broken.json");
        // "[]" is valid JSON but not a package object.
        Files.write(broken.toPath(), "[]".getBytes());
        // Cleared because the open run by @Before may already have set it.
        loadingHidden = false;
        control = new PPTHomeControl(activity.getWindow().getDecorView(), activity, host);
        control.setData(broken.getPath(), new File("stubs/server/data/files/ppt_res.json").getPath(), null);
        // Even a failed load must end the loading state through hidePPTLoading.
        waitFor(() -> loadingHidden);
        control.viewPager.getRootView().findViewById(R.id.iv_back).performClick();
        // dialog throws if no confirm-quit dialog was shown.
        dialog(PPTConfirmQuitDialog.class);
    }

    @Test
    public void leavingOnALaterPageOffersToContinueThere() {
        CourseExtraInfoEntity extra = new CourseExtraInfoEntity();
        extra.courseware_id = 1;
        // Course id and user id together identify where a page left earlier is looked up.
        extra.userId = "1001";
        open("ppt.json", extra);
        control.viewPager.getRootView().findViewById(R.id.iv_next_page).performClick();
        waitFor(() -> control.getCurrentItem() == 1);
        // Leaving while on page 1 records that page for this course and user.
        control.leaveEndEvent();

        open("ppt.json", extra);
        // Reopening the same course for the same user asks whether to continue.
        PPTContinueDialog ask = dialog(PPTContinueDialog.class);
        ask.getView().findViewById(R.id.tv_continue).performClick();
        // Continuing goes to page 1 and builds its shape 12.
        waitFor(() -> control.getCurrentItem() == 1 && shape("12") != null);

        // leaving on the first page drops the record: no question next time
        control.viewPager.setCurrentItem(0, false);
        // Shape 6 belongs to the first page, so its view means page 0 is showing.
        waitFor(() -> shape("6") != null);
        // Leaving on page 0 drops the record.
        control.leaveEndEvent();
        open("ppt.json", extra);
        idle(200);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PPTContinueDialog));
        // With no record, the reopened courseware stays on page 0.
        assertEquals(0, control.getCurrentItem());
    }

    @Test
    public void feedbackIsSubmittedWithItsTypeAndCourseware() {
        CourseExtraInfoEntity extra = new CourseExtraInfoEntity();
        extra.courseware_id = 1;
        // With this fromWhere value the feedback button is shown, as the next check asserts.
        extra.fromWhere = CourseExtraInfoEntity.FROM_XXXX;
        open("ppt.json", extra);
        View feedback = control.viewPager.getRootView().findViewById(R.id.iv_feedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        feedback.performClick();
        idle(100);
        android.app.Dialog window = dialog(PPTFeedbackDialog.class).getDialog();
        window.findViewById(R.id.rb_issue).performClick();
        window.findViewById(R.id.tv_submit).performClick();
        // Submitting with an empty content box sends nothing.
        assertTrue(feedbacks.isEmpty());
        ((android.widget.EditText) window.findViewById(R.id.et_content)).setText("白屏");
        window.findViewById(R.id.tv_submit).performClick();
        assertEquals(1, feedbacks.size());
        // The issue option chosen above gives feedback type 3; the courseware id comes from the
        // extra info.
        assertEquals(3, feedbacks.get(0).feedback_type);
        assertEquals(1, feedbacks.get(0).courseware_id);
        assertEquals("白屏", feedbacks.get(0).feedback_content);
    }

    private <T> T dialog(Class<T> type) {
        // Lets a fragment transaction finish before the fragments are searched.
        idle(100);
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test when no fragment of that type is attached.
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private View shape(String id) {
        CoursewareSlideView slide = control.mCurrentSlideView;
        // Null while no slide view exists yet, so waitFor conditions can call this before loading
        // ends.
        if (slide == null) {
            return null;
        }
        // A copy is iterated, so changes to the slide's list made while looping cannot break the
        // loop.
        for (View view : new ArrayList<>(slide.slideViews)) {
            Object tag = view.getTag();
            if (tag instanceof WaitBlockEntity && id.equals(((WaitBlockEntity) tag).TargetId)) {
                return view;
            }
        }
        return null;
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // A view at (100, 200) that is 80 by 40 has its centre at (140, 220).
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private void click(View view) {
        // Fails here instead of with a NullPointerException when the shape has no view.
        assertNotNull(view);
        int[] c = centre(view);
        touch(view, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(view, MotionEvent.ACTION_UP, c[0], c[1]);
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment, with x and y taken as screen-based
        // positions given by centre.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Runs whatever the touch posted to the main looper before the next event is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long millis) {
        // Advances the looper clock in 20 ms steps and sleeps 20 ms real time after each, so other
        // threads can post their answers; idle(1100) makes 55 steps.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        // At most 250 rounds of 20 ms, about 5 seconds of looper and real time, stopping early
        // once the condition holds.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle(20);
        }
        // Checked once more after the loop, so a timeout fails with an assertion error.
        assertTrue(condition.getAsBoolean());
    }
}
