package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.graphics.PathParser;
import com.pelbelor.courseware.diyhtml.SpanEntity;
import com.pelbelor.courseware.entity.EvaluationEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;
import java.util.ArrayList;
import java.util.List;

/**
 * A slide page that maps courseware shapes to views. Each shape view carries a WaitBlockEntity tag
 * holding its current state index, its state list and its click-once flags. Variables, state
 * switching and voice evaluation are resolved against this page's data before falling back to the
 * activity.
 */
public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {

    /**
     * Supplies global variables, local media paths, the pager position, evaluation and gold
     * rewards. Calls that go through it are skipped or return defaults when it is null, apart from
     * the global variable lookup.
     */
    private IActivityHandleListener activityHandleListener;

    //当前页面的变量集合
    private List<Presentation.Variable> variables;
    //当前页面的shape数据集合
    private List<Presentation.Slide.Shape> allPageShapes = new ArrayList<>();
    protected Path path = new Path();

    /**
     * 发出通知，给每种通知类型发出对应的事件
     */
    public synchronized void sendNotice(String noticeKeyValue) {
        if (!TextUtils.isEmpty(noticeKeyValue)) {
            for (String noticeType : PPTConstants.NOTICE_TYPE) {
                // A separate wait block is matched for each notice type. All of them share the
                // fixed TargetId and carry the key as their value. An empty key sends nothing.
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
        // Trailing zeros are stripped only when there is a decimal point. "3.1400" becomes "3.14",
        // "5.000" becomes "5." and then "5", and "100" stays "100". Null or empty input returns
        // "".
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
            // These checks are not chained with else, so a view matching more than one type
            // receives each update. An empty formatted value leaves the view's current content in
            // place.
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
        Pair<Integer, Presentation.Slide.Shape.ShapeState> viewStatePair = null;

        // Returns the position and the state of the first entry whose id matches. It returns null
        // for an empty list, an empty targetStateId, or no match.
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
        View currentTargetView = getTargetView(targetViewId, targetViewName);
        if (currentTargetView != null) {
            WaitBlockEntity currentStateBlockEntity = (WaitBlockEntity) currentTargetView.getTag();
            if (currentStateBlockEntity != null) {
                // stateIndex -1 means the original shape data, and 0..size-1 index into
                // shapeStateList. Going back from 0 reaches -1, which restores the original. Going
                // back from the original (-1 - 1 = -2) wraps to the last state. With 3 states the
                // cycle is original → 2 → 1 → 0 → original.
                int preStateIndex = currentStateBlockEntity.stateIndex - 1;
                List<Presentation.Slide.Shape.ShapeState> shapeStateList = currentStateBlockEntity.shapeStateList;

                if (shapeStateList != null && !shapeStateList.isEmpty()) {
                    if (preStateIndex >= 0 && preStateIndex < shapeStateList.size()) {
                        // The index is written to the tag before fillTargetViewState runs, because
                        // that method reads the same tag to decide whether a click-once shape is
                        // dimmed.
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
                            // The original state is rebuilt from the page's shape data by id
                            // first, then by name. If neither matches, stateIndex is left
                            // unchanged and the view is not redrawn. The new ShapeState shares the
                            // shape's paragraph, style and media objects rather than copying them.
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
        View currentTargetView = getTargetView(targetViewId, targetViewName);
        if (currentTargetView != null) {
            WaitBlockEntity currentStateBlockEntity = (WaitBlockEntity) currentTargetView.getTag();
            if (currentStateBlockEntity != null) {
                // This mirrors switchToPreState. With 3 states the forward cycle is original(-1) →
                // 0 → 1 → 2, and from 2 the next index equals the size, which restores the
                // original.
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
                // An empty target state id means the shape is restored to its original data, the
                // same way as at the ends of the pre/next cycles.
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
                    // An unknown state id leaves both the view and stateIndex unchanged.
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
        if (currentTargetView == null || targetStateData == null) {
            return;
        }

        // Only the first text range of the first paragraph is used for the state's font settings.
        // When there is none, a line view receives font size 0.
        Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean stateTextRange = null;
        if (targetStateData.textParagraphs != null && !targetStateData.textParagraphs.isEmpty()) {
            Presentation.Slide.Shape.TextParagraphsBean textParagraphsBeans = targetStateData.textParagraphs.get(0);
            if (textParagraphsBeans.textRangeList != null && !textParagraphsBeans.textRangeList.isEmpty()) {
                stateTextRange = textParagraphsBeans.textRangeList.get(0);
            }
        }

        WaitBlockEntity currentStateBlockEntity = (WaitBlockEntity) currentTargetView.getTag();
        double source = 1.0;
        if (targetStateData.shapeStyle != null) {
            // The original opacity is saved because shapeStyle is shared with the state list and
            // the page shape data. The 0.3 dimming for a click-once shape that has been clicked is
            // written into that shared object, and it is put back at the end of this method.
            // Without the restore, the dimming would stay in the data for later state switches.
            source = targetStateData.shapeStyle.Opacity;

            //只能点击一次且已点击过的显示为半透明
            if (currentStateBlockEntity != null && currentStateBlockEntity.ClickOnce && currentStateBlockEntity.isClicked) {
                targetStateData.shapeStyle.Opacity = 0.3;
            }
        }

        if (currentTargetView instanceof PPTLineView) {
            PPTLineView ppLineView = (PPTLineView) currentTargetView;

            // The font size in the data is multiplied by getScaleRatio here, as every other view
            // type also receives the ratio.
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

            // The cover and video URL are replaced only when the state supplies them. Otherwise
            // the view keeps its previous values.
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
            // A grid table is restyled only when the state has a shapeStyle. The other view types
            // are called even when it is null.
            if (targetStateData.shapeStyle != null) {
                gridTableView.fillState(targetStateData.shapeStyle, targetStateData.extensionStyle, getScaleRatio());
            }
        }

        if (targetStateData.shapeStyle != null) {
            //需要修改回其原本的透明度
            targetStateData.shapeStyle.Opacity = source;
        }
    }

    /**
     * Without a listener this returns an empty path, and getCurrentPosition below returns 0.
     */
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
        // Every shape view starts in its original state (-1), not clicked. ClickOnce is copied
        // only when extensionStyle exists, and the play, rotation, scale and evaluate settings
        // only when shapeStyle exists. shapeEntity must not be null.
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
                // shapePoints and shapeCurrentPoints are set only for a non-empty render path.
                // Otherwise they keep the defaults of WaitBlockEntity.
                Path path = PathParser.createPathFromPathData(shapeEntity.shapeStyle.RenderPath);
                if (path != null && !path.isEmpty()) {
                    // forceClosed is true, so the measured length and the samples include the
                    // segment that closes the path back to its start.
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
                                // The sampled points are scaled by getScaleRatio, so they are in
                                // view coordinates rather than data coordinates.
                                pointFS.add(new PointF(postion[0] * getScaleRatio(), postion[1] * getScaleRatio()));
                                // A sample is added to both lists only when getPosTan succeeds, so
                                // shapePoints and shapeCurrentPoints always have the same size.
                                // The second list holds one blank point per sample, to be filled
                                // in later.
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

        // For evaluation types other than the two handled below, the block still goes into the
        // wait list, carrying only evaluationBlockId.
        WaitBlockEntity evaluationWaitBlock = new WaitBlockEntity();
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

        evaluationWaitBlock.evaluationBlockId = evaluationEntity.blockId;

        // The end condition is registered before the listener is called, so it is in the wait list
        // even when activityHandleListener is null.
        addConditionBlockToWaitList(evaluationWaitBlock);

        if (activityHandleListener != null) {
            activityHandleListener.startEvaluation(evaluationEntity, new IEvaluationResultListener() {
                @Override
                public void onEvaluationResult(Spanned resultText, int result) {
                    // The target view is looked up again when the result arrives rather than
                    // reusing the earlier reference. This callback is not itself synchronized.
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

                    // The score is stored even when there is no result text or target view, for
                    // example 85 becomes "85". The stop listener is notified only after the
                    // variable is set.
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
        currentView.setVisibility(VISIBLE);

        try {
            // For a group, only its direct children are made visible as well. Nested groups inside
            // it are not walked.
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
        if (currentView != null) {
            try {
                // A group itself stays VISIBLE and only its direct children are hidden. If
                // anything fails, the view itself is hidden instead.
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
        if (v instanceof PPTEditText) {
            PPTEditText pptEditText = (PPTEditText) v;

            // Focus is requested before showing the soft keyboard, because the input method
            // attaches to the focused view. Views other than PPTEditText are ignored.
            pptEditText.requestFocus();

            InputMethodManager imn = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imn.showSoftInput(pptEditText, 0);
        }
    }
}
