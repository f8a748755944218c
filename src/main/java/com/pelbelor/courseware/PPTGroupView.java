/*
 * Renders a slide's group shape as a container view. It applies the group's opacity, scale and
 * rotation to itself and flattens the nested child shapes into one list of leaf shapes. It then
 * hands that list to the slide view, which builds the child views inside this container. Placement
 * is posted to run later on the UI thread so that a measured size can be read. If the measured
 * size is still zero by then, the width and height passed by the caller are used instead.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.Presentation;

import java.util.ArrayList;
import java.util.List;

public class PPTGroupView extends BasePPTFrameLayout{

    private Presentation.Slide.Shape groupShape;
    /**
     * Leaf shapes collected by getAllShapes. Nothing in this class clears the list, so each call
     * to setShapeStyleAndShowChildShapes appends after whatever earlier calls added.
     */
    private List<Presentation.Slide.Shape> allShapes = new ArrayList<>();
    /**
     * gWidth and gHeight are the fallback pixel size used when the posted placement still sees a
     * measured size of zero.
     */
    private int gWidth;
    private int gHeight;

    public PPTGroupView(Context context) {
        super(context);
        initView(context);
    }

    public PPTGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        // Turns off clipping of children, so a child that is rotated or scaled past this
        // container's bounds is still drawn in full.
        setClipChildren(false);
    }

    /**
     * Entry point. It stores the fallback size and the group shape, styles this view, collects the
     * leaf shapes and schedules their placement. The shape must be non-null. Each style property
     * is set in its own try block, so one failure does not skip the others. Opacity, scale ratio
     * and rotation are doubles narrowed to float. The same scale ratio goes to both axes.
     */
    public void setShapeStyleAndShowChildShapes(Presentation.Slide.Shape shape, CoursewareSlideView slideView, List<View> clipTextViews , int gWidth , int gHeight){
        this.gWidth = gWidth;
        this.gHeight = gHeight;
        this.groupShape = shape;
        Presentation.Slide.Shape.ShapeStyleBean shapeStyle = groupShape.shapeStyle;
        try {
            setAlpha((float) shapeStyle.Opacity);
        } catch (Exception e) {

        }
        try {
            setScaleX((float) shapeStyle.ScaleRatio);
            setScaleY((float) shapeStyle.ScaleRatio);
        } catch (Exception e) {

        }
        try {
            setRotation((float) shapeStyle.Rotation);
        } catch (Exception e) {

        }
        // Collection runs before placement is posted, so the list is complete when the runnable
        // reads it.
        getAllShapes(shape);
        showAllShapes(slideView ,clipTextViews, groupShape);
    }

    /**
     * Flattens depth-first and keeps order. A child whose shapeType equals "msoGroup", ignoring
     * case, is opened instead of added. For example, [A, group[B, C], D] yields A, B, C, D. A null
     * or empty shapeList adds nothing. Each child's shapeType must be non-null.
     */
    private void getAllShapes(Presentation.Slide.Shape groupShape){
        List<Presentation.Slide.Shape> shapeList = groupShape.shapeList;
        if (shapeList == null || shapeList.isEmpty()){
            return;
        }
        for (int i = 0;i<shapeList.size();i++){
            Presentation.Slide.Shape shape = shapeList.get(i);
            boolean mso = shape.shapeType.equalsIgnoreCase("msoGroup");
            if (mso){
                getAllShapes(shape);
            }else {
                allShapes.add(shape);
            }
        }
    }

    private void showAllShapes(CoursewareSlideView slideView, List<View> clipTextViews , Presentation.Slide.Shape itemShape){
        //当前容器的view没有宽度。所以计算的时候是 0。post 去获取测量完成的实际宽高
        post(new Runnable() {
            // Runs later on the UI thread, after the current work in the queue, when the view is
            // more likely to have a measured size.
            @Override
            public void run() {
                int height = getMeasuredHeight();
                int width = getMeasuredWidth();
                // If either dimension is zero, both are replaced. For example, a measured 400×0
                // becomes gWidth×gHeight, not 400×gHeight.
                if (height==0 || width ==0){ //如果获取的为0 则取设置的宽高值进来使用
                    height = gHeight;
                    width = gWidth;
                }
                if (slideView!=null){
                    // Passes the group's own Width and Height from its style together with the
                    // pixel size chosen above, with this view as the container that receives the
                    // children. Nothing is placed when slideView is null.
                    slideView.addShapesByType(allShapes,groupShape.shapeStyle.Width,groupShape.shapeStyle.Height,width ,height , PPTGroupView.this);
                }
            }
        });
    }

    private float getScaleRatio(){
        int measuredWidth = getMeasuredWidth();
        if (measuredWidth>0 && null!=groupShape && groupShape.shapeStyle.Width > 0 ){
            return (float) (1.0f*getMeasuredWidth()/groupShape.shapeStyle.Width);
        }else {
            return 1f;
        }
    }
    //通用的shapeStyle 样式
    private void setShapeStyle(Presentation.Slide.Shape shape , View currenView){
        Presentation.Slide.Shape.ShapeStyleBean shapeStyle = shape.shapeStyle;
        try {
            currenView.setAlpha((float) shapeStyle.Opacity);
        } catch (Exception e) {

        }
        try {
            currenView.setScaleX((float) shapeStyle.ScaleRatio);
            currenView.setScaleY((float) shapeStyle.ScaleRatio);
        } catch (Exception e) {

        }
        try {
            currenView.setRotation((float) shapeStyle.Rotation);
        } catch (Exception e) {

        }
    }

    private void setTextStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean , TextView currentView){
        if (null!=textRangeListBean){
            if (!TextUtils.isEmpty(textRangeListBean.Text)){
                currentView.setText(textRangeListBean.Text);
            }
            if (!TextUtils.isEmpty(textRangeListBean.TextBackgroundColor)){
                try {
                    currentView.setBackgroundColor(Color.parseColor(textRangeListBean.TextBackgroundColor));
                } catch (Exception e) {

                }
            }
            if (!TextUtils.isEmpty(textRangeListBean.FontColor)){
                try {
                    currentView.setTextColor(Color.parseColor(textRangeListBean.FontColor));
                } catch (Exception e) {

                }
            }


            Typeface fontFace = null ;
            if (!TextUtils.isEmpty(textRangeListBean.FontName)){
                try {
                    if (textRangeListBean.FontName.contains("微软雅黑")){
                        fontFace = LWDataSingleton.getInstance().yaheiFace;
                        if (fontFace == null){
                            fontFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/yahei.ttf");
                            LWDataSingleton.getInstance().yaheiFace = fontFace;
                        }
                        currentView.setTypeface(fontFace);
                    }else if (textRangeListBean.FontName.contains("楷体")){
                        fontFace = LWDataSingleton.getInstance().kaitiFace;
                        if (fontFace == null){
                            fontFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/lora/Lora-Regular.ttf");
                            LWDataSingleton.getInstance().kaitiFace = fontFace;
                        }
                        currentView.setTypeface(fontFace);
                    }
                } catch (Exception e) {

                }
            }

            if (textRangeListBean.Bold){
                currentView.setTypeface(fontFace,Typeface.BOLD);
            }
            if (textRangeListBean.Italic){
                currentView.setTypeface(fontFace,Typeface.ITALIC);
            }
            if (textRangeListBean.Bold&&textRangeListBean.Italic){
                currentView.setTypeface(fontFace,Typeface.BOLD_ITALIC);
            }

            if (textRangeListBean.FontSize>0){
                currentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textRangeListBean.FontSize* getScaleRatio());
            }
            double lineSpacing = textRangeListBean.LineSpacing;

            if (!TextUtils.isEmpty(textRangeListBean.Align)){
               if (textRangeListBean.Align.equals("l")){
                   if (!TextUtils.isEmpty(textRangeListBean.Anchor)) {
                       if (textRangeListBean.Anchor.equals("u")){
                           currentView.setGravity(Gravity.TOP | Gravity.LEFT);
                       }else if (textRangeListBean.Anchor.equals("m")){
                           currentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                       }else if (textRangeListBean.Anchor.equals("b")){
                           currentView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                       }
                   }else {
                       currentView.setGravity(Gravity.LEFT);
                   }
               }else if (textRangeListBean.Align.equals("c")){
                   if (!TextUtils.isEmpty(textRangeListBean.Anchor)) {
                       if (textRangeListBean.Anchor.equals("u")){
                           currentView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                       }else if (textRangeListBean.Anchor.equals("m")){
                           currentView.setGravity(Gravity.CENTER);
                       }else if (textRangeListBean.Anchor.equals("b")){
                           currentView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                       }
                   }else {
                       currentView.setGravity(Gravity.CENTER_HORIZONTAL);
                   }
               }else if (textRangeListBean.Align.equals("r")){
                   if (!TextUtils.isEmpty(textRangeListBean.Anchor)) {
                       if (textRangeListBean.Anchor.equals("u")){
                           currentView.setGravity(Gravity.TOP | Gravity.RIGHT);
                       }else if (textRangeListBean.Anchor.equals("m")){
                           currentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                       }else if (textRangeListBean.Anchor.equals("b")){
                           currentView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                       }
                   }else {
                       currentView.setGravity(Gravity.RIGHT);
                   }
               }
            }

        }
    }
}
