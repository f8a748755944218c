/*
 * For each media item that has subtitle text, draws its texture as a positioned, rotated and
 * scaled quad, and points the matching segment's shader textures at the right texture ids.
 * setTracks supplies two lists, media segments and media data, that are paired by index. The loop
 * runs over the data list, so the segment list must be at least as long. drawSubtitle works in
 * surface pixels: it derives a scale and a centre from scaleType and draws through cameraRect for
 * type 0 or videoRect otherwise. It then resets that rect's vertex matrix. Items without subtitle
 * text skip shader setup as well.
 */
package com.baidu.ugc.editvideo.record.renderer;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.baidu.minivideo.effect.core.IVlogEdit;
import com.baidu.minivideo.effect.core.vlogedit.MediaSegment;
import com.baidu.minivideo.effect.core.vlogedit.MediaTextureData;
import com.baidu.minivideo.effect.core.vlogedit.MediaTrack;
import com.baidu.minivideo.effect.core.vlogedit.ShaderConfig;
import com.baidu.ugc.editvideo.data.MultiMediaData;
import com.baidu.ugc.editvideo.data.MultiMediaDataTrack;
import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.utils.BdLog;

import javax.microedition.khronos.opengles.GL10;

/**
 * 多媒体文件处理
 * 处理视频区域的字幕
 */
public class SubtitleRenderer extends BaseRenderer {
    private MediaTrack mediaTrack;
    private MultiMediaDataTrack multiMediaTrack;

