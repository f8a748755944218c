/*
 * Renders one slide of a block-programmed courseware deck as an Android frame layout and runs that
 * slide's event blocks. setData picks the slide by index and flattens its block groups into
 * WaitBlockEntity listeners. It also works out which shapes start hidden, then addShapes posts a
 * rebuild that turns each shape record into a typed child view, scaled from the deck's design size
 * to the container. Touches, focus loss, variable changes, video progress, notices, rotations and
 * drag collisions are each turned into a synthetic WaitBlockEntity event for matchBlocksEvent,
 * which compares it with the waiting listeners and starts BlockThread work on a shared pool. Page
 * turns, backgrounding and detaching all pass through releaseAllThings, which sets envChangeFlag
 * and stops audio, animations, videos, waits and evaluation. Every child view's tag is its
 * WaitBlockEntity, and lookups, state switching and collision geometry all read it.
 */
package com.pelbelor.courseware;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.core.graphics.PathParser;
import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.diyhtml.SpanEntity;
import com.pelbelor.courseware.entity.AttachViewCollisionEntity;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.CollisionSlideEdgeEntity;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.EvaluationEntity;
import com.pelbelor.courseware.entity.LogicConditionBlockCollisionEntity;
import com.pelbelor.courseware.entity.PPTSensorsEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ResourceEntity;
import com.pelbelor.courseware.entity.ShapeRotateEntity;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.SmartUploadAudio;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.helper.BaseConditionBlockHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAcceptNoticeHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAddOrHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAudioFinishCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAudioProgressCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderCollipseHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderLeaveAndMouseUpHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderLeaveHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckUnequalHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckValueHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeNextPageClickHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeNoHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeClickHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeCollipseHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeLeaveAndMouseUpHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeLeaveHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeRotateHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeValueCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckBetweenHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckUnequalHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckValueHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVideoFinishCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVideoProgressCheckHelper;
import com.pelbelor.courseware.util.MoveStepCollisionSingleton;
import com.pelbelor.courseware.util.PPTAudioPlayer;
import com.pelbelor.courseware.util.PPTConstants;
import com.pelbelor.courseware.util.PPTJson;
import com.pelbelor.courseware.util.PPTUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {
    /**
     * Host callbacks used for global variables, evaluation start and stop, analytics events, local
     * media paths, pager position and the finish dialog. Most callers test it for null first, but
     * the variable setters and findVariableInSlideOrGlobal call it directly whenever a variable id
     * is not found among the slide-local variables.
     */
    private IActivityHandleListener activityHandleListener;
    /**
     * Position of this slide in infoEntity.slides. setData uses it to pick the slide, nextPage and
     * prePage move the pager one step from it, and the analytics events report it plus one as the
     * page number.
     */
    public int currentIndex;
    /**
     * Set true by releaseAllThings and set back to false when the runnable posted by preHandlePPT
     * runs. isEvnChange exposes it, so running block threads can tell that the page was left,
     * backgrounded or restarted while they were waiting.
     */
    private boolean envChangeFlag;
    /**
     * Objects owned outside the slide and shared with it. They include homeControl (page type,
     * control bar, next button, gold and assistant helpers), the background image view that
     * receives screenshots, and the evaluate button that is pressed after an evaluation shape is
     * lifted.
     */
    public SlideHoldOutSideEntity holdOutSideEntity;
    public Presentation infoEntity;// 所有幻灯片的动画信息实体
    /**
     * Limits the page-stay end event to one send per start. enterPageStartEvent clears it, and
     * enterPageEndEvent sets it when it sends, so navigation followed by detaching reports the end
     * only once.
     */
    private boolean isDoEnterPageEndEvent;
    /**
     * The three navigation guards are set on the first call of nextPage, prePage or toWhichPage.
     * While a guard is true, any further call of that method returns at once, so a quick double
     * tap cannot turn two pages. This class never clears them.
     */
    public boolean isExecuteNextPage;
    public boolean isExecutePrePage;
    public boolean isExecuteToWhichPage;
    /**
     * True when the slide has animation block groups. sendNextStepEvent then sends next-page-click
     * events to the blocks instead of turning the page, and startPlayPPT makes the next-page
     * button fully opaque.
     */
    public boolean isHaveNextSeriesAnim;
    /**
     * Set in setData when a PageOpen group's second block is AnimationBlockSlideDelayEnter.
     * addShapes then makes the whole slide invisible, so the entrance animation blocks can reveal
     * it later.
     */
    private boolean isHaveSlideEnterAnim;
    /**
     * Set by toBackground so callers can tell that the page was rebuilt after the app went to the
     * background.
     */
    public boolean isResumeFromBackground;
    /**
     * Becomes true when the first preHandlePPT runnable runs. On the first slide, addShapes reads
     * it to skip the PageOpen hide pass once block execution has begun.
     */
    private boolean isStartedExecuteBlock;
    private Context mContext;
    private int pageCount;
    public PPTViewPager parentVP;
    private List<Presentation.Slide.Shape> shapes;
    /**
     * Audio records of the whole deck taken from infoEntity. getAudioBlockUrl maps an audio block
     * id to a file name through them.
     */
    private List<SmartUploadAudio> smartAudio;
    /**
     * Variables local to this slide. Every lookup and update searches this list before it falls
     * back to the host's global variables, so a local variable shadows a global one with the same
     * id.
     */
    private List<Presentation.Variable> variables;
    /**
     * Reset to zero on each rebuild and incremented for each video shape. The first video
     * therefore gets order 1 and the second gets 2, following the order of the shape list.
     */
    private int videoOrder;
    /**
     * A single listener instance serves every shape and the slide. Its per-gesture fields are
     * overwritten on each ACTION_DOWN, so every gesture starts from fresh state, but two
     * simultaneous gestures would share those fields.
     */
    private SlideTouchListener touchListener = new SlideTouchListener();
    /**
     * Every shape passed to addShapesByType since the last rebuild, including lists handed in for
     * groups. State switching searches it by id and then by name to restore a shape's original
     * data.
     */
    private List<Presentation.Slide.Shape> allPageShapes = new ArrayList<>();
    /**
     * Listeners built from the slide's first-block groups, plus condition waits and evaluation
     * waits added at run time. The add and remove methods lock on this list, and matchBlocksEvent
     * iterates over a copy taken under the same lock.
     */
    private final List<WaitBlockEntity> waitBlockEntities = new ArrayList<>();
    /**
     * Function block groups keyed by their first block's Id and stored as JSON text. A later
     * function with the same Id replaces the earlier one, and getFunctionBlocksJStrByFunctionId
     * returns the stored text.
     */
    private final Map<String, String> pageFunctions = new HashMap<>();
    /**
     * Every shape view created for this slide, whether top-level or inside a group, in creation
     * order. getTargetView, media autoplay, video release and focus clearing all walk this list
     * and read each view's WaitBlockEntity tag.
     */
    public final List<View> slideViews = new ArrayList<>();
    /**
     * Last dispatch time in milliseconds, keyed by TargetId plus event name. startViewEvent uses
     * it to drop repeats of the same event on the same shape within one second.
     */
    private Map<String, Long> touchTimeMaps = new HashMap<>();
    /**
     * Animators and tween animations reported by block threads. releaseAllAnim cancels everything
     * collected here when the page is released.
     */
    private final List<Animator> allAnimator = new ArrayList<>();
    private final List<Animation> allAnimation = new ArrayList<>();
    /**
     * Players created by audio blocks on this page. Every method that walks the list locks on it,
     * and releaseAllThings stops and releases each player.
     */
    private final List<PPTAudioPlayer> audioPlayers = new ArrayList<>();
    public boolean isEverStartedPlayPPT = false;
    /**
     * Views whose touch listener handleAllClicks removes and later restores. The slide itself is
     * always added back after the set is cleared.
     */
    public Set<View> clickViews = new HashSet<>();
    /**
     * Delayed runnables posted by this view. onDetachedFromWindow removes each of them from the
     * message queue so none of them runs on a detached slide.
     */
    public List<Runnable> allRunnables = new ArrayList<>();
    /**
     * Incremented each time startPlayPPT runs, so each playback of the page gets a new number that
     * code holding an older number can compare against.
     */
    public int currentPageFlag = 0;
    /**
     * Width cached the first time getScaleRatio sees a non-zero measured width. After that, the
     * ratio no longer follows later measurements of the slide.
     */
    public int slideMeasuredWidth = 0;
    /**
     * Threads started by toTriggerEvent or collected through collectThread and addThread.
     * releaseAllThings resumes each of them so sleeping waits end when the page changes.
     */
    private List<BasePPTThread> threadList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Target ids that PageOpen blocks hide at once. They are computed in setData before any view
     * exists, so addShapesByType can create those views already invisible.
     */
    private List<String> hideIds = Collections.synchronizedList(new ArrayList<>());
    /**
     * Scratch region that receives the intersection of a target region with the dragged region on
     * each collision check; it is reused to avoid an allocation per move event.
     */
    private Region refRegion = new Region();
    /**
     * Clip bounds for Region.setPath. A region is clipped to this clip, so the wide -10000..10000
     * square keeps outlines dragged partly off the slide from being cut to the slide area.
     */
    private Region slideBiggestRegion = new Region();
    /**
     * Scratch corner points, centre and path that the touch listener reuses on every move event to
     * build the dragged shape's outline without allocating.
     */
    protected PointF leftTop = new PointF();
    protected PointF rightTop = new PointF();
    protected PointF rightBottom = new PointF();
    protected PointF leftBottom = new PointF();
    protected PointF center = new PointF();
    protected Path path = new Path();


    /**
     * All three constructors end in initView, so a slide created in code or inflated from XML gets
     * the same focus, tag and clipping setup.
     */
    public CoursewareSlideView(Context context) {
        super(context);
        initView(context);
    }

    public CoursewareSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CoursewareSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        // During construction the view normally has no parent yet. The else branch therefore runs
        // and turns off motion event splitting on the slide itself, so a second finger is not
        // dispatched to a different child.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setMotionEventSplittingEnabled(false);
        } else {
            setMotionEventSplittingEnabled(false);
        }

        mContext = context;
        // The slide takes focus in touch mode, so a tap outside an input box can pull focus away
        // from it and end typing.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The slide joins clickViews so handleAllClicks detaches and reattaches its listener
        // together with the shapes.
        clickViews.add(this);
        // An empty tag has no TargetId, so startViewEvent treats touches on the slide background
        // as page events that toggle the control bar and send mouse-click events.
        setTag(new WaitBlockEntity());
        // Children may draw outside their bounds, which keeps dragged, scaled or rotated shapes
        // visible beyond their layout boxes.
        setClipChildren(false);
        slideBiggestRegion.set(-10000, -10000, 10000, 10000);
    }

    // Flattens templates recursively, stores functions by id and collects every other block group.
    public void getAllBlockGroups(List<Presentation.Slide.BlocksGroup> allBlockGroups, List<Presentation.Slide.BlocksGroup> tempBlockGroups) {
        // A null or empty list adds nothing, which also ends the recursion for templates without
        // block groups.
        if (tempBlockGroups == null || tempBlockGroups.isEmpty()) {
            return;
        }
        for (int i = 0; i < tempBlockGroups.size(); i++) {
            Presentation.Slide.BlocksGroup tempBlockGroup = tempBlockGroups.get(i);
            if (tempBlockGroup == null) {
                continue;
            }
            List<Presentation.Slide.BlocksGroup.BlockBean> mBlockList = tempBlockGroup.BlockList;
            if (mBlockList == null || mBlockList.isEmpty()) {
                continue;
            }
            // Only a group's first block decides its kind. Groups that are null, have no blocks,
            // or have a first block with an empty Type are skipped.
            Presentation.Slide.BlocksGroup.BlockBean mBlock = mBlockList.get(0);
            if (TextUtils.isEmpty(mBlock.Type)) {
                continue;
            }
            // A template is unwrapped by recursion into the same output list. A template holding a
            // function and an ordinary group therefore stores the function and adds the group, and
            // nested templates are unwrapped the same way.
            if (mBlock.Type.equals("TemplateBlockTemplate")) {
                Presentation.Slide.BlocksGroup.BlockBean.BlockTemplateEntity tempBlockGroupTemp = mBlock.BlockTemplate;
                if (tempBlockGroupTemp != null) {
                    getAllBlockGroups(allBlockGroups, tempBlockGroupTemp.BlockGroups);
                }
            } else if (mBlock.Type.equalsIgnoreCase("FunctionBlockTypeFunction")) {
                pageFunctions.put(mBlock.Id, PPTJson.getGsonConverter().toJson(tempBlockGroup));
            } else {
                allBlockGroups.add(tempBlockGroup);
            }
        }
    }

    /**
     * Must run after the slide has been added to a PPTViewPager, because the parent is cast to
     * that type. It stores the deck and host objects, builds the waitBlockEntities listeners from
     * the slide's block groups, computes the initially hidden ids, and then asks addShapes to
     * build the views. Nothing plays until startPlayPPT or addShapes(true) runs.
     */
    public void setData(int index, Presentation entity, List<ResourceEntity> resourceEntities, int pagecount, IActivityHandleListener iActivityHandleListener, SlideHoldOutSideEntity holdOutSideEntity) {
        pageCount = pagecount;
        this.holdOutSideEntity = holdOutSideEntity;
        activityHandleListener = iActivityHandleListener;
        currentIndex = index;
        parentVP = (PPTViewPager) getParent();
        this.infoEntity = entity;
        this.resourceEntities = resourceEntities;
        // AI assistant decks give the slide the base layout's scale-and-move handling. All other
        // decks put the shared shape listener on the slide background.
        if(holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
            setTouchToScaleAndMove();
        }else{
            setOnTouchListener(touchListener);
        }

        if (this.infoEntity != null && this.infoEntity.slides != null && !this.infoEntity.slides.isEmpty()) {
            smartAudio = this.infoEntity.smartAudio;
            // Design height is derived from design width and aspect ratio; for example, width 1280
            // with ratio 1.6 gives a height of 800.
            this.infoEntity.height = (this.infoEntity.width * 1.0 / this.infoEntity.ratio);
            // The slide at currentIndex becomes the current slide. Every later method that reads
            // slide works on this index.
            slide = this.infoEntity.slides.get(currentIndex);
            variables = slide.Variables;
            showBackground();
            // 收集本页所有事件块，动画块追加在普通块之后
            List<Presentation.Slide.BlocksGroup> allBlockGroups = new ArrayList<>();
            List<Presentation.Slide.BlocksGroup> blockGroupss = slide.BlockGroups;
            // Animation groups are appended to the slide's own BlockGroups list when that list
            // exists, so they are scanned after the ordinary groups and their listeners come later
            // in the list.
            if (slide.AnimationBlockGroups != null && !slide.AnimationBlockGroups.isEmpty()) {
                isHaveNextSeriesAnim = true;
                if (blockGroupss == null) {
                    blockGroupss = new ArrayList<>();
                }
                blockGroupss.addAll(slide.AnimationBlockGroups);
            }
            // The combined list is passed to isContainAudioListen before flattening.
            isContainAudioListen(blockGroupss);
            getAllBlockGroups(allBlockGroups, blockGroupss);
            if (!allBlockGroups.isEmpty()) {
                for (Presentation.Slide.BlocksGroup blocksGroup : allBlockGroups) {
                    List<Presentation.Slide.BlocksGroup.BlockBean> blockList = blocksGroup.BlockList;
                    if (blockList == null || blockList.isEmpty()) {
                        continue;
                    }
                    Presentation.Slide.BlocksGroup.BlockBean mBlockBean = blockList.get(0);
                    // Only groups whose first block passes PPTUtils.isFirstBlock become listeners;
                    // other groups are not added to waitBlockEntities.
                    if (PPTUtils.isFirstBlock(mBlockBean)) {
                        // A PageOpen block followed directly by AnimationBlockSlideDelayEnter
                        // marks the whole slide for a delayed entrance. addShapes uses this to
                        // start the slide invisible.
                        if (blockList.size() > 1 && mBlockBean.Type.equalsIgnoreCase("EventBlockTypePageOpen")) {
                            Presentation.Slide.BlocksGroup.BlockBean mbb = blockList.get(1);
                            if (mbb != null && !TextUtils.isEmpty(mbb.Type)) {
                                if (mbb.Type.equalsIgnoreCase("AnimationBlockSlideDelayEnter")) {
                                    isHaveSlideEnterAnim = true;
                                }
                            }
                        }
                        // The listener keeps the whole group as blockCheck. When it fires,
                        // toTriggerEvent runs the blocks that follow the first one.
                        WaitBlockEntity mWaitBlockEntity = new WaitBlockEntity();
                        mWaitBlockEntity.blockCheck = blocksGroup;
                        mWaitBlockEntity.Type = mBlockBean.Type;
                        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBean = mBlockBean.Components;
                        if (componentsBean != null && !componentsBean.isEmpty()) {
                            for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component : componentsBean) {
                                // Each component with a TargetId overwrites the previous one, so
                                // the last such component names the listener's target.
                                if (!TextUtils.isEmpty(component.TargetId)) {
                                    mWaitBlockEntity.TargetId = component.TargetId;
                                    mWaitBlockEntity.TargetName = component.TargetName;
                                }
                                if (component.Type.equalsIgnoreCase("Choose")) {
                                    // A Choose component stores its chosen label as the match
                                    // value. For ChooseList ["点击","按下"] and ChooseIndex 1 the
                                    // value is "按下", which must equal the incoming event's value
                                    // for click and action listeners to fire.
                                    mWaitBlockEntity.value = component.ChooseList.get(component.ChooseIndex);
                                }
                                // A Condition component hands its condition to the helper for that
                                // type. The helper copies what matchBlocksEvent later needs, such
                                // as ConditionType and the compared target and value, into the
                                // listener.
                                if (component.Type.equalsIgnoreCase("Condition")) {
                                    Presentation.Slide.BlocksGroup.BlockBean conditionBlockBean = component.Condition;
                                    if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeInputCheck") || conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckUnequal")){
                                        if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeInputCheck")){
                                            ConditionBlockTypeInputCheckHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                        }
                                        if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckUnequal")){
                                            ConditionBlockTypeInputCheckUnequalHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                        }

                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckValue")){
                                        ConditionBlockTypeInputCheckValueHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheck") || conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckUnequal")){
                                        if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheck")){
                                            ConditionBlockTypeVariableCheckHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                        }
                                        if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckUnequal")){
                                            ConditionBlockTypeVariableCheckUnequalHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                        }
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckValue")){
                                        ConditionBlockTypeVariableCheckValueHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckBetween")){
                                        ConditionBlockTypeVariableCheckBetweenHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVideoProgressCheck")){
                                        ConditionBlockTypeVideoProgressCheckHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVideoFinishCheck")){
                                        ConditionBlockTypeVideoFinishCheckHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeAudioProgressCheck")){
                                        ConditionBlockTypeAudioProgressCheckHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeAudioFinishCheck")){
                                        ConditionBlockTypeAudioFinishCheckHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeAcceptNotice")){
                                        ConditionBlockTypeAcceptNoticeHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeShapeCollipse")){
                                        ConditionBlockTypeShapeCollipseHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeShapeLeave")){
                                        ConditionBlockTypeShapeLeaveHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeShapeLeaveAndMouseUp")){
                                        ConditionBlockTypeShapeLeaveAndMouseUpHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeBorderCollipse")){
                                        ConditionBlockTypeBorderCollipseHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeBorderLeave")){
                                        ConditionBlockTypeBorderLeaveHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeBorderLeaveAndMouseUp")) {
                                        ConditionBlockTypeBorderLeaveAndMouseUpHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                                        ConditionBlockTypeShapeRotateHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeShapeClick")) {
                                        ConditionBlockTypeShapeClickHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeAddOr") || conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeNo")) {
                                        mWaitBlockEntity.ConditionType = conditionBlockBean.Type;
                                        BaseConditionBlockHelper baseConditionBlockHelper = conditionBlockBean.lookForConditionHelper();
                                        baseConditionBlockHelper.setData(conditionBlockBean, slideViews, CoursewareSlideView.this, null, null);
                                        baseConditionBlockHelper.execute();
                                        WaitBlockEntity tempWaitBlockEntity = baseConditionBlockHelper.getWaitBlock();
                                        if (tempWaitBlockEntity != null) {
                                            mWaitBlockEntity.baseConditionBlockHelper = tempWaitBlockEntity.baseConditionBlockHelper;
                                            mWaitBlockEntity.logicConditionBlockCollisionEntities = tempWaitBlockEntity.logicConditionBlockCollisionEntities;
                                        }
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeValueCheck")) {
                                        ConditionBlockTypeValueCheckHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeNextPageClick")){
                                        ConditionBlockTypeNextPageClickHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }
                                }
                            }
                        }

                        // Controls are read in a fixed order: collision, collision then lift,
                        // leave, and leave then lift. The children of each become the block list
                        // that the two-argument toTriggerEvent runs for that collision status.
                        if (mBlockBean.Type.equalsIgnoreCase("MutilEventBlockTypeShapeCollipse")) {
                            List<Presentation.Slide.BlocksGroup.BlockBean> others = mBlockBean.Controls;
                            if (others != null && !others.isEmpty()) {
                                Presentation.Slide.BlocksGroup.BlockBean other = others.get(0);
                                if (other != null) {
                                    mWaitBlockEntity.collisionBlocks = other.ChidrenBlocks;
                                    List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> other_components = other.Components;
                                    if (other_components != null && !other_components.isEmpty()) {
                                        // the first chosen shape is the target, later ones are the dragged shape
                                        boolean flag = false;
                                        // Worked case: the components ShapeChoose A, Choose x,
                                        // ShapeChoose B give TargetId A, value x and dragId B. A
                                        // further ShapeChoose C would overwrite dragId with C, and
                                        // ShapeChoose entries lacking an id or a name are ignored.
                                        for (int i = 0; i < other_components.size(); i++) {
                                            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean others_component = other_components.get(i);
                                            if (!TextUtils.isEmpty(others_component.Type)) {
                                                if (others_component.Type.equalsIgnoreCase("ShapeChoose") && !TextUtils.isEmpty(others_component.TargetId) && !TextUtils.isEmpty(others_component.TargetName)) {
                                                    if (flag) {
                                                        mWaitBlockEntity.dragId = others_component.TargetId;
                                                        mWaitBlockEntity.dragName = others_component.TargetName;
                                                    } else {
                                                        mWaitBlockEntity.TargetId = others_component.TargetId;
                                                        mWaitBlockEntity.TargetName = others_component.TargetName;
                                                        flag = true;
                                                    }
                                                }
                                                if (others_component.Type.equalsIgnoreCase("Choose")) {
                                                    mWaitBlockEntity.value = others_component.ChooseList.get(others_component.ChooseIndex);
                                                }
                                            }
                                        }
                                    }
                                }

                                Presentation.Slide.BlocksGroup.BlockBean other2 = others.get(1);
                                if (other2 != null) {
                                    mWaitBlockEntity.collisionAndUpBlocks = other2.ChidrenBlocks;
                                }

                                Presentation.Slide.BlocksGroup.BlockBean other3 = others.get(2);
                                if (other3 != null) {
                                    mWaitBlockEntity.leaveBlocks = other3.ChidrenBlocks;
                                }

                                Presentation.Slide.BlocksGroup.BlockBean other4 = others.get(3);
                                if (other4 != null) {
                                    mWaitBlockEntity.leaveAndUpBlocks = other4.ChidrenBlocks;
                                }
                            }
                        }

                        // Border collision listeners use the same four Controls slots. Here the
                        // chosen shape is the one being dragged, and the two chosen labels
                        // describe the collision kind and the slide side.
                        if (mBlockBean.Type.equalsIgnoreCase("MutilEventBlockTypeBorderCollipse")) {
                            List<Presentation.Slide.BlocksGroup.BlockBean> others = mBlockBean.Controls;
                            if (others != null && !others.isEmpty()) {
                                Presentation.Slide.BlocksGroup.BlockBean other = others.get(0);
                                if (other != null) {
                                    mWaitBlockEntity.collisionBlocks = other.ChidrenBlocks;
                                    List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> other_components = other.Components;
                                    if (other_components != null && !other_components.isEmpty()) {
                                        // the first choice is the value, later ones are the collision slide
                                        boolean flag = false;
                                        // The first Choose gives the match value and any later
                                        // Choose gives the side label. The components ShapeChoose
                                        // A, Choose p, Choose q give TargetId A, value p and
                                        // collisionSlide q, which match onCollisionSlideEdge
                                        // events for A with type p and direction q.
                                        for (int i = 0; i < other_components.size(); i++) {
                                            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean others_component = other_components.get(i);
                                            if (!TextUtils.isEmpty(others_component.Type)) {
                                                if (others_component.Type.equalsIgnoreCase("ShapeChoose") && !TextUtils.isEmpty(others_component.TargetId) && !TextUtils.isEmpty(others_component.TargetName)) {
                                                    mWaitBlockEntity.TargetId = others_component.TargetId;
                                                    mWaitBlockEntity.TargetName = others_component.TargetName;
                                                }
                                                if (others_component.Type.equalsIgnoreCase("Choose") && others_component.ChooseList != null && !others_component.ChooseList.isEmpty()) {
                                                    if (flag) {
                                                        mWaitBlockEntity.collisionSlide = others_component.ChooseList.get(others_component.ChooseIndex);
                                                    } else {
                                                        mWaitBlockEntity.value = others_component.ChooseList.get(others_component.ChooseIndex);
                                                        flag = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                Presentation.Slide.BlocksGroup.BlockBean other2 = others.get(1);
                                if (other2 != null) {
                                    mWaitBlockEntity.collisionAndUpBlocks = other2.ChidrenBlocks;
                                }

                                Presentation.Slide.BlocksGroup.BlockBean other3 = others.get(2);
                                if (other3 != null) {
                                    mWaitBlockEntity.leaveBlocks = other3.ChidrenBlocks;
                                }

                                Presentation.Slide.BlocksGroup.BlockBean other4 = others.get(3);
                                if (other4 != null) {
                                    mWaitBlockEntity.leaveAndUpBlocks = other4.ChidrenBlocks;
                                }
                            }
                        }

                        // Every first-block group becomes a listener, even one without components
                        // or controls, so a bare PageOpen group still fires.
                        waitBlockEntities.add(mWaitBlockEntity);
                    }
                }

            }
        }


        // The hidden ids depend on the finished listener list, so this call must follow the loop
        // and precede addShapes, whose posted rebuild checks the ids as it creates each view.
        hideIds = getEnterPageHideTargetIds();
        addShapes(false);
    }


    /**
     * The rebuild runs in a posted runnable so that getHeight returns the laid-out height. It
     * clears every view list first, so each call rebuilds the page from slide.shapes. About 50 ms
     * after the rebuild, touch listeners are reset and PageOpen hide targets are hidden.
     */
    private void addShapes(final boolean ifStartPlayPPT) {
        // With a slide entrance animation the slide starts invisible, and the animation blocks
        // make it visible later.
        if (isHaveSlideEnterAnim) {
            setVisibility(INVISIBLE);
        }

        if (infoEntity == null)
            return;
        if (slide == null) {
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                // Old children, view lists and counters are cleared before any new view is added,
                // so lookups never return views from an earlier build.
                removeAllViews();
                if (slideViews != null) {
                    slideViews.clear();
                }
                videoOrder = 0;
                allPageShapes.clear();
                if (clickViews != null) {
                    clickViews.clear();
                    // The slide itself is added back, so background touches keep going through
                    // handleAllClicks.
                    clickViews.add(CoursewareSlideView.this);
                }
                // Container width is derived from the measured height and the deck ratio by
                // PPTUtils.getWidthByHeight, so shapes are laid out in a box with the deck's
                // proportions.
                int containerHeight = getHeight();
                int containerWidth = PPTUtils.getWidthByHeight(containerHeight, infoEntity.ratio);
                shapes = slide.shapes;
                addShapesByType(shapes, infoEntity.width, infoEntity.height, containerWidth, containerHeight, null);

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleAllClicks();
                        // Slides other than the first always hide their PageOpen targets. The
                        // first slide does so only before block execution has started, so a
                        // rebuild during playback does not hide shapes that blocks have already
                        // shown.
                        if (currentIndex != 0) {
                            preHandleEnterPage();
                        } else {
                            if (!isStartedExecuteBlock) {   //还没有启动时间线，则立即进入新页面
                                preHandleEnterPage();
                            }
                            hideAiAssistantAnswerShape();
                        }
                    }
                }, 50);

                // When asked, playback starts in the same post, right after the views exist, so
                // the autoplay inside preHandlePPT can find audio and video views.
                if (ifStartPlayPPT) {
                    preHandlePPT();
                }
            }
        });
    }

    /**
     * Builds one view per shape. Each view is sized with PPTUtils and positioned either by
     * PPTUtils for the slide or proportionally inside a group. It is then tagged with getViewTag,
     * added to the group or the slide, and appended to slideViews. Shapes with an empty or
     * unrecognised shapeType create no view.
     */
    public void addShapesByType(List<Presentation.Slide.Shape> shapes, double entityWidth, double entityHeight, int containerWidth, int containerHeight, PPTGroupView groupView) {
        if (shapes == null || shapes.isEmpty()) {
            return;
        }
        // Shapes are recorded before filtering, so state restoring can find every shape, even one
        // that produced no view.
        allPageShapes.addAll(shapes);
        for (Presentation.Slide.Shape shape : shapes) {
            if (TextUtils.isEmpty(shape.shapeType)) {
                continue;
            }
            View view = null;
            Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean rangeListBean = null;
            // Only the first text range of the first paragraph is read. It supplies font size and
            // style for text views and the thickness for lines.
            if (shape.textParagraphs != null && !shape.textParagraphs.isEmpty()) {
                List<Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean> textRangeListBeans = shape.textParagraphs.get(0).textRangeList;
                if (textRangeListBeans != null && !textRangeListBeans.isEmpty()) {
                    rangeListBean = textRangeListBeans.get(0);
                }
            }
            int widgetWidth = PPTUtils.getWidgetWidth(shape.shapeStyle.Width, entityWidth, containerWidth);
            int widgetHeight = PPTUtils.getWidgetHeight(shape.shapeStyle.Height, entityHeight, containerHeight);
            int widgetLeft;
            int widgetTop;
            // Inside a group the offset is a plain proportion of the group's box; for example, X
            // 100 in a 400-wide design box drawn 200 wide gives a left margin of 50.
            if (groupView != null) {
                widgetLeft = (int) (containerWidth * 1.0f * (shape.shapeStyle.X / entityWidth));
                widgetTop = (int) (containerHeight * 1.0f * (shape.shapeStyle.Y / entityHeight));
            } else {
                widgetLeft = PPTUtils.getWidgetLeft(containerWidth, entityWidth, shape.shapeStyle.X);
                widgetTop = PPTUtils.getWidgetTop(containerHeight, entityHeight, shape.shapeStyle.Y);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widgetWidth, widgetHeight);
            params.leftMargin = widgetLeft;
            params.topMargin = widgetTop;
            WaitBlockEntity waitBlockEntity = getViewTag(shape);
            // Text boxes, graphics and text areas become line views when their extension style
            // type is Line or LineArrow, and rich text views otherwise.
            if (shape.shapeType.equals("msoTextBox")
                    || shape.shapeType.equals("msoGraphic")
                    || shape.shapeType.equals("msoTextArea")) {

                if (shape.extensionStyle != null &&
                        !TextUtils.isEmpty(shape.extensionStyle.type) &&
                        (shape.extensionStyle.type.equals("Line") || shape.extensionStyle.type.equals("LineArrow"))) {
                    // Line views drop the RenderPath samples, so collision checks use their
                    // rotated rectangle instead.
                    waitBlockEntity.shapePoints = null;
                    waitBlockEntity.shapeCurrentPoints = null;
                    boolean _ifHorizontal = true;
                    float rotate = 0;

                    // Default thickness is 3 design units times the scale ratio. A first-range
                    // font size overrides it, so FontSize 6 at ratio 0.5 gives a 3 px line.
                    float lineHeight = 3.0f * getScaleRatio();

                    if (rangeListBean != null) {
                        if (rangeListBean.FontSize > 0) {
                            lineHeight = rangeListBean.FontSize * getScaleRatio();
                        }
                    }
                    double controlPointScaleX = shape.extensionStyle.controlPointScaleX;
                    double controlPointScaleY = shape.extensionStyle.controlPointScaleY;
                    // dis_space is lineHeight / 3 times cot 30°, about 0.577 of the line
                    // thickness; for thickness 6 it is about 3.46.
                    float dis_space = (float) (lineHeight / 3 * (1 / Math.tan(Math.toRadians(30))));//线条比箭头宽出的一块
                    // A line counts as horizontal when it has width but no height, or when its Y
                    // control scale is zero. The line keeps its layout width, and only the height
                    // and vertical offset change.
                    if ((widgetHeight == 0 && widgetWidth > 0) || controlPointScaleY == 0) {//横向
                        //基准点为头或尾
                        Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean = shape.shapeStyle;
                        if (shape.extensionStyle.type.equals("Line")) {
                            params.height = (int) lineHeight;
                        } else if (shape.extensionStyle.type.equals("LineArrow")) {
                            if (controlPointScaleX < 0) {
                                // A horizontal arrow whose X control scale is negative is flagged,
                                // so the line view can turn it around.
                                shape.shapeStyle.allowNeedRotate = true;
                            }
                            //箭头高
                            float lineView_h = dis_space + 2 * lineHeight;
                            params.height = (int) (lineView_h);
                            //y位移
                            double line_yd = lineHeight / 2 * waitBlockEntity.PlayRotateY / ((float) params.height / 2);
                            waitBlockEntity.PlayRotateY = line_yd;
                            // The taller view is moved up by half its extra height, so the line
                            // stays centred on the original y. Height 15 and thickness 6 move it
                            // up by 7.5 − 3 = 4.5, which becomes 4 after the cast.
                            params.topMargin = (int) (widgetTop - ((float) params.height / 2 - lineHeight / 2));
                        }

                    } else if ((widgetWidth == 0 && widgetHeight > 0) || controlPointScaleX == 0) {//纵向

                        if (shape.extensionStyle.type.equals("Line")) {
                            params.width = (int) lineHeight;
                        } else if (shape.extensionStyle.type.equals("LineArrow")) {
                            //箭头宽
                            float lineView_w = dis_space + 2 * lineHeight;
                            params.width = (int) (lineView_w);
                            //x位移
                            double line_xd = lineHeight / 2 * waitBlockEntity.PlayRotateX / ((float) params.width / 2);
                            waitBlockEntity.PlayRotateX = line_xd;
                            params.leftMargin = (int) (widgetLeft - ((float) params.width / 2 - lineHeight / 2));
                        }
                        _ifHorizontal = false;

                    } else if (widgetWidth > 0 && widgetHeight > 0) {//斜向
                        double line_wd = Math.sqrt(Math.pow(widgetWidth, 2) + Math.pow(widgetHeight, 2));
                        // The original box size is kept for converting the pivot fractions, which
                        // were given relative to the unrotated box.
                        float shapeStyleBeanWidth = params.width;
                        if (params.width > 0) {
                            int width = params.width;
                        }
                        params.width = (int) line_wd;
                        float shapeStyleBeanHeight = params.height;

                        if (shape.extensionStyle.type.equals("Line")) {
                            if (params.height > 0) {
                                int height = params.height;
                            }
                            params.height = (int) lineHeight;
                        } else if (shape.extensionStyle.type.equals("LineArrow")) {
                            if (params.height > 0) {
                                int height = params.height;
                            }
                            //箭头高
                            float lineView_h = dis_space + 2 * lineHeight;
                            params.height = (int) (lineView_h);
                        }
                        params.leftMargin = (int) (widgetLeft -
                                (line_wd - widgetWidth) / 2);
                        params.topMargin = (int) (widgetTop + widgetHeight / 2f - params.height / 2f);


                        // The angle comes from the signs of the control point scales. When both
                        // are positive it is atan(y / x), so (1, 1) turns the line by 45°.
                        if (controlPointScaleX > 0) {
                            if (controlPointScaleY > 0) {
                                double acos = Math.toDegrees(Math.atan((controlPointScaleY / controlPointScaleX)));

                                rotate = (float) acos;
                                //以中心顺时针旋转meter （逆时针度数为360-metor）
                                //线段从中心旋转缩小角度
                                if (waitBlockEntity.PlayRotateX != 0 || waitBlockEntity.PlayRotateY != 0) {
                                    double tan = Math.toDegrees(Math.atan(waitBlockEntity.PlayRotateX * shapeStyleBeanWidth
                                            / (waitBlockEntity.PlayRotateY * shapeStyleBeanHeight)));

                                    double angle = acos + 90 - tan;
                                    double disFromCc;
                                    if (waitBlockEntity.PlayRotateY == 0) {
                                        disFromCc = waitBlockEntity.PlayRotateX * (shapeStyleBeanWidth / 2)
                                                / Math.sin(Math.toRadians(tan));
                                    } else {
                                        disFromCc = waitBlockEntity.PlayRotateY * (shapeStyleBeanHeight / 2)
                                                / Math.cos(Math.toRadians(tan));
                                    }
                                    double x = Math.cos(Math.toRadians(angle)) * disFromCc;
                                    double y = Math.sin(Math.toRadians(angle)) * disFromCc;
                                    waitBlockEntity.PlayRotateX = x / (params.width / 2f);
                                    waitBlockEntity.PlayRotateY = y / (params.height / 2f);
                                }
                            } else if (controlPointScaleY < 0) {
                                double tan = Math.toDegrees(Math.atan
                                        (Math.abs(controlPointScaleY) / controlPointScaleX));
                                rotate = (float) (360.0 - tan);
                                //以中心顺时针旋转meter
                                //线段从中心旋转缩小角度
                                if (waitBlockEntity.PlayRotateX != 0 || waitBlockEntity.PlayRotateY != 0) {
                                    double tan1 = Math.toDegrees(Math.atan(waitBlockEntity.PlayRotateX * shapeStyleBeanWidth
                                            / (waitBlockEntity.PlayRotateY * shapeStyleBeanHeight)));

                                    double angle = 90 - tan - tan1;
                                    double disFromCc;
                                    if (waitBlockEntity.PlayRotateY == 0) {
                                        disFromCc = waitBlockEntity.PlayRotateX * (shapeStyleBeanWidth / 2)
                                                / Math.sin(Math.toRadians(tan1));
                                    } else {
                                        disFromCc = waitBlockEntity.PlayRotateY * (shapeStyleBeanHeight / 2)
                                                / Math.cos(Math.toRadians(tan1));
                                    }
                                    double x = Math.cos(Math.toRadians(angle)) * disFromCc;
                                    double y = Math.sin(Math.toRadians(angle)) * disFromCc;
                                    waitBlockEntity.PlayRotateX = x / (params.width / 2f);
                                    waitBlockEntity.PlayRotateY = y / (params.height / 2f);
                                }
                            }
                        } else if (controlPointScaleX < 0) {
                            // Negative X covers the left half: (−1, 1) gives 90 + 45 = 135° and
                            // (−1, −1) gives 180 + 45 = 225°. These two branches leave the pivot
                            // fractions unchanged.
                            if (controlPointScaleY > 0) {
                                double tan = Math.toDegrees(Math.atan
                                        (Math.abs(controlPointScaleX) / controlPointScaleY));
                                rotate = (float) (90 + tan);

                            } else if (controlPointScaleY < 0) {
                                double tan = Math.toDegrees(Math.atan
                                        (Math.abs(controlPointScaleY) / Math.abs(controlPointScaleX)));
                                rotate = (float) (180.0 + tan);
                            }
                        } else {
                            rotate = 0;
                        }
                    }


                    // The line view gets the shared listener and joins clickViews so it can be
                    // tapped. The horizontal flag and the computed angle are passed to it together
                    // with the thickness.
                    PPTLineView lineTypeView = new PPTLineView(mContext);
                    view = lineTypeView;
                    view.setOnTouchListener(touchListener);
                    clickViews.add(view);
                    shape.shapeStyle.isHorizontal = _ifHorizontal;
                    lineTypeView.setRatioAndType(getScaleRatio(), shape.extensionStyle);
                    lineTypeView.fillState(shape.shapeStyle, rangeListBean, rotate, lineHeight);
                } else {
                    // Other text shapes become rich text views. In AI assistant decks, text areas
                    // are rebuilt with the extra constructor flag and their style is marked
                    // play-locked.
                    PPTRichView pptRichView = new PPTRichView(mContext, shape.shapeType);
                    view = pptRichView;

                    if (holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT") &&
                            shape.shapeType.equals("msoTextArea")) {
                        shape.shapeStyle.IsPlayLock = true;
                        pptRichView = new PPTRichView(mContext, shape.shapeType, true);
                        view = pptRichView;
                    }
                    view.setOnTouchListener(touchListener);
                    clickViews.add(view);

                    // Shapes that have a state list are marked, so the rich view knows it can
                    // switch between states.
                    if (shape.shapeStateList != null && !shape.shapeStateList.isEmpty()) {
                        pptRichView.isHasMultiStatus = true;
                    }


                    pptRichView.fillState(shape.shapeStyle, shape.extensionStyle, rangeListBean, getScaleRatio());
                }
            } else if (shape.shapeType.equals("msoButton")) {
                PPTTextView textView = new PPTTextView(mContext);
                view = textView;
                textView.fillState(shape.shapeStyle, rangeListBean, getScaleRatio());
                view.setOnTouchListener(touchListener);
                clickViews.add(view);
            } else if (shape.shapeType.equals("msoInputBox")) {
                // Input boxes report focus changes to onFocusChange. They get the touch listener
                // only when they are movable or rotatable, and they are not added to clickViews,
                // so handleAllClicks leaves them as set here.
                PPTEditText pptEditText = new PPTEditText(mContext);
                view = pptEditText;
                pptEditText.setOnFocusChangeListener(this);
                if (shape.shapeStyle != null && (!shape.shapeStyle.IsPlayLock || shape.shapeStyle.IsPlayRotate)) {
                    view.setOnTouchListener(touchListener);
                }
                pptEditText.setPadding(0, 0, 0, 0);
                pptEditText.fillState(shape.shapeStyle, rangeListBean, getScaleRatio());
            } else if (shape.shapeType.equals("msoPicture") || shape.shapeType.equals("msoGif") || shape.shapeType.equals("msoMathFormula")) {
                PPTImageView pptImageView = new PPTImageView(mContext);
                view = pptImageView;
                view.setOnTouchListener(touchListener);
                clickViews.add(view);
                pptImageView.fillState(shape.shapeStyle, getScaleRatio(), getResourceUrl(shape.media), this);
            } else if (shape.shapeType.equals("msoLottie")) {
                PPTLottieView lottieView = new PPTLottieView(mContext);
                view = lottieView;
                lottieView.fillState(shape.shapeStyle, getScaleRatio(), getResourceUrl(shape.media), this);
                view.setOnTouchListener(touchListener);
                clickViews.add(view);
            } else if (shape.shapeType.equals("msoAudio")) {
                AudioView audioView = new AudioView(mContext);
                view = audioView;
                view.setOnTouchListener(touchListener);
                clickViews.add(view);
                audioView.setAudioUrl(getResourceUrl(shape.media));
                audioView.setExtensionStyle(shape.extensionStyle);
                audioView.setPause();
                audioView.setShapeStyle(shape.shapeStyle);
            } else if (shape.shapeType.equals("msoVideo")) {
                // Videos get no touch listener here. Order, style, extension style, pause, cover
                // snapshot, autoplay and URL are applied in that sequence.
                videoOrder++;
                PPTVideoView pptVideoView = new PPTVideoView(mContext);
                view = pptVideoView;
                pptVideoView.setVideoOrder(videoOrder);
                setShapeStyle(shape.shapeStyle, view);
                pptVideoView.setExtensionStyle(shape.extensionStyle, this);
                pptVideoView.setPause();
                if (shape.extensionStyle != null && !TextUtils.isEmpty(shape.extensionStyle.Snapshot)) {
                    pptVideoView.setCoverImageUrl(getResourceUrl(shape.extensionStyle.Snapshot));
                }
                if (shape.extensionStyle != null && shape.extensionStyle.AutoPlay) {
                    pptVideoView.setPlay();
                }
                if (!TextUtils.isEmpty(shape.media))
                    pptVideoView.setVideoUrl(getResourceUrl(shape.media));
            } else if (shape.shapeType.equalsIgnoreCase("msoGroup")) {
                PPTGroupView pptGroupView = new PPTGroupView(mContext);
                view = pptGroupView;
                pptGroupView.setLayoutParams(params);
                pptGroupView.setShapeStyleAndShowChildShapes(shape, this, slideViews, params.width, params.height);
            } else if (shape.shapeType.equalsIgnoreCase("msoNewGridTable")) {
                // Grid tables build themselves from the params and return the filled view.
                view = new PPTGridTableView(mContext, params).fillState(shape.shapeStyle, shape.extensionStyle, getScaleRatio());
                view.setOnTouchListener(touchListener);
            }
            // Every created view is tagged before it is added, so lookups, touch handling and
            // state switches can read its WaitBlockEntity. Views listed in hideIds start
            // invisible.
            if (view != null) {
                view.setLayoutParams(params);
                view.setTag(waitBlockEntity);
                if (isPreHide(waitBlockEntity.TargetId)) {
                    view.setVisibility(INVISIBLE);
                }

                if (groupView != null)
                    groupView.addView(view);
                else
                    addView(view);
                slideViews.add(view);
            }
        }
    }

    private boolean isPreHide(String targetId) {
        // Returns false for an empty id or when no target is hidden at page open.
        if (!TextUtils.isEmpty(targetId)) {
            if (hideIds != null && !hideIds.isEmpty()) {
                return hideIds.contains(targetId);
            }
        }
        return false;
    }

    public void setShapeStyle(Presentation.Slide.Shape.ShapeStyleBean shapeStyle, View view) {
        // Each property is applied in its own try block, so a failing value skips only that
        // property. An unparseable Background string makes Color.parseColor throw and leaves the
        // background unchanged.
        if (null == shapeStyle) {
            return;
        }
        try {
            view.setAlpha((float) shapeStyle.Opacity);
        } catch (Exception e) {
        }
        try {
            view.setScaleX((float) shapeStyle.ScaleRatio);
            view.setScaleY((float) shapeStyle.ScaleRatio);
        } catch (Exception e) {
        }
        try {
            view.setRotation((float) shapeStyle.Rotation);
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(shapeStyle.Background)) {
            try {
                view.setBackgroundColor(Color.parseColor(shapeStyle.Background));
            } catch (Exception e) {
            }
        }
    }

    // 进入页面前先隐藏PageOpen事件中要隐藏的View
    private synchronized void preHandleEnterPage() {
        try {
            // 隐藏AI助手答案形状
            hideAiAssistantAnswerShape();
            if (waitBlockEntities == null || waitBlockEntities.isEmpty()) {
                return;
            }
            for (int i = 0; i < waitBlockEntities.size(); i++) {
                WaitBlockEntity waitBlockEntity = waitBlockEntities.get(i);
                // 只处理PageOpen事件
                if (TextUtils.isEmpty(waitBlockEntity.Type) || !waitBlockEntity.Type.equals("EventBlockTypePageOpen") || waitBlockEntity.blockCheck == null) {
                    continue;
                }
                if (waitBlockEntity.blockCheck instanceof Presentation.Slide.BlocksGroup) {
                    List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans = ((Presentation.Slide.BlocksGroup) waitBlockEntity.blockCheck).BlockList;
                    if (blockBeans == null || blockBeans.size() <= 1) {
                        continue;
                    }
                    // 只处理从第一个积木起连续的隐藏类积木
                    int index = 0;
                    // index is raised only for hide-type blocks, so it equals j only while every
                    // block from position 1 up to j is hide-type. For [PageOpen, Hide A, Show B,
                    // Hide C], Hide A has j 1 and index 1 and is hidden, Show B is skipped, and
                    // Hide C has j 3 and index 2 and stays visible.
                    for (int j = 1; j < blockBeans.size(); j++) {
                        Presentation.Slide.BlocksGroup.BlockBean actionBlockBean = blockBeans.get(j);
                        if (actionBlockBean == null || TextUtils.isEmpty(actionBlockBean.Type) || !(actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeHide") || actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToShowOrHide") || actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToMutilShowOrHide") || actionBlockBean.Type.equalsIgnoreCase("AnimationBlockDelayEnter"))) {
                            continue;
                        }
                        index++;
                        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = actionBlockBean.Components;
                        if (componentsBeans == null || componentsBeans.isEmpty()) {
                            continue;
                        }
                        if (actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeHide")) {
                            for (int k = 0; k < componentsBeans.size(); k++) {
                                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(k);
                                if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                                    View view = getTargetView(componentsBean.TargetId, componentsBean.TargetName);
                                    if (view != null && index == j) {
                                        hideTargetView(view);
                                    }
                                    // Only the first ShapeChoose component of a hide block is
                                    // used; the search stops there whether or not a view was
                                    // found.
                                    break;
                                }
                            }
                        }
                        // 是否有隐藏事件
                        if (actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToShowOrHide")) {
                            try {
                                // Only a five-component block counts, with component 1's Value
                                // equal to "0" and component 3's chosen label "隐藏"; component 4
                                // names the target. A null value or a bad choose index throws
                                // here, is logged, and skips just this block.
                                if (componentsBeans.size() == 5) {
                                    if (componentsBeans.get(1).Value.equalsIgnoreCase("0") && componentsBeans.get(3).ChooseList.get(componentsBeans.get(3).ChooseIndex).equalsIgnoreCase("隐藏")) {
                                        View view = getTargetView(componentsBeans.get(4).TargetId, componentsBeans.get(4).TargetName);
                                        if (view != null && index == j) {
                                            hideTargetView(view);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // 是否有多个隐藏事件
                        if (actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToMutilShowOrHide")) {
                            try {
                                if (componentsBeans.size() == 5) {
                                    // The multi-target form uses the label "隐藏多个" and pairs
                                    // TargetIds with TargetNames by position, hiding every view it
                                    // finds.
                                    if (componentsBeans.get(1).Value.equalsIgnoreCase("0") && componentsBeans.get(3).ChooseList.get(componentsBeans.get(3).ChooseIndex).equalsIgnoreCase("隐藏多个")) {
                                        List<String> targetIds = componentsBeans.get(4).TargetIds;
                                        List<String> targetNames = componentsBeans.get(4).TargetNames;
                                        if (targetIds != null && !targetIds.isEmpty() && targetNames != null && !targetNames.isEmpty() && index == j) {
                                            for (int i1 = 0; i1 < targetIds.size(); i1++) {
                                                View view = getTargetView(targetIds.get(i1), targetNames.get(i1));
                                                if (view != null) {
                                                    hideTargetView(view);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 延时进入的动画隐藏
                        if (actionBlockBean.Type.equalsIgnoreCase("AnimationBlockDelayEnter")) {
                            // For a delayed entrance only the first component is checked. It must
                            // be a ShapeChoose with a target id.
                            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(0);

                            if (componentsBean != null && !TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("ShapeChoose") && !TextUtils.isEmpty(componentsBean.TargetId)) {
                                View view = getTargetView(componentsBean.TargetId, componentsBean.TargetName);
                                if (view != null && index == j) {
                                    hideTargetView(view);
                                }
                            }
                        }
                    }
                    // 第一个积木为AnimationBlockDelayForm时隐藏其目标
                    Presentation.Slide.BlocksGroup.BlockBean actionBlockBean = blockBeans.get(1);
                    if (actionBlockBean != null && !TextUtils.isEmpty(actionBlockBean.Type) && actionBlockBean.Type.equalsIgnoreCase("AnimationBlockDelayForm")) {
                        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = actionBlockBean.Components;
                        if (componentsBeans != null && !componentsBeans.isEmpty()) {
                            for (int k = 0; k < componentsBeans.size(); k++) {
                                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(k);
                                if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                                    View view = getTargetView(componentsBean.TargetId, componentsBean.TargetName);
                                    if (view != null) {
                                        hideTargetView(view);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取初始化哪些视图需要隐藏的View的ID
    private List<String> getEnterPageHideTargetIds() {
        // Uses the same counting rule as preHandleEnterPage but collects ids instead of hiding
        // views, because it runs before the views exist. The multi-target form adds all its
        // TargetIds, and AnimationBlockDelayForm is not read here. An exception ends the scan and
        // returns the ids found so far.
        List<String> targetIds = new ArrayList<>();
        try {
            if (waitBlockEntities == null || waitBlockEntities.isEmpty()) {
                return targetIds;
            }
            for (int i = 0; i < waitBlockEntities.size(); i++) {
                WaitBlockEntity waitBlockEntity = waitBlockEntities.get(i);
                // 只处理PageOpen事件
                if (TextUtils.isEmpty(waitBlockEntity.Type) || !waitBlockEntity.Type.equals("EventBlockTypePageOpen") || waitBlockEntity.blockCheck == null) {
                    continue;
                }
                if (waitBlockEntity.blockCheck instanceof Presentation.Slide.BlocksGroup) {
                    List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans = ((Presentation.Slide.BlocksGroup) waitBlockEntity.blockCheck).BlockList;
                    if (blockBeans == null || blockBeans.size() <= 1) {
                        continue;
                    }
                    int index = 0;
                    for (int j = 1; j < blockBeans.size(); j++) {
                        Presentation.Slide.BlocksGroup.BlockBean actionBlockBean = blockBeans.get(j);
                        if (actionBlockBean == null || TextUtils.isEmpty(actionBlockBean.Type) || !(actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeHide") || actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToShowOrHide") || actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToMutilShowOrHide") || actionBlockBean.Type.equalsIgnoreCase("AnimationBlockDelayEnter"))) {
                            continue;
                        }
                        index++;
                        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = actionBlockBean.Components;
                        if (componentsBeans == null || componentsBeans.isEmpty()) {
                            continue;
                        }
                        if (actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeHide")) {
                            for (int k = 0; k < componentsBeans.size(); k++) {
                                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(k);
                                if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                                    if (index == j) {
                                        targetIds.add(componentsBean.TargetId);
                                    }
                                    break;
                                }
                            }
                        }
                        // 是否有隐藏事件
                        if (actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToShowOrHide")) {
                            try {
                                if (componentsBeans.size() == 5) {
                                    if (componentsBeans.get(1).Value.equalsIgnoreCase("0") && componentsBeans.get(3).ChooseList.get(componentsBeans.get(3).ChooseIndex).equalsIgnoreCase("隐藏")) {
                                        if (index == j) {
                                            targetIds.add(componentsBeans.get(4).TargetId);
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // 是否有多个隐藏事件
                        if (actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToMutilShowOrHide")) {
                            try {
                                if (componentsBeans.size() == 5) {
                                    if (componentsBeans.get(1).Value.equalsIgnoreCase("0") && componentsBeans.get(3).ChooseList.get(componentsBeans.get(3).ChooseIndex).equalsIgnoreCase("隐藏多个")) {
                                        List<String> targetIds2 = componentsBeans.get(4).TargetIds;
                                        if (targetIds2 != null && !targetIds2.isEmpty()) {
                                            if (index == j) {
                                                targetIds.addAll(targetIds2);
                                            }

                                        }
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // 延时进入的动画隐藏
                        if (actionBlockBean.Type.equalsIgnoreCase("AnimationBlockDelayEnter")) {
                            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(0);
                            if (componentsBean != null && !TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("ShapeChoose") && !TextUtils.isEmpty(componentsBean.TargetId)) {
                                if (index == j) {
                                    targetIds.add(componentsBean.TargetId);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetIds;
    }

    // 开始播放PPT
    public void startPlayPPT() {
        // currentPageFlag marks a new playback. releaseAllThings(false) stops audio, animations,
        // waits and evaluation but keeps the video views. Local variables are reset before any
        // block runs, then the delayed entry runnable is posted and the stay-time start event is
        // sent.
        currentPageFlag++;
        releaseAllThings(false);
        // 初始化变量
        initVariable();
        // 有后续动画时显示下一页按钮
        if (isHaveNextSeriesAnim) {
            holdOutSideEntity.homeControl.setIvNextPageAlpha(1.0f);
        }
        // Both branches post the entry runnable; the flag only records that playback has begun at
        // least once.
        if (isEverStartedPlayPPT) {
            // 预处理
            preHandlePPT();
        } else {
            isEverStartedPlayPPT = true;
            preHandlePPT();
        }
        // 触发进入页面事件
        enterPageStartEvent();
    }

    // 初始化变量
    private void initVariable() {
        // Only slide-local variables return to their defaults, so global variables keep their
        // values across pages.
        if (variables != null && !variables.isEmpty()) {
            for (int i = 0; i < variables.size(); i++) {
                Presentation.Variable variable = variables.get(i);
                // 初始化数值为默认值
                variable.currentValue = variable.defultValue;
            }
        }
    }

    // 页面执行入口
    private void preHandlePPT() {
        if (allRunnables == null) {
            allRunnables = new ArrayList<>();
        }
        // Runs 100 ms later, so the rebuild posted by addShapes can add the views first. It clears
        // envChangeFlag, starts autoplay on audio and video views, marks block execution as
        // started, and sends the PageOpen event.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                envChangeFlag = false;
                // 自动播放所有语音
                if (slideViews != null && !slideViews.isEmpty()) {
                    for (View view : slideViews) {
                        if (view != null) {
                            if (view instanceof AudioView) {
                                ((AudioView) view).autoPlay();
                            }
                            if (view instanceof PPTVideoView) {
                                ((PPTVideoView) view).autoPlay();
                            }
                        }
                    }
                }
                // 初始化标记位
                isStartedExecuteBlock = true;
                whenEnterPage();

            }
        };
        // Kept so that onDetachedFromWindow can remove it if the view leaves the window before it
        // runs.
        allRunnables.add(runnable);
        postDelayed(runnable, 100);
    }

    // 处理所有可以点击的View
    private void handleAllClicks() {
        // Touch listeners are cleared at once and restored 1000 ms later, so taps in the first
        // second after a rebuild reach no shape. In AI assistant decks the slide keeps its
        // scale-and-move handling, and only the shapes are cleared and restored.
        if (clickViews != null && !clickViews.isEmpty()) {
            for (View view : clickViews) {
                // 先清除所有touch
                if (!holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
                    view.setOnTouchListener(null);
                } else {
                    if (!(view instanceof CoursewareSlideView)) {
                        view.setOnTouchListener(null);
                    }
                }

            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (clickViews != null && !clickViews.isEmpty()) {
                            for (View view : clickViews) {
                                if (!holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
                                    view.setOnTouchListener(touchListener);
                                } else {
                                    if (!(view instanceof CoursewareSlideView)) {
                                        view.setOnTouchListener(touchListener);
                                    }
                                }
                            }
                        }
                    } catch (Exception ignore) {

                    }

                }
            };
            if (allRunnables == null) {
                allRunnables = new ArrayList<>();
            }
            allRunnables.add(runnable);
            postDelayed(runnable, 1000);
        }

    }

    // 执行初始化PageOpen事件
    private void whenEnterPage() {
        // A bare PageOpen event has no target or value, and matchBlocksEvent fires every enabled
        // PageOpen listener for it.
        WaitBlockEntity waitBlockEntity = new WaitBlockEntity();
        waitBlockEntity.Type = "EventBlockTypePageOpen";
        // 开始匹配队列
        matchBlocksEvent(waitBlockEntity);

    }

    /**
     * Only focus loss dispatches. The listener is set only on PPTEditText views, so the cast
     * holds. One event per FOCUS_CHANGE_TYPE is sent with the box's TargetId and its current text
     * as the value.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            PPTEditText etTemp = (PPTEditText) view;
            WaitBlockEntity waitBlockEntity = (WaitBlockEntity) view.getTag();
            if (waitBlockEntity == null) {
                return;
            }
            for (String type : PPTConstants.FOCUS_CHANGE_TYPE) {
                WaitBlockEntity waitBlockEntity1 = new WaitBlockEntity();
                waitBlockEntity1.TargetId = waitBlockEntity.TargetId;
                waitBlockEntity1.Type = type;
                waitBlockEntity1.value = etTemp.getText().toString();
                // 开始匹配队列
                matchBlocksEvent(waitBlockEntity1);
            }
        }
    }

    private void startMouseClickDispatch(WaitBlockEntity waitBlockEntity, String eventName) {
        // Only the click, press and lift names become mouse-click events. This path serves views
        // without a TargetId, such as the slide background.
        if (!TextUtils.isEmpty(eventName) && (eventName.equals("点击") || eventName.equals("按下") || eventName.equals("抬起"))) {
            WaitBlockEntity waitBlockEntity1 = new WaitBlockEntity();
            waitBlockEntity1.TargetId = waitBlockEntity.TargetId;
            waitBlockEntity1.Type = "EventBlockTypeMouseClick";
            waitBlockEntity1.value = eventName;
            // 开始匹配队列
            matchBlocksEvent(waitBlockEntity1);
        }
    }

    private void startDispatch(WaitBlockEntity waitBlockEntity, String eventName) {
        // One event per ACTION_HANDLE_TYPE is sent with the same target and event name, so a
        // listener of each action kind can match it.
        for (String type : PPTConstants.ACTION_HANDLE_TYPE) {
            WaitBlockEntity waitBlockEntity1 = new WaitBlockEntity();
            waitBlockEntity1.TargetId = waitBlockEntity.TargetId;
            waitBlockEntity1.Type = type;
            waitBlockEntity1.value = eventName;
            // 开始匹配队列
            matchBlocksEvent(waitBlockEntity1);
        }
    }

    // 开始响应点击事件
    private void startTouchEvent(View view, String eventName) {
        // Touching anything other than an input box clears input focus, which in turn fires
        // onFocusChange for the box that had it.
        if (!(view instanceof PPTEditText)) {
            cleanEtFocus();
        }
        View parent = (View) view.getParent();
        // A shape inside a group fires the group's event before its own, so group listeners see
        // the touch first.
        if (parent instanceof PPTGroupView) {
            PPTGroupView groupView = ((PPTGroupView) parent);
            // 执行父元素事件
            startViewEvent(groupView, eventName);
        }
        // 执行自身事件
        startViewEvent(view, eventName);
    }

    // 执行View的事件
    private void startViewEvent(View view, String eventName) {
        WaitBlockEntity waitBlockEntity = (WaitBlockEntity) view.getTag();
        if (waitBlockEntity != null) {
            // Taps pass the shape record to the assistant helper before any block dispatch.
            if (eventName.equalsIgnoreCase("点击")) {
                holdOutSideEntity.homeControl.assistantHelper.playAudioOrShowAnalysis(waitBlockEntity.shape);
            }
            // 点击一次取消点击操作
            if (waitBlockEntity.ClickOnce) {
                waitBlockEntity.isClicked = true;
                view.setTag(waitBlockEntity);
                view.setAlpha(0.3f);
                view.setOnClickListener(null);
            }
            // 如果没有targetID则是页面事件
            if (TextUtils.isEmpty(waitBlockEntity.TargetId)) {
                showOrHidePageControl();
                startMouseClickDispatch(waitBlockEntity, eventName);
            } else {
                try {
                    // 宽高都大于页面80%时切换页面控制栏
                    if (view.getMeasuredWidth() > getMeasuredWidth() * 0.8 && view.getMeasuredHeight() > getMeasuredHeight() * 0.8) {
                        showOrHidePageControl();
                    }
                } catch (Exception ignore) {

                }
                // touch间隔时间
                if (touchTimeMaps == null) touchTimeMaps = new HashMap<>();
                String tempKey = waitBlockEntity.TargetId + eventName;
                if (touchTimeMaps.containsKey(tempKey)) {
                    Long timeLast = touchTimeMaps.get(tempKey);
                    timeLast = timeLast == null ? 0 : timeLast;
                    if (System.currentTimeMillis() - timeLast > 1000) {
                        touchTimeMaps.put(tempKey, System.currentTimeMillis());
                        startDispatch(waitBlockEntity, eventName);
                    }

                } else {
                    touchTimeMaps.put(tempKey, System.currentTimeMillis());
                    startDispatch(waitBlockEntity, eventName);
                }

            }

        }
    }

    // 显示或隐藏页面控制栏
    public void showOrHidePageControl() {
        holdOutSideEntity.homeControl.showOrHidePageControl();
    }

    // 清除所有输入框的焦点
    private void cleanEtFocus() {
        // Clears focus from every input box in slideViews that has it.
        if (slideViews != null && !slideViews.isEmpty()) {
            for (View view : slideViews) {
                if (view instanceof PPTEditText) {
                    PPTEditText etText = (PPTEditText) view;
                    if (etText.hasFocus()) {
                        etText.clearFocus();
                    }
                }
            }
        }
    }//已经在运行的模块列表


    /**
     * 检测各个图元素的触发条件是否满足
     *
     * @param waitBlockEntity 收到的事件
     */
    public void matchBlocksEvent(WaitBlockEntity waitBlockEntity) {
        if (waitBlockEntity != null && !TextUtils.isEmpty(waitBlockEntity.Type)) {
            if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
                // The listener list is copied under its lock, so triggered blocks can add or
                // remove listeners during the loop. The contains check skips any listener removed
                // after the copy was taken.
                List<WaitBlockEntity> waitBlockSnapshot;
                synchronized (waitBlockEntities) {
                    waitBlockSnapshot = new ArrayList<>(waitBlockEntities);
                }
                for (int i = 0; i < waitBlockSnapshot.size(); i++) {//遍历等待检测列表中的所有元素
                    WaitBlockEntity waitBlockEntityCheck = waitBlockSnapshot.get(i);//获取到被检测过的WaitBlockEntity
                    if (!waitBlockEntities.contains(waitBlockEntityCheck)) {
                        continue;
                    }
                    // Disabled listeners and listeners with no Type never fire.
                    // removeConditionBlockFromWaitList disables entries instead of removing them.
                    if (waitBlockEntityCheck.isEnable && !TextUtils.isEmpty(waitBlockEntityCheck.Type)) {//当前WaitBlockEntity是被激活的状态，如果没有被激活则不往下执行
                        switch (waitBlockEntityCheck.Type) {//分支处理
                            case "EventBlockTypePageOpen":
                                if (waitBlockEntity.Type.equalsIgnoreCase("EventBlockTypePageOpen")) {
                                    toTriggerEvent(waitBlockEntityCheck);
                                }
                                break;
                            case "EventBlockTypeMouseClick":
                                if (waitBlockEntity.Type.equalsIgnoreCase("EventBlockTypeMouseClick")) {
                                    // Mouse-click listeners match on the event name alone. A
                                    // listener valued "按下" fires on every press event that reaches
                                    // this path.
                                    if (!TextUtils.isEmpty(waitBlockEntity.value) && !TextUtils.isEmpty(waitBlockEntityCheck.value) && waitBlockEntity.value.equals(waitBlockEntityCheck.value)) {
                                        toTriggerEvent(waitBlockEntityCheck);
                                    }
                                }
                                break;
                            case "MutilEventBlockTypeShapeCollipse":
                                if (waitBlockEntity.Type.equalsIgnoreCase("MutilEventBlockTypeShapeCollipse")) {
                                    // Shape collision requires the same target, label and dragged
                                    // shape on both sides. The event's status then selects which
                                    // of the four block lists runs.
                                    if (!TextUtils.isEmpty(waitBlockEntityCheck.TargetId) && !TextUtils.isEmpty(waitBlockEntity.TargetId)
                                            && !TextUtils.isEmpty(waitBlockEntityCheck.value) && !TextUtils.isEmpty(waitBlockEntity.value)
                                            && !TextUtils.isEmpty(waitBlockEntityCheck.dragId) && !TextUtils.isEmpty(waitBlockEntity.dragId)
                                            && waitBlockEntityCheck.TargetId.equals(waitBlockEntity.TargetId) && waitBlockEntityCheck.value.equals(waitBlockEntity.value) && waitBlockEntityCheck.dragId.equals(waitBlockEntity.dragId)
                                    ) {
                                        toTriggerEvent(waitBlockEntityCheck, waitBlockEntity.statusEnum);
                                    }
                                }
                                break;
                            case "MutilEventBlockTypeBorderCollipse":
                                if (waitBlockEntity.Type.equalsIgnoreCase("MutilEventBlockTypeBorderCollipse")) {
                                    // Border collision compares the dragged shape id, the
                                    // collision-kind label and the slide side label.
                                    if (!TextUtils.isEmpty(waitBlockEntityCheck.TargetId) && !TextUtils.isEmpty(waitBlockEntity.TargetId) && !TextUtils.isEmpty(waitBlockEntityCheck.value) && !TextUtils.isEmpty(waitBlockEntity.value) && !TextUtils.isEmpty(waitBlockEntityCheck.collisionSlide) && !TextUtils.isEmpty(waitBlockEntity.collisionSlide) && waitBlockEntityCheck.TargetId.equals(waitBlockEntity.TargetId) && waitBlockEntityCheck.value.equals(waitBlockEntity.value) && waitBlockEntityCheck.collisionSlide.equals(waitBlockEntity.collisionSlide)) {
                                        toTriggerEvent(waitBlockEntityCheck, waitBlockEntity.statusEnum);
                                    }
                                }
                                break;
                            case "EventBlockTypeWhen":
                                if (waitBlockEntity.Type.equalsIgnoreCase("EventBlockTypeWhen")) {
                                    // When-listeners dispatch on the condition type copied in
                                    // setData, and each helper decides whether the event satisfies
                                    // that condition.
                                    String ConditionType = waitBlockEntityCheck.ConditionType;
                                    if (!TextUtils.isEmpty(ConditionType)) {
                                        if (ConditionType.equalsIgnoreCase("ConditionBlockTypeInputCheckUnequal")) {
                                            if (ConditionBlockTypeInputCheckUnequalHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }

                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeInputCheckValue")) {
                                            if (ConditionBlockTypeInputCheckValueHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheck")) {
                                            if (ConditionBlockTypeVariableCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheckUnequal")) {
                                            if (ConditionBlockTypeVariableCheckUnequalHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }

                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheckValue")) {
                                            if (ConditionBlockTypeVariableCheckValueHelper.isMatch(waitBlockEntity, waitBlockEntityCheck, this)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeValueCheck")) {
                                            if (ConditionBlockTypeValueCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck, this)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeNextPageClick")) {
                                            if (ConditionBlockTypeNextPageClickHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheckBetween")) {
                                            if (ConditionBlockTypeVariableCheckBetweenHelper.isMatch(waitBlockEntity, waitBlockEntityCheck, this)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeVideoProgressCheck")) {
                                            if (ConditionBlockTypeVideoProgressCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeVideoFinishCheck")) {
                                            if (ConditionBlockTypeVideoFinishCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }  else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeAudioProgressCheck")) {
                                            if (ConditionBlockTypeAudioProgressCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeAudioFinishCheck")) {
                                            if (ConditionBlockTypeAudioFinishCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeAcceptNotice")) {
                                            if (ConditionBlockTypeAcceptNoticeHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }
                                        else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeShapeCollipse")) {
                                            if (ConditionBlockTypeShapeCollipseHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }
                                        else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeShapeLeave")) {
                                            if (ConditionBlockTypeShapeLeaveHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }
                                        else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeShapeLeaveAndMouseUp")) {
                                            if (ConditionBlockTypeShapeLeaveAndMouseUpHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }
                                        else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeBorderCollipse")) {
                                            if (ConditionBlockTypeBorderCollipseHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }
                                        else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeBorderLeave")) {
                                            if (ConditionBlockTypeBorderLeaveHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeBorderLeaveAndMouseUp")) {
                                            if (ConditionBlockTypeBorderLeaveAndMouseUpHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                                            if (ConditionBlockTypeShapeRotateHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }
                                        else if (!TextUtils.isEmpty(waitBlockEntityCheck.TargetId) && waitBlockEntityCheck.TargetId.equals(waitBlockEntity.TargetId) && !TextUtils.isEmpty(waitBlockEntityCheck.value) && waitBlockEntityCheck.value.equals(waitBlockEntity.value)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                            shapeClickEvent(waitBlockEntity.TargetId, waitBlockEntity.TargetName);
                                        }
                                    }
                                }
                                else if (!TextUtils.isEmpty(waitBlockEntityCheck.ConditionType) && waitBlockEntityCheck.ConditionType.equalsIgnoreCase("ConditionBlockTypeAddOr")) {
                                    try {
                                        if (ConditionBlockTypeAddOrHelper.isMatch(waitBlockEntity, ((ConditionBlockTypeAddOrHelper) waitBlockEntityCheck.baseConditionBlockHelper).waitBlockEntity)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (!TextUtils.isEmpty(waitBlockEntityCheck.ConditionType) && waitBlockEntityCheck.ConditionType.equalsIgnoreCase("ConditionBlockTypeNo")) {
                                    try {
                                        if (ConditionBlockTypeNoHelper.isMatch(waitBlockEntity, ((ConditionBlockTypeNoHelper) waitBlockEntityCheck.baseConditionBlockHelper).waitBlockEntity)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                // Entries added at run time, such as evaluation waits, carry
                                // condition types as their own Type. They are matched when the
                                // event has the same type, using the same helpers as the When
                                // branch.
                                if (waitBlockEntityCheck.Type.equalsIgnoreCase(waitBlockEntity.Type)) {
                                    if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckUnequal")) {
                                        if (ConditionBlockTypeInputCheckUnequalHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }

                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckValue")) {
                                        if (ConditionBlockTypeInputCheckValueHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheck")) {
                                        if (ConditionBlockTypeVariableCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckUnequal")) {
                                        if (ConditionBlockTypeVariableCheckUnequalHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }

                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckValue")) {
                                        if (ConditionBlockTypeVariableCheckValueHelper.isMatch(waitBlockEntity, waitBlockEntityCheck, this)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeValueCheck")) {
                                        if (ConditionBlockTypeValueCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck, this)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeNextPageClick")) {
                                        if (ConditionBlockTypeNextPageClickHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckBetween")) {
                                        if (ConditionBlockTypeVariableCheckBetweenHelper.isMatch(waitBlockEntity, waitBlockEntityCheck, this)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVideoProgressCheck")) {
                                        if (ConditionBlockTypeVideoProgressCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVideoFinishCheck")) {
                                        if (ConditionBlockTypeVideoFinishCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }  else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeAudioProgressCheck")) {
                                        if (ConditionBlockTypeAudioProgressCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeAudioFinishCheck")) {
                                        if (ConditionBlockTypeAudioFinishCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeAcceptNotice")) {
                                        if (ConditionBlockTypeAcceptNoticeHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }
                                    else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeCollipse")) {
                                        if (ConditionBlockTypeShapeCollipseHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }
                                    else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeLeave")) {
                                        if (ConditionBlockTypeShapeLeaveHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }
                                    else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeLeaveAndMouseUp")) {
                                        if (ConditionBlockTypeShapeLeaveAndMouseUpHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }
                                    else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeBorderCollipse")) {
                                        if (ConditionBlockTypeBorderCollipseHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }
                                    else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeBorderLeave")) {
                                        if (ConditionBlockTypeBorderLeaveHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeBorderLeaveAndMouseUp")) {
                                        if (ConditionBlockTypeBorderLeaveAndMouseUpHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }  else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                                        if (ConditionBlockTypeShapeRotateHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }
                                    else if (!TextUtils.isEmpty(waitBlockEntityCheck.TargetId) && waitBlockEntityCheck.TargetId.equals(waitBlockEntity.TargetId) && !TextUtils.isEmpty(waitBlockEntityCheck.value) && waitBlockEntityCheck.value.equals(waitBlockEntity.value)) {
                                        toTriggerEvent(waitBlockEntityCheck);
                                        shapeClickEvent(waitBlockEntity.TargetId, waitBlockEntity.TargetName);
                                    }
                                } else if (waitBlockEntityCheck.Type.equalsIgnoreCase("ConditionBlockTypeAddOr")) {
                                    if (ConditionBlockTypeAddOrHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                        toTriggerEvent(waitBlockEntityCheck);
                                    }
                                } else if (waitBlockEntityCheck.Type.equalsIgnoreCase("ConditionBlockTypeNo")) {
                                    if (ConditionBlockTypeNoHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                        toTriggerEvent(waitBlockEntityCheck);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 触发Event
     *
     * @param waitBlockEntity 要触发的WaitBlockEntity
     */
    public void toTriggerEvent(WaitBlockEntity waitBlockEntity) {
        // A block group with more than one block runs everything after its event block on a
        // BlockThread from the shared pool; a group holding only the event block does nothing. A
        // condition block is marked checked and its listener is called. An evaluation wait stops
        // the evaluation and removes its wait entries.
        if (waitBlockEntity.blockCheck != null) {//这里可能是条件、也可能是一组无条件模块组
            if (waitBlockEntity.blockCheck instanceof Presentation.Slide.BlocksGroup) {
                List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans = ((Presentation.Slide.BlocksGroup) waitBlockEntity.blockCheck).BlockList;
                if (blockBeans != null && blockBeans.size() > 1) {
                    BlockThread blockThread = new BlockThread(blockBeans, slideViews, this, false);
                    // The thread is recorded before it starts, so a release that happens
                    // immediately can still resume it.
                    threadList.add(blockThread);
                    LWDataSingleton.getInstance().cachedThreadPool.execute(blockThread);
                }
            } else if (waitBlockEntity.blockCheck instanceof ConditionBlock) {
                ConditionBlock conditionBlockCheck = (ConditionBlock) waitBlockEntity.blockCheck;
                conditionBlockCheck.isChecked = true;
                if (conditionBlockCheck.conditionTriggerListener != null) {
                    conditionBlockCheck.conditionTriggerListener.onConditionTrigger();
                }
            }
        } else if (!TextUtils.isEmpty(waitBlockEntity.evaluationBlockId)) {
            if (activityHandleListener != null) {
                activityHandleListener.stopEvaluation(waitBlockEntity.evaluationBlockId);
                removeEvaluationBlockFromWaitListById(waitBlockEntity.evaluationBlockId);
            }
        }
    }

    /**
     * 通过判别的方式触发一个WaitBlockEntity模块的Event ------
     * 通过CollisionStatusEnum判断是否需要执行的模块
     *
     * @param waitBlockEntity WaitBlockEntity
     * @param cse CollisionStatusEnum
     */
    private void toTriggerEvent(WaitBlockEntity waitBlockEntity, CollisionStatusEnum cse) {
        // A null status runs nothing. A leave status, for example, runs leaveBlocks, and an empty
        // or null list for the given status runs nothing. The BlockThread flag is true here and
        // false for ordinary groups.
        if (cse != null) {
            List<Presentation.Slide.BlocksGroup.BlockBean> blockList = null;
            if (cse.equals(CollisionStatusEnum.collision)) {
                blockList = waitBlockEntity.collisionBlocks;
            } else if (cse.equals(CollisionStatusEnum.collisionAndUp)) {
                blockList = waitBlockEntity.collisionAndUpBlocks;
            } else if (cse.equals(CollisionStatusEnum.leave)) {
                blockList = waitBlockEntity.leaveBlocks;
            } else if (cse.equals(CollisionStatusEnum.leaveAndUp)) {
                blockList = waitBlockEntity.leaveAndUpBlocks;
            }

            if (blockList != null && !blockList.isEmpty()) {
                BlockThread blockThread = new BlockThread(blockList, slideViews, this, true);
                threadList.add(blockThread);
                LWDataSingleton.getInstance().cachedThreadPool.execute(blockThread);
            }
        }
    }

    /**
     * 查找是否有条件被当前dependId依赖的模块
     *
     * @param dependId String
     * @return ConditionBlock
     */
    public ConditionBlock getDependCondition(String dependId) {
        // Returns the first listener with this dependId whose blockCheck is a ConditionBlock, or
        // null when there is none.
        if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
            synchronized (waitBlockEntities) {
                for (int i = 0; i < waitBlockEntities.size(); i++) {
                    WaitBlockEntity waitBlockEntityCheck = waitBlockEntities.get(i);
                    if (!TextUtils.isEmpty(waitBlockEntityCheck.dependId) && waitBlockEntityCheck.dependId.equals(dependId)) {
                        if (waitBlockEntityCheck.blockCheck instanceof ConditionBlock) {
                            return (ConditionBlock) waitBlockEntityCheck.blockCheck;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 将未执行的条件加入等待列表
     *
     * @param waitBlockEntity WaitBlockEntity
     */
    public void addConditionBlockToWaitList(WaitBlockEntity waitBlockEntity) {
        if (waitBlockEntities != null) {
            synchronized (waitBlockEntities) {
                waitBlockEntities.add(waitBlockEntity);
            }
        }
    }

    /**
     * 取消{条件积木}在等待队列中的引用
     *
     * @param blocks 条件积木对象
     */
    public void removeConditionBlockFromWaitList(WaitBlockEntity blocks) {
        // Entries are disabled, not removed, so matchBlocksEvent skips them while the list keeps
        // its size. An entry matches by condition Id and, when both sides have a TargetId, also by
        // target; otherwise the Id alone disables every entry for that condition. Exceptions are
        // ignored.
        try {
            if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
                synchronized (waitBlockEntities) {
                    for (WaitBlockEntity block : waitBlockEntities) {
                        if (!(block.blockCheck instanceof ConditionBlock)) {
                            continue;
                        }
                        ConditionBlock blockEntity = (ConditionBlock) block.blockCheck;

                        if (blocks == null) {
                            continue;
                        }

                        if (blocks.blockCheck instanceof ConditionBlock) {
                            ConditionBlock localBlocks = (ConditionBlock) blocks.blockCheck;

                            if (!TextUtils.isEmpty(blocks.TargetId) && !TextUtils.isEmpty(block.TargetId)) {
                                if (localBlocks.Id.equals(blockEntity.Id) && blocks.TargetId.equals(block.TargetId)) {
                                    block.isEnable = false;
                                }
                            } else {
                                if (localBlocks.Id.equals(blockEntity.Id)) {
                                    block.isEnable = false;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void removeConditionBlockFromWaitListByDependId(String dependId) {
        // Removes every entry with this dependId through the iterator, while holding the list
        // lock.
        try {
            if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
                synchronized (waitBlockEntities) {
                    Iterator<WaitBlockEntity> iterator = waitBlockEntities.iterator();
                    while (iterator.hasNext()) {
                        WaitBlockEntity block = iterator.next();
                        if (block == null || TextUtils.isEmpty(block.dependId)
                                || !block.dependId.equals(dependId)) {
                            continue;
                        }

                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void removeEvaluationBlockFromWaitListById(String evaluationBlockId) {
        // Removes every entry waiting on this evaluation block id, so that evaluation cannot be
        // stopped a second time by the same wait.
        try {
            if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
                synchronized (waitBlockEntities) {
                    Iterator<WaitBlockEntity> iterator = waitBlockEntities.iterator();
                    while (iterator.hasNext()) {
                        WaitBlockEntity block = iterator.next();
                        if (block == null || TextUtils.isEmpty(block.evaluationBlockId)
                                || !block.evaluationBlockId.equals(evaluationBlockId)) {
                            continue;
                        }

                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
        }
    }




    /**
     * 收集每一个节点动画组件
     *
     * @param animator 待检查动画组件
     */
    public void collectAllAnim(Animator animator) {
        // Collected animators are cancelled by releaseAllAnim when the page is released.
        allAnimator.add(animator);
    }


    /**
     * 收集每一个Animation对象
     *
     * @param animation 动画对象
     */
    public void collectAllAnimation(Animation animation) {
        allAnimation.add(animation);
    }

    /**
     * 释放所有的属性动画/补间动画：Animator和Animation
     */
    public void releaseAllAnim() {
        // Animators are cancelled and stripped of their listeners, so their end callbacks cannot
        // drive blocks after the page changes. Tween animations are only cancelled.
        try {
            //====释放Animator---->属性动画====
            if (allAnimator != null && !allAnimator.isEmpty()) {
                synchronized (allAnimator) {
                    for (int i = 0; i < allAnimator.size(); i++) {
                        Animator animator = allAnimator.get(i);
                        if (animator == null) {
                            continue;
                        }

                        animator.cancel();
                        animator.removeAllListeners();
                        if (animator instanceof ValueAnimator) {
                            ((ValueAnimator) animator).removeAllUpdateListeners();
                        }
                    }
                }
            }

            //====释放Animation---->补间动画===
            if (allAnimation != null && !allAnimation.isEmpty()) {
                synchronized (allAnimation) {
                    for (int i = 0; i < allAnimation.size(); i++) {
                        if (allAnimation.get(i) == null) {
                            continue;
                        }
                        allAnimation.get(i).cancel();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * class = audio 的积木，通过传入audioId获取其url
     *
     * @param audioId 音频积木id
     * @return 音频url
     */
    public String getAudioBlockUrl(String audioId) {
        // Two lookups are made. The audio id gives a Path in smartAudio, and that path must equal
        // a resource's name to give the resource's url. Null is returned when either step misses
        // or anything throws.
        String urlPath = null;
        try {
            if (!TextUtils.isEmpty(audioId) && smartAudio != null && !smartAudio.isEmpty()) {
                for (int i = 0; i < smartAudio.size(); i++) {
                    if (!TextUtils.isEmpty(smartAudio.get(i).Id)
                            && smartAudio.get(i).Id.equals(audioId)) {
                        urlPath = smartAudio.get(i).Path;
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(urlPath) && resourceEntities != null && !resourceEntities.isEmpty()) {
                for (int j = 0; j < resourceEntities.size(); j++) {
                    ResourceEntity entity = resourceEntities.get(j);
                    if (!TextUtils.isEmpty(entity.name) && entity.name.equals(urlPath)) {
                        return entity.url;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 收集{音频积木}对应的本页内唯一播放器
     *
     * @param ppAudioEntity 音频播放器
     */
    public void collectBlockAudioPlayer(PPTAudioPlayer ppAudioEntity) {
        // Null players are ignored, and additions lock the list in the same way as the readers.
        if (ppAudioEntity == null) {
            return;
        }
        synchronized (audioPlayers) {
            audioPlayers.add(ppAudioEntity);
        }
    }


    /**
     * 是否存在某一个音频播放器
     *
     * @param audioId 音频积木id
     * @return 该积木的播放器是否存在
     */
    public boolean isExistAudioPlayer(String audioId) {
        try {
            // True only when a non-null player with exactly this audio id is in the list.
            if (!TextUtils.isEmpty(audioId) && audioPlayers != null && audioPlayers.size() > 0) {
                synchronized (audioPlayers) {
                    for (int i = 0; i < audioPlayers.size(); i++) {
                        PPTAudioPlayer audioPlayer = audioPlayers.get(i);
                        if (audioPlayer != null && !TextUtils.isEmpty(audioPlayer.audioId)
                                && audioPlayer.audioId.equals(audioId)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }


    /**
     * 从集合中删除音频播放器
     *
     * @param audioId 音频积木id
     */
    public void removeAudioPlayer(String audioId) {
        try {
            // Removes every player with this id without stopping it.
            if (!TextUtils.isEmpty(audioId) && audioPlayers != null && audioPlayers.size() > 0) {
                synchronized (audioPlayers) {
                    Iterator<PPTAudioPlayer> iter = audioPlayers.iterator();
                    while (iter.hasNext()) {
                        PPTAudioPlayer audioPlayer = iter.next();
                        if (audioPlayer == null || TextUtils.isEmpty(audioPlayer.audioId)
                                || !audioPlayer.audioId.equals(audioId)) {
                            continue;
                        }

                        iter.remove();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("zhl", "removeAudioPlayer()异常：" + e.getMessage());
        }
    }

    /**
     * 使指定音频停止
     */
    public void stopAudioPlayer(String audioId) {
        try {
            // Stops every player whose id equals the given one; the players stay in the list.
            if (!TextUtils.isEmpty(audioId) && audioPlayers != null && audioPlayers.size() > 0) {
                synchronized (audioPlayers) {
                    for (int i = 0; i < audioPlayers.size(); i++) {
                        PPTAudioPlayer audioPlayer = audioPlayers.get(i);
                        if (audioPlayer == null || TextUtils.isEmpty(audioPlayer.audioId)) {
                            continue;
                        }
                        if (audioPlayer.audioId.equals(audioId)) {
                            audioPlayer.stop();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("zhl", "stopAudioPlayer()异常:" + e.getMessage());
        }
    }


    /**
     * 停止页内所有播放过的音频：网络音频暂停，其余停止
     */
    public void stopAllAudioPlayer() {
        try {
            // Players whose id starts with "http" are paused and all others are stopped. A null
            // entry throws here, which ends the loop without an error.
            if (audioPlayers != null && !audioPlayers.isEmpty()) {
                synchronized (audioPlayers) {
                    for (int i = 0; i < audioPlayers.size(); i++) {
                        PPTAudioPlayer audioPlayer = audioPlayers.get(i);
                        String id = audioPlayer.audioId;
                        if (!TextUtils.isEmpty(id) && id.startsWith("http")) {
                            audioPlayer.pause();
                        } else {
                            audioPlayer.stop();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 停止播放器并销毁
     */
    public void stopAndReleaseAllAudioPlayer() {
        try {
            if (audioPlayers != null && !audioPlayers.isEmpty()) {
                synchronized (audioPlayers) {
                    // Each non-null player is stopped and then released; the list entries stay in
                    // place.
                    for (int i = 0; i < audioPlayers.size(); i++) {
                        PPTAudioPlayer audioPlayer = audioPlayers.get(i);
                        if (audioPlayer == null) {
                            continue;
                        }

                        audioPlayer.stop();
                        audioPlayer.release();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("zhl", "stopAndReleaseAllAudioPlayer()异常：" + e.getMessage());
        }
    }

    /**
     * 不使用滚动动画，跳转到指定页面
     */
    public void toWhichPage(String targePageId) {
        // The guard lets this run once. The slide whose numeric id matches the given string
        // becomes the target, and an unknown id leaves the target at the current index and
        // returns. The page is then screenshotted into the background and released, rebuilt only
        // when the target is a neighbour, and the pager jumps without animation.
        try {
            if (!isExecuteToWhichPage) {
                isExecuteToWhichPage = true;

            } else {
                return;
            }

            int targetIndex = currentIndex;
            if (infoEntity != null && infoEntity.slides != null && !infoEntity.slides.isEmpty()) {
                for (int i = 0; i < infoEntity.slides.size(); i++) {
                    Presentation.Slide slide = infoEntity.slides.get(i);
                    // Slides with an id of 0 or less can never be targets. For example, "12"
                    // matches the slide whose id is 12.
                    if (slide.id > 0 && !TextUtils.isEmpty(targePageId) && targePageId.equals(String.valueOf(slide.id))) {
                        targetIndex = i;
                        break;
                    }
                }
            }

            if (targetIndex == currentIndex) {
                return;
            }

            if (parentVP == null || infoEntity == null || infoEntity.slides == null
                    || targetIndex > infoEntity.slides.size() - 1) {
                return;
            }

            //对背景图截图
            shotImageToBg(true);

            //清空相关集合资源
            releaseAllThings(true);

            if (targetIndex == currentIndex + 1 || targetIndex == currentIndex - 1) {
                //两页相邻时，调用addShapes
                addShapes(false);
            }

            enterPageEndEvent();

            //跳转至指定页
            parentVP.setCurrentItem(targetIndex, false);
            parentVP.getCurrentItem();

        } catch (Exception e) {
        }
    }

    /**
     * 跳转至下一页
     */
    public void nextPage() {
        // Guarded like the other navigation calls, and on the last slide it returns after setting
        // the guard. Otherwise it takes a background screenshot when the next page has a delayed
        // slide entrance, releases this page, rebuilds its views, ends the stay-time event, and
        // moves the pager forward by one.
        try {
            if (!isExecuteNextPage) {
                isExecuteNextPage = true;

            } else {
                return;
            }

            if (null == parentVP || infoEntity == null || infoEntity.slides == null
                    || currentIndex >= infoEntity.slides.size() - 1) {
                return;
            }

            if (slide != null && slide.isNextHaveSlideDelayEnterBlock) {
                //下一页PPT存在延迟进入效果，就对本页截图做为背景图
                shotImageToBg(false);
            }

            //释放所有的：动画/音频/视频/线程
            releaseAllThings(true);

            //获取当前slide并填充元素
            addShapes(false);

            enterPageEndEvent();

            parentVP.setCurrentItem(currentIndex + 1, false);
            parentVP.getCurrentItem();

        } catch (Exception e) {
        }
    }

    /**
     * 存在后续动画时向积木发送下一页点击事件，否则直接翻到下一页
     */
    public void sendNextStepEvent() {
        // With animation groups, the next button sends one event per NEXT_PAGE_CLICK_TYPE with a
        // fixed marker as both target and value, so only next-page-click conditions can match.
        // Without animation groups it turns the page.
        if (isHaveNextSeriesAnim) {
            HashSet<String> pageClickTypes = PPTConstants.NEXT_PAGE_CLICK_TYPE;

            for (String type : pageClickTypes) {
                WaitBlockEntity blockEntity = new WaitBlockEntity();
                blockEntity.TargetId = "CONDITIONBLOCKTYPENEXTPAGECLICK_MATCH_INFO";
                blockEntity.Type = type;
                blockEntity.value = "CONDITIONBLOCKTYPENEXTPAGECLICK_MATCH_INFO";
                matchBlocksEvent(blockEntity);
            }
        } else {
            nextPage();
        }
    }

    public void doPrePage() {
        prePage();
    }

    /**
     * 跳转至上一页
     */
    public void prePage() {
        try {
            // Mirrors nextPage in the other direction, and on the first slide it returns after
            // setting the guard.
            if (!isExecutePrePage) {
                isExecutePrePage = true;
            } else {
                return;
            }

            if (null == parentVP || infoEntity == null || infoEntity.slides == null
                    || currentIndex <= 0) {
                return;
            }

            if (slide != null && slide.isPreHaveSlideDelayEnterBlock) {
                //上一页PPT存在延迟进入效果，就对本页截图做为背景图
                shotImageToBg(false);
            }

            //释放所有的：动画/音频/视频/线程
            releaseAllThings(true);

            //获取当前slide并填充元素
            addShapes(false);

            enterPageEndEvent();

            parentVP.setCurrentItem(currentIndex - 1, false);
            parentVP.getCurrentItem();

        } catch (Exception e) {
        }
    }

    /**
     * 退出PPT
     */
    public void quitPPT() {
        holdOutSideEntity.homeControl.onBackPressed();
    }

    /**
     * 结束PPT
     */
    public void finishPPT() {
        if (null != activityHandleListener) {
            activityHandleListener.showFinishDialog();
        }
    }

    /**
     * 得到星星
     */
    public void getStar() {
        // The star is recorded for this slide's index.
        holdOutSideEntity.homeControl.goldHelper.getStar(currentIndex);
    }

    /**
     * 对当前页面截图并设置为背景图
     *
     * @param isNecessary true时复制截图并关闭绘制缓存
     */
    private void shotImageToBg(boolean isNecessary) {
        try {
            // AI assistant decks skip the screenshot. With isNecessary, the cached bitmap is
            // copied before the drawing cache is turned off, because turning it off discards the
            // cached bitmap. Otherwise the cache bitmap itself is shown and the cache stays on. On
            // any failure the cache is destroyed.
            if (holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
                return;
            }
            setDrawingCacheEnabled(true);
            Bitmap bitmapIn = getDrawingCache();
            Bitmap bitmap;
            if (isNecessary) {
                bitmap = Bitmap.createBitmap(bitmapIn);
                setDrawingCacheEnabled(false);
            } else {
                bitmap = bitmapIn;
            }

            if (!bitmap.isRecycled()) {
                holdOutSideEntity.ivBg.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            destroyDrawingCache();
            e.printStackTrace();
        }
    }



    public synchronized ImageView getIvBg() {
        return holdOutSideEntity.ivBg;
    }


    /**
     * 切到后台
     */
    public void toBackground() {
        //释放所有的：动画/音频/视频/线程
        releaseAllThings(true);

        //Activity未结束时重新填充元素
        if (mContext instanceof  Activity && !((Activity)mContext).isFinishing()){
            addShapes(false);
        }

        isResumeFromBackground = true;
    }


    /**
     * 本页的辅助、等待线程：收集起来，统一管理
     *
     * @param baseThread 线程实例
     */
    public synchronized void collectThread(BasePPTThread baseThread) {
        // Recreates the list when it is null and appends to it while synchronized on the slide.
        if (threadList == null) {
            threadList = Collections.synchronizedList(new ArrayList<BasePPTThread>());
        }

        threadList.add(baseThread);
    }

    /**
     * 释放所有的：动画/音频/视频/线程，并取消当前测评
     *
     * @param isAnim 是否释放视频
     */
    public synchronized void releaseAllThings(boolean isAnim) {
        // The flag is set first, so threads woken later in this method already see the change.
        // Next, the free-move collisions are cleared, audio is stopped and released, animations
        // are cancelled, and videos are released when isAnim is true. Finally the sleeping threads
        // are resumed and evaluation is cancelled.
        envChangeFlag = true;

        //清空自由移动积木的碰撞信息
        MoveStepCollisionSingleton.getInstance().collisionEntities.clear();

        //停止音频并进行释放
        stopAndReleaseAllAudioPlayer();

        //释放动画
        releaseAllAnim();

        if (isAnim) {
            //释放视频播放View
            releaseAllVideo();
        }

        //通知所有休眠当中的线程，要继续执行了
        notifyAllThread();

        //取消当前的测评
        cancelEvaluation();
    }


    /**
     * 统一唤醒所有——休眠中的线程
     */
    private void notifyAllThread() {
        try {
            // Each collected thread is resumed. Threads are not removed from the list, so a later
            // release resumes them again.
            if (threadList != null && !threadList.isEmpty()) {
                for (int i = 0; i < threadList.size(); i++) {
                    threadList.get(i).resumeThread();
                }
            }
        } catch (Exception e) {
            Log.e("zhl", "统一释放线程异常：" + e.getMessage());
        }
    }

    /**
     * 释放所有的视频View
     */
    public void releaseAllVideo() {
        try {
            // Locks slideViews while releasing each video view; other views are left alone.
            if (slideViews != null && !slideViews.isEmpty()) {
                synchronized (slideViews) {
                    for (int i = 0; i < slideViews.size(); i++) {
                        View view = slideViews.get(i);
                        if (view instanceof PPTVideoView) {
                            PPTVideoView tempVideoView = (PPTVideoView) view;
                            tempVideoView.releaseVideo();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 暂停所有视频View
     */
    public synchronized void pauseAllVideo() {
        try {
            // Pauses without releasing, so the video views keep their sources.
            if (slideViews != null && !slideViews.isEmpty()) {
                synchronized (slideViews) {
                    for (int i = 0; i < slideViews.size(); i++) {
                        View view = slideViews.get(i);
                        if (view instanceof PPTVideoView) {
                            PPTVideoView tempVideoView = (PPTVideoView) view;
                            tempVideoView.pauseVideo();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 播放Target对应的VideoView
     */
    public synchronized void playTargetVideo(String targetID, String targetName) {
        try {
            // Does nothing when the target is missing or is not a video view.
            View view = getTargetView(targetID, targetName);

            if (view instanceof PPTVideoView) {
                PPTVideoView tempVideoView = (PPTVideoView) view;
                tempVideoView.playVideo();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放Target对应的VideoView,可以定时间段播放
     */
    public synchronized void playTargetVideoSection(String targetID, String targetName, long startSeekTo, long param) {
        try {

            // startSeekTo and param are passed straight to the video view's section playback.
            View view = getTargetView(targetID, targetName);

            if (view instanceof PPTVideoView) {
                PPTVideoView tempVideoView = (PPTVideoView) view;
                tempVideoView.playVideoSection(startSeekTo, param);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public synchronized void pauseTargetVideo(String targetID, String targetName) {
        try {
            View view = getTargetView(targetID, targetName);

            if (view instanceof PPTVideoView) {
                PPTVideoView tempVideoView = (PPTVideoView) view;
                tempVideoView.pauseVideo();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEvnChange() {
        // Block threads read this to stop their work once the page has changed.
        return envChangeFlag;
    }

    //===============================尺寸相关=================================
    public int getScaleTargetX(int value) {
        // Converts design units to screen units. With design width 1280 and measured width 640, a
        // value of 100 becomes 50.
        if (getMeasuredWidth() >= 0 && infoEntity != null && infoEntity.width >= 0) {
            return (int) (value * getMeasuredWidth() * 1.0f / infoEntity.width);
        }

        return value;
    }

    public int getScaleTargetY(int value) {
        // The same conversion for height: design height 800 and measured height 400 map 100 to 50.
        if (getMeasuredHeight() >= 0 && infoEntity != null && infoEntity.height >= 0) {
            return (int) (value * getMeasuredHeight() * 1.0f / infoEntity.height);
        }

        return value;
    }

    /**
     * slide字体比例适配
     */
    public int getFontSize(int originalSize) {
        int currentWidth;
        // Font sizes scale by width only. Size 24 on a 640-wide slide of a 1280-wide deck becomes
        // 12, and without a width or a measurement it stays unscaled.
        currentWidth = getMeasuredWidth();
        if (infoEntity != null
                && infoEntity.width > 0
                && currentWidth > 0) {
            return (int) (originalSize * currentWidth * 1.0f / infoEntity.width);
        }
        return originalSize;
    }

    /**
     * slide容器宽度与原始宽度的比例，无法计算时返回1.0f
     */
    public float getScaleRatio() {
        // The first non-zero measured width is cached. A 960-wide slide of a 1280-wide deck gives
        // 0.75, and an unmeasured slide or a zero design width gives 1.0.
        if (slideMeasuredWidth == 0) {
            slideMeasuredWidth = getMeasuredWidth();
        }

        int currentWidth;
        currentWidth = slideMeasuredWidth;
        if (infoEntity != null
                && infoEntity.width > 0
                && currentWidth > 0) {
            return (float) (currentWidth * 1.0f / infoEntity.width);
        } else {
            return 1.0f;
        }
    }


    /**
     * 获取当前Target对应的View
     */
    protected synchronized View getTargetView(String targetID, String targetName) {
        // Searches all views by id first and only then by name, so an id match wins even when a
        // name match comes earlier in the list. Returns null when neither search finds a view or
        // when both keys are empty.
        View targetView = null;
        if (slideViews != null && !slideViews.isEmpty()) {
            if (!TextUtils.isEmpty(targetID)) {
                for (int i = 0; i < slideViews.size(); i++) {
                    targetView = slideViews.get(i);
                    if (targetView != null) {
                        WaitBlockEntity waitBlockEntity = (WaitBlockEntity) targetView.getTag();

                        if (waitBlockEntity != null
                                && !TextUtils.isEmpty(waitBlockEntity.TargetId) && !TextUtils.isEmpty(targetID)
                                && waitBlockEntity.TargetId.equals(targetID)) {
                            return targetView;
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(targetName)) {
                for (int i = 0; i < slideViews.size(); i++) {
                    targetView = slideViews.get(i);
                    if (targetView != null) {
                        WaitBlockEntity waitBlockEntity = (WaitBlockEntity) targetView.getTag();
                        if (waitBlockEntity != null
                                && !TextUtils.isEmpty(waitBlockEntity.TargetName) && !TextUtils.isEmpty(targetName)
                                && waitBlockEntity.TargetName.equals(targetName)) {
                            return targetView;
                        }
                    }
                }
            }
        }

        return null;
    }


    public synchronized void variableChangeValue(String variableId, int operation, String addOrReduceValue) {
        // Local variables are tried first, then the host's globals. The arithmetic is decimal, so
        // "0.1" plus "0.2" gives "0.3" exactly, and a non-numeric value makes BigDecimal throw. An
        // operation other than add or minus leaves the value unchanged but still counts as success
        // and notifies.
        if (!TextUtils.isEmpty(variableId) && !TextUtils.isEmpty(addOrReduceValue)) {
            boolean isSucess = false;

            //先判断局部
            if (variables != null && !variables.isEmpty()) {
                for (int i = 0; i < variables.size(); i++) {
                    Presentation.Variable variable = variables.get(i);

                    if (variable != null && !TextUtils.isEmpty(variable.id) && variable.id.equals(variableId)) {
                        //拿当前值，加上或减去 addOrReduceValue，存回当前值
                        BigDecimal value1 = new BigDecimal(variable.currentValue);
                        BigDecimal value2 = new BigDecimal(addOrReduceValue);
                        if (operation == PPTConstants.VARIABLE_ADD_0) {
                            variable.currentValue = value1.add(value2).toString();
                        } else if (operation == PPTConstants.VARIABLE_MINUS_1) {
                            variable.currentValue = value1.subtract(value2).toString();
                        }

                        isSucess = true;
                        break;
                    }
                }
            }

            //再判断全局
            if (!isSucess) {
                isSucess = activityHandleListener.variableChangeValue(variableId, operation, addOrReduceValue);
            }

            if (isSucess) {
                onVariableValueChange(variableId);
            }
        }
    }


    public synchronized void setVariableValue(String variableId, String value) {
        // Writes the string as given, local first and then global. An empty value or an empty id
        // is ignored.
        if (!TextUtils.isEmpty(variableId) && !TextUtils.isEmpty(value)) {
            boolean isSucess = false;

            //先判断局部
            if (variables != null && !variables.isEmpty()) {
                for (int i = 0; i < variables.size(); i++) {
                    Presentation.Variable variable = variables.get(i);

                    if (variable != null && !TextUtils.isEmpty(variable.id) && variable.id.equals(variableId)) {
                        variable.currentValue = value;
                        isSucess = true;
                        break;
                    }
                }
            }

            //再判断全局
            if (!isSucess) {
                isSucess = activityHandleListener.setVariableValue(variableId, value);
            }

            if (isSucess) {
                onVariableValueChange(variableId);
            }
        }
    }


    /**
     * 通知积木，变量值发生了改变，如果积木与本变量有关系，应该开启自己的工作
     *
     * @param variableId 变量ID
     */
    private void onVariableValueChange(String variableId) {
        // The value is read after the change. One event per VARIABLE_CHANGE_TYPE carries it, with
        // the variable id as target, and an empty value sends nothing.
        Presentation.Variable variable = findVariableInSlideOrGlobal(variableId);
        if (variable != null && !TextUtils.isEmpty(variable.currentValue)) {
            HashSet<String> variableChangeTypes = PPTConstants.VARIABLE_CHANGE_TYPE;

            for (String type : variableChangeTypes) {
                WaitBlockEntity blockEntity = new WaitBlockEntity();
                blockEntity.TargetId = variableId;
                blockEntity.Type = type;
                blockEntity.value = variable.currentValue;
                matchBlocksEvent(blockEntity);
            }
        }
    }


    /**
     * 视频播放完成后
     */
    public void onVideoEndCheck(Object object) {
        // Only a WaitBlockEntity with a TargetId is accepted. The id is sent as both target and
        // value for each VIDEO_END_TYPE.
        if (object instanceof WaitBlockEntity) {
            WaitBlockEntity entity = (WaitBlockEntity) object;
            if (!TextUtils.isEmpty(entity.TargetId)) {
                HashSet<String> variableChangeTypes = PPTConstants.VIDEO_END_TYPE;
                for (String type : variableChangeTypes) {
                    WaitBlockEntity blockEntity = new WaitBlockEntity();
                    blockEntity.TargetId = entity.TargetId;
                    blockEntity.Type = type;
                    blockEntity.value = entity.TargetId;
                    matchBlocksEvent(blockEntity);
                }
            }
        }
    }


    /**
     * 视频播放进度监听
     */
    public void onVideoProgressCheck(Object object, long startProcess, long endProcess) {
        // Progress events carry the start and end positions instead of a value, one for each
        // VIDEO_PROCESS_TYPE.
        if (object instanceof WaitBlockEntity) {
            WaitBlockEntity entity = (WaitBlockEntity) object;
            if (!TextUtils.isEmpty(entity.TargetId)) {
                HashSet<String> variableChangeTypes = PPTConstants.VIDEO_PROCESS_TYPE;
                for (String type : variableChangeTypes) {
                    WaitBlockEntity blockEntity = new WaitBlockEntity();
                    blockEntity.TargetId = entity.TargetId;
                    blockEntity.Type = type;
                    blockEntity.startProcess = startProcess;
                    blockEntity.endProcess = endProcess;
                    matchBlocksEvent(blockEntity);
                }
            }
        }
    }

    /**
     * 发出通知，给每种通知类型发出对应的事件
     */
    public synchronized void sendNotice(String noticeKeyValue) {
        // Notices use a fixed target id, so conditions match on the notice value alone.
        if (!TextUtils.isEmpty(noticeKeyValue)) {
            for (String noticeType : PPTConstants.NOTICE_TYPE) {
                WaitBlockEntity waitBlockEntity = new WaitBlockEntity();
                waitBlockEntity.TargetId = "NOTICE_TARGET_ID";
                waitBlockEntity.Type = noticeType;
                waitBlockEntity.value = noticeKeyValue;

                matchBlocksEvent(waitBlockEntity);
            }
        }
    }

    /**
     * 去掉小数末尾多余的0，小数部分全为0时只保留整数部分
     */
    public synchronized String formatVariableValue(String variableValue) {
        // "12.500" becomes "12.5" and "3.000" becomes "3". Values without a point, such as "100",
        // keep their zeros, and null or empty input gives "".
        if (!TextUtils.isEmpty(variableValue)) {
            if (variableValue.contains(".")) {
                variableValue = variableValue.replaceAll("0+$", "");
                if (variableValue.endsWith(".")) {
                    variableValue = variableValue.substring(0, variableValue.indexOf("."));
                }
            }
        } else {
            variableValue = "";
        }

        return variableValue;
    }

    /**
     * 把变量的值设置为对应的shape或者其state中
     *
     * @param targetId
     * @param targetName
     * @param variableId
     */
    public synchronized void showVariableValueToShape(String targetId, String targetName, String variableId) {
        // Rich text and button views show the formatted value and input boxes receive it as text.
        // An empty formatted value leaves the view unchanged.
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(variableId)) {
            return;
        }

        View currentTargetView = getTargetView(targetId, targetName);
        Presentation.Variable findVariable = findVariableInSlideOrGlobal(variableId);

        if (currentTargetView != null && findVariable != null) {
            String finalVariableCurrentValue = formatVariableValue(findVariable.currentValue);
            if (currentTargetView instanceof PPTRichView) {
                PPTRichView richView = (PPTRichView) currentTargetView;
                if (!TextUtils.isEmpty(finalVariableCurrentValue)) {
                    richView.showVariableValue(finalVariableCurrentValue);
                }
            }
            if (currentTargetView instanceof PPTTextView) {
                PPTTextView textView = (PPTTextView) currentTargetView;
                if (!TextUtils.isEmpty(finalVariableCurrentValue)) {
                    textView.showVariableValue(finalVariableCurrentValue);
                }
            }
            if (currentTargetView instanceof PPTEditText) {
                PPTEditText editText = (PPTEditText) currentTargetView;
                if (!TextUtils.isEmpty(finalVariableCurrentValue)) {
                    editText.setText(finalVariableCurrentValue);
                }
            }
        }
    }

    /**
     * 先在当前页面变量中查找，找不到再查找全局变量
     *
     * @param variableId
     */
    public synchronized Presentation.Variable findVariableInSlideOrGlobal(String variableId) {
        // Local variables shadow global variables with the same id.
        Presentation.Variable findVariable = null;

        //当前页面变量中查找数据
        if (variables != null && !variables.isEmpty()) {
            for (int i = 0; i < variables.size(); i++) {
                Presentation.Variable variable = variables.get(i);
                if (variable != null && !TextUtils.isEmpty(variable.id) && variable.id.equals(variableId)) {
                    findVariable = variable;
                    break;
                }
            }
        }

        //整个课件全局变量查找数据
        if (findVariable == null) {
            List<Presentation.Variable> globalVariables = activityHandleListener.getGlobalVariables();
            if (globalVariables != null && !globalVariables.isEmpty()) {
                for (int i = 0; i < globalVariables.size(); i++) {
                    Presentation.Variable variable = globalVariables.get(i);
                    if (variable != null && !TextUtils.isEmpty(variable.id) && variable.id.equals(variableId)) {
                        findVariable = variable;
                        break;
                    }
                }
            }
        }

        return findVariable;
    }

    /**
     * 获取当前需要切换为的shapeState数据
     *
     * @param shapeStateList
     * @param targetStateId
     * @return
     */
    public synchronized Pair<Integer, Presentation.Slide.Shape.ShapeState> getViewState(List<Presentation.Slide.Shape.ShapeState> shapeStateList, String targetStateId) {
        // Returns the position and the state whose id equals the target, or null when no state
        // matches.
        Pair<Integer, Presentation.Slide.Shape.ShapeState> viewStatePair = null;

        if (shapeStateList != null && !shapeStateList.isEmpty()) {
            for (int i = 0; i < shapeStateList.size(); i++) {
                Presentation.Slide.Shape.ShapeState shapeState = shapeStateList.get(i);
                if (shapeState != null && !TextUtils.isEmpty(shapeState.id)) {
                    if (!TextUtils.isEmpty(targetStateId) && shapeState.id.equals(targetStateId)) {
                        viewStatePair = new Pair<>(i, shapeState);
                        break;
                    }
                }
            }
        }

        return viewStatePair;
    }

    /**
     * 到对应的目标layout上切到上一个状态
     *
     * @param targetViewId
     * @param targetViewName
     */
    public synchronized void switchToPreState(String targetViewId, String targetViewName) {
        // State index −1 is the original shape. Stepping back from the original gives −2, which
        // wraps to the last state, and stepping back from state 0 gives −1, which restores the
        // original. With three states the cycle runs original, 2, 1, 0, original.
        View currentTargetView = getTargetView(targetViewId, targetViewName);
        if (currentTargetView != null) {
            WaitBlockEntity currentStateBlockEntity = (WaitBlockEntity) currentTargetView.getTag();
            if (currentStateBlockEntity != null) {
                int preStateIndex = currentStateBlockEntity.stateIndex - 1;
                List<Presentation.Slide.Shape.ShapeState> shapeStateList = currentStateBlockEntity.shapeStateList;

                if (shapeStateList != null && !shapeStateList.isEmpty()) {
                    if (preStateIndex >= 0 && preStateIndex < shapeStateList.size()) {
                        currentStateBlockEntity.stateIndex = preStateIndex;
                        currentTargetView.setTag(currentStateBlockEntity);

                        fillTargetViewState(currentTargetView, shapeStateList.get(preStateIndex));
                    } else if (preStateIndex == -2) {
                        //从原始状态往前切到最后一个状态
                        currentStateBlockEntity.stateIndex = shapeStateList.size() - 1;
                        currentTargetView.setTag(currentStateBlockEntity);

                        fillTargetViewState(currentTargetView, shapeStateList.get(shapeStateList.size() - 1));
                    } else if (preStateIndex == -1) {
                        //在当前页面的shape集合中按id或name找到原始shape数据，切回原始状态
                        if (allPageShapes != null && !allPageShapes.isEmpty()) {
                            Presentation.Slide.Shape targetViewShapeData = null;
                            for (int i = 0; i < allPageShapes.size(); i++) {
                                Presentation.Slide.Shape shape = allPageShapes.get(i);
                                if (shape != null && targetViewId.equals(String.valueOf(shape.id))) {
                                    targetViewShapeData = shape;
                                    currentStateBlockEntity.stateIndex = -1;
                                    currentTargetView.setTag(currentStateBlockEntity);

                                    Presentation.Slide.Shape.ShapeState stateShapeData = new Presentation.Slide.Shape.ShapeState();
                                    stateShapeData.textParagraphs = targetViewShapeData.textParagraphs;
                                    stateShapeData.extensionStyle = targetViewShapeData.extensionStyle;
                                    stateShapeData.media = targetViewShapeData.media;
                                    stateShapeData.shapeStyle = targetViewShapeData.shapeStyle;

                                    fillTargetViewState(currentTargetView, stateShapeData);

                                    break;
                                }
                            }

                            //根据id未找到 按照name再次寻找一次
                            if (targetViewShapeData == null) {
                                for (int i = 0; i < allPageShapes.size(); i++) {
                                    Presentation.Slide.Shape shape = allPageShapes.get(i);
                                    if (shape != null) {
                                        if (!TextUtils.isEmpty(targetViewName) && !TextUtils.isEmpty(shape.name)) {
                                            if (targetViewName.equals(shape.name)) {
                                                targetViewShapeData = shape;
                                                currentStateBlockEntity.stateIndex = -1;
                                                currentTargetView.setTag(currentStateBlockEntity);

                                                Presentation.Slide.Shape.ShapeState stateShapeData = new Presentation.Slide.Shape.ShapeState();
                                                stateShapeData.textParagraphs = targetViewShapeData.textParagraphs;
                                                stateShapeData.extensionStyle = targetViewShapeData.extensionStyle;
                                                stateShapeData.media = targetViewShapeData.media;
                                                stateShapeData.shapeStyle = targetViewShapeData.shapeStyle;

                                                fillTargetViewState(currentTargetView, stateShapeData);

                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 到对应的目标layout上切到下一个状态
     *
     * @param targetViewId
     * @param targetViewName
     */
    public synchronized void switchToNextState(String targetViewId, String targetViewName) {
        // Stepping forward runs original, 0, 1, and so on to the last state, then back to the
        // original. With three states, index 2 plus one equals the size and restores the original.
        View currentTargetView = getTargetView(targetViewId, targetViewName);
        if (currentTargetView != null) {
            WaitBlockEntity currentStateBlockEntity = (WaitBlockEntity) currentTargetView.getTag();
            if (currentStateBlockEntity != null) {
                int nextStateIndex = currentStateBlockEntity.stateIndex + 1;
                List<Presentation.Slide.Shape.ShapeState> shapeStateList = currentStateBlockEntity.shapeStateList;

                if (shapeStateList != null && !shapeStateList.isEmpty()) {
                    if (nextStateIndex >= 0 && nextStateIndex < shapeStateList.size()) {
                        currentStateBlockEntity.stateIndex = nextStateIndex;
                        currentTargetView.setTag(currentStateBlockEntity);

                        fillTargetViewState(currentTargetView, shapeStateList.get(nextStateIndex));
                    } else if (nextStateIndex == shapeStateList.size()) {
                        //已是最后一个状态，在当前页面的shape集合中按id或name找到原始shape数据，切回原始状态
                        if (allPageShapes != null && !allPageShapes.isEmpty()) {
                            Presentation.Slide.Shape targetViewShapeData = null;
                            for (int i = 0; i < allPageShapes.size(); i++) {
                                Presentation.Slide.Shape shape = allPageShapes.get(i);
                                if (shape != null && targetViewId.equals(String.valueOf(shape.id))) {
                                    targetViewShapeData = shape;
                                    currentStateBlockEntity.stateIndex = -1;
                                    currentTargetView.setTag(currentStateBlockEntity);

                                    Presentation.Slide.Shape.ShapeState stateShapeData = new Presentation.Slide.Shape.ShapeState();
                                    stateShapeData.textParagraphs = targetViewShapeData.textParagraphs;
                                    stateShapeData.extensionStyle = targetViewShapeData.extensionStyle;
                                    stateShapeData.media = targetViewShapeData.media;
                                    stateShapeData.shapeStyle = targetViewShapeData.shapeStyle;

                                    fillTargetViewState(currentTargetView, stateShapeData);

                                    break;
                                }
                            }

                            //根据id未找到 按照name再次寻找一次
                            if (targetViewShapeData == null) {
                                for (int i = 0; i < allPageShapes.size(); i++) {
                                    Presentation.Slide.Shape shape = allPageShapes.get(i);
                                    if (shape != null) {
                                        if (!TextUtils.isEmpty(targetViewName) && !TextUtils.isEmpty(shape.name)) {
                                            if (targetViewName.equals(shape.name)) {
                                                targetViewShapeData = shape;
                                                currentStateBlockEntity.stateIndex = -1;
                                                currentTargetView.setTag(currentStateBlockEntity);

                                                Presentation.Slide.Shape.ShapeState stateShapeData = new Presentation.Slide.Shape.ShapeState();
                                                stateShapeData.textParagraphs = targetViewShapeData.textParagraphs;
                                                stateShapeData.extensionStyle = targetViewShapeData.extensionStyle;
                                                stateShapeData.media = targetViewShapeData.media;
                                                stateShapeData.shapeStyle = targetViewShapeData.shapeStyle;

                                                fillTargetViewState(currentTargetView, stateShapeData);

                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 切换目标控件到目标状态
     *
     * @param targetViewId
     * @param targetViewName
     * @param targetStateId
     */
    public synchronized void switchTargetViewToTargetState(String targetViewId, String targetViewName, String targetStateId) {
        View currentTargetView = getTargetView(targetViewId, targetViewName);
        if (currentTargetView != null) {
            WaitBlockEntity currentStateBlockEntity = (WaitBlockEntity) currentTargetView.getTag();
            if (currentStateBlockEntity != null) {
                // An empty state id restores the original shape, while an id that is not in the
                // state list changes nothing.
                if (TextUtils.isEmpty(targetStateId)) {
                    //没有目标状态id时，在当前页面的shape集合中按id或name找到原始shape数据，切回原始状态
                    if (allPageShapes != null && !allPageShapes.isEmpty()) {
                        Presentation.Slide.Shape targetViewShapeData = null;
                        for (int i = 0; i < allPageShapes.size(); i++) {
                            Presentation.Slide.Shape shape = allPageShapes.get(i);
                            if (shape != null && targetViewId.equals(String.valueOf(shape.id))) {
                                targetViewShapeData = shape;
                                currentStateBlockEntity.stateIndex = -1;
                                currentTargetView.setTag(currentStateBlockEntity);

                                Presentation.Slide.Shape.ShapeState stateShapeData = new Presentation.Slide.Shape.ShapeState();
                                stateShapeData.textParagraphs = targetViewShapeData.textParagraphs;
                                stateShapeData.extensionStyle = targetViewShapeData.extensionStyle;
                                stateShapeData.media = targetViewShapeData.media;
                                stateShapeData.shapeStyle = targetViewShapeData.shapeStyle;

                                fillTargetViewState(currentTargetView, stateShapeData);

                                break;
                            }
                        }

                        //根据id未找到 按照name再次寻找一次
                        if (targetViewShapeData == null) {
                            for (int i = 0; i < allPageShapes.size(); i++) {
                                Presentation.Slide.Shape shape = allPageShapes.get(i);
                                if (shape != null) {
                                    if (!TextUtils.isEmpty(targetViewName) && !TextUtils.isEmpty(shape.name)) {
                                        if (targetViewName.equals(shape.name)) {
                                            targetViewShapeData = shape;
                                            currentStateBlockEntity.stateIndex = -1;
                                            currentTargetView.setTag(currentStateBlockEntity);

                                            Presentation.Slide.Shape.ShapeState stateShapeData = new Presentation.Slide.Shape.ShapeState();
                                            stateShapeData.textParagraphs = targetViewShapeData.textParagraphs;
                                            stateShapeData.extensionStyle = targetViewShapeData.extensionStyle;
                                            stateShapeData.media = targetViewShapeData.media;
                                            stateShapeData.shapeStyle = targetViewShapeData.shapeStyle;

                                            fillTargetViewState(currentTargetView, stateShapeData);

                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    //获取到目标状态位置和状态对象
                    Pair<Integer, Presentation.Slide.Shape.ShapeState> stateViewPair = getViewState(currentStateBlockEntity.shapeStateList, targetStateId);
                    if (stateViewPair != null) {
                        int targetStateIndex = stateViewPair.first;
                        Presentation.Slide.Shape.ShapeState targetState = stateViewPair.second;
                        currentStateBlockEntity.stateIndex = targetStateIndex;
                        currentTargetView.setTag(currentStateBlockEntity);

                        fillTargetViewState(currentTargetView, targetState);
                    }
                }
            }
        }
    }

    /**
     * 按照某个状态改变对应的view的显示状态和播放资源内容
     *
     * @param targetStateData
     */
    private synchronized void fillTargetViewState(View currentTargetView, Presentation.Slide.Shape.ShapeState targetStateData) {
        // Applies the state to every view class the view belongs to, using the first text range
        // for font data.
        if (currentTargetView == null || targetStateData == null) {
            return;
        }

        Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean stateTextRange = null;
        if (targetStateData.textParagraphs != null && !targetStateData.textParagraphs.isEmpty()) {
            Presentation.Slide.Shape.TextParagraphsBean textParagraphsBeans = targetStateData.textParagraphs.get(0);
            if (textParagraphsBeans.textRangeList != null && !textParagraphsBeans.textRangeList.isEmpty()) {
                stateTextRange = textParagraphsBeans.textRangeList.get(0);
            }
        }

        WaitBlockEntity currentStateBlockEntity = (WaitBlockEntity) currentTargetView.getTag();
        double source = 1.0;
        // Click-once shapes that were already clicked are drawn at 0.3 opacity. The style's
        // opacity is restored at the end because the state object is shared with the shape data.
        if (targetStateData.shapeStyle != null) {
            source = targetStateData.shapeStyle.Opacity;

            //只能点击一次且已点击过的显示为半透明
            if (currentStateBlockEntity != null && currentStateBlockEntity.ClickOnce && currentStateBlockEntity.isClicked) {
                targetStateData.shapeStyle.Opacity = 0.3;
            }
        }

        if (currentTargetView instanceof PPTLineView) {
            PPTLineView ppLineView = (PPTLineView) currentTargetView;

            // Line thickness comes from the state's font size times the scale ratio, or 0 when the
            // state has no text.
            ppLineView.fillState(targetStateData.shapeStyle, stateTextRange, stateTextRange == null ? 0 : stateTextRange.FontSize * getScaleRatio());
        }
        if (currentTargetView instanceof PPTRichView) {
            PPTRichView ppRichTextView = (PPTRichView) currentTargetView;

            ppRichTextView.fillState(targetStateData.shapeStyle, targetStateData.extensionStyle, stateTextRange, getScaleRatio());
        }
        if (currentTargetView instanceof PPTTextView) {
            PPTTextView ppTextView = (PPTTextView) currentTargetView;

            ppTextView.fillState(targetStateData.shapeStyle, stateTextRange, getScaleRatio());
        }
        if (currentTargetView instanceof PPTEditText) {
            PPTEditText ppEditText = (PPTEditText) currentTargetView;

            ppEditText.fillState(targetStateData.shapeStyle, stateTextRange, getScaleRatio());
        }
        if (currentTargetView instanceof PPTImageView) {
            PPTImageView ppImage = (PPTImageView) currentTargetView;

            ppImage.fillState(targetStateData.shapeStyle, getScaleRatio(), getResourceUrl(targetStateData.media), this);
        }
        if (currentTargetView instanceof AudioView) {
            AudioView audioView = (AudioView) currentTargetView;

            audioView.setAudioUrl(getResourceUrl(targetStateData.media));
            audioView.setShapeStyle(targetStateData.shapeStyle);
        }
        if (currentTargetView instanceof PPTVideoView) {
            PPTVideoView videoView = (PPTVideoView) currentTargetView;
            setShapeStyle(targetStateData.shapeStyle, videoView);

            if (targetStateData.extensionStyle != null && !TextUtils.isEmpty(targetStateData.extensionStyle.Snapshot)) {
                String finalVideoCoverImg = getResourceUrl(targetStateData.extensionStyle.Snapshot);

                videoView.setCoverImageUrl(finalVideoCoverImg);
            }
            if (!TextUtils.isEmpty(targetStateData.media)) {
                String finalMediaImg = getResourceUrl(targetStateData.media);

                videoView.setVideoUrl(finalMediaImg);
            }
        }
        if (currentTargetView instanceof PPTGridTableView) {
            PPTGridTableView gridTableView = (PPTGridTableView) currentTargetView;
            if (targetStateData.shapeStyle != null) {
                gridTableView.fillState(targetStateData.shapeStyle, targetStateData.extensionStyle, getScaleRatio());
            }
        }

        if (targetStateData.shapeStyle != null) {
            //需要修改回其原本的透明度
            targetStateData.shapeStyle.Opacity = source;
        }
    }

    public String getLocalMediaPath(String url, int fileType) {
        if (activityHandleListener != null) {
            return activityHandleListener.getLocalMediaPath(url, fileType);
        }
        return "";
    }

    public int getCurrentPosition() {
        if (activityHandleListener != null) {
            return activityHandleListener.getVPCurrentPosition();
        }
        return 0;
    }

    public WaitBlockEntity getViewTag(Presentation.Slide.Shape shapeEntity) {
        // The tag binds a view to its shape: the id as a string, the name, original state index
        // −1, the state list, the click-once flag and the play flags.
        WaitBlockEntity tag = new WaitBlockEntity();
        tag.shape = shapeEntity;
        tag.TargetId = String.valueOf(shapeEntity.id);
        tag.TargetName = shapeEntity.name;

        tag.stateIndex = -1;//代表原始状态
        tag.shapeStateList = shapeEntity.shapeStateList;
        tag.isClicked = false;

        if (shapeEntity.extensionStyle != null) {
            tag.ClickOnce = shapeEntity.extensionStyle.ClickOnce;
        }

        if (shapeEntity.shapeStyle != null) {
            String renderPath = shapeEntity.shapeStyle.RenderPath;
            if (!TextUtils.isEmpty(renderPath)) {
                // RenderPath outlines are sampled into points for collision checks. Length 350
                // gives a step of 3 and points at 0, 3, … 348, which is 117 points; length 80
                // gives a step of 0, so every unit is sampled, which is 80 points. Points are
                // scaled by getScaleRatio, and a parallel list of empty points is reused by the
                // collision checks.
                Path path = PathParser.createPathFromPathData(shapeEntity.shapeStyle.RenderPath);
                if (path != null && !path.isEmpty()) {
                    PathMeasure pathMeasure = new PathMeasure(path, true);
                    float length = pathMeasure.getLength();//路径全程周长

                    //将路径长度等分为100份取样
                    long sclae = (long) length / 100;
                    float[] postion = new float[2];
                    List<PointF> pointFS = new ArrayList<>();
                    List<PointF> currentPointFS = new ArrayList<>();

                    //路径长度不足100时逐点取样
                    if (sclae == 0) {
                        for (long stepSize = 0; stepSize < (long) length; stepSize++) {
                            if (pathMeasure.getPosTan(stepSize, postion, null)) {
                                pointFS.add(new PointF(postion[0] * getScaleRatio(), postion[1] * getScaleRatio()));
                                currentPointFS.add(new PointF());
                            }
                        }
                    } else {
                        for (long stepSize = 0; stepSize < (long) length; stepSize++) {
                            //每隔sclae取一个点
                            if (stepSize % sclae == 0) {
                                if (pathMeasure.getPosTan(stepSize, postion, null)) {
                                    pointFS.add(new PointF(postion[0] * getScaleRatio(), postion[1] * getScaleRatio()));
                                    currentPointFS.add(new PointF());
                                }
                            }
                        }
                    }

                    tag.shapePoints = pointFS;
                    tag.shapeCurrentPoints = currentPointFS;
                }
            }

            tag.IsPlayLock = shapeEntity.shapeStyle.IsPlayLock;
            tag.IsPlayRotate = shapeEntity.shapeStyle.IsPlayRotate;
            tag.PlayRotateX = shapeEntity.shapeStyle.PlayRotateX;
            tag.PlayRotateY = shapeEntity.shapeStyle.PlayRotateY;
            tag.Rotation = shapeEntity.shapeStyle.Rotation;
            tag.ScaleRatio = shapeEntity.shapeStyle.ScaleRatio;
            tag.IsEvaluate = shapeEntity.shapeStyle.IsEvaluate;
        }

        return tag;
    }

    /**
     * 开始评测
     */
    public synchronized void startEvaluation(final EvaluationEntity evaluationEntity, IStopEvaluationListener stopEvaluationListener) {
        //按break标签插入换行
        try {
            // When the content has no newlines, it is split to follow the rich text's own lines.
            // For each break entry except the last, a newline is inserted four characters after
            // the first occurrence of its flagStr. Any failure leaves the content as it was.
            View evaluationTargetViedData = getTargetView(evaluationEntity.showResultShapeId, evaluationEntity.showResultShapeName);

            StringBuilder evaluationContentData = new StringBuilder(evaluationEntity.evaluationContent);
            if (evaluationTargetViedData instanceof PPTRichView) {
                PPTRichView richText = (PPTRichView) evaluationTargetViedData;
                //内容中没有换行符时按富文本的换行位置插入
                if (!TextUtils.isEmpty(evaluationEntity.evaluationContent) && !evaluationEntity.evaluationContent.contains("\n")) {
                    List<SpanEntity> breakLinesData = richText.breakLines;
                    if (breakLinesData != null && breakLinesData.size() > 1) {
                        //-1是因为最后一个不需要处理
                        for (int i = 0; i < breakLinesData.size() - 1; i++) {
                            SpanEntity spanEntity = breakLinesData.get(i);
                            if (!TextUtils.isEmpty(spanEntity.flagStr)) {
                                if (evaluationEntity.evaluationContent.contains(spanEntity.flagStr)) {
                                    evaluationContentData.insert(evaluationContentData.indexOf(spanEntity.flagStr) + 4, "\n");
                                }
                            }
                        }

                        evaluationEntity.evaluationContent = evaluationContentData.toString();
                    }
                }
            }
        } catch (Exception e) {
        }

        WaitBlockEntity evaluationWaitBlock = new WaitBlockEntity();
        // The end condition becomes a wait entry. A variable-ending evaluation listens for that
        // variable's value, and an action-ending one listens for the shape event, using a click
        // when the end type is not a handled action. Any other type leaves Type empty, so
        // matchBlocksEvent never fires that wait.
        if (evaluationEntity.currentEvaluationType.equalsIgnoreCase("MutilBlockVoiceEvaluation")) {
            evaluationWaitBlock.Type = "ConditionBlockTypeVariableCheck";
            evaluationWaitBlock.TargetId = evaluationEntity.endEvaluationVariableId;//变量id
            evaluationWaitBlock.TargetName = evaluationEntity.endEvaluationVariableName;//变量name
            evaluationWaitBlock.value = evaluationEntity.endEvaluationVariableValue;//变量值
        } else if (evaluationEntity.currentEvaluationType.equalsIgnoreCase("MutilActionBlockVoiceEvaluation")) {
            evaluationWaitBlock.Type = "EventBlockTypeShapeClick";
            evaluationWaitBlock.TargetId = evaluationEntity.endEvaluationShapeId;//目标id
            evaluationWaitBlock.TargetName = evaluationEntity.endEvaluationShapeName;

            //结束方式不在可处理的动作列表中时默认为点击
            boolean existOfTrigger = PPTConstants.ACTION_HANDLE_VALUE.contains(evaluationEntity.endEvaluationType);
            if (existOfTrigger) {
                evaluationWaitBlock.value = evaluationEntity.endEvaluationType;
            } else {
                evaluationWaitBlock.value = "点击";
            }
        }

        // The block id sends a match to toTriggerEvent's evaluation branch, which stops the
        // evaluation and removes the wait.
        evaluationWaitBlock.evaluationBlockId = evaluationEntity.blockId;

        addConditionBlockToWaitList(evaluationWaitBlock);

        if (activityHandleListener != null) {
            // The result text goes to the result shape, the score is written as a string into the
            // receiving variable (which fires variable events), and the caller is told to stop.
            activityHandleListener.startEvaluation(evaluationEntity, new IEvaluationResultListener() {
                @Override
                public void onEvaluationResult(Spanned resultText, int result) {
                    View resultTargetView = getTargetView(evaluationEntity.showResultShapeId, evaluationEntity.showResultShapeName);

                    if (resultText != null && resultTargetView != null) {
                        if (resultTargetView instanceof PPTRichView) {
                            ((PPTRichView) resultTargetView).showEvalutaionResultText(resultText);
                        }
                        if (resultTargetView instanceof PPTTextView) {
                            ((PPTTextView) resultTargetView).showEvaluationResultText(resultText);
                        }
                        if (resultTargetView instanceof PPTEditText) {
                            ((PPTEditText) resultTargetView).setText(resultText);
                        }
                    }

                    setVariableValue(evaluationEntity.receiveScoreVariableId, String.valueOf(result));

                    if (stopEvaluationListener != null) {
                        stopEvaluationListener.onTriggerStopEvaluation();
                    }
                }
            });
        }
    }

    /**
     * 取消评测
     */
    public synchronized void cancelEvaluation() {
        if (activityHandleListener != null) {
            activityHandleListener.cancelEvaluation();
        }
    }

    /**
     * 发放金币
     */
    public synchronized void rewardGold(String rewardgoldInfo, IRewardResultListener rewardResultListener) {
        if (activityHandleListener != null) {
            activityHandleListener.rewardGold(rewardgoldInfo, rewardResultListener);
        }
    }

    public void showTargetView(View currentView) {
        // For a group, every child is shown as well, which undoes hideTargetView.
        currentView.setVisibility(VISIBLE);

        try {
            if (currentView instanceof PPTGroupView) {
                PPTGroupView groupView = (PPTGroupView) currentView;
                int groupViews = groupView.getChildCount();
                if (groupViews > 0) {
                    for (int i = 0; i < groupViews; i++) {
                        View grouptView = groupView.getChildAt(i);
                        if (grouptView != null) {
                            grouptView.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTargetView(View currentView) {
        // A group stays visible while each of its children is hidden, so showTargetView restores
        // it by showing the children again. Any failure falls back to hiding the view itself.
        if (currentView != null) {
            try {
                if (currentView instanceof PPTGroupView) {
                    currentView.setVisibility(VISIBLE);

                    PPTGroupView groupView = (PPTGroupView) currentView;
                    int groupViews = groupView.getChildCount();
                    for (int i = 0; i < groupViews; i++) {
                        View grouptView = groupView.getChildAt(i);
                        if (grouptView != null) {
                            grouptView.setVisibility(INVISIBLE);
                        }
                    }
                } else {
                    currentView.setVisibility(INVISIBLE);
                }
            } catch (Exception e) {
                if (currentView != null) {
                    currentView.setVisibility(INVISIBLE);
                }
            }
        }
    }

    private void inputRequestFocus(final View v) {
        // Focuses the input box and asks the system for the soft keyboard.
        if (v instanceof PPTEditText) {
            PPTEditText pptEditText = (PPTEditText) v;

            pptEditText.requestFocus();

            InputMethodManager imn = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imn.showSoftInput(pptEditText, 0);
        }
    }

    public void resetShapeGroupAfterDragShape(ViewGroup groupShape, View shape) {
        // After a child has been dragged, resizes the group so that it covers all of its children.
        // Does nothing while any child still has the moving tag set to true.
        boolean stopDragStartShape = false;
        for (int i = 0, size = groupShape.getChildCount(); i < size; i++) {
            View child = groupShape.getChildAt(i);
            Object tag = child.getTag(R.id.ppt_view_moving);
            if (tag != null && tag.equals(true)) {
                stopDragStartShape = true;
                break;
            }
        }
        if (stopDragStartShape) {
            // 仍有子元素在拖动中
            return;
        }

        int childCount = groupShape.getChildCount();
        List<RectF> rectFList = new ArrayList<>();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View at = groupShape.getChildAt(i);
                if (at.equals(shape)) {
                    continue;
                }
                // The other children's slide positions are stored in their tags before the group
                // moves, so they can be placed back at the same spot.
                WaitBlockEntity blockEntity = (WaitBlockEntity) at.getTag();
                if (blockEntity != null) {
                    // 成组内元素在幻灯片的位置
                    blockEntity.xInSlide = groupShape.getX() + at.getX();
                    blockEntity.yInSlide = groupShape.getY() + at.getY();
                }

                RectF rectF = new RectF();
                rectF.left = groupShape.getX() + at.getX();
                rectF.top = groupShape.getY() + at.getY();
                rectF.right = groupShape.getX() + at.getX() + at.getMeasuredWidth();
                rectF.bottom = groupShape.getY() + at.getY() + at.getMeasuredHeight();
                rectFList.add(rectF);
            }
        }

        // 先计算在原来的group中计算出最大的范围(以未脱离成组的子元素为标准)
        RectF maxRectFRalGroup = new RectF();
        if (rectFList.size() >= 1) {
            maxRectFRalGroup.left = rectFList.get(0).left;
            maxRectFRalGroup.top = rectFList.get(0).top;
            maxRectFRalGroup.right = rectFList.get(0).right;
            maxRectFRalGroup.bottom = rectFList.get(0).bottom;
            if (rectFList.size() > 1) {
                for (int i = 1; i < rectFList.size(); i++) {
                    RectF rectF = rectFList.get(i);
                    if (rectF.left < maxRectFRalGroup.left) {
                        maxRectFRalGroup.left = rectF.left;
                    }
                    if (rectF.top < maxRectFRalGroup.top) {
                        maxRectFRalGroup.top = rectF.top;
                    }
                    if (rectF.right > maxRectFRalGroup.right) {
                        maxRectFRalGroup.right = rectF.right;
                    }
                    if (rectF.bottom > maxRectFRalGroup.bottom) {
                        maxRectFRalGroup.bottom = rectF.bottom;
                    }
                }
            }
        }

        // 单个元素在原来的group中位置
        RectF singleShapeRalGroup = new RectF();
        singleShapeRalGroup.left = groupShape.getX() + shape.getX();
        singleShapeRalGroup.top = groupShape.getY() + shape.getY();
        singleShapeRalGroup.right = groupShape.getX() + shape.getX() + shape.getMeasuredWidth();
        singleShapeRalGroup.bottom = groupShape.getY() + shape.getY() + shape.getMeasuredHeight();

        // 新成组的范围
        RectF newRectF = new RectF();
        if (maxRectFRalGroup.left <= singleShapeRalGroup.left) {
            newRectF.left = maxRectFRalGroup.left;
        } else {
            newRectF.left = singleShapeRalGroup.left;
        }
        if (maxRectFRalGroup.top <= singleShapeRalGroup.top) {
            newRectF.top = maxRectFRalGroup.top;
        } else {
            newRectF.top = singleShapeRalGroup.top;
        }
        if (maxRectFRalGroup.right >= singleShapeRalGroup.right) {
            newRectF.right = maxRectFRalGroup.right;
        } else {
            newRectF.right = singleShapeRalGroup.right;
        }
        if (maxRectFRalGroup.bottom >= singleShapeRalGroup.bottom) {
            newRectF.bottom = maxRectFRalGroup.bottom;
        } else {
            newRectF.bottom = singleShapeRalGroup.bottom;
        }

        // 根据最新群组的大小重置群组
        groupShape.setTranslationX(0);
        groupShape.setTranslationY(0);

        ViewGroup.LayoutParams layoutParams = (FrameLayout.LayoutParams) groupShape.getLayoutParams();
        layoutParams.width = (int) newRectF.width();
        layoutParams.height = (int) newRectF.height();
        ((FrameLayout.LayoutParams) layoutParams).leftMargin = (int) (newRectF.left);
        ((FrameLayout.LayoutParams) layoutParams).topMargin = (int) (newRectF.top);
        groupShape.setLayoutParams(layoutParams);

        // 同时更新全部成组子元素
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View at = groupShape.getChildAt(i);
                at.setTranslationX(0);
                at.setTranslationY(0);
                if (at.equals(shape)) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) at.getLayoutParams();
                    lp.leftMargin = (int) (singleShapeRalGroup.left - newRectF.left);
                    lp.topMargin = (int) (singleShapeRalGroup.top - newRectF.top);
                    at.setLayoutParams(lp);
                } else {
                    WaitBlockEntity blockEntity = (WaitBlockEntity) at.getTag();
                    if (blockEntity != null) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) at.getLayoutParams();
                        lp.leftMargin = (int) (blockEntity.xInSlide - newRectF.left);
                        lp.topMargin = (int) (blockEntity.yInSlide - newRectF.top);
                        at.setLayoutParams(lp);
                    }
                }
            }
        }
    }

    /**
     * 碰撞形状
     *
     * @param targetId 目标id
     * @param dragId   拖拽元素id
     */
    private void onCollisionShape(String targetId, String dragId, String type, CollisionStatusEnum statusEnum) {
        // One event per COLLISION_TYPE carries the target, the dragged shape, the label and the
        // status.
        for (String evtType : PPTConstants.COLLISION_TYPE) {
            WaitBlockEntity waitBlockEntity = new WaitBlockEntity();
            waitBlockEntity.TargetId = targetId;
            waitBlockEntity.dragId = dragId;
            waitBlockEntity.Type = evtType;
            waitBlockEntity.value = type;
            waitBlockEntity.statusEnum = statusEnum;
            matchBlocksEvent(waitBlockEntity);
        }
    }

    /**
     * 当前区域与幻灯片边缘及其他元素碰撞
     *
     * @param dragRegion              当前区域
     * @param collisionRecordEntities 与其他元素的碰撞记录
     * @param mEdgeEntity             碰撞记录实体
     * @param mouseButtonUp           鼠标是否抬起
     */
    public synchronized void startMovingMaybeCollision(Region dragRegion, List<CollisionRecordEntity> collisionRecordEntities, CollisionSlideEdgeEntity mEdgeEntity, boolean mouseButtonUp) {
        // Each slide side is checked for the dragged bounds and for their centre. While moving, a
        // side fires collision on entering and leave on exiting, tracked by the is-flags. On lift
        // it fires collision-and-up when touching, or leave-and-up when not touching but touched
        // at some point in the gesture.
        if (mEdgeEntity != null) {
            Rect currentBounds = dragRegion.getBounds();
            if (currentBounds != null) {
                boolean onTop = currentBounds.top <= 0;
                // Example: bounds top −5 during a move fires one collision, a later top of 20
                // fires leave, and a lift at top 20 fires leave-and-up because the ever-flag is
                // set.
                if (mouseButtonUp) {
                    if (!onTop) {
                        if(mEdgeEntity.isEverEdgeCollisionTop){
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0a", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        // 碰撞上边缘
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0a", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isEdgeCollisionTop) {
                        if (onTop) {
                            mEdgeEntity.isEverEdgeCollisionTop = true;
                            mEdgeEntity.isEdgeCollisionTop = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0a", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onTop) {
                            mEdgeEntity.isEdgeCollisionTop = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0a", CollisionStatusEnum.leave);
                        }
                    }
                }

                // The bottom and right sides count as touching at or beyond the slide's measured
                // height or width, just as the top and left count at or below 0.
                boolean onBottom = currentBounds.bottom >= getMeasuredHeight();
                if (mouseButtonUp) {
                    if (!onBottom) {
                        if(mEdgeEntity.isEverEdgeCollisionBottom){
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0b", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0b", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isEdgeCollisionBottom) {
                        if (onBottom) {
                            mEdgeEntity.isEdgeCollisionBottom = true;
                            mEdgeEntity.isEverEdgeCollisionBottom = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0b", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onBottom) {
                            mEdgeEntity.isEdgeCollisionBottom = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0b", CollisionStatusEnum.leave);
                        }
                    }
                }

                boolean onLeft = currentBounds.left <= 0;
                if (mouseButtonUp) {
                    if (!onLeft) {
                        if(mEdgeEntity.isEverEdgeCollisionLeft){
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u5de6", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u5de6", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isEdgeCollisionLeft) {
                        if (onLeft) {
                            mEdgeEntity.isEdgeCollisionLeft = true;
                            mEdgeEntity.isEverEdgeCollisionLeft = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u5de6", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onLeft) {
                            mEdgeEntity.isEdgeCollisionLeft = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u5de6", CollisionStatusEnum.leave);
                        }
                    }
                }

                boolean onRight = currentBounds.right >= getMeasuredWidth();
                if (mouseButtonUp) {
                    if (!onRight) {
                        if (mEdgeEntity.isEverEdgeCollisionRight) {
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u53f3", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u53f3", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isEdgeCollisionRight) {
                        if (onRight) {
                            mEdgeEntity.isEdgeCollisionRight = true;
                            mEdgeEntity.isEverEdgeCollisionRight = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u53f3", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onRight) {
                            mEdgeEntity.isEdgeCollisionRight = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u53f3", CollisionStatusEnum.leave);
                        }
                    }
                }

                // 中心点与边缘碰撞
                int centerX = currentBounds.centerX();
                // Centre checks use the same scheme with the centre of the bounds, so the centre
                // must cross a side before it counts.
                int centerY = currentBounds.centerY();

                onTop = centerY <= 0;
                if (mouseButtonUp) {
                    if (!onTop) {
                        if (mEdgeEntity.isEverCenterCollisionTop) {
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0a", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        // 碰撞上边缘
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0a", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isCenterCollisionTop) {
                        if (onTop) {
                            mEdgeEntity.isCenterCollisionTop = true;
                            mEdgeEntity.isEverCenterCollisionTop = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0a", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onTop) {
                            mEdgeEntity.isCenterCollisionTop = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0a", CollisionStatusEnum.leave);
                        }
                    }
                }

                onBottom = centerY >= getMeasuredHeight();
                if (mouseButtonUp) {
                    if (!onBottom) {
                        if(mEdgeEntity.isEverCenterCollisionBottom){
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0b", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0b", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isCenterCollisionBottom) {
                        if (onBottom) {
                            mEdgeEntity.isCenterCollisionBottom = true;
                            mEdgeEntity.isEverCenterCollisionBottom = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0b", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onBottom) {
                            mEdgeEntity.isCenterCollisionBottom = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0b", CollisionStatusEnum.leave);
                        }
                    }
                }

                onLeft = centerX <= 0;
                if (mouseButtonUp) {
                    if (!onLeft) {
                        if(mEdgeEntity.isEverCenterCollisionLeft){
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u5de6", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u5de6", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isCenterCollisionLeft) {
                        if (onLeft) {
                            mEdgeEntity.isCenterCollisionLeft = true;
                            mEdgeEntity.isEverCenterCollisionLeft = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u5de6", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onLeft) {
                            mEdgeEntity.isCenterCollisionLeft = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u5de6", CollisionStatusEnum.leave);
                        }
                    }
                }

                onRight = centerX >= getMeasuredWidth();
                if (mouseButtonUp) {
                    if (!onRight) {
                        if(mEdgeEntity.isEverCenterCollisionRight){
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u53f3", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u53f3", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isCenterCollisionRight) {
                        if (onRight) {
                            mEdgeEntity.isCenterCollisionRight = true;
                            mEdgeEntity.isEverCenterCollisionRight = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u53f3", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onRight) {
                            mEdgeEntity.isCenterCollisionRight = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u53f3", CollisionStatusEnum.leave);
                        }
                    }
                }
            }
        }

        // Without other targets, only the slide edges are checked.
        if (collisionRecordEntities == null || collisionRecordEntities.isEmpty()) {
            return;
        }

        // 计算与其他元素的碰撞
        for (int index = 0; index < collisionRecordEntities.size(); index++) {
            // 每一个碰撞区域
            CollisionRecordEntity collisionRecordEntity = collisionRecordEntities.get(index);
            // 区域碰撞
            if (collisionRecordEntity.targetRegion != null) {
                // A target collides when its region intersects the dragged region. The same enter,
                // leave and lift rules apply, with the flags kept on each record.
                refRegion.op(collisionRecordEntity.targetRegion, dragRegion, Region.Op.INTERSECT);
                boolean empty = refRegion.isEmpty();
                if (mouseButtonUp) {
                    if (empty) {
                        if (collisionRecordEntity.isEverCollisionShapeEdge) {
                            onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u8fb9\u7f18", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        // 碰撞元素边缘
                        onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u8fb9\u7f18", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!collisionRecordEntity.isCollisionShapeEdge) {
                        // 判断是否碰撞
                        if (!empty) {
                            collisionRecordEntity.isCollisionShapeEdge = true;
                            collisionRecordEntity.isEverCollisionShapeEdge = true;
                            // 碰撞元素边缘
                            onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u8fb9\u7f18", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (empty) {
                            // 判断是否离开
                            // 元素边缘碰撞离开
                            onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u8fb9\u7f18", CollisionStatusEnum.leave);
                            collisionRecordEntity.isCollisionShapeEdge = false;
                        }
                    }
                }
            }

            // 中心点碰撞
            if (collisionRecordEntity.targetCenter != null) {
                // A centre collision means the target's centre lies inside the dragged region.
                boolean collisionCenter = dragRegion.contains(collisionRecordEntity.targetCenter.x, collisionRecordEntity.targetCenter.y);
                if (mouseButtonUp) {
                    if (!collisionCenter) {
                        if(collisionRecordEntity.isEverCollisionShapeCenter){
                            onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u4e2d\u5fc3", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u4e2d\u5fc3", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!collisionRecordEntity.isCollisionShapeCenter) {
                        if (collisionCenter) {
                            collisionRecordEntity.isCollisionShapeCenter = true;
                            collisionRecordEntity.isEverCollisionShapeCenter = true;
                            onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u4e2d\u5fc3", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!collisionCenter) {
                            collisionRecordEntity.isCollisionShapeCenter = false;
                            onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u4e2d\u5fc3", CollisionStatusEnum.leave);
                        }
                    }
                }
            }
        }
    }

    /**
     * 碰撞幻灯片边缘
     *
     * @param entity 碰撞信息
     * @param type   元素边缘/元素中心 碰撞类型
     */
    private void onCollisionSlideEdge(CollisionSlideEdgeEntity entity, String type, String slideDirection, CollisionStatusEnum statusEnum) {
        // The dragged shape is the target. The type carries the edge-or-centre label and the
        // direction carries the side.
        for (String evtType : PPTConstants.COLLISION_TYPE) {
            WaitBlockEntity waitBlockEntity = new WaitBlockEntity();
            waitBlockEntity.TargetId = entity.dragId;
            waitBlockEntity.Type = evtType;
            waitBlockEntity.value = type;
            waitBlockEntity.collisionSlide = slideDirection;
            waitBlockEntity.statusEnum = statusEnum;
            matchBlocksEvent(waitBlockEntity);
        }
    }

    /**
     * 获取触发同屏元素碰撞的目标
     *
     * @param viewId       当前view的id
     */
    public synchronized List<CollisionRecordEntity> getCollisionTargetShapes(String viewId) {
        // Builds records for every listener whose dragged shape is this view, plus entries inside
        // compound conditions. Target regions and centres are captured now, at press time.
        // Duplicates are skipped through contains, which relies on CollisionRecordEntity equality.
        List<CollisionRecordEntity> targetViews = new ArrayList<>();
        if (waitBlockEntities.isEmpty()) {
            return targetViews;
        }

        // 遍历所有存在名字同屏交互属性的元素
        for (int i = 0; i < waitBlockEntities.size(); i++) {
            WaitBlockEntity waitBlockEntity = waitBlockEntities.get(i);
            if (!TextUtils.isEmpty(waitBlockEntity.dragId) && !TextUtils.isEmpty(viewId)) {
                if (waitBlockEntity.dragId.equals(viewId)) {
                    // 如果拖拽碰撞的dragId等于按住的元素则
                    View target = getTargetView(waitBlockEntity.TargetId, waitBlockEntity.TargetName);
                    if (target != null) {
                        // 目标元素的区域和中心点
                        Region targetRegion = null;
                        Point targetCenter = null;
                        Pair<Region, Point> rectAndCenterInSlide = getViewRectAndCenterInSlide(target);
                        if (rectAndCenterInSlide != null) {
                            targetRegion = rectAndCenterInSlide.first;
                            targetCenter = rectAndCenterInSlide.second;
                        }
                        CollisionRecordEntity entity = new CollisionRecordEntity();
                        entity.targetId = waitBlockEntity.TargetId;
                        entity.targetName = waitBlockEntity.TargetName;
                        entity.dragShapeId = viewId;
                        entity.targetRegion = targetRegion;
                        entity.targetCenter = targetCenter;

                        if (!targetViews.contains(entity)) {
                            targetViews.add(entity);
                        }
                    }
                }
            }

            // 判断当前元素是否存在碰撞同屏逻辑交互配置属性
            List<LogicConditionBlockCollisionEntity> logicCollision = waitBlockEntity.logicConditionBlockCollisionEntities;
            if (logicCollision != null && !logicCollision.isEmpty()) {
                for (int j = 0; j < logicCollision.size(); j++) {
                    LogicConditionBlockCollisionEntity blockCollisionEntity = logicCollision.get(j);

                    if (!TextUtils.isEmpty(blockCollisionEntity.dragId) && !TextUtils.isEmpty(viewId)) {
                        if (blockCollisionEntity.dragId.equals(viewId)) {
                            // 如果拖拽碰撞的dragId等于按住的元素则
                            View target = getTargetView(blockCollisionEntity.targetId, blockCollisionEntity.targetName);
                            if (target != null) {
                                // 目标元素的区域和中心点
                                Region targetRegion = null;
                                Point targetCenter = null;
                                Pair<Region, Point> rectAndCenterInSlide = getViewRectAndCenterInSlide(target);
                                if (rectAndCenterInSlide != null) {
                                    targetRegion = rectAndCenterInSlide.first;
                                    targetCenter = rectAndCenterInSlide.second;
                                }

                                CollisionRecordEntity entity = new CollisionRecordEntity();
                                entity.targetId = blockCollisionEntity.targetId;
                                entity.targetName = blockCollisionEntity.targetName;
                                entity.dragShapeId = viewId;
                                entity.targetRegion = targetRegion;
                                entity.targetCenter = targetCenter;

                                if (!targetViews.contains(entity)) {
                                    targetViews.add(entity);
                                }
                            }
                        }
                    }
                }
            }
        }

        return targetViews;
    }

    /**
     * 获取Shape在这个Slide中的范围
     *
     * @param view Shape 控件
     * @return Shape在这个Slide中的范围和中心点
     */
    public synchronized Pair<Region, Point> getViewRectAndCenterInSlide(View view) {
        if (view == null)
            return null;
        Region region = new Region();
        Point retCenter = new Point();
        // For a top-level view, scale is applied about the view centre, so width 200, scale 0.5
        // and x 10 give left 10 + 50 = 60. The outline is either the sampled path or the four
        // corners, rotated about the centre, and the region is clipped to the wide slide region.
        if (view.getParent() instanceof CoursewareSlideView) {
            float scale = view.getScaleX();
            int left = (int) (view.getX() + (view.getMeasuredWidth() - view.getMeasuredWidth() * scale) / 2);
            int top = (int) (view.getY() + (view.getMeasuredHeight() - view.getMeasuredHeight() * scale) / 2);
            float rotation = view.getRotation();
            PointF center = new PointF(left + view.getMeasuredWidth() * scale / 2, top + view.getMeasuredHeight() * scale / 2);
            WaitBlockEntity tag = (WaitBlockEntity) view.getTag();
            Path path = new Path();
            if (tag != null && tag.shapePoints != null && !tag.shapePoints.isEmpty() && tag.shapeCurrentPoints != null && !tag.shapeCurrentPoints.isEmpty()) {
                List<PointF> shapePoints = tag.shapePoints;
                List<PointF> shapeCurrentPoints = tag.shapeCurrentPoints;
                path.reset();
                for (int i = 0; i < shapePoints.size(); i++) {
                    PointF shapePoint = shapePoints.get(i);
                    PointF shapeCurrentPoint = shapeCurrentPoints.get(i);
                    shapeCurrentPoint.x = shapePoint.x * scale + left;
                    shapeCurrentPoint.y = shapePoint.y * scale + top;
                    PPTUtils.rotatePointToTarget(shapeCurrentPoint, center, rotation, 1f);
                    if (path.isEmpty())
                        path.moveTo(shapeCurrentPoint.x, shapeCurrentPoint.y);
                    else
                        path.lineTo(shapeCurrentPoint.x, shapeCurrentPoint.y);
                }
            } else {
                PointF left_top = new PointF(left, top);
                PointF right_top = new PointF(left + view.getMeasuredWidth() * scale, top);
                PointF right_bottom = new PointF(left + view.getMeasuredWidth() * scale, top + view.getMeasuredHeight() * scale);
                PointF left_bottom = new PointF(left, top + view.getMeasuredHeight() * scale);
                left_top = PPTUtils.rotatePoint(left_top, center, rotation, 1f);
                right_top = PPTUtils.rotatePoint(right_top, center, rotation, 1f);
                right_bottom = PPTUtils.rotatePoint(right_bottom, center, rotation, 1f);
                left_bottom = PPTUtils.rotatePoint(left_bottom, center, rotation, 1f);
                path.reset();
                path.moveTo(left_top.x, left_top.y);
                path.lineTo(right_top.x, right_top.y);
                path.lineTo(right_bottom.x, right_bottom.y);
                path.lineTo(left_bottom.x, left_bottom.y);
            }
            if (!path.isEmpty())
                path.close();
            region.setEmpty();
            region.setPath(path, slideBiggestRegion);
            retCenter.x = (int) center.x;
            retCenter.y = (int) center.y;
        } else if (view.getParent() instanceof PPTGroupView) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                float parentCenterPointX = parent.getX() + parent.getMeasuredWidth() / 2f;
                float parentCenterPointY = parent.getY() + parent.getMeasuredHeight() / 2f;
                PointF parentCenterPoint = new PointF(parentCenterPointX, parentCenterPointY);
                float viewCenterPointX = view.getX() + parent.getX() + view.getMeasuredWidth() / 2f;
                float viewCenterPointY = view.getY() + parent.getY() + view.getMeasuredHeight() / 2f;
                PointF viewCenterPoint = new PointF(viewCenterPointX, viewCenterPointY);
                float parentRotate = parent.getRotation();
                float viewRotate = view.getRotation() + parentRotate;
                float parentScaleXY = parent.getScaleX();
                float viewScaleXY = view.getScaleX();
                viewCenterPoint = PPTUtils.rotatePoint(viewCenterPoint, parentCenterPoint, parentRotate, 1f);
                float disX = parentCenterPoint.x - viewCenterPoint.x;
                float disY = parentCenterPoint.y - viewCenterPoint.y;
                float newCenterPointX = viewCenterPoint.x - (disX * parentScaleXY - disX);
                float newCenterPointY = viewCenterPoint.y - (disY * parentScaleXY - disY);
                int viewLeft = (int) (newCenterPointX - view.getMeasuredWidth() * parentScaleXY * viewScaleXY / 2);
                int viewTop = (int) (newCenterPointY - view.getMeasuredHeight() * parentScaleXY * viewScaleXY / 2);
                PointF left_top = new PointF(viewLeft, viewTop);
                PointF right_top = new PointF(viewLeft + view.getMeasuredWidth() * parentScaleXY * viewScaleXY, viewTop);
                PointF right_bottom = new PointF(viewLeft + view.getMeasuredWidth() * parentScaleXY * viewScaleXY, viewTop + view.getMeasuredHeight() * parentScaleXY * viewScaleXY);
                PointF left_bottom = new PointF(viewLeft, viewTop + view.getMeasuredHeight() * parentScaleXY * viewScaleXY);
                PointF viewRotatePoint = new PointF(viewLeft + (view.getMeasuredWidth() * parentScaleXY * viewScaleXY / 2), viewTop + (view.getMeasuredHeight() * parentScaleXY * viewScaleXY / 2));

                left_top = PPTUtils.rotatePoint(left_top, viewRotatePoint, viewRotate, 1f);
                right_top = PPTUtils.rotatePoint(right_top, viewRotatePoint, viewRotate, 1f);
                right_bottom = PPTUtils.rotatePoint(right_bottom, viewRotatePoint, viewRotate, 1f);
                left_bottom = PPTUtils.rotatePoint(left_bottom, viewRotatePoint, viewRotate, 1f);

                Path path = new Path();
                path.moveTo(left_top.x, left_top.y);
                path.lineTo(right_top.x, right_top.y);
                path.lineTo(right_bottom.x, right_bottom.y);
                path.lineTo(left_bottom.x, left_bottom.y);
                path.close();
                region.setEmpty();
                region.setPath(path, slideBiggestRegion);
                retCenter.x = (int) viewRotatePoint.x;
                retCenter.y = (int) viewRotatePoint.y;

            }
        }
        // Views with any other parent get an empty region and a centre of (0, 0).
        return new Pair<>(region, retCenter);
    }

    public synchronized List<ShapeRotateEntity> getRotateEntities(String id) {
        // Collects every rotation condition on the page, from When listeners, direct rotate
        // listeners and compound entries. The given id is set as the target on each entry, and
        // isTrigger starts false.
        List<ShapeRotateEntity> rotateEntities = new ArrayList<>();
        if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
            for (int i = 0; i < waitBlockEntities.size(); i++) {
                WaitBlockEntity item = waitBlockEntities.get(i);
                if (!TextUtils.isEmpty(item.Type)) {
                    if (item.Type.equalsIgnoreCase("EventBlockTypeWhen") && !TextUtils.isEmpty(item.ConditionType) && item.ConditionType.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                        ShapeRotateEntity rotateEntity = new ShapeRotateEntity();
                        rotateEntity.targetId = id;
                        rotateEntity.value = item.value;
                        rotateEntity.floatRotateValue = item.floatRotateValue;
                        rotateEntity.isTrigger = false;
                        rotateEntities.add(rotateEntity);
                    }
                    if (item.Type.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                        ShapeRotateEntity rotateEntity = new ShapeRotateEntity();
                        rotateEntity.targetId = id;
                        rotateEntity.value = item.value;
                        rotateEntity.floatRotateValue = item.floatRotateValue;
                        rotateEntity.isTrigger = false;
                        rotateEntities.add(rotateEntity);
                    }
                }
                if (item.logicConditionBlockCollisionEntities != null && !item.logicConditionBlockCollisionEntities.isEmpty()) {
                    for (int j = 0; j < item.logicConditionBlockCollisionEntities.size(); j++) {
                        LogicConditionBlockCollisionEntity logicItem = item.logicConditionBlockCollisionEntities.get(j);
                        if (logicItem != null && !TextUtils.isEmpty(logicItem.rotateTargetId) && !TextUtils.isEmpty(logicItem.rotateValue)) {
                            ShapeRotateEntity rotateEntity = new ShapeRotateEntity();
                            rotateEntity.targetId = id;
                            rotateEntity.value = logicItem.rotateValue;
                            rotateEntity.floatRotateValue = logicItem.rotateFloatRotateValue;
                            rotateEntity.isTrigger = false;
                            rotateEntities.add(rotateEntity);
                        }
                    }
                }
            }
        }
        return rotateEntities;
    }

    public synchronized void startRotatingMaybeTrigger(float rotation, List<ShapeRotateEntity> rotateEntities) {
        // Fires when the rotation enters value ± tolerance. With value 90 and tolerance 10,
        // turning to 85 triggers once, and the entry rearms only after leaving 80..100.
        // Non-numeric strings make Float.parseFloat throw.
        if (rotateEntities != null && !rotateEntities.isEmpty()) {
            for (int i = 0; i < rotateEntities.size(); i++) {
                ShapeRotateEntity rotateEntity = rotateEntities.get(i);
                if (rotateEntity != null) {
                    float value = Float.parseFloat(rotateEntity.value);
                    float floatRotateValue = Float.parseFloat(rotateEntity.floatRotateValue);
                    boolean isTrigger = false;
                    if (rotation >= (value - floatRotateValue) && rotation <= (value + floatRotateValue)) {
                        isTrigger = true;
                    }
                    if (rotateEntity.isTrigger) {
                        if (!isTrigger) {
                            rotateEntity.isTrigger = false;
                        }
                    } else {
                        if (isTrigger) {
                            rotateEntity.isTrigger = true;
                            onRotateTrigger(rotateEntity.targetId, rotateEntity.value, rotateEntity.floatRotateValue);
                        }
                    }
                }
            }
        }
    }

    public synchronized void startRotatingMaybeTrigger(float rotation, float oldRotation, List<ShapeRotateEntity> rotateEntities) {
        // Checks the range swept between the old and new rotation, so a fast turn cannot skip over
        // the window. Old 70, new 110 and window 85..95 overlap and trigger; the arming rules are
        // the same as above.
        if (rotateEntities != null && !rotateEntities.isEmpty()) {
            for (int i = 0; i < rotateEntities.size(); i++) {
                ShapeRotateEntity rotateEntity = rotateEntities.get(i);
                if (rotateEntity != null) {
                    float value = Float.parseFloat(rotateEntity.value);
                    float floatRotateValue = Float.parseFloat(rotateEntity.floatRotateValue);
                    float minValue = value - floatRotateValue;
                    float maxValue = value + floatRotateValue;
                    boolean isTrigger = false;
                    if (rotation < oldRotation && minValue <= oldRotation && maxValue >= rotation) {
                        isTrigger = true;
                    }
                    if (rotation > oldRotation && minValue <= rotation && maxValue >= oldRotation) {
                        isTrigger = true;
                    }
                    if (rotateEntity.isTrigger) {
                        if (!isTrigger) {
                            rotateEntity.isTrigger = false;
                        }
                    } else {
                        if (isTrigger) {
                            rotateEntity.isTrigger = true;
                            onRotateTrigger(rotateEntity.targetId, rotateEntity.value, rotateEntity.floatRotateValue);
                        }
                    }
                }
            }
        }
    }

    private void onRotateTrigger(String targetId, String value, String floatRotateValue) {
        // Each ROTATE_TYPE event carries the target, the window's value and its tolerance.
        if (!TextUtils.isEmpty(targetId)) {
            for (String currentType : PPTConstants.ROTATE_TYPE) {
                WaitBlockEntity currentEntity = new WaitBlockEntity();
                currentEntity.TargetId = targetId;
                currentEntity.Type = currentType;
                currentEntity.value = value;
                currentEntity.floatRotateValue = floatRotateValue;
                matchBlocksEvent(currentEntity);
            }
        }

    }

    public String getFunctionBlocksJStrByFunctionId(String functionId) {
        // Returns the stored JSON, or null when no function has that id.
        if (pageFunctions == null)
            return null;
        return pageFunctions.get(functionId);
    }

    // Slide中的控件可以任意移动，旋转
    private class SlideTouchListener implements OnTouchListener {
        /**
         * Tag of the touched view and, for a child inside a group, the group's tag; both are read
         * on every move and lift.
         */
        private WaitBlockEntity touchViewTag;
        private WaitBlockEntity touchViewParentTag;
        /**
         * Screen position of the slide, filled on each press, used to convert view positions into
         * raw screen coordinates.
         */
        private int[] cLocation = new int[2];
        private ViewGroup viewParent;
        /**
         * oriRotation is the running view rotation and oldRotation is the design rotation at press
         * (line views add their initial angle). downRotation is the rotation at press, used to
         * tell a tap from a turn.
         */
        private float oriRotation = 0, oldRotation = 0, downRotation = 0;
        /**
         * Last raw touch position; each move applies only the change since then.
         */
        private float initRawX, initRawY;
        private Region movingRegion, biggestRegion;
        private boolean isMoved;
        private List<CollisionRecordEntity> recordEntities;
        /**
         * Press position, used to measure the total travel for tap detection.
         */
        private float btStartMoveX, btStartMoveY;
        private CollisionSlideEdgeEntity edgeEntity;
        private List<AttachViewCollisionEntity> allAttachLinkViews;
        private PointF pivotPoint, currentPoint, startPoint;
        private List<ShapeRotateEntity> rotateEntities;
        private List<PointF> shapePoints, shapeCurrentPoints;

        private void handleDownWhenMove(MotionEvent event, final WaitBlockEntity touchViewTag) {
            // Prepares a drag: it shares the shape samples, resets the moved flag, records the
            // press position, and collects collision targets and attached views.
            this.shapePoints = touchViewTag.shapePoints;
            this.shapeCurrentPoints = touchViewTag.shapeCurrentPoints;
            movingRegion = new Region();
            isMoved = false;
            btStartMoveX = event.getRawX();
            btStartMoveY = event.getRawY();
            edgeEntity = new CollisionSlideEdgeEntity();
            edgeEntity.dragId = touchViewTag.TargetId;
            edgeEntity.dragName = touchViewTag.TargetName;
            recordEntities = getCollisionTargetShapes(touchViewTag.TargetId);
            initRawX = event.getRawX();
            initRawY = event.getRawY();
            allAttachLinkViews = new ArrayList<>();
            AttachViewCollisionEntity.getAttachViews(touchViewTag, allAttachLinkViews, CoursewareSlideView.this, touchViewTag.TargetId);
        }

        private void handleMovingWhenMove(MotionEvent event, View mView, float widthOffsetDis, float heightOffsetDis) {
            // A move with no travel is ignored. The collision check runs before the translation,
            // so each check sees the position from before this event's delta.
            boolean isMoving = event.getRawX() - btStartMoveX != 0 || event.getRawY() - btStartMoveY != 0;
            if (isMoving) {
                isMoved = true;
                collisionCheckWhenMovingNoMatterMoveOrRotation(mView, widthOffsetDis, heightOffsetDis);
                float dx = event.getRawX() - initRawX;
                float dy = event.getRawY() - initRawY;
                initRawX = event.getRawX();
                initRawY = event.getRawY();
                mView.setTranslationX(mView.getTranslationX() + dx);
                mView.setTranslationY(mView.getTranslationY() + dy);
                AttachViewCollisionEntity.attachViewsTransAndCheckCollision(allAttachLinkViews, dx, dy);
            }
        }

        private void collisionCheckWhenMovingNoMatterMoveOrRotation(View mView, float widthOffsetDis, float heightOffsetDis) {
            // Builds the dragged outline in slide coordinates, adding the group offset for
            // children, in the same way as getViewRectAndCenterInSlide but into the shared scratch
            // objects. movingRegion keeps the last outline for the lift check.
            float scale = mView.getScaleX();
            int left = (int) (widthOffsetDis + mView.getX() + (mView.getMeasuredWidth() - mView.getMeasuredWidth() * scale) / 2);
            int top = (int) (heightOffsetDis + mView.getY() + (mView.getMeasuredHeight() - mView.getMeasuredHeight() * scale) / 2);
            float rotation = mView.getRotation();
            if (shapePoints != null && !shapePoints.isEmpty() && shapeCurrentPoints != null && !shapeCurrentPoints.isEmpty()) {
                center.x = left + mView.getMeasuredWidth() * scale / 2;
                center.y = top + mView.getMeasuredHeight() * scale / 2;
                path.reset();
                for (int i = 0; i < shapePoints.size(); i++) {
                    PointF shapePoint = shapePoints.get(i);
                    PointF shapeCurrentPoint = shapeCurrentPoints.get(i);
                    shapeCurrentPoint.x = shapePoint.x * scale + left;
                    shapeCurrentPoint.y = shapePoint.y * scale + top;
                    PPTUtils.rotatePointToTarget(shapeCurrentPoint, center, rotation, 1f);
                    if (path.isEmpty())
                        path.moveTo(shapeCurrentPoint.x, shapeCurrentPoint.y);
                    else
                        path.lineTo(shapeCurrentPoint.x, shapeCurrentPoint.y);
                }
            } else {
                leftTop.x = left;
                leftTop.y = top;
                rightTop.x = left + mView.getMeasuredWidth() * scale;
                rightTop.y = top;
                rightBottom.x = left + mView.getMeasuredWidth() * scale;
                rightBottom.y = top + mView.getMeasuredHeight() * scale;
                leftBottom.x = left;
                leftBottom.y = top + mView.getMeasuredHeight() * scale;
                center.x = left + mView.getMeasuredWidth() * scale / 2;
                center.y = top + mView.getMeasuredHeight() * scale / 2;
                PPTUtils.rotatePointToTarget(leftTop, center, rotation, 1f);
                PPTUtils.rotatePointToTarget(rightTop, center, rotation, 1f);
                PPTUtils.rotatePointToTarget(rightBottom, center, rotation, 1f);
                PPTUtils.rotatePointToTarget(leftBottom, center, rotation, 1f);
                path.reset();
                path.moveTo(leftTop.x, leftTop.y);
                path.lineTo(rightTop.x, rightTop.y);
                path.lineTo(rightBottom.x, rightBottom.y);
                path.lineTo(leftBottom.x, leftBottom.y);
            }
            path.close();
            movingRegion.setEmpty();
            movingRegion.setPath(path, biggestRegion);
            startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity, false);
        }

		/**
		 * 按下时的碰撞检测准备
		 *
		 * @param event
		 * @param view
		 * @param xTranslate 应该是相对于当前触摸view的
		 * @param yTranslate 应该是相对于当前触摸view的
		 */
		private void handleDownWhenRotation(MotionEvent event, WaitBlockEntity entity, View view, float xTranslate, float yTranslate) {
			movingRegion = new Region();

			// Rotation thresholds and collision targets are gathered once at press time.
			rotateEntities = getRotateEntities(entity.TargetId);
			edgeEntity = new CollisionSlideEdgeEntity();
			edgeEntity.dragId = entity.TargetId;
			edgeEntity.dragName = entity.TargetName;
			recordEntities = getCollisionTargetShapes(entity.TargetId);

			// 获取旋转开始前的角度
			if (view instanceof PPTLineView) {
				PPTLineView lView = (PPTLineView) view;
				oldRotation = (float) entity.Rotation + lView.initRotateAngle;
			} else {
				oldRotation = (float) entity.Rotation;
			}

			// PlayRotateX and PlayRotateY place the pivot as fractions of half the size, measured
			// from the centre; xRatio is 1 + X, and yRatio works out to 1 − Y in every branch.
			// Width 200, scale 1 and X 0.5 put the pivot 150 from the left, 50 right of centre,
			// and Y 0.5 puts it a quarter of the height above centre.
			float xRatio = (float) (1 + entity.PlayRotateX);
			float yRatio = 1;
			if (entity.PlayRotateY > 0)
				yRatio = (float) (1 - entity.PlayRotateY);
			else if (entity.PlayRotateY < 0)
				yRatio = (float) (Math.abs(entity.PlayRotateY) + 1);

			// 获取中心点
			float xTemp = xRatio * view.getMeasuredWidth() * view.getScaleX() / 2f;
			float yTemp = yRatio * view.getMeasuredHeight() * view.getScaleY() / 2f;
			float x = view.getX() + xTranslate + cLocation[0]
					+ view.getMeasuredWidth() / 2f;
			float y = view.getY() + yTranslate + cLocation[1]
					+ view.getMeasuredHeight() / 2f;
			PointF centerPoint = new PointF(x, y);

			// 获取实际旋转位置
			float pX = xTranslate + view.getX() + cLocation[0]
					+ xTemp + (view.getMeasuredWidth() - view.getMeasuredWidth() * view.getScaleX()) / 2f;
			float pY = yTranslate + view.getY() + cLocation[1]
					+ yTemp + (view.getMeasuredHeight() - view.getMeasuredHeight() * view.getScaleY()) / 2f;
			PointF pivotPoint = new PointF(pX, pY);

			oriRotation = view.getRotation();
			downRotation = view.getRotation();
			// The pivot is turned by the current rotation about the centre so that it matches the
			// shape as drawn on screen.
			this.pivotPoint = PPTUtils.rotatePoint(pivotPoint, centerPoint,
					oriRotation, 1);
			startPoint = new PointF(event.getRawX(), event.getRawY());
			currentPoint = new PointF();

			allAttachLinkViews = new ArrayList<AttachViewCollisionEntity>();
			AttachViewCollisionEntity.getAttachViews(entity, allAttachLinkViews, CoursewareSlideView.this, entity.TargetId);

		}

		private void handleMovingWhenRotation(MotionEvent event, View touchView, float xTranslate, float yTranslate) {
			// 当前点坐标
			float downX = event.getRawX();
			float downY = event.getRawY();
			currentPoint.set(downX, downY);
			// 获取中心点
			float x = touchView.getX() + xTranslate + cLocation[0] + touchView.getMeasuredWidth() / 2f;
			float y = touchView.getY() + yTranslate + cLocation[1] + touchView.getMeasuredHeight() / 2f;

			PointF point = new PointF(x, y);
			// Angle swept about the pivot between the previous and the current touch point.
			float angle = PPTUtils.getRotateAngle(pivotPoint, startPoint, currentPoint);

			// 通过旋转角度获取旋转点
			PointF newPoint = PPTUtils.rotatePoint(point, pivotPoint, angle, 1);
			// The view rotates about its own centre, so it is translated by how far that centre
			// moves when rotated about the pivot. Together these make the view turn about the
			// pivot.
			if (angle > 0 || angle < 0) {
				// 处理旋转和移动
				touchView.setTranslationX(touchView.getTranslationX() + (newPoint.x - point.x));
				touchView.setTranslationY(touchView.getTranslationY() + (newPoint.y - point.y));
			}
			oriRotation += angle;
			touchView.setRotation(oriRotation);

			// 与旋转有关联 的移动旋转标准
			AttachViewCollisionEntity.attachViewsRotateAndCheckCollision(allAttachLinkViews, angle, cLocation, pivotPoint);

			// The current point becomes the start of the next step, so each move adds only its own
			// angle.
			startPoint.set(downX, downY);

			// 处理数据和碰撞检测
			if (angle > 0 || angle < 0) {
				// Thresholds compare the rotation relative to oldRotation, and only steps with a
				// non-zero angle are checked.
				startRotatingMaybeTrigger(oriRotation - oldRotation,
						rotateEntities);
				collisionCheckWhenMovingNoMatterMoveOrRotation(touchView, xTranslate, yTranslate);
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					// When isNotGiveTouchEventToSlide returns false, the press is left unconsumed
					// and no gesture state is set up.
					if (!isNotGiveTouchEventToSlide(v)) {
						return false;
					}

					// The press event fires before any drag or rotation setup.
					startTouchEvent(v, "按下");

					biggestRegion = new Region();
					biggestRegion.set(-10000, -10000, 10000, 10000);
					touchViewTag = (WaitBlockEntity) v.getTag();
					// The slide's screen position is read before the handlers that need it run.
					getLocationOnScreen(cLocation);
					viewParent = (ViewGroup) v.getParent();

					if (touchViewTag != null && !(v instanceof CoursewareSlideView)) {
						// For a child in a group: a movable group moves; otherwise a rotatable
						// group turns; otherwise a movable child moves alone with pager
						// interception blocked; otherwise a rotatable child turns using the group
						// offset. Locked, non-rotating shapes set nothing up.
						if (viewParent instanceof PPTGroupView) {
							touchViewParentTag = (WaitBlockEntity) viewParent.getTag();
							if (!touchViewParentTag.IsPlayLock) {
								// 处理绕动的数据准备
								handleDownWhenMove(event, touchViewParentTag);
							} else if (touchViewParentTag.IsPlayRotate) {
								// 处理绕定的数据准备
								handleDownWhenRotation(event, touchViewParentTag, viewParent, 0, 0);
							} else if (!touchViewTag.IsPlayLock) {
								handleDownWhenMove(event, touchViewTag);
								// 父容器不允许拦截
								getParent().requestDisallowInterceptTouchEvent(true);
							} else if (touchViewTag.IsPlayRotate) {
								// 处理绕定的数据准备
								handleDownWhenRotation(event, touchViewTag, v, viewParent.getX(), viewParent.getY());
							}
						} else {
							if (!touchViewTag.IsPlayLock) {
								// 处理绕动的数据准备
								handleDownWhenMove(event, touchViewTag);
							} else if (touchViewTag.IsPlayRotate) {
								// 处理绕定的数据准备
								handleDownWhenRotation(event, touchViewTag, v, 0, 0);
							}
						}

					}
					break;

				case MotionEvent.ACTION_MOVE:
					// Move events follow the same order of choices as the press, so the same view
					// moves or turns throughout the gesture.
					if (touchViewTag != null && !(v instanceof CoursewareSlideView)) {

						if (viewParent instanceof PPTGroupView) {
							if (!touchViewParentTag.IsPlayLock) {
								handleMovingWhenMove(event, viewParent, 0, 0);
							} else if (touchViewParentTag.IsPlayRotate) {
								handleMovingWhenRotation(event, viewParent, 0, 0);
							} else if (!touchViewTag.IsPlayLock) {
								handleMovingWhenMove(event, v, viewParent.getX(), viewParent.getY());
							} else if (touchViewTag.IsPlayRotate) {
								handleMovingWhenRotation(event, v, viewParent.getX(), viewParent.getY());
							}
						} else {
							if (!touchViewTag.IsPlayLock) {
								handleMovingWhenMove(event, v, 0, 0);
							} else if (touchViewTag.IsPlayRotate) {
								handleMovingWhenRotation(event, v, 0, 0);
							}
						}

					}
					break;

				// Attached groups are reset before the lift event is sent.
				case MotionEvent.ACTION_UP:
					// 重置图形群组容器
					AttachViewCollisionEntity.resetShapeGroupAfterDragShape(allAttachLinkViews, CoursewareSlideView.this);

					startTouchEvent(v, "抬起");
					if (touchViewTag != null && !(v instanceof CoursewareSlideView)) {

						// Lifting an evaluation shape presses the evaluate button.
						if (touchViewTag.IsEvaluate == true) {
							holdOutSideEntity.bt_evaluate.performClick();
						}

						if (viewParent instanceof PPTGroupView) {
							if (!touchViewParentTag.IsPlayLock) {
								// 绕动
								float xMove = Math.abs(event.getRawX() - btStartMoveX);
								float yMove = Math.abs(event.getRawY() - btStartMoveY);
								float distance = (float) Math.sqrt(xMove * xMove + yMove * yMove);
								if (distance < PPTUtils.getTouchSlopValue(getContext())) {
									startTouchEvent(v, "点击");
									inputRequestFocus(v);
								}
								// 移动 和碰撞检测 处理
								if (!movingRegion.isEmpty())
									startMovingMaybeCollision(movingRegion,
											recordEntities, edgeEntity, true);
							} else if (touchViewParentTag.IsPlayRotate) {
								// 判断是否是有效点击
								if (viewParent.getRotation() - downRotation == 0) {
									startTouchEvent(v, "点击");
									inputRequestFocus(v);
								}
								// 移动 和碰撞检测 处理
								if (!movingRegion.isEmpty())
									startMovingMaybeCollision(movingRegion,
											recordEntities, edgeEntity, true);
							} else if (!touchViewTag.IsPlayLock) {
								// 绕动
								float xMove = Math.abs(event.getRawX() - btStartMoveX);
								float yMove = Math.abs(event.getRawY() - btStartMoveY);
								float distance = (float) Math.sqrt(xMove * xMove + yMove * yMove);
								if (distance < PPTUtils.getTouchSlopValue(getContext())) {
									startTouchEvent(v, "点击");
									inputRequestFocus(v);
								}
								// For a child dragged on its own: if the view is no longer in a
								// group the method returns here; otherwise pager interception is
								// allowed again and the group is resized when the child moved.
								if (!(v.getParent() instanceof PPTGroupView)) {
									return true;
								}
								getParent().requestDisallowInterceptTouchEvent(false);
								// 移动后，处理分组图形的状态
								if (isMoved) {
									resetShapeGroupAfterDragShape(viewParent, v);
								}
								// 移动 和碰撞检测 处理
								if (!movingRegion.isEmpty())
									startMovingMaybeCollision(movingRegion,
											recordEntities, edgeEntity, true);
							} else if (touchViewTag.IsPlayRotate) {
								// 判断是否是有效点击
								if (v.getRotation() - downRotation == 0) {
									startTouchEvent(v, "点击");
									inputRequestFocus(v);
								}
								// 移动 和碰撞检测 处理
								if (!movingRegion.isEmpty())
									startMovingMaybeCollision(movingRegion,
											recordEntities, edgeEntity, true);
							} else {
								startTouchEvent(v, "点击");
								inputRequestFocus(v);
							}
						} else {
							if (!touchViewTag.IsPlayLock) {
								// 绕动
								float xMove = Math.abs(event.getRawX() - btStartMoveX);
								float yMove = Math.abs(event.getRawY() - btStartMoveY);
								float distance = (float) Math.sqrt(xMove * xMove + yMove * yMove);
								if (distance < PPTUtils.getTouchSlopValue(getContext())) {
									startTouchEvent(v, "点击");
									inputRequestFocus(v);
								}
								// 移动 和碰撞检测 处理
								if (!movingRegion.isEmpty())
									startMovingMaybeCollision(movingRegion,
											recordEntities, edgeEntity, true);
							} else if (touchViewTag.IsPlayRotate) {
								// 判断是否是有效点击
								if (v.getRotation() - downRotation == 0) {
									startTouchEvent(v, "点击");
									inputRequestFocus(v);
								}
								// 移动 和碰撞检测 处理
								if (!movingRegion.isEmpty())
									startMovingMaybeCollision(movingRegion,
											recordEntities, edgeEntity, true);
							} else {
								startTouchEvent(v, "点击");
								inputRequestFocus(v);
							}
						}
					} else {
						// The slide background and untagged views fire a click on every lift.
						startTouchEvent(v, "点击");
					}
					break;
			}
			// The event is consumed so this listener keeps receiving the rest of the gesture.
			return true;
		}
    }

    private void enterPageStartEvent() {
        // Clears the end guard so the matching end event can be sent once.
        isDoEnterPageEndEvent = false;
        PPTSensorsEntity pptSensorsEntity = new PPTSensorsEntity();
        pptSensorsEntity.eventName = "AICoursewarePageStayTime";
        pptSensorsEntity.isStart = true;
        if (activityHandleListener != null)
            activityHandleListener.sensorsEvent(pptSensorsEntity);
    }

    private void enterPageEndEvent() {
        try {
            // Sent at most once per start, with the page number as index plus one and the
            // courseware id; any failure is ignored.
            if (!isDoEnterPageEndEvent) {
                isDoEnterPageEndEvent = true;
                PPTSensorsEntity pptSensorsEntity = new PPTSensorsEntity();
                pptSensorsEntity.eventName = "AICoursewarePageStayTime";
                pptSensorsEntity.isEnd = true;
                pptSensorsEntity.current_page = currentIndex + 1;
                pptSensorsEntity.courseware_id = infoEntity.courseware_id;
                if (activityHandleListener != null)
                    activityHandleListener.sensorsEvent(pptSensorsEntity);
            }
        } catch (Exception e) {
        }
    }

    private void shapeClickEvent(String cell_id, String cell_name) {
        try {
            // Sent when a When listener matched on target and value, naming the cell by id and
            // name.
            PPTSensorsEntity pptSensorsEntity = new PPTSensorsEntity();
            pptSensorsEntity.eventName = "AICoursewarePageClickCell";
            pptSensorsEntity.courseware_id = infoEntity.courseware_id;
            pptSensorsEntity.current_page = currentIndex + 1;
            pptSensorsEntity.cell_id = cell_id;
            pptSensorsEntity.cell_name = cell_name;
            if (activityHandleListener != null)
                activityHandleListener.sensorsEvent(pptSensorsEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Everything is released first; then the drawing cache is dropped, pending runnables are
        // removed, the end event is sent, and the superclass runs last.
        releaseAllThings(true);
        try {
            destroyDrawingCache();
            if (allRunnables != null && !allRunnables.isEmpty()) {
                for (int i = 0; i < allRunnables.size(); i++) {
                    Runnable item = allRunnables.get(i);
                    if (item != null)
                        removeCallbacks(item);
                }
            }
            enterPageEndEvent();
        } catch (Exception e) {
        }
        super.onDetachedFromWindow();
    }

    public void addThread(BasePPTThread thread) {
        // Appends to the synchronized list without the null check or slide lock that collectThread
        // uses.
        threadList.add(thread);
    }

}
