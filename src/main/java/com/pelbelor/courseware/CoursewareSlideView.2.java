package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {

    public int currentIndex;

    public Presentation infoEntity;

    private boolean isHaveSlideEnterAnim;
    private boolean isStartedExecuteBlock;
    private SlideTouchListener touchListener = new SlideTouchListener();

    /**
     * 1-based index of the last video built on this page.
     */
    private int videoOrder;

    private Context mContext;
    private List<Presentation.Slide.Shape> allPageShapes = new ArrayList<>();
    private List<Presentation.Slide.Shape> shapes;
    public final List<View> slideViews = new ArrayList<>();
    public Set<View> clickViews = new HashSet<>();

    /**
     * Wrapped as a synchronized list, so contains() in isPreHide locks on the list.
     */
    private List<String> hideIds = Collections.synchronizedList(new ArrayList<String>());

    public SlideHoldOutSideEntity holdOutSideEntity;

    /**
     * Rebuilds every view of the current slide. With an enter animation the page is left
     * invisible; nothing in this method shows it again.
     */
    private void addShapes(final boolean ifStartPlayPPT) {
        if (isHaveSlideEnterAnim) {
            setVisibility(INVISIBLE);
        }

        if (infoEntity == null)
            return;
        if (slide == null) {
            return;
        }

        // Height is read inside the posted runnable, and width is derived from it through the
        // slide ratio.
        post(new Runnable() {
            @Override
            public void run() {
                // All per-page state is cleared before rebuilding. clickViews always holds the
                // slide view itself first.
                removeAllViews();
                if (slideViews != null) {
                    slideViews.clear();
                }
                videoOrder = 0;
                allPageShapes.clear();
                if (clickViews != null) {
                    clickViews.clear();
                    clickViews.add(CoursewareSlideView.this);
                }
                int containerHeight = getHeight();
                int containerWidth = PPTUtils.getWidthByHeight(containerHeight, infoEntity.ratio);
                shapes = slide.shapes;
                addShapesByType(shapes, infoEntity.width, infoEntity.height, containerWidth, containerHeight, null);

                // Click handling and page entry run 50 ms after the views above were added.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleAllClicks();
                        // On the first page, entering waits if the timeline has already started.
                        // The AI assistant answer shape is hidden either way.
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

                if (ifStartPlayPPT) {
                    preHandlePPT();
                }
            }
        });
    }

    /**
     * groupView is null for top-level shapes. Otherwise children are added to it, positioned by
     * plain proportion instead of PPTUtils. Every shape, even one skipped for an empty type, is
     * recorded in allPageShapes.
     */
    public void addShapesByType(List<Presentation.Slide.Shape> shapes, double entityWidth, double entityHeight, int containerWidth, int containerHeight, PPTGroupView groupView) {
        if (shapes == null || shapes.isEmpty()) {
            return;
        }
        allPageShapes.addAll(shapes);
        for (Presentation.Slide.Shape shape : shapes) {
            if (TextUtils.isEmpty(shape.shapeType)) {
                continue;
            }
            View view = null;
            Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean rangeListBean = null;
            // Only the first range of the first paragraph styles the shape. rangeListBean stays
            // null when either list is missing or empty.
            if (shape.textParagraphs != null && !shape.textParagraphs.isEmpty()) {
                List<Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean> textRangeListBeans = shape.textParagraphs.get(0).textRangeList;
                if (textRangeListBeans != null && !textRangeListBeans.isEmpty()) {
                    rangeListBean = textRangeListBeans.get(0);
                }
            }
            // shapeStyle is dereferenced here, so every shape with a type must have one.
            int widgetWidth = PPTUtils.getWidgetWidth(shape.shapeStyle.Width, entityWidth, containerWidth);
            int widgetHeight = PPTUtils.getWidgetHeight(shape.shapeStyle.Height, entityHeight, containerHeight);
            int widgetLeft;
            int widgetTop;
            if (groupView != null) {
                // Proportional placement: X 100 of entity width 1000 in a 500 px container gives
                // 50.
                widgetLeft = (int) (containerWidth * 1.0f * (shape.shapeStyle.X / entityWidth));
                widgetTop = (int) (containerHeight * 1.0f * (shape.shapeStyle.Y / entityHeight));
            } else {
                widgetLeft = PPTUtils.getWidgetLeft(containerWidth, entityWidth, shape.shapeStyle.X);
                widgetTop = PPTUtils.getWidgetTop(containerHeight, entityHeight, shape.shapeStyle.Y);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widgetWidth, widgetHeight);
            params.leftMargin = widgetLeft;
            params.topMargin = widgetTop;
            // This entity becomes the view's tag, and the line branch rewrites its pivot fields.
            WaitBlockEntity waitBlockEntity = getViewTag(shape);
            if (shape.shapeType.equals("msoTextBox")
                    || shape.shapeType.equals("msoGraphic")
                    || shape.shapeType.equals("msoTextArea")) {

                if (shape.extensionStyle != null &&
                        !TextUtils.isEmpty(shape.extensionStyle.type) &&
                        (shape.extensionStyle.type.equals("Line") || shape.extensionStyle.type.equals("LineArrow"))) {
                    waitBlockEntity.shapePoints = null;
                    waitBlockEntity.shapeCurrentPoints = null;
                    boolean _ifHorizontal = true;
                    float rotate = 0;

                    // Default stroke is 3 scaled units. A positive FontSize on the first text
                    // range replaces it.
                    float lineHeight = 3.0f * getScaleRatio();

                    if (rangeListBean != null) {
                        if (rangeListBean.FontSize > 0) {
                            lineHeight = rangeListBean.FontSize * getScaleRatio();
                        }
                    }
                    double controlPointScaleX = shape.extensionStyle.controlPointScaleX;
                    double controlPointScaleY = shape.extensionStyle.controlPointScaleY;
                    // Extra length of the line past the arrow base: lineHeight / 3 * cot(30°),
                    // about 0.577 * lineHeight. With lineHeight 3 this is about 1.73.
                    float dis_space = (float) ((float) lineHeight / 3 * (1 / Math.tan(Math.toRadians(30))));//线条比箭头宽出的一块
                    // Horizontal is checked first, so a shape whose control scales are both 0 is
                    // laid out as horizontal.
                    if ((widgetHeight == 0 && widgetWidth > 0) || controlPointScaleY == 0) {//横向
                        //基准点为头或尾
                        Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean = shape.shapeStyle;
                        if (shape.extensionStyle.type.equals("Line")) {
                            params.height = (int) lineHeight;
                        } else if (shape.extensionStyle.type.equals("LineArrow")) {
                            // Only an arrow whose control point runs leftwards sets
                            // allowNeedRotate; a plain line never does.
                            if (controlPointScaleX < 0) {
                                shape.shapeStyle.allowNeedRotate = true;
                            }
                            //箭头高
                            float lineView_h = dis_space + 2 * lineHeight;
                            params.height = (int) (lineView_h);
                            //y位移
                            double line_yd = lineHeight / 2 * waitBlockEntity.PlayRotateY / ((float) params.height / 2);
                            waitBlockEntity.PlayRotateY = line_yd;
                            // Moves the view up by the extra half-height so the stroke stays on
                            // the original Y. With height 7 and lineHeight 3, top moves up by 3.5
                            // - 1.5 = 2.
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
                        // A diagonal line is drawn as a horizontal view as long as the box
                        // diagonal, then rotated. A 300 x 400 box gives 500.
                        double line_wd = Math.sqrt(Math.pow(widgetWidth, 2) + Math.pow(widgetHeight, 2));
                        // The original box size is kept before params is overwritten; the pivot
                        // conversion below needs it.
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
                        // Shifts left by half the extra length so the rotated line stays centred
                        // on the box. For 500 vs 300 this is 100.
                        params.leftMargin = (int) (widgetLeft -
                                (line_wd - widgetWidth) / 2);
                        // Centres the view vertically on the box middle, whatever height the
                        // stroke or arrow gives it.
                        params.topMargin = (int) (widgetTop + widgetHeight / 2f - params.height / 2f);


                        if (controlPointScaleX > 0) {
                            if (controlPointScaleY > 0) {
                                // Both scales positive gives a clockwise angle in the first
                                // quadrant, since View Y grows downward. Scales 1 and 1 give 45°.
                                double acos = Math.toDegrees(Math.atan((controlPointScaleY / controlPointScaleX)));

                                rotate = (float) acos;
                                //以中心顺时针旋转meter （逆时针度数为360-metor）
                                //线段从中心旋转缩小角度
                                if (waitBlockEntity.PlayRotateX != 0 || waitBlockEntity.PlayRotateY != 0) {
                                    // Moves the pivot from the original box into the rotated line
                                    // view, relative to its centre and normalised by its new
                                    // half-size. When PlayRotateY is 0 the ratio is infinite and
                                    // atan returns ±90°.
                                    double tan = Math.toDegrees(Math.atan(waitBlockEntity.PlayRotateX * shapeStyleBeanWidth
                                            / (waitBlockEntity.PlayRotateY * shapeStyleBeanHeight)));

                                    double angle = acos + 90 - tan;
                                    double disFromCc;
                                    // With PlayRotateY 0 the angle is 90°, where cos is 0, so the
                                    // distance is taken through sin instead.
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
                                // Upward-right lines get a clockwise angle near 360. Scales 1 and
                                // -1 give 315°.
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
                            if (controlPointScaleY > 0) {
                                double tan = Math.toDegrees(Math.atan
                                        (Math.abs(controlPointScaleX) / controlPointScaleY));
                                // Downward-left lines: scales -1 and 1 give 135°.
                                rotate = (float) (90 + tan);

                            } else if (controlPointScaleY < 0) {
                                double tan = Math.toDegrees(Math.atan
                                        (Math.abs(controlPointScaleY) / Math.abs(controlPointScaleX)));
                                // Upward-left lines: scales -1 and -1 give 225°.
                                rotate = (float) (180.0 + tan);
                            }
                        } else {
                            rotate = 0;
                        }
                    }


                    PPTLineView lineTypeView = new PPTLineView(mContext);
                    view = lineTypeView;
                    view.setOnTouchListener(touchListener);
                    clickViews.add(view);
                    shape.shapeStyle.isHorizontal = _ifHorizontal;
                    lineTypeView.setRatioAndType(getScaleRatio(), shape.extensionStyle);
                    lineTypeView.fillState(shape.shapeStyle, rangeListBean, rotate, lineHeight);
                } else {
                    PPTRichView pptRichView = new PPTRichView(mContext, shape.shapeType);
                    view = pptRichView;

                    // AI assistant text areas are locked and rebuilt with the other PPTRichView
                    // constructor, replacing the one above. holdOutSideEntity must be set by now.
                    if (holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT") &&
                            shape.shapeType.equals("msoTextArea")) {
                        shape.shapeStyle.IsPlayLock = true;
                        pptRichView = new PPTRichView(mContext, shape.shapeType, true);
                        view = pptRichView;
                    }
                    view.setOnTouchListener(touchListener);
                    clickViews.add(view);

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
                PPTEditText pptEditText = new PPTEditText(mContext);
                view = pptEditText;
                // Input boxes report focus to this view. They get touch only when unlocked or
                // rotatable, and never join clickViews.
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
                // Videos are numbered from 1 in build order; the count resets on each rebuild.
                // They get no touch listener and are not in clickViews.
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
                // Params are set before the children are built, and the group's size is passed to
                // them.
                pptGroupView.setLayoutParams(params);
                pptGroupView.setShapeStyleAndShowChildShapes(shape, this, slideViews, params.width, params.height);
            } else if (shape.shapeType.equalsIgnoreCase("msoNewGridTable")) {
                view = new PPTGridTableView(mContext, params).fillState(shape.shapeStyle, shape.extensionStyle, getScaleRatio());
                view.setOnTouchListener(touchListener);
            }
            if (view != null) {
                view.setLayoutParams(params);
                view.setTag(waitBlockEntity);
                // Shapes whose TargetId is listed in hideIds start invisible but still take part
                // in layout.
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

    /**
     * An empty or null id is never hidden.
     */
    private boolean isPreHide(String targetId) {
        if (!TextUtils.isEmpty(targetId)) {
            if (hideIds != null && !hideIds.isEmpty()) {
                return hideIds.contains(targetId);
            }
        }
        return false;
    }

    /**
     * Each property is set in its own try, so a failure on one still lets the rest apply. An
     * unparseable Background leaves the background unchanged.
     */
    public void setShapeStyle(Presentation.Slide.Shape.ShapeStyleBean shapeStyle, View view) {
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

}
