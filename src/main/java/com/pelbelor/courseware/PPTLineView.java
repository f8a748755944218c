/*
 * Draws a straight line shape, plain or with an arrow head, in a custom view. setRatioAndType
 * supplies the line type, the page ratio and the extension style. The first fillState records the
 * rotation, thickness and orientation. The second fillState re-applies style for a later state and
 * scales the thickness against the thickness recorded first. onDraw draws nothing until a type is
 * set and handles only "Line" and "LineArrow". A horizontal line runs along the width and a
 * vertical one along the height.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.entity.Presentation;

public class PPTLineView extends View {

    private Path path;
    private Path arrowHeadPath;
    private Paint paint;
    private Paint arrowHeadPaint;
    private String lineType;
    private float ratio;
    private float lineThickness;
    /**
     * Dash lengths in pixels. Null means a solid line.
     */
    private float[] intervals;
    /**
     * New thickness divided by the first recorded thickness. It stays 0 until the second fillState
     * computes it, and 0 means no extra thickness scaling.
     */
    private float scaleRatio;
    private boolean isHorizontal;
    /**
     * When true, the view's rotation is forced to 180 after each style pass.
     */
    private boolean allowNeedRotate;
    private Presentation.Slide.Shape.ExtensionStyleBean extensionStyle;
    /**
     * Added to the style's Rotation in showLineStyle.
     */
    public float initRotateAngle;

    public PPTLineView(Context context) {
        super(context);
        initView(context);
    }

    public PPTLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        path = new Path();
        arrowHeadPath = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        arrowHeadPaint = new Paint();
        arrowHeadPaint.setAntiAlias(true);
        arrowHeadPaint.setStyle(Paint.Style.STROKE);
        // Only the arrow head gets round caps. The main line keeps the default cap.
        arrowHeadPaint.setStrokeCap(Paint.Cap.ROUND);
    }


    /**
     * 通过该句柄设置线段类型和一个页面的h和最长之间的比，用来动态设置虚线的间距值
     * @param pageRatio
     * @param extensionStyleBean
     */
    public void setRatioAndType(float pageRatio , Presentation.Slide.Shape.ExtensionStyleBean extensionStyleBean){

        // The ratio is read only when showLineStyle builds dash intervals, so call this before
        // fillState for it to take effect. extensionStyleBean must be non-null, and vertical
        // arrows read it while drawing.
        ratio = pageRatio;
        lineType = extensionStyleBean.type;
        extensionStyle = extensionStyleBean;

    }
    /**
     * Sets up the first state. isHorizontal must be set before showLineStyle, because the scale
     * step there branches on it. The rotation set at 423 is then overwritten by showLineStyle,
     * which sets Rotation plus initRotateAngle. That is overwritten in turn by the 180 below when
     * allowNeedRotate is true, and setRotation replaces the value rather than adding to it.
     */
    protected void fillState(Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean, Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean , float rotateAngle , float lineTh){
        this.initRotateAngle = rotateAngle;
        this.lineThickness = lineTh;

        if(this.initRotateAngle > 0 || this.initRotateAngle < 0){
            setRotation(this.initRotateAngle);
        }

        isHorizontal = shapeStyleBean.isHorizontal;
        showLineStyle(shapeStyleBean,textRangeListBean);
        allowNeedRotate = shapeStyleBean.allowNeedRotate;
        if (allowNeedRotate){
            setRotation(180);
        }



    }

    /**
     * 通过该函数设置线段的缩放和动态设置虚线间距
     * @param shapeStyleBean
     * @param textRangeListBean
     */
    protected void fillState(Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean, Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean , float initThickness){
        //在需要缩放的情况下 则使用最新的。初始的frame 则不会使用
        if (initThickness>0 && lineThickness>0){
            // For example, a thickness of 4 recorded first and 6 passed here gives 1.5. That is
            // applied across the line, as ScaleY for a horizontal line and ScaleX for a vertical
            // one. If either value is not positive, the earlier scaleRatio is kept.
            scaleRatio = initThickness/lineThickness;
            //设置直线的缩放比
            if (isHorizontal){
                setScaleY(scaleRatio);
            }else {
                setScaleX(scaleRatio);
            }
        }
        // showLineStyle may overwrite the scale just set, whenever the style's ScaleRatio is not
        // 1.
        showLineStyle(shapeStyleBean,textRangeListBean);
        // A state's own style carries no flip, so the one the line was laid out with is kept.
        if (allowNeedRotate){
            setRotation(180);
        }
        postInvalidate();
    }

    /**
     * Rebuilds the dash, colour, opacity, scale and rotation from a style. Each number in the
     * comma list is multiplied by ratio (when it is above zero) and by FontSize. For example,
     * "3,1" with ratio 0.5 and FontSize 4 gives [6, 2]. A parse error, or a null textRangeListBean
     * while dashes are present, resets intervals to null, which gives a solid line.
     */
    private void showLineStyle(Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean, Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean){
        try {
            String lineDashArrayBean = shapeStyleBean.LineDashArray;
            //虚线的间隔值根据页面比例和字号进行换算
            if (!TextUtils.isEmpty(lineDashArrayBean)){
                String[] splitArray = lineDashArrayBean.split(",");
                if (splitArray.length>0){
                    intervals = new float[splitArray.length];
                    for (int i = 0;i<splitArray.length;i++){
                        if (ratio>0){ //虚线的间隔值 * ratio * textRangeListBean.FontSize
                            intervals[i] = Float.parseFloat(splitArray[i])*ratio*textRangeListBean.FontSize;
                        }else {
                            intervals[i] = Float.parseFloat(splitArray[i])*textRangeListBean.FontSize;
                        }
                    }
                }
            }else {
                intervals = null;
            }
        } catch (Exception e) {
            intervals = null;
            e.printStackTrace();
        }

        //判断是否为虚线还是实线
        if (null!=intervals && intervals.length>0){
            if (null != paint) {
                paint.setPathEffect(new DashPathEffect(intervals,0));
            }
        }else {
            if (null != paint) {
                paint.setPathEffect(null);
            }
        }

        //设置直线的颜色
        if (null!= textRangeListBean && !TextUtils.isEmpty(textRangeListBean.TextBackgroundColor)){
            // The text background colour serves as the colour of both the line and the arrow head.
            if (null!=paint){
                paint.setColor(Color.parseColor(textRangeListBean.TextBackgroundColor));
                arrowHeadPaint.setColor(Color.parseColor(textRangeListBean.TextBackgroundColor));
            }
        }

        //设置线的alpha
        try {
            setAlpha((float) shapeStyleBean.Opacity);
        } catch (Exception e) {

        }

        //直线的缩放比
        try {
            // Scale is touched only when ScaleRatio is not 1. For a horizontal line with
            // ScaleRatio 2 and scaleRatio 1.5, ScaleY becomes 3 and ScaleX becomes 2, so the
            // thickness axis takes both factors and the length axis only the style's.
            if (shapeStyleBean.ScaleRatio > 1 || shapeStyleBean.ScaleRatio < 1){
                if (isHorizontal){
                    if (scaleRatio>0){
                        setScaleY((float) shapeStyleBean.ScaleRatio * scaleRatio);
                    }else {
                        setScaleY((float) shapeStyleBean.ScaleRatio);
                    }
                    setScaleX((float) shapeStyleBean.ScaleRatio);
                }else {
                    setScaleY((float) shapeStyleBean.ScaleRatio);
                    if (scaleRatio>0){
                        setScaleX((float) shapeStyleBean.ScaleRatio*scaleRatio);
                    }else {
                        setScaleX((float) shapeStyleBean.ScaleRatio);
                    }
                }
            }
        } catch (Exception e) {

        }

        //旋转角度
        try {
            // Adds the angle recorded first to the state's rotation, so 30 plus 15 gives 45.
            setRotation((float) (shapeStyleBean.Rotation+initRotateAngle));
        } catch (Exception e) {

        }

    }



    /**
     * For "Line", the stroke width is the whole height for a horizontal line or the whole width
     * for a vertical one. The line therefore fills the view's thick axis, drawn right to left at
     * mid-height or top to bottom at mid-width.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(lineType)){
            return;
        }
        if (lineType.equals("Line")){
            //直线类型
            path.reset();
            if (isHorizontal){
                paint.setStrokeWidth(getHeight());
                path.moveTo(getWidth(),getHeight()/2f);
                path.lineTo(0,getHeight()/2f);
            }else {
                paint.setStrokeWidth(getWidth());
                path.moveTo(getWidth()/2f,0);
                path.lineTo(getWidth()/2f,getHeight());
            }
            canvas.drawPath(path,paint);
        }else if (lineType.equals("LineArrow")){
            //带箭头的直线类型
            path.reset();
            // For arrows, the stroke is lineThickness t and the head stroke is 2t/3. backOffset is
            // t/tan 30°, about 1.732t, and dxL1 is about 0.866t. With t = 6 these give about
            // 10.39, about 5.20 and 4.
            arrowHeadPath.reset(); //箭头path
            paint.setStrokeWidth(lineThickness);
            arrowHeadPaint.setStrokeWidth(lineThickness*2.0f/3.0f);
            float backOffset = (float) (lineThickness/Math.tan(Math.toRadians(30))); //箭头开始和直线的衔接的点在直线方向上的垂直距离
            float dxL1 = (float) ((1/Math.tan(Math.toRadians(30)))*(lineThickness/2.0f));   //直线末端相对箭头尖端的回缩距离
            float arrowBackOffset = lineThickness*2.0f/3.0f;  //直线的y 跟箭头底部y的叠加值

            // A horizontal arrow always points right. Its tip is at width−4 for t = 6, and its
            // wings are at width−14.39, offset ±6 from mid-height. The shaft stops about 5.2 short
            // of the right edge, under the head.
            if (isHorizontal){
                //横线为理论线
                path.moveTo(getWidth()-dxL1,getHeight()/2f);
                path.lineTo(0,getHeight()/2f);
                //箭头绘制
                arrowHeadPath.moveTo(getWidth()-backOffset-arrowBackOffset,getHeight()/2f-lineThickness);
                arrowHeadPath.lineTo(getWidth()-arrowBackOffset,getHeight()/2f);
                arrowHeadPath.lineTo(getWidth()-backOffset-arrowBackOffset,getHeight()/2f+lineThickness);

                canvas.drawPath(arrowHeadPath,arrowHeadPaint);
            }else {

                //根据控制点方向决定箭头画在上端还是下端
                if (extensionStyle.controlPointScaleY < 0){
                    //竖线为理论线
                    path.moveTo(getWidth()/2f,dxL1);
                    path.lineTo(getWidth()/2f,getHeight());

                    // When controlPointScaleY is below zero, the head sits at the top and points
                    // up, and the shaft starts dxL1 below the top edge.
                    arrowHeadPath.moveTo(getWidth()/2f-lineThickness,backOffset+arrowBackOffset);
                    arrowHeadPath.lineTo(getWidth()/2f,arrowBackOffset);
                    arrowHeadPath.lineTo(getWidth()/2f+lineThickness,backOffset+arrowBackOffset);

                    canvas.drawPath(arrowHeadPath,arrowHeadPaint);
                }else if (extensionStyle.controlPointScaleY > 0){
                    path.moveTo(getWidth()/2f,0);
                    path.lineTo(getWidth()/2f,getHeight()-dxL1);

                    arrowHeadPath.moveTo(getWidth()/2f+lineThickness,getHeight()-backOffset-arrowBackOffset);
                    arrowHeadPath.lineTo(getWidth()/2f,getHeight()-arrowBackOffset);
                    arrowHeadPath.lineTo(getWidth()/2f-lineThickness,getHeight()-backOffset-arrowBackOffset);

                    canvas.drawPath(arrowHeadPath,arrowHeadPaint);
                }
            }

            //画直线
            canvas.drawPath(path,paint);
        }




    }
}