    private float[] projectionMatrix = new float[16];

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        Matrix.orthoM(projectionMatrix, 0, 0f, width, 0f, height, -1f, 1f);
    }

    @Override
    public void onDrawFrame(IVlogEdit iVlogEdit, int textureId, float[] transformMatrix) {
        // Nothing is drawn until setTracks has supplied both tracks and an editor is passed in.
        if (null == iVlogEdit || null == multiMediaTrack || mediaTrack == null) {
            return;
        }

        int dataSize = multiMediaTrack.multiMediaDataList.size();
        for (int i = 0; i < dataSize; i++) {
            MediaSegment mediaSegment = mediaTrack.mediaSegments.get(i);
            if (null == mediaSegment) {
                continue;
            }
            MultiMediaData multiMediaData = multiMediaTrack.multiMediaDataList.get(i);
            if (null == multiMediaData) {
                continue;
            }
            //字幕长度为空则表示无字幕
            if (TextUtils.isEmpty(multiMediaData.subTitleText)) {
                continue;
            }

            //先处理字幕
            drawSubtitle(multiMediaData, cameraRect, videoRect);

            //视频片段滤镜
            if (!TextUtils.isEmpty(mediaSegment.shaderConfigKey) && iVlogEdit.getShaderConfigMap() != null) {
                // Filter and effect configs are looked up by key in the editor's shared map. Each
                // config found has its textures pointed at this segment.
                ShaderConfig config = iVlogEdit.getShaderConfigMap().get(mediaSegment.shaderConfigKey);
                applyShaderTextures(multiMediaData, config, mediaSegment.textureId);
            }

            //视频片段特效
            if (mediaSegment.mediaAEffect != null && !TextUtils.isEmpty(mediaSegment.mediaAEffect.shaderConfigKey)
                    && iVlogEdit.getShaderConfigMap() != null) {
                ShaderConfig aeEffectConfig = iVlogEdit.getShaderConfigMap().get(mediaSegment.mediaAEffect.shaderConfigKey);
                applyShaderTextures(multiMediaData, aeEffectConfig, mediaSegment.textureId);
            }
        }
    }

    /**
     * 处理字幕
     */
    private void drawSubtitle(MultiMediaData multiMediaData, FullFrameRect cameraRect, FullFrameRect videoRect) {
        float[] cacheMatrix = new float[16];
        Matrix.setIdentityM(cacheMatrix, 0);

        //文件实际旋转角度
        float rotation = (multiMediaData.rotation + multiMediaData.angle);
        // Normalised into [0, 360): 450 becomes 90 and -90 becomes 270, so the 90/270 checks
        // below hold.
        rotation = ((rotation % 360) + 360) % 360;

        //文件缩放大小
        float scale = 1.0f;
        //预览缩放大小
        float previewScale = 1.0f;
        // For center_crop and center_inside, width and height are swapped when the item is rotated
        // 90 or 270, so the ratio compares what is actually shown.
        if (TextUtils.equals(multiMediaData.scaleType, "center_crop")
                || TextUtils.equals(multiMediaData.scaleType, "center_inside")) {
            //纹理宽高比
            float textureRatio = (surfaceWidth * 1.0f / surfaceHeight);
            //图像的实际宽高比
            float actualRatio;
            if (rotation == 90 || rotation == 270) {
                actualRatio = multiMediaData.height * 1.0f / multiMediaData.width;
            } else {
                actualRatio = multiMediaData.width * 1.0f / multiMediaData.height;
            }

            //宽高比比较
            String scaleType;
            // A portrait surface showing an item narrower than itself is always cropped to fill
            // the width. A 720x1280 surface (0.5625) with a 540x1280 item (about 0.42) forces
            // center_crop even for center_inside, giving scale 720/540 ≈ 1.33.
            if (actualRatio < textureRatio && textureRatio < 1) {
                scaleType = "center_crop";
            } else {
                scaleType = multiMediaData.scaleType;
            }

            if (TextUtils.equals(scaleType, "center_crop")) { //按照纹理中间裁剪
                if (rotation == 90 || rotation == 270) {
                    scale = surfaceWidth * 1.0f / multiMediaData.height;
                } else {
                    scale = surfaceWidth * 1.0f / multiMediaData.width;
                }
            } else {
                if (rotation == 90 || rotation == 270) {
                    scale = surfaceHeight * 1.0f / multiMediaData.width;
                } else {
                    scale = surfaceHeight * 1.0f / multiMediaData.height;
                }
            }
        } else {
            // For other scale types, the result reduces to previewScale unless the rotation is 90
            // or 270, so the item keeps its own pixel size. At 90 or 270 it becomes width/height ×
            // previewScale, so a 200x100 item rotated 90 gets 2.
            if (rotation == 90 || rotation == 270) {
                scale = surfaceWidth * 1.0f / multiMediaData.height;
            } else {
                scale = surfaceWidth * 1.0f / multiMediaData.width;
            }

            //预览区域宽高是否有效
            if (previewWidth!= 0 && TextUtils.equals(multiMediaData.scaleType, "adaptive")) {
                // Maps preview pixels to surface pixels: a surface width of 1080 over a preview
                // width of 540 gives 2.
                previewScale = surfaceWidth * 1.0f / previewWidth;
            }
            //相对于按宽度缩放的比例，再乘以预览缩放大小
            scale = scale / (surfaceWidth * 1.0f / multiMediaData.width) * previewScale;
        }

        //图层绘制的X轴位置
        float translateX = surfaceWidth / 2.0f;
        //图层绘制的Y轴位置
        float translateY = surfaceHeight / 2.0f;

        // The default position is the surface centre. top puts the centre half the unscaled height
        // below the top edge. bottom mirrors that, putting it height/2 above the bottom edge.
        if (TextUtils.equals(multiMediaData.scaleType, "top")) {
            translateY = surfaceHeight + multiMediaData.height / 2.0f - multiMediaData.height;
        } else if (TextUtils.equals(multiMediaData.scaleType, "bottom")) {
            translateY = surfaceHeight + multiMediaData.height / 2.0f - multiMediaData.height;
            translateY = surfaceHeight - translateY;
        } else if (TextUtils.equals(multiMediaData.scaleType, "adaptive")) {
            //预览区域大于0，以预览比例为基准进行计算
            float ratioX = (previewWidth != 0) ? ((multiMediaData.x + multiMediaData.width / 2.0f) / previewWidth) : 0;
            // adaptive maps the item's centre x, as a fraction of the preview width, onto the
            // surface. x 100, width 200 and preview 540 give about 0.37, so 400 on a 1080 surface.
            // A zero fraction falls back to raw pixels.
            if (ratioX != 0)
                translateX = surfaceWidth * ratioX;
            else
                translateX = multiMediaData.x + multiMediaData.width * previewScale / 2.0f;

            float ratioY = (previewHeight != 0) ? (multiMediaData.y / previewHeight) : 0;
            // y is the item's top edge measured from the preview top. It is flipped to the
            // bottom-left origin and lowered by half the scaled height to reach the centre.
            if (ratioY != 0) { //以预览比例进行计算
                translateY = surfaceHeight - multiMediaData.height * previewScale / 2.0f - ratioY * surfaceHeight;
            } else {
                translateY = surfaceHeight - multiMediaData.height * previewScale / 2.0f - multiMediaData.y;
            }
            BdLog.e("MultiMediaPreProcessor", "ADAPTIVE,x:" + multiMediaData.x + ",y:" + multiMediaData.y
                    + ",posx:" + translateX + ",posy:" + translateY
                    + ",previewwidth:" + previewWidth
                    + ",previeheight:" + previewHeight);
        } else {
            // Any other type shifts right of the centre by a non-zero x and places the centre a
            // non-zero y down from the top. Both use a preview-width or preview-height fraction
            // when that fraction is non-zero, and raw pixels otherwise. A zero x or y keeps the
            // centre.
            if (multiMediaData.x != 0) {
                float ratioX = (previewWidth != 0) ? (multiMediaData.x / previewWidth) : 0;
                if (ratioX != 0) {
                    translateX = surfaceWidth / 2.0f + surfaceWidth * ratioX;
                } else {
                    translateX = surfaceWidth / 2.0f + multiMediaData.x;
                }
            }
            //y需要取反
            if (multiMediaData.y != 0) {
                float ratioY = (previewHeight != 0) ? (multiMediaData.y / previewHeight) : 0;
                if (ratioY != 0) {
                    translateY = (surfaceHeight - surfaceHeight * ratioY);
                } else {
                    translateY = (surfaceHeight - multiMediaData.y);
                }
            }
        }

        // Half of the scaled size, using integer division: a rounded width of 301 gives 150.
        int widthScale = Math.round(multiMediaData.width * scale) / 2;
        int heightScale = Math.round(multiMediaData.height * scale) / 2;

        float[] modelMatrix = new float[16];
        Matrix.setIdentityM(modelMatrix, 0);
        //调整变换矩阵，系数为0时按1处理
        Matrix.translateM(modelMatrix, 0, translateX * (translateFactorX == 0 ? 1.0f : translateFactorX),
                translateY * (translateFactorY == 0 ? 1.0f : translateFactorY), 1f);

        //根据画面比例调整顶点矩阵
        if (multiMediaData.type == 0) {
            // Type 0 is mirrored horizontally by the negated width. It is rotated an extra 180
            // when its own rotation is 0, so with angle 0 as well the net result is an
            // upside-down, unmirrored image.
            float rotateV = 0;
            if (multiMediaData.rotation == 0) {
                rotateV = 180;
            }
            // 背景处理旋转
            rotateV = rotation + rotateV;
            rotateV = rotateV % 360;
            Matrix.rotateM(modelMatrix, 0, rotateV, 0, 0, 1);
            widthScale = -widthScale;
        } else {
            // 素材处理旋转
            rotation = rotation % 360;
            Matrix.rotateM(modelMatrix, 0, rotation, 0, 0, 1);
        }
        // The model matrix is translate × rotate × scale. Vertices are scaled first, then rotated
        // about the centre, then moved to the pixel position before projection.
        Matrix.scaleM(modelMatrix, 0, widthScale * multiMediaData.scaleX * scaleFactorX, heightScale * multiMediaData.scaleY * scaleFactorY, 1f);
        Matrix.multiplyMM(cacheMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha blending lets transparent parts show the frame beneath. Blending is
        // turned off again after the draw.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        if (multiMediaData.type == 0) { //背景字幕
            // The vertex matrix is set only for this draw and reset to identity afterwards.
            // Otherwise later draws through the same rect would keep this item's transform.
            cameraRect.setVertexPoint(cacheMatrix);
            cameraRect.drawFrame(multiMediaData.textureId, multiMediaData.mtx);
            //回归原位
            Matrix.setIdentityM(cacheMatrix, 0);
            cameraRect.setVertexPoint(cacheMatrix);
        } else {    //素材字幕
            videoRect.setVertexPoint(cacheMatrix);
            videoRect.drawFrame(multiMediaData.textureId, multiMediaData.mtx);
            //回归原位
            Matrix.setIdentityM(cacheMatrix, 0);
            videoRect.setVertexPoint(cacheMatrix);
        }
        //禁止混合
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * i is the segment's texture id. LUT entries get the item's own texture, and every other type
     * gets the segment texture. A null or empty config changes nothing. The ids written here stay
     * in the shared config objects.
     */
    private void applyShaderTextures(MultiMediaData multiMediaData, ShaderConfig shaderConfig, int i) {
        if (shaderConfig != null && shaderConfig.textures != null && shaderConfig.textures.size() > 0) {
            for (MediaTextureData mediaTextureData : shaderConfig.textures) {
                if (TextUtils.equals(mediaTextureData.type, MediaTextureData.TEXTURE_VIDEO)) {  //视频
                    mediaTextureData.textureId = i;
                } else if (TextUtils.equals(mediaTextureData.type, MediaTextureData.TEXTURE_LUT)) { //正常的LUT贴图参数
                    mediaTextureData.textureId = multiMediaData.textureId;
                } else {    //其他
                    mediaTextureData.textureId = i;
                }
            }
        }
    }

    /**
     * Must be called before drawing, with both lists kept in the same order.
     */
    public void setTracks(MediaTrack mediaTrack, MultiMediaDataTrack multiMediaTrack) {
        this.mediaTrack = mediaTrack;
        this.multiMediaTrack = multiMediaTrack;
    }
}
