/*
 * Shows a textbook page image in a vertical scroll view and lays the listening-question answers
 * over it as text labels, image marks and red connecting lines. setQuestionPage loads the image
 * with Glide only to learn its intrinsic size and derive the pixel scale, hands the on-screen
 * display to ImageUtils, then walks every sub-question area and, by area type, either records
 * connection pairs or adds a positioned marker to the page container. Markers start invisible, and
 * lines are drawn only while linesVisible is set, so showLines and hideLines switch the whole
 * answer overlay together. Every position passes through convertCoordinate with the shared scale,
 * which must be set before markers are built or lines drawn.
 */
package com.pelbelor.qiaokao.aphone.assistant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.ListenQuestionEnum;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.OneDirectoryUnderQuestioniEntity;
import com.pelbelor.qiaokao.aphone.common.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.JsonHp;
import zhl.common.utils.DensityUtil;

/**
 * Holds one page at a time; calling setQuestionPage again replaces the image, the line pairs and
 * every overlay view of the previous page once the new image has loaded.
 */
public class BookImageListenView extends ScrollView {
    private FrameLayout pageContainer;
    private LinearLayout pageContent;
    private SimpleDraweeView imageView;
    private TextView emptyView;
    /**
     * The one paint and path are reused for every line in dispatchDraw; the path is reset before
     * each line.
     */
    private Paint paint;
    private Path path;
    /**
     * Current size in pixels, taken from onSizeChanged, or from the screen size when
     * setQuestionPage runs before the first layout.
     */
    private int viewWidth;
    private int viewHeight;
    private OneDirectoryUnderQuestioniEntity questionEntity;
    /**
     * Each pair holds the id of a connection area and one target id from its comma-separated
     * answer; findPointLocation turns both ends into points at draw time.
     */
    private List<Pair<String, String>> linePairs = new ArrayList<>();//连线连接对
    private List<OneDirectoryUnderQuestioniEntity.SubQuestionsBean.QuestionAreasBean> questionAreas = new ArrayList<>();
    private Context context;
    /**
     * Display pixels per intrinsic image pixel, viewWidth divided by the image width; it stays 0
     * until an image with a positive width is known, and at 0 every converted coordinate is 0.
     */
    private float scale;
    /**
     * Every marker added to pageContainer for the current page, kept so they can be shown or
     * hidden together and removed on the next load.
     */
    private List<View> questionViews = new ArrayList<>();
    private boolean linesVisible = false;//连线是否可见

    public BookImageListenView(Context context) {
        super(context);
        initView(context);
    }

