/*
 * Lets the user photograph or pick an image, crop it, and then either upload it or send it to OCR
 * and upload it. A camera shot is written to pic.png, turned upright by its EXIF angle and
 * downsampled to the screen. A gallery pick is downsampled the same way. Either result is shown in
 * the crop panel. Confirming the crop rotates the bitmap by the device orientation that
 * OrientationListener tracks and saves it as crop.jpg, which both the OCR call and the upload
 * read. The mode from the "KEY_FIRST" extra, kept across recreation, decides the path after
 * confirm and what happens when the upload result arrives.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.sdk.model.WordSimple;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.view.camara.CameraView;
import com.pelbelor.qiaokao.aphone.assistant.view.camara.FocusView;
import com.pelbelor.qiaokao.aphone.assistant.view.cropper.CropImageView;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.base2.UploadViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.ReqUploadFile;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.UploadRespEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.CloseWebViewEvent;
import com.pelbelor.qiaokao.aphone.common.util.LogHelper;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.common.util.UriUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import zhl.common.base.BaseActivity;
import zhl.common.request.RequestSender;
import zhl.common.utils.DensityUtil;

/**
 * @ClassName: TakePhotoActivity
 * @PackageName: com.pelbelor.qiaokao.aphone.assistant.activity
 * @description: 拍照识题
 */
