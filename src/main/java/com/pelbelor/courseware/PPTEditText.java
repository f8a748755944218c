/*
 * Single-line editable text box that renders one slide text range with the slide's shape styling.
 * A caller passes fillState the shape style, the text range and a scale ratio. setShapeStyle
 * applies opacity, scale, rotation and fill, and stores the border data in fields. setTextStyle
 * then applies the text, colours, font, size and gravity. When the range has a text background
 * colour, the border and fill go into a layered drawable background; otherwise onDraw paints the
 * stored border itself before the text. Loaded typefaces are kept on the shared LWDataSingleton
 * and reused by later views instead of being read from assets again.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

/**
 * description: 显示ppt可编辑文本
 */
public class PPTEditText extends AppCompatEditText {

    float[] radii = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Corner radii from the slide. Only the first entry is used, and drawRectBg rounds corners
     * only when the list holds at least four entries.
     */
    public List<Double> borderCornerRadius;
    protected String borderColor;
    /**
     * Border width in pixels, already multiplied by ratio (and doubled for thin borders) in
     * setShapeStyle.
     */
    protected double borderThickness;

    /**
     * Set only by setTextStyle when the range has a background colour; a non-empty value makes
     * onDraw skip its own border drawing.
     */
    protected String textBackgroundColor;

    private RectF rectF, innerRectF;
    private Paint innerPaint;
    private Path path;

    /**
     * Slide-to-screen scale kept so drawRectBg can scale the corner radius at draw time.
     */
    private float ratio; //缩放比例

    public PPTEditText(Context context) {
        super(context);

        init(context);
    }