    public BookImageListenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BookImageListenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors; the layout is inflated into this view itself, so the child
     * ids below are looked up inside this ScrollView.
     */
    private void initView(Context context) {
        this.context = context;
        setVerticalScrollBarEnabled(false);
        LayoutInflater.from(context).inflate(R.layout.book_image_listen_view, this, true);
        imageView = findViewById(R.id.iv_image);
        pageContainer = findViewById(R.id.fl_page_container);
        pageContent = findViewById(R.id.ll_page_content);
        emptyView = findViewById(R.id.tv_empty);

        paint = new Paint();
        paint.setAntiAlias(true);
        // Lines are 5-pixel red anti-aliased strokes, the same red as the answer text in
        // addTextLabel.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.RED);

        path = new Path();
        path.reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a width change updates state; a change of height alone leaves viewWidth, viewHeight
        // and scale as they were. Markers already placed keep the margins computed with the old
        // scale, while lines drawn afterwards use the new one.
        if (viewWidth != w) {
            viewWidth = w;
            viewHeight = h;
            // The guard leaves scale unchanged until the image size is known, so a zero width is
            // never divided by.
            if (null != questionEntity && questionEntity.width > 0 && questionEntity.height > 0) {
                scale = viewWidth * 1.f / questionEntity.width;
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Multiplies by scale and then by 2. Example: a 540 px wide image in a 1080 px view gives
     * scale 2.0, so 100 becomes 400.
     */
    private float convertCoordinate(float coorditate) {
        return coorditate * scale * 2;//按图片缩放比例换算坐标
    }


    /**
     * entity and its image_url must be non-null, since the URL is trimmed before the emptiness
     * check. A blank URL shows the empty view; otherwise all marker building happens later in the
     * Glide callback, so markers and line pairs exist only after the image has loaded.
     */
    public void setQuestionPage(final OneDirectoryUnderQuestioniEntity entity) {
        questionEntity = entity;
        // Before the first layout the view has no size, so the screen dimensions are used, keeping
        // scale non-zero when the callback runs.
        if (0 == viewWidth || 0 == viewHeight) {
            viewWidth = DensityUtil.getScreenWidth(context);
            viewHeight = DensityUtil.getScreenHeight(context);
        }
        if (!TextUtils.isEmpty(questionEntity.image_url.trim())) {
            emptyView.setVisibility(GONE);
            pageContent.setVisibility(VISIBLE);
            // This request only reads the drawable's intrinsic size; the image actually shown is
            // loaded by ImageUtils into the SimpleDraweeView.
            Glide.with(this).load(questionEntity.image_url).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();
                    // The loaded size is written back into the entity, so a later onSizeChanged
                    // can recompute scale from it.
                    entity.width = width;
                    entity.height = height;
                    questionEntity = entity;
                    // Example: viewWidth 1080 and an intrinsic width of 720 give scale 1.5.
                    scale = viewWidth * 1.f / questionEntity.width;
                    // The aspect ratio makes the image view's height follow its width, so the
                    // shown image is scaled by the same factor used to place the markers.
                    imageView.setAspectRatio(questionEntity.width * 1.f / questionEntity.height);
                    ImageUtils.loadImage(imageView, ImageUtils.getImageUri(questionEntity.image_url), viewWidth, viewHeight, false);

                    // Line pairs and markers are rebuilt from scratch on each load.
                    linePairs.clear();
                    // Old overlay views are detached from pageContainer before the list is
                    // cleared; otherwise they would stay on screen with no reference left to hide
                    // them.
                    questionAreas.clear();
                    for (View questionView : questionViews) {
                        pageContainer.removeView(questionView);
                    }
                    questionViews.clear();
                    // Areas are visited sub-question by sub-question, then area by area; each
                    // area's type selects at most one branch below, and areas of any other type
                    // get no marker.
                    if (questionEntity != null && questionEntity.sub_questions != null && !questionEntity.sub_questions.isEmpty()) {
                        for (OneDirectoryUnderQuestioniEntity.SubQuestionsBean subQuestiongsBean : questionEntity.sub_questions) {//外层循环
                            List<OneDirectoryUnderQuestioniEntity.SubQuestionsBean.QuestionAreasBean> questionAreaBeans = subQuestiongsBean.question_areas;//内层
                            if (questionAreaBeans != null && !questionAreaBeans.isEmpty()) {
                                for (OneDirectoryUnderQuestioniEntity.SubQuestionsBean.QuestionAreasBean questionAreasBean : questionAreaBeans) {

                                    //试听-连线题
                                    if (questionAreasBean.type == ListenQuestionEnum.Q_LIAN_XIAN_1.getQuesttionType()) {
                                        if (!TextUtils.isEmpty(questionAreasBean.answer)) {
                                            // Example: area id 12 with answer "15,18" yields the
                                            // pairs ("12","15") and ("12","18"); targets are later
                                            // compared with area ids as text, exactly as written.
                                            String[] pairs = questionAreasBean.answer.split(",");
                                            if (pairs.length > 0) {
                                                for (String pair : pairs) {
                                                    Pair<String, String> p = new Pair<>(String.valueOf(questionAreasBean.id), pair);
                                                    linePairs.add(p);
                                                }
                                            }
                                        }
                                    }//试听-填空题或者四线三格
                                    else if (questionAreasBean.type == ListenQuestionEnum.Q_TIAN_KONG_2.getQuesttionType() || questionAreasBean.type == ListenQuestionEnum.Q_FOUR_LINE_7.getQuesttionType()) {
                                        //这里是按照answer来显示文案
                                        addTextLabel(JsonHp.getGson().fromJson(questionAreasBean.relative_location, OneDirectoryUnderQuestioniEntity.RectLoction.class), questionAreasBean.answer, questionAreasBean.type);
                                    }//试听-满分面孔
                                    else if (questionAreasBean.type == ListenQuestionEnum.Q_FULL_FACE_3.getQuesttionType()) {
                                        //对错区分笑脸or哭脸
                                        if (!TextUtils.isEmpty(questionAreasBean.answer)) {
                                            // Any answer other than exactly "1" gets the crying
                                            // face, so "0" and unexpected values look the same.
                                            int faceResId = R.drawable.lc_face_ku;
                                            if (questionAreasBean.answer.equals("1")) {
                                                faceResId = R.drawable.lc_face_xiao;
                                            }
                                            addImageMark(JsonHp.getGson().fromJson(questionAreasBean.relative_location, OneDirectoryUnderQuestioniEntity.RectLoction.class), faceResId);
                                        }
                                    }//试听-圆圈题
                                    else if (questionAreasBean.type == ListenQuestionEnum.Q_CIRCLE_4.getQuesttionType()) {
                                        //answer=1显示
                                        if (!TextUtils.isEmpty(questionAreasBean.answer)) {
                                            // Only answer "1" adds a circle; any other non-empty
                                            // answer adds nothing for this area.
                                            if (questionAreasBean.answer.equals("1")) {
                                                addImageMark(JsonHp.getGson().fromJson(questionAreasBean.relative_location, OneDirectoryUnderQuestioniEntity.RectLoction.class), R.drawable.lc_yuan);
                                            }
                                        }
                                    }//试听-打钩题
                                    else if (questionAreasBean.type == ListenQuestionEnum.Q_DA_GOU_5.getQuesttionType() ) {
                                        //answer=1显示
                                        if (!TextUtils.isEmpty(questionAreasBean.answer)) {
                                            if (questionAreasBean.answer.equals("1")) {
                                                addImageMark(JsonHp.getGson().fromJson(questionAreasBean.relative_location, OneDirectoryUnderQuestioniEntity.RectLoction.class), R.drawable.lc_duihao_1);
                                            }
                                        }
                                    }//试听-打钩打叉题
                                    else if (questionAreasBean.type == ListenQuestionEnum.Q_DA_GOU_CHA_6.getQuesttionType() ) {
                                        //对错区分钩or叉
                                        if (!TextUtils.isEmpty(questionAreasBean.answer)) {
                                            // "1" gives a tick and every other non-empty answer a
                                            // cross.
                                            int faceResId = R.drawable.lc_cuo_1;
                                            if (questionAreasBean.answer.equals("1")) {
                                                faceResId = R.drawable.lc_duihao_1;
                                            }
                                            addImageMark(JsonHp.getGson().fromJson(questionAreasBean.relative_location, OneDirectoryUnderQuestioniEntity.RectLoction.class), faceResId);
                                        }
                                    }//试听-小面孔
                                    else if (questionAreasBean.type == ListenQuestionEnum.Q_SMALL_FACE_8.getQuesttionType()) {
                                        //对错区分笑脸or哭脸
                                        if (!TextUtils.isEmpty(questionAreasBean.answer)) {
                                            // Same rule as the full-face type, with the small face
                                            // drawables.
                                            int faceResId = R.drawable.lc_zui_ku;
                                            if (questionAreasBean.answer.equals("1")) {
                                                faceResId = R.drawable.lc_zui_xiao;
                                            }
                                            addImageMark(JsonHp.getGson().fromJson(questionAreasBean.relative_location, OneDirectoryUnderQuestioniEntity.RectLoction.class), faceResId);
                                        }
                                    }//试听-三角形长方形第9点
                                    else if (questionAreasBean.type == ListenQuestionEnum.Q_SANJIAO_CHANGFANG_9.getQuesttionType()) {
                                        //answer=1时是三角形=0时为长方形
                                        if (!TextUtils.isEmpty(questionAreasBean.answer)) {
                                            // "1" gives the triangle and every other non-empty
                                            // answer the green rectangle.
                                            int faceResId = R.drawable.lc_green_rect;
                                            if (questionAreasBean.answer.equals("1")) {
                                                faceResId = R.drawable.lc_sanjiao;
                                            }
                                            addImageMark(JsonHp.getGson().fromJson(questionAreasBean.relative_location, OneDirectoryUnderQuestioniEntity.RectLoction.class), faceResId);
                                        }
                                    }//试听-斜线第10点
                                    else if (questionAreasBean.type == ListenQuestionEnum.Q_XIE_LINE_10.getQuesttionType()) {
                                        //answer==0时为斜线
                                        if (!TextUtils.isEmpty(questionAreasBean.answer)) {
                                            // Here the mark appears for answer "0", the reverse of
                                            // the circle, tick and underline types.
                                            if (questionAreasBean.answer.equals("0")) {
                                                addImageMark(JsonHp.getGson().fromJson(questionAreasBean.relative_location, OneDirectoryUnderQuestioniEntity.RectLoction.class), R.drawable.lc_xie_xian);
                                            }
                                        }
                                    }else if (questionAreasBean.type == ListenQuestionEnum.Q_FANG_KUANG_11.getQuesttionType()) {
                                        //answer==0时为方框
                                        if (!TextUtils.isEmpty(questionAreasBean.answer)) {
                                            // Like the slash type, the yellow box appears only for
                                            // answer "0".
                                            if (questionAreasBean.answer.equals("0")) {
                                                addImageMark(JsonHp.getGson().fromJson(questionAreasBean.relative_location, OneDirectoryUnderQuestioniEntity.RectLoction.class), R.drawable.lc_yellow_rect);
                                            }
                                        }
                                    }else if (questionAreasBean.type == ListenQuestionEnum.Q_BOTTOM_LINE_12.getQuesttionType()) {
                                        //answer==1时为下划线
                                        if (!TextUtils.isEmpty(questionAreasBean.answer)) {
                                            // The underline appears only for answer "1".
                                            if (questionAreasBean.answer.equals("1")) {
                                                addImageMark(JsonHp.getGson().fromJson(questionAreasBean.relative_location, OneDirectoryUnderQuestioniEntity.RectLoction.class), R.drawable.lc_under_line);
                                            }
                                        }
                                    }else if (questionAreasBean.type == ListenQuestionEnum.Q_DA_CHA_13.getQuesttionType()) {
                                        //answer==0时为打叉
                                        if (!TextUtils.isEmpty(questionAreasBean.answer)) {
                                            // The cross appears only for answer "0"; other answers
                                            // add nothing.
                                            if (questionAreasBean.answer.equals("0")) {
                                                addImageMark(JsonHp.getGson().fromJson(questionAreasBean.relative_location, OneDirectoryUnderQuestioniEntity.RectLoction.class), R.drawable.lc_cuo_1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // With no image URL, line pairs, markers and scale from an earlier page are left as
            // they were.
            emptyView.setVisibility(VISIBLE);
            pageContent.setVisibility(GONE);
        }
    }

    private boolean isConnected(OneDirectoryUnderQuestioniEntity.SubQuestionsBean.QuestionAreasBean questionAreasBean) {
        boolean isConnect = false;
        if (linePairs != null && !linePairs.isEmpty()) {
            for (Pair<String, String> line : linePairs) {
                if (line.first.equals(String.valueOf(questionAreasBean.id)) || line.first.equals(questionAreasBean.answer)
                        || line.second.equals(String.valueOf(questionAreasBean.id)) || line.second.equals(questionAreasBean.answer)) {
                    isConnect = true;
                    break;
                }
            }
        }

        return isConnect;
    }

    /**
     * Returns the entity passed to setQuestionPage; its width and height are filled in only after
     * its image has loaded.
     */
    public OneDirectoryUnderQuestioniEntity getQuestioniEntity() {
        return questionEntity;
    }

    /**
     * Places a red, centered label over the area's rectangle, sized to the converted rectangle
     * width and height and offset by converted x1 and y1.
     */
    private void addTextLabel(OneDirectoryUnderQuestioniEntity.RectLoction rectLoction, String text, int type) {
        TextView textView = new TextView(context);
        FrameLayout.LayoutParams lp;
        int textWidth = Math.round(convertCoordinate((rectLoction.x2 - rectLoction.x1)));
        int textHeight = Math.round(convertCoordinate(rectLoction.y2 - rectLoction.y1));
        // The 44dp in pixels is divided by 2*scale before convertCoordinate multiplies it back, so
        // it adds exactly 44dp to the top. Example: scale 2, y1 50 and 44dp = 132 px give (50 +
        // 33) * 4 = 332, that is 200 + 132.
        int topMargin = (Math.round(convertCoordinate(rectLoction.y1 + DensityUtil.dip2px(getContext(), 44.0F) / (2 * scale))));//加上标题栏高度
        int leftMargin = (Math.round(convertCoordinate(rectLoction.x1)));
        textView.setGravity(Gravity.CENTER);
        lp = new FrameLayout.LayoutParams(textWidth, textHeight);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        textView.setLayoutParams(lp);
        // Four-line-grid answers use the font bundled in assets at 30sp, passed as pixels after
        // the sp conversion; the typeface is created again for each such label.
        if(type==ListenQuestionEnum.Q_FOUR_LINE_7.getQuesttionType()){
            //这里因为是显示英文所以目录字体
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/ENGLISHLING-REGULAR.ttf");
            textView.setTypeface(tf);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.sp2px(context,30.0F));
        }
        // A null or empty answer gives an empty label, so the area still gets a view in
        // questionViews.
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
        textView.setTextColor(Color.RED);
        // Starts hidden whatever linesVisible is; only showLines reveals it.
        textView.setVisibility(INVISIBLE);
        questionViews.add(textView);
        pageContainer.addView(textView);
    }

    /**
     * Uses the same placement and 44dp top offset as addTextLabel, but stretches the drawable with
     * FIT_XY to fill the rectangle exactly.
     */
    private void addImageMark(OneDirectoryUnderQuestioniEntity.RectLoction rectLoction, int imgId) {
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams lp;
        int textWidth = Math.round(convertCoordinate((rectLoction.x2 - rectLoction.x1)));
        int textHeight = Math.round(convertCoordinate(rectLoction.y2 - rectLoction.y1));
        int topMargin = (Math.round(convertCoordinate(rectLoction.y1 + DensityUtil.dip2px(getContext(), 44.0F) / (2 * scale))));//加上标题栏高度
        int leftMargin = (Math.round(convertCoordinate(rectLoction.x1)));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        lp = new FrameLayout.LayoutParams(textWidth, textHeight);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        imageView.setLayoutParams(lp);
        imageView.setImageResource(imgId);
        imageView.setVisibility(INVISIBLE);
        questionViews.add(imageView);
        pageContainer.addView(imageView);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the lines on top of the image and every marker.
        super.dispatchDraw(canvas);
        if (linePairs != null && !linePairs.isEmpty() && linesVisible) {
            for (Pair<String, String> lines : linePairs) {
                String start = lines.first;
                String end = lines.second;
                OneDirectoryUnderQuestioniEntity.PointLocation startLocation = findPointLocation(start);
                OneDirectoryUnderQuestioniEntity.PointLocation endLocation = findPointLocation(end);
                // A pair whose end ids match no area is skipped without drawing anything.
                if (startLocation != null && endLocation != null) {
                    path.reset();
                    // Both ends use the area's connection point x1 and y1 with the same 44dp
                    // offset as the markers, so lines meet them at the same spot.
                    path.moveTo(convertCoordinate(startLocation.x1 + 0), convertCoordinate(startLocation.y1 + DensityUtil.dip2px(getContext(), 44.0F) / (2 * scale) - 0));//圆点都是线的原点
                    path.lineTo(convertCoordinate(endLocation.x1 + 0), convertCoordinate(endLocation.y1 + DensityUtil.dip2px(getContext(), 44.0F) / (2 * scale) - 0));
                    canvas.drawPath(path, paint);
                }
            }
        }
    }

    /**
     * Linear search over the areas of every sub-question for the first whose id, as text, equals
     * the given id; its connection_point_location JSON is parsed on each call, so twice per pair
     * on every draw. Returns null when no entity is set or no area matches.
     */
    private OneDirectoryUnderQuestioniEntity.PointLocation findPointLocation(String id) {//查找连接点的坐标
        OneDirectoryUnderQuestioniEntity.PointLocation location = null;
        if (questionEntity != null && questionEntity.sub_questions != null && !questionEntity.sub_questions.isEmpty()) {
            for (OneDirectoryUnderQuestioniEntity.SubQuestionsBean subQuestiongsBean : questionEntity.sub_questions) {//外层循环
                List<OneDirectoryUnderQuestioniEntity.SubQuestionsBean.QuestionAreasBean> questionAreaBeans = subQuestiongsBean.question_areas;//内层
                if (questionAreaBeans != null && !questionAreaBeans.isEmpty()) {
                    for (OneDirectoryUnderQuestioniEntity.SubQuestionsBean.QuestionAreasBean questionAreasBean : questionAreaBeans) {
                        if (id.equals(String.valueOf(questionAreasBean.id))) {
                            return JsonHp.getGson().fromJson(questionAreasBean.connection_point_location, OneDirectoryUnderQuestioniEntity.PointLocation.class);
                        }
                    }
                }
            }
        }
        return location;

    }

    /**
     * 显示答案
     */
    public void showLines() {
        // The flag is set before invalidating so the next dispatchDraw sees it. Changing a
        // marker's visibility redraws it by itself, so invalidate is needed only for the lines and
        // is skipped when there are no pairs.
        linesVisible = true;
        if (questionViews != null && !questionViews.isEmpty()) {
            for (View view : questionViews) {
                view.setVisibility(View.VISIBLE);
            }
        }
        if (linePairs != null && !linePairs.isEmpty()) {
            invalidate();
        }
    }


    /**
     * 隐藏答案
     */
    public void hideLines() {
        // Hides every marker and redraws without lines. Markers built by a later page load start
        // hidden in any case, while lines follow this flag at once.
        linesVisible = false;
        if (questionViews != null && !questionViews.isEmpty()) {
            for (View view : questionViews) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        if (linePairs != null && !linePairs.isEmpty()) {
            invalidate();
        }
    }


}