public class TakePhotoActivity extends QKBaseActivity {
    private static final String TAG = "TakePhotoActivity";
    @BindView(R.id.cameraPreview)
    CameraView mCameraView;
    @BindView(R.id.focusView)
    FocusView focusView;
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.img_flash)
    ImageView imgFlash;
    @BindView(R.id.img_take_photo)
    ImageView imgTakePhoto;
    @BindView(R.id.img_take_picture)
    ImageView imgTakePicture;
    @BindView(R.id.img_crop_confirm)
    ImageView imgCropConfirm;
    @BindView(R.id.img_crop_close)
    ImageView imgCropClose;
    @BindView(R.id.view_crop_image)
    LinearLayout viewCropImage;
    @BindView(R.id.view_take_photo)
    RelativeLayout viewTakePhoto;
    @BindView(R.id.view_photo_fun)
    RelativeLayout viewPhotoFun;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_default_hint)
    TextView tvDefaultHint;
    @BindView(R.id.crop_hint)
    TextView cropHint;
    @BindView(R.id.crop_hint_land)
    TextView cropHintLand;

    /**
     * Created on the first getBackgroundHandler call and reused after that.
     */
    private Handler backgroundHandler;
    /**
     * Created in onCreate before the first onResume, because startCamera and stopCamera call
     * enable and disable on it.
     */
    OrientationListener orientationListener;

    /**
     * Last snapped device orientation in degrees: 0, 90, 180 or 270, starting at 0. confirmCrop
     * rotates the crop by this angle, and showCropPanel uses it to choose the portrait or
     * landscape hint.
     */
    private int orientation;
    /**
     * Angle the icons were last animated to (0, 90, 180 or -90). It is the start angle of the
     * animation back to 0.
     */
    private float rotation;

    private UploadViewModel viewModel;
    String accessToken;
    /**
     * OCR words joined without separators. onUploadSuccess copies them into the response in
     * MODE_CROP and MODE_CAMERA.
     */
    private String recognizedText;
    private static final int REQUEST_CODE_PICK = 20;

    /**
     * Mode values travel as the "KEY_FIRST" int extra. MODE_UPLOAD skips OCR; the other two run
     * OCR before uploading.
     */
    public static int MODE_CROP = 2;
    public static int MODE_UPLOAD = 3;
    public static int MODE_CAMERA = 1;

    private static final int MSG_HIDE_HINT = 101;

    private int mode = MODE_CAMERA;

    /**
     * A caller that is not a BaseActivity, such as an application context, gets
     * FLAG_ACTIVITY_NEW_TASK, because a non-activity context cannot start an activity in an
     * existing task.
     */
    public static void startWithMode(Context context, int mode) {
        Intent intent = new Intent(context, TakePhotoActivity.class);
        if (context instanceof BaseActivity) {
        } else {
            // 给当前intent设置新的task栈ID
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_FIRST", mode);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        startWithMode(context, MODE_CAMERA);
    }

    /**
     * Built during field initialisation on the main thread, so it runs on the main looper. The
     * delayed message from onCreate hides the hint after 3000 ms, and onDestroy removes any
     * pending message.
     */
    private Handler hintHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_HINT) {
                hideHint();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.assistant_take_photo);
        ButterKnife.bind(this);
        // restoreMode must run before initHints, which reads mode to decide whether to hide
        // cropHint.
        restoreMode(savedInstanceState);
        initHints();
        initOrientationListener();
        mCameraView.addCallback(cameraListener);
        // Sets viewModel, which uploadFile later needs.
        observeViewModelLiveData();
        hintHandler.sendEmptyMessageDelayed(MSG_HIDE_HINT, 3000);
    }

    private void hideHint() {
        if (tvHint.getVisibility() != View.GONE) {
            tvHint.setVisibility(View.GONE);
        }
    }

    private void initHints() {
        tvHint.setText("请对齐参考线拍摄\n横屏拍摄效果更佳哦~");
        cropHint.setText("一次提交一题,裁剪掉多余信息");
        tvDefaultHint.setVisibility(View.GONE);
        if (mode == MODE_UPLOAD) {
            cropHint.setVisibility(View.GONE);
        }
    }

    /**
     * Saved state takes precedence over the launch intent. If neither has "KEY_FIRST", mode stays
     * MODE_CAMERA.
     */
    private void restoreMode(Bundle bundle) {
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            mode = bundle.getInt("KEY_FIRST", MODE_CAMERA);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("KEY_FIRST", mode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // After a gallery pick, onActivityResult has already shown the crop panel before
            // onResume runs, so the camera is not restarted under it.
            if (viewCropImage.getVisibility() != View.VISIBLE) {
                startCamera();
            }
        } catch (Throwable e) {
            ToastUtil.showCenteredToast("相机不可用");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCamera();
    }

    private void startCamera() {
        mCameraView.start();
        orientationListener.enable();
    }

    private void stopCamera() {
        mCameraView.stop();
        orientationListener.disable();
    }

    private Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    @OnClick({R.id.img_flash, R.id.img_take_photo, R.id.img_take_picture, R.id.img_crop_confirm, R.id.img_crop_close, R.id.img_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_flash:
                // Flash toggles between the values 2 and 0; any other current value also becomes
                // 2.
                if (mCameraView.getFlash() == 2) {
                    mCameraView.setFlash(0);
                } else {
                    mCameraView.setFlash(2);
                }
                break;
            case R.id.img_take_photo:
                capturePhoto();
                break;
            case R.id.img_take_picture:
                pickPicture();
                break;
            case R.id.img_crop_confirm:
                confirmCrop();
                break;
            case R.id.img_crop_close:
                showCameraPanel();
                break;
            case R.id.img_close:
                finish();
                break;
            default:
                break;
        }
    }


    private void capturePhoto() {
        CameraView cameraView = mCameraView;
        // The picture arrives asynchronously through cameraListener.onPictureTaken. Taps while the
        // camera is closed do nothing.
        if (cameraView != null && cameraView.isCameraOpened()) {
            mCameraView.takePicture();
        }
    }


    /**
     * Disabling the orientation listener through stopCamera freezes orientation while the user
     * crops, so confirmCrop rotates by the angle the photo was taken at.
     */
    private void showCropPanel() {
        if (viewTakePhoto.getVisibility() != View.GONE) {
            viewTakePhoto.setVisibility(View.GONE);
        }
        if (viewCropImage.getVisibility() != View.VISIBLE) {
            viewCropImage.setVisibility(View.VISIBLE);
        }
        if (mode == MODE_CROP) {
            if (orientation == 270 || orientation == 90) {
                if (cropHint.getVisibility() != View.GONE) {
                    cropHint.setVisibility(View.GONE);
                }
                if (cropHintLand.getVisibility() != View.VISIBLE) {
                    cropHintLand.setVisibility(View.VISIBLE);
                }
            } else {
                if (cropHint.getVisibility() != View.VISIBLE) {
                    cropHint.setVisibility(View.VISIBLE);
                }
                if (cropHintLand.getVisibility() != View.GONE) {
                    cropHintLand.setVisibility(View.GONE);
                }
            }
        }
        stopCamera();
    }

    /**
     * Restarts the camera and the orientation listener, so orientation tracking resumes.
     */
    private void showCameraPanel() {
        if (viewTakePhoto.getVisibility() != View.VISIBLE) {
            viewTakePhoto.setVisibility(View.VISIBLE);
        }
        if (viewCropImage.getVisibility() != View.GONE) {
            viewCropImage.setVisibility(View.GONE);
        }
        startCamera();
    }

    private void confirmCrop() {
        // The cropped bitmap is rotated before saving. For example, with orientation 270 it is
        // turned 270 degrees clockwise and written to crop.jpg.
        Bitmap croppedImage = cropImageView.getCroppedImage();
        saveBitmap(rotateBitmap(croppedImage, orientation));
        // saveBitmap deletes the file on a write failure, so a missing file means the save failed.
        if (!new File(getCropImagePath()).exists()) {
            showToast("保存图片失败");
            return;
        }
        if (croppedImage != null) {
            // MODE_CROP and MODE_CAMERA both go through the token request, OCR and then the
            // upload. MODE_UPLOAD uploads directly.
            if (mode == MODE_CROP) {
                startRecognition();
            } else if (mode == MODE_UPLOAD) {
                uploadCropImage();
            } else {
                startRecognition();
            }
        }
    }

    private void uploadCropImage() {
        showLoading();
        uploadFile();
    }

    /**
     * Fetches an OAuth access token first; the response goes to onTokenResponse. The request is
     * stored in a field so onDestroy can cancel it.
     */
    private void startRecognition() {
        showLoadingDialog("正在识别原题");
        // The OCR service's host is a setting (zhl.ocr.url), so a run can point it at this machine.
        request = new StringRequest(StringRequest.Method.POST, System.getProperty("zhl.ocr.url", "https://aip.baidubce.com") + "/oauth/2.0/token?grant_type=client_credentials&"
                + "client_id=YOUR_API_KEY&"
                + "client_secret=YOUR_SECRET_KEY",
                response -> onTokenResponse(response),
                error -> onTokenError(error));
        RequestSender.send(request);
    }


    /**
     * A missing access_token or expires_in, or a malformed body, throws into the catch. There the
     * dialog is dismissed and "recognition failed" is shown. The OCR singleton must be initialised
     * with the token before recognizeText is called.
     */
    private void onTokenResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            AccessToken accessToken = new AccessToken();
            accessToken.setAccessToken(obj.getString("access_token"));
            accessToken.setExpiresIn(obj.getInt("expires_in"));
            OCR.getInstance(getApplicationContext()).initWithToken(getApplicationContext(), accessToken);
            this.accessToken = obj.getString("access_token");
            recognizeText();
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
            showToast("识别失败");
        }
    }

    /**
     * Network or HTTP failure of the token request: the dialog closes and Volley's message is
     * toasted.
     */
    private void onTokenError(VolleyError error) {
        dismissLoadingDialog();
        showToast(error.getMessage());
    }

    /**
     * Requests direction detection, vertex locations and small granularity, and reads crop.jpg
     * from disk, so saveBitmap must have run first.
     */
    private void recognizeText() {
        GeneralParams param = new GeneralParams();
        param.setDetectDirection(true);
        param.setVertexesLocation(true);
        param.setRecognizeGranularity("small");
        param.setImageFile(new File(getCropImagePath()));
        OCR.getInstance(getApplicationContext()).recognizeGeneral(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult generalResult) {
                StringBuilder sb = new StringBuilder();
                // Each entry is cast to Word and its text appended with no separator. For example,
                // "1+" and "2=?" become "1+2=?".
                for (WordSimple wordSimple : generalResult.getWordList()) {
                    sb.append(((Word) wordSimple).getWords());
                }
                recognizedText = sb.toString();
                // The loading dialog stays up through the upload and is dismissed by one of the
                // ViewModel observers.
                uploadFile();
            }

            @Override
            public void onError(OCRError ocrError) {
                showToast(ocrError.getMessage());
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Any existing crop.jpg is deleted first. A write failure is logged and the partial file is
     * removed, so later readers find no file.
     */
    private void saveBitmap(Bitmap bitmap) {
        // Writes JPEG at quality 100 to the fixed crop.jpg path.
        File file = new File(getCropImagePath());
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Always resolves to the same crop.jpg under the SD card path, so each confirm overwrites the
     * previous crop. Missing parent directories are created on every call.
     */
    private String getCropImagePath() {
        String fileName = File.separator + "zhljjqkstu" + File.separator + "image" + File.separator + getCropFileName();
        File file = new File(DensityUtil.getSdCardPath() + fileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file.toString();
    }

    private String getCropFileName() {
        return "crop.jpg";
    }

    /**
     * Fixed name, so each capture overwrites the previous raw camera file.
     */
    private String getCameraFilePath() {
        String fileName = "/zhljjqkstu/image/" + "pic.png";
        File file = new File(DensityUtil.getSdCardPath() + fileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file.toString();
    }


    /**
     * The choice comes back through onActivityResult.
     */
    public void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent does nothing. An unreadable path makes decodeFile
        // return null and leaves the current panel unchanged.
        if (resultCode == RESULT_OK && data != null) {
            String picturePath = UriUtil.getPath(this, data.getData());
            Bitmap picked = BitmapFactory.decodeFile(picturePath);
            if (picked == null) {
                return;
            }
            Bitmap compress = compressBitmap(picked);
            showPreview(compress);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending token request keeps its callbacks from running after the activity
        // is gone.
        super.onDestroy();
        mCameraView.stop();
        orientationListener.disable();
        hintHandler.removeMessages(MSG_HIDE_HINT);
        if (request != null) {
            request.cancel();
        }
    }

    private void showPreview(Bitmap bitmap) {
        showCropPanel();
        cropImageView.setImageBitmap((bitmap));
    }

    /**
     * Target size is the screen width by the screen height minus 88dp. The bitmap is re-encoded as
     * JPEG at quality 100, and again at 80 if that exceeds 1048576 bytes. A bounds-only decode
     * then measures the image, calculateInSampleSize picks a divisor, and a second decode produces
     * the reduced bitmap.
     */
    private Bitmap compressBitmap(Bitmap srcBitmap) {
        int screenHeight = DensityUtil.getScreenHeight(getApplicationContext()) - DensityUtil.dip2px(getApplicationContext(), 88);
        int screenWidth = DensityUtil.getScreenWidth(getApplicationContext());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length > 1024 * 1024) {
            baos.reset();
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);//这里按80%质量压缩，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
//开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        Bitmap compressedBitmap;//此时返回bm为空
        // With inJustDecodeBounds true, this decode only fills outWidth and outHeight and returns
        // null.
        compressedBitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int inSampleSize = calculateInSampleSize(newOpts, screenWidth, screenHeight);
        newOpts.inSampleSize = inSampleSize;//设置缩放比例
//重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm.reset();
        compressedBitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return compressedBitmap;
    }

    /**
     * Uses the smaller of the two rounded ratios, so at least one side stays near or above its
     * target. For example, 3000 wide by 4000 high against 1080 by 2076: widthRatio = round(2.78) =
     * 3, heightRatio = round(1.93) = 2, result 2. Returns 1 when both sides already fit.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
// 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
// 计算出实际宽高和目标宽高的比率，取较小者
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // BitmapFactory rounds inSampleSize down to a power of two when decoding, so 3 behaves
            // as 2.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    /**
     * Snaps sensor angles to four orientations using ±9-degree windows: below 10 or above 350 is
     * 0, 81–99 is 90, 171–189 is 180 and 261–279 is 270. Angles in between leave the stored
     * orientation unchanged.
     */
    private class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            LogHelper.debug("orientation:" + orientation);
            // -1 means the device is lying flat and no angle can be measured; it is ignored.
            if (orientation == -1) {
                return;
            }
            if (orientation <= 350 && orientation >= 10) {
                if (orientation <= 80 || orientation >= 100) {
                    if (orientation <= 170 || orientation >= 190) {
                        if (orientation > 260 && orientation < 280) {
                            // Icons animate only when entering a new orientation; later events in
                            // the same window just reassign it. At 270 the icons turn +90, and at
                            // 90 they turn -90, counter-rotating against the device.
                            if (TakePhotoActivity.this.orientation != 270) {
                                rotateIcons(0f, 90f);
                                rotation = 90f;
                                animateRotationQuick(cropHintLand, 0f, 90f);
                            }
                            TakePhotoActivity.this.orientation = 270;
                        }
                    } else if (TakePhotoActivity.this.orientation != 180) {
                        rotateIcons(0f, 180f);
                        rotation = 180f;
                        TakePhotoActivity.this.orientation = 180;
                    } else {
                        TakePhotoActivity.this.orientation = 180;
                    }
                } else if (TakePhotoActivity.this.orientation != 90) {
                    rotateIcons(0f, -90f);
                    animateRotationQuick(cropHintLand, 0f, -90f);
                    rotation = -90;
                    TakePhotoActivity.this.orientation = 90;
                }
            } else if (TakePhotoActivity.this.orientation != 0) {
                // Animates back from whatever angle the icons last reached, tracked in rotation.
                rotateIcons(rotation, 0);
                rotation = 0;
                TakePhotoActivity.this.orientation = 0;
            } else {
                TakePhotoActivity.this.orientation = 0;
            }
        }
    }

    /**
     * Applies the same 500 ms linear rotation to the flash, hint, shutter, gallery and close
     * views.
     */
    private void rotateIcons(float from, float to) {
        animateRotation(imgFlash, from, to);
        animateRotation(tvHint, from, to);
        animateRotation(imgTakePhoto, from, to);
        animateRotation(imgTakePicture, from, to);
        animateRotation(imgClose, from, to);
    }

    private void initOrientationListener() {
        orientationListener = new OrientationListener(this);
        // If the sensor cannot report orientation, no events arrive and orientation stays 0, so
        // crops are saved unrotated.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * Rotates clockwise by degree, with filtering. When createBitmap returns a new bitmap, origin
     * is recycled, so callers must not draw origin afterwards. When it returns origin itself, for
     * example at 0 degrees, nothing is recycled.
     */
    private Bitmap rotateBitmap(Bitmap origin, int degree) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        if (newBM == null) {
            return origin;
        }
        if (newBM != origin) {
            origin.recycle();
        }
        return newBM;
    }


    //动画
    private void animateRotationQuick(View view, float from, float to) {
        if (mode == MODE_CROP) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
            animator.setDuration(20);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    private void animateRotation(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle; for example, ORIENTATION_ROTATE_90 gives
     * 90. A file that cannot be read, or any other tag value, gives 0.
     */
    private int readExifRotation(String filepath) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        }
        return degree;
    }

    //将摄像头拍到的数据写入文件
    private void writeBytesToFile(File file, byte[] data) {
        if (file.exists()) {
            file.delete();
        }
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(data);
            outputStream.close();
        } catch (IOException ignored) {
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private StringRequest request = null;
    private CameraView.Callback cameraListener = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
            Log.d(TAG, "onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d(TAG, "onCameraClosed");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            TakePhotoActivity.this.onPictureTaken(data);
        }
    };

    /**
     * The file round trip lets readExifRotation read the camera's EXIF angle before decoding. The
     * bitmap is rotated upright, then downsampled, and handed to the UI thread through
     * cropImageView.post, because showPreview changes views.
     */
    private void onPictureTaken(byte[] data) {
        File file = new File(getCameraFilePath());
        writeBytesToFile(file, data);
        int degree = readExifRotation(file.getPath());
        Bitmap originalBitmap = BitmapFactory.decodeFile(file.getPath());
        if (originalBitmap == null) {
            return;
        }

        Bitmap bitmap = rotateBitmap(originalBitmap, degree);
        bitmap = compressBitmap(bitmap);

        Bitmap finalBitmap = bitmap;
        cropImageView.post(() -> onBitmapReady(finalBitmap));
    }

    /**
     * Shows the bitmap in the crop panel, which also stops the camera.
     */
    private void onBitmapReady(Bitmap bitmap) {
        showPreview(bitmap);
        dismissLoadingDialog();
    }

    /**
     * Both observers are bound to this activity's lifecycle and stop when it is destroyed.
     */
    private void observeViewModelLiveData() {
        viewModel = ViewModelProviders.of(this).get(UploadViewModel.class);
        // Every emission of the result LiveData is handled as a failure: the dialog closes and the
        // resource's message is toasted.
        viewModel.getResultLiveData().observe(this, resource -> onResourceError(resource));
        viewModel.uploadResult.observe(this, resp -> onUploadSuccess(resp));
    }


    private void onResourceError(Resource resource) {
        dismissLoadingDialog();
        showToast(resource.message);
    }

    /**
     * MODE_UPLOAD hands the response to EventBus subscribers. The other two modes attach the OCR
     * text, set skipType 2 in MODE_CAMERA only, open the result web page and post
     * CloseWebViewEvent. In every mode the activity then finishes.
     */
    private void onUploadSuccess(UploadRespEntity resp) {
        dismissLoadingDialog();
        if (mode == MODE_UPLOAD) {
            EventBus.getDefault().post(resp);
        } else if (mode == MODE_CROP || mode == MODE_CAMERA) {
            resp.ocrText = recognizedText;
            if (mode == MODE_CAMERA) {
                resp.skipType = 2;
            }
            WebRouter.openTakePhotoError(this, resp);
            EventBus.getDefault().post(new CloseWebViewEvent());
        }
        finish();
    }

    /**
     * Uploads the crop.jpg that saveBitmap wrote, labelled with file_type "png".
     */
    private void uploadFile() {
        ReqUploadFile reqUploadFile = new ReqUploadFile();
        reqUploadFile.file_type = "png";
        reqUploadFile.filePath = new File(getCropImagePath());
        viewModel.uploadFile(reqUploadFile);
    }
}
