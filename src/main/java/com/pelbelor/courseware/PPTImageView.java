/*
 * Shows one image shape in a clip layout. A single ImageView is stretched over the whole layout.
 * The image loads through Glide from the slide view's local media path when there is one, or from
 * the given URL otherwise. Drawing of the children is mirrored by the inherited flip values.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.PPTConstants;

public class PPTImageView extends BasePPTClipLayout{

   /**
    * Created in initView and sized to match the parent, so the image always covers this layout.
    */
   public ImageView ivContent ;

    public PPTImageView(Context context) {
        super(context);
        initView(context);
    }

    public PPTImageView(Context context , AttributeSet attributeSet){
        super(context,attributeSet);
        initView(context);
    }

    public PPTImageView(Context context , AttributeSet attributeSet , int defStyle){
        super(context,attributeSet,defStyle);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTImageView(Context context , AttributeSet attributeSet , int defStyle , int defResStyle){
        super(context,attributeSet,defStyle,defResStyle);
        initView(context);
    }


    private void initView(Context context){
        ivContent = new ImageView(context);
        // FIT_XY stretches the bitmap to the exact bounds without keeping its aspect ratio, so the
        // image takes the shape frame's proportions.
        ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        ivContent.setLayoutParams(layoutParams);
        addView(ivContent);
    }


    /**
     * Applies the inherited style with the given ratio and loads the image only when the URL is
     * non-empty. postInvalidate then requests a redraw, and it may be called from any thread.
     */
    public void fillState(Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean, float ratio, String imageUrl, CoursewareSlideView slideView){
        setShapeStyle(shapeStyleBean,ratio);
        if (!TextUtils.isEmpty(imageUrl)){
            setImageUrl(imageUrl,slideView);
        }
        postInvalidate();
    }

    public void setImageUrl(String imgUrl,CoursewareSlideView slideView){
        if (!TextUtils.isEmpty(imgUrl)){
            if (null!=ivContent){
                // Insets the image by the border thickness, cut down to whole pixels (2.7 becomes
                // 2), on all four sides. A zero thickness leaves any earlier padding in place.
                if ( borderThickness > 0 ){
                    int paddingSize = (int) (borderThickness);
                    ivContent.setPadding(paddingSize,paddingSize,paddingSize,paddingSize);
                }
                String mediaNewUrl = "";
                try {
                    // An empty local path falls back to the URL as given. Any exception from the
                    // lookup or from Glide is swallowed, so the view keeps its current drawable.
                    mediaNewUrl = slideView.getLocalMediaPath(imgUrl, PPTConstants.MEDIA_TYPE_IMAGE_1);
                    String tipUrl = imgUrl;
                    if (!TextUtils.isEmpty(mediaNewUrl)){
                        tipUrl = mediaNewUrl;
                    }
                    // Uses the drawable already shown as the placeholder, so the old image stays
                    // visible while the new one loads.
                    RequestOptions requestOptions = new RequestOptions().placeholder(ivContent.getDrawable());
                    Glide.with(getContext()).load(tipUrl).apply(requestOptions).into(ivContent);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A flip value of exactly -1 mirrors that axis and any other value leaves it as is. With a
        // 200×100 view and horizontalFlipScale of -1, the canvas is scaled by (-1, 1) about (100,
        // 50), which mirrors the image left to right. The scale is applied before the children
        // draw, so it affects only them.
        float scaleX = horizontalFlipScale != -1 ? 1.0f : -1.0f;
        float scaleY = verticalFlipScale == -1 ? -1.0f : 1.0f;
        canvas.scale(scaleX, scaleY, getWidth()/2.0f, getHeight()/2.0f);
        super.dispatchDraw(canvas);
    }
}