    public PPTEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);

    }

    public PPTEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context){
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(Color.parseColor("#ef3f3d"));
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setStrokeWidth(5);

        rectF = new RectF();
        innerRectF = new RectF();

        path = new Path();

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * 设置文本内容，样式
     * @param shapeStyleBean 公用的样式属性，文本框和文本框里的文字都有用
     * @param textRangeListBean 文字的属性
     */
    public void fillState(Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean, Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, float ratio){

        // Ratio is stored before any styling so that later draws use the same scale the styles
        // were built with.
        this.ratio = ratio;

        // Shape style goes first so text-range settings, such as the layered background, replace
        // the shape's plain background colour rather than being replaced by it.
        setShapeStyle(shapeStyleBean, ratio);

        if(textRangeListBean != null){
            setTextStyle(textRangeListBean, shapeStyleBean, ratio);
        }
    }

    /**
     * 设置文本框样式
     * @param shapeStyleBean
     * @param ratio
     */
    public void setShapeStyle(Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean, float ratio){
        // A null style leaves every view property and stored border field unchanged.
        if(shapeStyleBean == null){
            return;
        }

        //透明度
        try {
            // View alpha runs from 0 (transparent) to 1 (opaque), so Opacity is taken in that
            // range; each property sits in its own try so one failure leaves the others applied.
            setAlpha((float) shapeStyleBean.Opacity);
        } catch (Exception e) {
        }

        //缩放
        try {
            // One ScaleRatio sets both axes, keeping the aspect ratio; scaling and rotation pivot
            // on the view centre by default.
            setScaleX((float) shapeStyleBean.ScaleRatio);
            setScaleY((float) shapeStyleBean.ScaleRatio);
        } catch (Exception e) {
        }

        //旋转角度
        try {
            setRotation((float) shapeStyleBean.Rotation);
        } catch (Exception e) {
        }

        //圆角边框
        borderCornerRadius = shapeStyleBean.BorderCornerRadius;
        borderColor = shapeStyleBean.BorderColor;
        // Borders thinner than 4 are doubled, for example thickness 2 with ratio 1.5 gives 2 × 1.5
        // × 2 = 6 px, the same as thickness 4 gives (4 × 1.5 = 6).
        if(shapeStyleBean.BorderThickness < 4){
            borderThickness = shapeStyleBean.BorderThickness * ratio * 2;
        }else {
            borderThickness = shapeStyleBean.BorderThickness * ratio;
        }


        //填充颜色
        if(!TextUtils.isEmpty(shapeStyleBean.Background)){
            try {
                // A colour string Color.parseColor rejects leaves the previous background in
                // place.
                setBackgroundColor(Color.parseColor(shapeStyleBean.Background));
            } catch (Exception e) {
            }
        }

    }

    /**
     * 设置文本样式
     * @param textRangeListBean
     */
    public void setTextStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean, float ratio){
        // Applied before the null check, so even a null range makes the view single-line.
        setSingleLine(true); //单行

        if(textRangeListBean == null) return;

        //下划线
        if(!TextUtils.isEmpty(textRangeListBean.Underline) && textRangeListBean.Underline.equalsIgnoreCase("Underline")){
            // setFlags replaces every paint flag, which is why anti-aliasing is switched back on
            // right after.
            getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            getPaint().setAntiAlias(true);//抗锯齿
        }else{
            getPaint().setUnderlineText(false);
        }

        //文本内容
        if(!TextUtils.isEmpty(textRangeListBean.Text)){
            // An empty or null Text keeps whatever text the view already shows.
            setText(textRangeListBean.Text);
        }

        //文本背景色
        if(!TextUtils.isEmpty(textRangeListBean.TextBackgroundColor)){
            textBackgroundColor = textRangeListBean.TextBackgroundColor;

            try {
                // The casts below expect this resource to hold two GradientDrawable layers: index
                // 0 for the border, index 1 for the fill.
                setBackgroundResource(R.drawable.layer_shade_shape);

                LayerDrawable layerDrawable = (LayerDrawable) getBackground();
                // Layer 1 starts flush with the bounds and is inset only when a border is drawn
                // below.
                layerDrawable.setLayerInset(1, 0, 0, 0, 0);

                GradientDrawable shadowDrawable = (GradientDrawable) layerDrawable.getDrawable(0);
                GradientDrawable backgroundDrawable = (GradientDrawable) layerDrawable.getDrawable(1);

                // Both layers start transparent, so with a null shapeStyleBean this branch leaves
                // a fully transparent background.
                shadowDrawable.setStroke(0, Color.parseColor("#00000000"));
                shadowDrawable.setColor(Color.parseColor("#00000000"));
                backgroundDrawable.setColor(Color.parseColor("#00000000"));

                if(shapeStyleBean != null){
                    //形状的边线样式
                    float cornerRadius = (float)(shapeStyleBean.BorderCornerRadius.get(0) * ratio);
                    String borderColor = shapeStyleBean.BorderColor;
                    double borderThickness = shapeStyleBean.BorderThickness;

                    if(!TextUtils.isEmpty(borderColor) && borderThickness > 0){
                        // Unlike setShapeStyle, thin borders are not doubled here: thickness 2
                        // with ratio 1.5 gives a 3 px inset, where the stored field would be 6 px.
                        int padding = (int)(borderThickness * ratio);
                        // Insetting the fill layer by the stroke width lets layer 0's stroke show
                        // as a ring around it.
                        layerDrawable.setLayerInset(1, padding, padding, padding, padding); //设置内边距
                        shadowDrawable.setCornerRadius(cornerRadius);
                        shadowDrawable.setStroke(padding, Color.parseColor(borderColor));
                    }

                    //形状内部填充色
                    backgroundDrawable.setColor(Color.parseColor(textRangeListBean.TextBackgroundColor));
                    backgroundDrawable.setCornerRadius(cornerRadius);
                }
            } catch (Exception e) {
                // Any failure above (cast, radius, border colour) ends here with a flat colour. If
                // the text background colour itself is invalid, the background stays as it was.
                try {
                    setBackgroundColor(Color.parseColor(textRangeListBean.TextBackgroundColor));
                } catch (Exception ignored) {
                }
            }
        }

        //文本颜色
        if(!TextUtils.isEmpty(textRangeListBean.FontColor)){
            try {
                setTextColor(Color.parseColor(textRangeListBean.FontColor));
            } catch (Exception e) {
            }
        }

        //文本字体
        Typeface typeface = null;
        if(!TextUtils.isEmpty(textRangeListBean.FontName)){
            try {
                if(textRangeListBean.FontName.contains("微软雅黑")){
                    // The cache on LWDataSingleton is checked first; the asset is read only when
                    // no typeface is cached yet, and the result is stored for later views.
                    typeface = LWDataSingleton.getInstance().yaheiFace;
                    if(typeface == null){
                        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/yahei.ttf");
                        LWDataSingleton.getInstance().yaheiFace = typeface;
                    }
                    setTypeface(typeface);
                }else if(textRangeListBean.FontName.contains("楷体")){
                    typeface = LWDataSingleton.getInstance().kaitiFace;
                    if(typeface == null){
                        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/lora/Lora-Regular.ttf");
                        LWDataSingleton.getInstance().kaitiFace = typeface;
                    }
                    setTypeface(typeface);
                }
            } catch (Exception e) {
            }

        }

        //粗体
        if(textRangeListBean.Bold){
            // A null typeface here means the platform's default family in the requested style.
            setTypeface(typeface, Typeface.BOLD);
        }

        //斜体
        if(textRangeListBean.Italic){
            setTypeface(typeface, Typeface.ITALIC);
        }

        //粗体&斜体
        if(textRangeListBean.Bold && textRangeListBean.Italic){
            // When both flags are set, this last call wins, so the earlier bold-only and
            // italic-only settings are overwritten.
            setTypeface(typeface, Typeface.BOLD_ITALIC);
        }

        //字号
        if(textRangeListBean.FontSize > 0){
            // Size is in raw pixels scaled by ratio, for example FontSize 24 with ratio 1.5 gives
            // 36 px; zero or negative keeps the current size.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textRangeListBean.FontSize * ratio);
        }

        //todo 行间距
        double lineSpacing = textRangeListBean.LineSpacing;

        //文本相对于屏幕对齐方式
        if(!TextUtils.isEmpty(textRangeListBean.Align)){
            // Align picks the horizontal side (l, c, r) and Anchor the vertical one (u, m, b).
            // Both match case-sensitively, and any other non-empty value leaves the gravity as it
            // was.
            if(textRangeListBean.Align.equals("l")){
                if(!TextUtils.isEmpty(textRangeListBean.Anchor)){
                    if(textRangeListBean.Anchor.equals("u")){
                        setGravity(Gravity.LEFT | Gravity.TOP);
                    }else if(textRangeListBean.Anchor.equals("m")){
                        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }else if(textRangeListBean.Anchor.equals("b")){
                        setGravity(Gravity.LEFT | Gravity.BOTTOM);
                    }
                }else{
                    setGravity(Gravity.LEFT);
                }
            }else if(textRangeListBean.Align.equals("c")){
                if(!TextUtils.isEmpty(textRangeListBean.Anchor)){
                    if(textRangeListBean.Anchor.equals("u")){
                        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    }else if(textRangeListBean.Anchor.equals("m")){
                        setGravity(Gravity.CENTER);
                    }else if(textRangeListBean.Anchor.equals("b")){
                        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                }else{
                    setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }else if(textRangeListBean.Align.equals("r")){
                if(!TextUtils.isEmpty(textRangeListBean.Anchor)){
                    if(textRangeListBean.Anchor.equals("u")){
                        setGravity(Gravity.RIGHT | Gravity.TOP);
                    }else if(textRangeListBean.Anchor.equals("m")){
                        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }else if(textRangeListBean.Anchor.equals("b")){
                        setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                    }
                }else{
                    setGravity(Gravity.RIGHT);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a text background colour, the layered background set by setTextStyle already holds
        // the border. Otherwise the border is drawn here, kept in place while the text scrolls.
        if (TextUtils.isEmpty(textBackgroundColor)) {
            canvas.save();
            canvas.translate(getScrollX(), getScrollY());
            drawRectBg(canvas);
            canvas.restore();
        }
        // The text is drawn after the border, so it sits on top of it.
        super.onDraw(canvas);
    }

    private void drawRectBg(Canvas canvas){
        try {

            //处理边框
            if(!TextUtils.isEmpty(borderColor) && borderThickness > 0){

                // Fewer than four radii falls back to square corners in the else branch below.
                if(borderCornerRadius != null && borderCornerRadius.size() >= 4){
                    resetPaint(borderColor, Paint.Style.STROKE, (float) borderThickness);

                    // The stroke is centred on the rectangle edge, so insetting by half its width
                    // keeps it inside the view: with thickness 6 and width 100, the rect runs from
                    // 3 to 97 and the stroke covers 0 to 100.
                    rectF.left = (float) (0 + borderThickness / 2);
                    rectF.top = (float) (0 + borderThickness / 2);
                    rectF.right = (float) (getWidth() - borderThickness / 2);
                    rectF.bottom = (float) (getHeight() - borderThickness / 2);

                    // The single first radius, scaled by ratio, is used for both corner axes.
                    canvas.drawRoundRect(rectF, (float)(borderCornerRadius.get(0)*ratio), (float)(borderCornerRadius.get(0)*ratio), innerPaint);

                    //填充色
                    if(!TextUtils.isEmpty(textBackgroundColor)){
                        resetPaint(textBackgroundColor, Paint.Style.FILL, 1);

                        // The fill is inset by the full thickness so that it starts where the
                        // stroke ends.
                        innerRectF.left = (float) borderThickness;
                        innerRectF.top = (float) borderThickness;
                        innerRectF.right = getWidth() - (float) borderThickness;
                        innerRectF.bottom = getHeight() - (float) borderThickness;
                        canvas.drawRoundRect(innerRectF, (float)(borderCornerRadius.get(0)*ratio), (float)(borderCornerRadius.get(0)*ratio), innerPaint);
                    }

                }else {
                    resetPaint(borderColor, Paint.Style.STROKE, (float) borderThickness);

                    canvas.drawRect((float) (0
                            + borderThickness / 2),
                            (float) (0
                                    + borderThickness / 2),
                            (float) (getWidth() - borderThickness / 2),
                            (float) (getHeight() - borderThickness / 2),
                            innerPaint);

                    //填充色
                    if(!TextUtils.isEmpty(textBackgroundColor)){
                        resetPaint(textBackgroundColor, Paint.Style.FILL, 1);
                        canvas.drawRect((float) borderThickness,
                                (float) borderThickness,
                                getWidth() -  (float) borderThickness,
                                getHeight() -  (float) borderThickness,
                                innerPaint);
                    }
                }
            } else {
                if(!TextUtils.isEmpty(textBackgroundColor)){
                    if(borderCornerRadius != null && borderCornerRadius.size() >= 4){
                        rectF.left = 0;
                        rectF.top = 0;
                        rectF.right = getWidth();
                        rectF.bottom = getHeight();

                        // With the FILL style the stroke width has no effect on the shape drawn.
                        resetPaint(textBackgroundColor, Paint.Style.FILL, 0.1f);

                        canvas.drawRoundRect(rectF, (float)(borderCornerRadius.get(0)*ratio), (float)(borderCornerRadius.get(0)*ratio), innerPaint);
                    }else {
                        // drawColor fills the whole clip, with no rounding and no inset.
                        canvas.drawColor(Color.parseColor(textBackgroundColor));
                    }
                }
            }
        } catch (Exception e) {
            // An unparsable colour lands here; drawing for this frame stops, while super.onDraw
            // still draws the text.
            Log.e("CoursewareLog", "出现异常：" + e.getMessage());
        }
    }

    private void resetPaint(String str, Paint.Style style, float strokeWidth){
        // One paint serves every shape drawn here, so reset clears the previous style and width
        // before each use.
        innerPaint.reset();
        innerPaint.setAntiAlias(true);

        innerPaint.setColor(Color.parseColor(str));
        innerPaint.setStyle(style);
        innerPaint.setStrokeWidth(strokeWidth);
    }
}
