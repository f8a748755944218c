/*
 * Lets the user take a photo or pick one from the gallery, then either hands a downsampled bitmap
 * to the listener or, in MODE_CROP, sends it to a square crop activity and uploads the result as
 * Base64 through request type 102. The choice dialog and runtime permission prompts start the
 * flow; camera, gallery and crop results come back through the host activity, which has to forward
 * onActivityResult and onRequestPermissionsResult here. tempFile and cropFile are fixed files that
 * the camera and crop activities write and this class reads back. avatarBitmap carries the image
 * from decoding or upload to onSuccess, where it is saved locally and reported.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.dialog.MessageDialog;
import com.pelbelor.qiaokao.aphone.common.entity.UploadPhotoEntity;
import com.pelbelor.qiaokao.aphone.me.entity.SendUploadAvatarEntity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;

/**
 *@功能描述: 选择头像并上传
 *<p>通过修改MODE，可以决定是裁剪图片后上传，还是直接上传图片</p>
 *<p>注意: 目前只支持使用在Activity中</p>
 */

public class AvatarChooser implements RequestCallback {
    /**
     * 不进行裁剪，直接上传
     */
    public static final int MODE_DEFAULT = 100;

    /**
     * 裁剪后再上传
     */
    public static final int MODE_CROP = 101;

    /**
     * Activity request codes matched in onActivityResult; because unknown codes are ignored there,
     * they must stay distinct from any codes the host activity uses for its own results.
     */
    private static final int REQUEST_PICK_IMAGE = 0xF1;

    private static final int REQUEST_CAPTURE_IMAGE = 0xF2;

    private static final int REQUEST_CROP_IMAGE = 0xF3;

    /**
     * Passed to ActivityCompat.requestPermissions and matched again in onRequestPermissionsResult
     * to decide which button to re-run.
     */
    private static final int PERMISSION_CAMERA_REQUEST = 10;

    private static final int PERMISSION_STORAGE_REQUEST = 11;

    /**
     * 图片最大不能超过2M
     */
    private static final int MAX_SIZE_KB = 2048;

    private static final String IMAGE_SUFFIX = ".jpg";
    private static final String SCULPTURE_MODULE = "sculpture";
    /**
     * 拍照后临时文件保存路径
     */
    private static final String TEMP_PHOTO_PATH = DensityUtil.getBasePath() + "/zhljjqkstu//tempphoto" + IMAGE_SUFFIX;
    /**
     * The crop activity is told to write here, and the REQUEST_CROP_IMAGE branch reads it back
     * from this path rather than from the result intent.
     */
    private static final String CROP_PHOTO_PATH = DensityUtil.getBasePath() + "/zhljjqkstu//cropphoto" + IMAGE_SUFFIX;
    /**
     * 临时文件
     */
    private File tempFile = new File(TEMP_PHOTO_PATH);
    private File cropFile = new File(CROP_PHOTO_PATH);

    private Dialog chooseDialog;
    private MessageDialog settingsDialog;
    private Button takePictureButton;
    private Button choosePictureButton;
    /**
     * Activity不能为空
     */
    private BaseActivity activity;
    /**
     * Only an exact match with MODE_CROP enables cropping; any other value behaves like
     * MODE_DEFAULT.
     */
    private int mode;
    private AvatarListener listener;
    private String fileProviderAuthority;
    /**
     * Set by loadSampledBitmap or uploadAvatar and read later in onSuccess, so it holds the most
     * recently decoded image.
     */
    private Bitmap avatarBitmap;

    /**
     * Builds the dialog at once, so the activity must be non-null here and show() can be called
     * right away.
     */
    public AvatarChooser(BaseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        initViews();
    }

    public void show() {
        chooseDialog.show();
    }

    private void initViews() {
        // Must match a FileProvider authority declared for this package, or every getUriForFile
        // call below throws IllegalArgumentException.
        fileProviderAuthority = activity.getPackageName() + ".fileprovider";
        chooseDialog = new Dialog(activity, R.style.dim_dialog);
        chooseDialog.setContentView(R.layout.dialog_avatar_choose);
        chooseDialog.setCanceledOnTouchOutside(true);
        chooseDialog.getWindow().setGravity(Gravity.CENTER);
        // A cancel by back key or outside touch is reported through onPickCancelled, the same as the
        // cancel button.
        chooseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onPickCancelled();
                }
            }
        });

        View decorView = chooseDialog.getWindow().getDecorView();
        takePictureButton = decorView.findViewById(R.id.take_picture_btn);
        choosePictureButton = decorView.findViewById(R.id.choose_picture_btn);
        Button cancelBtn = decorView.findViewById(R.id.cancel_btn);

        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so choosing an option is not
                // reported as onPickCancelled.
                chooseDialog.dismiss();
                /// 防止Android 6.0, 此后上述权限默认被禁止
                if (Build.VERSION.SDK_INT >= 23) {
                    ///申请照相机权限
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                    int checkCallWritePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // Both are needed because the camera writes its output into tempFile on the
                    // shared base path.
                    if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED
                            && checkCallWritePermission == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    } else {
                        // Shows an explanation dialog first; the system prompt only appears after
                        // the user confirms it.
                        requestPermissions(PERMISSION_CAMERA_REQUEST);
                    }
                } else {
                    openCamera();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        choosePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                chooseDialog.dismiss();
                /// 防止Android 6.0, 此后上述权限默认被禁止
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkCallReadPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (checkCallReadPermission == PackageManager.PERMISSION_GRANTED) {
                        openGallery();
                    } else {
                        // After a grant, onRequestPermissionsResult clicks this button again,
                        // which repeats this check and then opens the gallery.
                        requestPermissions(PERMISSION_STORAGE_REQUEST);
                    }
                } else {
                    openGallery();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                chooseDialog.dismiss();
                if (listener != null) {
                    listener.onPickCancelled();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 请求权限
     */
    private void requestPermissions(final int requestCode) {
        // Any code other than PERMISSION_STORAGE_REQUEST falls into the default branch and asks
        // for camera plus write storage.
        String pPermissions[];
        String pRequestReason;
        switch (requestCode) {
            case PERMISSION_CAMERA_REQUEST:
            default:
                pPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                pRequestReason = "想要使用您的相机用于拍照，拒绝您将无法使用拍照功能";
                break;
            case PERMISSION_STORAGE_REQUEST:
                pPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                pRequestReason = "想要使用读取您的相册，拒绝您将无法使用相册功能";
                break;
        }
        final String[] requestedPermissions = pPermissions;

        final MessageDialog dialog = new MessageDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage(activity.getString(R.string.app_name) + pRequestReason);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The grant result goes to the activity's onRequestPermissionsResult, which must
                // pass it to this object's method of the same name.
                ActivityCompat.requestPermissions(activity, requestedPermissions, requestCode);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.show();
    }

    /**
     * Shown after any denial; unrecognised codes keep the generic message.
     */
    private void showPermissionSettingsDialog(int requestCode) {
        String pRequestReason = "请在设置中开启相关权限";
        switch (requestCode) {
            case PERMISSION_CAMERA_REQUEST:
                pRequestReason = "使用相机需要您在设置中打开相机权限和文件存取权限";
                break;
            case PERMISSION_STORAGE_REQUEST:
                pRequestReason = "使用相册需要您在设置中打开文件存取权限";
                break;
        }
        settingsDialog = new MessageDialog(activity)
                .setMessage(pRequestReason)
                .setCancelable(true)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        settingsDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                })
                .setPositiveButton("设置", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        settingsDialog.dismiss();
                        // 跳转到应用详情页
                        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        activity.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
        settingsDialog.show();
    }

    private void openGallery() {
        // Asks a gallery app for one image from external media.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (Build.VERSION.SDK_INT >= 24) {
            pickIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri tempUri = FileProvider.getUriForFile(activity, fileProviderAuthority, tempFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);// 将拍取的照片保存到指定URI
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        activity.startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
    }

    /**
     * A cancelled result from any request ends in onPickCancelled. Unknown request codes fall through
     * the switch untouched, so the activity can forward every result here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked before the switch, so a cancel from camera, gallery or crop never reaches the
        // branches below.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (listener != null) {
                listener.onPickCancelled();
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (data != null) {
                    Uri pickImageUri = data.getData();
                    if (Build.VERSION.SDK_INT >= 24) {
                        // The picked URI is resolved to a real file path and re-wrapped;
                        // getUriForFile accepts it only if that path lies under a root configured
                        // for the provider.
                        File newFile = new File(UriUtil.getPathFromUri(activity, data.getData()));
                        pickImageUri = FileProvider.getUriForFile(activity, fileProviderAuthority, newFile);
                    }
                    if (mode == MODE_CROP) {
                        startCrop(pickImageUri);
                    } else {
                        avatarBitmap = loadSampledBitmap(pickImageUri);
                        if (listener != null) {
                            listener.onImageReady(avatarBitmap, pickImageUri);
                        }
                    }
                }
                break;
            case REQUEST_CAPTURE_IMAGE:
                // The camera returns no data when EXTRA_OUTPUT is set, so the photo is read back
                // from tempFile.
                if (resultCode == Activity.RESULT_OK) {
                    Uri tempUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        tempUri = FileProvider.getUriForFile(activity, fileProviderAuthority, tempFile);
                    } else {
                        tempUri = Uri.fromFile(tempFile);
                    }

                    // Rotation is fixed before cropping or decoding, so both paths see an upright
                    // image.
                    tempUri = fixImageRotation(tempUri);// 部分手机拍照时没有正常旋转图片，因此需要手动处理
                    if (mode == MODE_CROP) {
                        startCrop(tempUri);
                    } else {
                        avatarBitmap = loadSampledBitmap(tempUri);
                        if (listener != null) {
                            listener.onImageReady(avatarBitmap, tempUri);
                        }
                    }
                }
                break;
            case REQUEST_CROP_IMAGE:
                // The crop output is always read from cropFile; data only has to be non-null for
                // this branch to run.
                if (data != null) {
                    Uri cropUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        cropUri = FileProvider.getUriForFile(activity, fileProviderAuthority, cropFile);
                    } else {
                        cropUri = Uri.fromFile(cropFile);
                    }

                    if (mode == MODE_CROP) {
                        // In crop mode the crop goes straight to upload, and the listener hears
                        // about it only through onAvatarUploaded.
                        uploadAvatar(cropUri);
                    } else {
                        avatarBitmap = loadSampledBitmap(cropUri);
                        if (listener != null) {
                            listener.onImageReady(avatarBitmap, cropUri);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Every requested permission has to be granted before the action is retried via performClick.
     * Any denial shows the settings dialog. An empty result is ignored.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The system delivers empty arrays when the permission request was interrupted, which is
        // neither a grant nor a denial.
        if (grantResults.length == 0) {
            return;
        }
        boolean allGranted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            switch (requestCode) {
                case PERMISSION_CAMERA_REQUEST://摄像头权限申请
                    // performClick re-runs the button listener, which checks the permissions
                    // again, now finds them granted and opens the camera.
                    takePictureButton.performClick();
                    break;
                case PERMISSION_STORAGE_REQUEST:/// 读取文件权限申请
                    choosePictureButton.performClick();
                    break;
            }
        } else {
            showPermissionSettingsDialog(requestCode);
        }
    }

    /**
     * 裁剪图片为正方形，240*240
     *
     * @param imageUri 原始图片
     */
    private void startCrop(Uri imageUri) {
        // Asks for a 1:1 crop scaled to 240x240 and written to cropFile; the result comes back as
        // REQUEST_CROP_IMAGE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //判断是否是android N版本
        if (Build.VERSION.SDK_INT >= 24) {
            Uri cropUrl = Uri.fromFile(cropFile);
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUrl);
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri cropUrl = Uri.fromFile(cropFile);
            if (Build.VERSION.SDK_INT >= 19) {
                String filePath = UriUtil.getPathFromUri(activity, imageUri);
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");
            } else {
                intent.setDataAndType(imageUri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUrl);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 240);// 输出图片大小
        intent.putExtra("outputY", 240);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    private void uploadAvatar(Uri imageUri) {
        try {
            // The crop is small (240x240 requested), so it is decoded without sampling before
            // Base64 encoding.
            avatarBitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(imageUri));
            String picBase64String = DensityUtil.bitmapToBase64(avatarBitmap);
            SendUploadAvatarEntity uploadAvatarEntity = new SendUploadAvatarEntity();
            uploadAvatarEntity.module_name = SCULPTURE_MODULE;
            uploadAvatarEntity.suffix_name = IMAGE_SUFFIX;
            uploadAvatarEntity.base64_str = picBase64String;
            if (App.getUserInfo() != null) {
                // Without user info, user_id is left unset and the request is sent anyway.
                uploadAvatarEntity.user_id = App.getUserInfo().user_id;
            }
            // Type 102 is what onSuccess matches; the result comes back to this object. Any
            // exception up to here is only printed, so the listener gets no callback.
            activity.execute(RequestFactory.create(102, uploadAvatarEntity), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Uri fixImageRotation(Uri imageUri) {
        // Reads EXIF from the fixed capture path, not from imageUri; callers pass the URI of that
        // same file.
        if (getExifRotation(TEMP_PHOTO_PATH) > 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                decodeUri(imageUri, options);
                // A fixed sample size of 4 shrinks each side by four, e.g. a 4000x3000 photo
                // decodes to 1000x750.
                options.inSampleSize = 4;
                options.inJustDecodeBounds = false;
                Bitmap realRotated = decodeUri(imageUri, options);
                int iDegree = getExifRotation(TEMP_PHOTO_PATH);// 找到原图的旋转角度
                Matrix m = new Matrix();
                m.postRotate(iDegree);
                // For 90 or 270 degrees the width and height swap, e.g. 1000x750 becomes 750x1000.
                Bitmap newBitmap = Bitmap.createBitmap(realRotated, 0, 0, realRotated.getWidth(), realRotated.getHeight(), m, true);// 产生一个新的图片
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                // The rotated image overwrites the capture, so crop and decode later read the
                // upright version from the same file.
                FileOutputStream outStream = new FileOutputStream(tempFile);
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(activity, fileProviderAuthority, tempFile);
                } else {
                    imageUri = Uri.fromFile(tempFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageUri;
    }

    /**
     * 判断图片是否有旋转
     *
     * @return 不需要旋转返回0，否则返回对应的角度
     */
    public static int getExifRotation(String filepath) {
        // Returns 0 for a normal orientation, for any other tag value (such as the flipped ones)
        // and when the file cannot be read.
        ExifInterface ei;
        int angle = 0;
        try {
            ei = new ExifInterface(filepath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
                    angle = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return angle;
    }

    /**
     * Decodes twice: first for bounds only, then with a sample size chosen from those bounds; the
     * result is passed through compressBitmap.
     */
    private Bitmap loadSampledBitmap(Uri imageURI) {
        Bitmap tempBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decodeUri(imageURI, options);
            options.inJustDecodeBounds = false;
            // 图片宽大于480像素（根据时下主流设备大小根据屏幕计算出来的值）
            int be = 1;
            // 如果设置这个参数将返回一个更小的图像到内存中，可以显着减少内存使用和速度
            // 将这个值设置为1将使在内存中解码图片大小大于像素点。
            // 为了节省内存，你应该用这个属性来提供一个更小的图片对象。
            // 请注意，解码方法仅支持2的幂的值，如果你选择任何其他值，该值将会舍去并四舍五入为下一个更小的值。比如，2或3将都是2，值为4，就是设置为4
            if (options.outWidth > options.outHeight && options.outWidth > 480f) {
                // Landscape example: 1920x1080 gives (int)(1920/480) = 4.
                be = (int) (options.outWidth / 480f);
            } else if (options.outWidth < options.outHeight && options.outHeight > 800f) {
                // Portrait example: 1080x2400 gives (int)(2400/800) = 3.
                be = (int) (options.outHeight / 800f);
            }
            // Square images, and images under both limits (e.g. 400x300), keep be at 1 and decode
            // at full size.
            options.inSampleSize = be > 0 ? be : 1;
            tempBitmap = decodeUri(imageURI, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //质量压缩
        return compressBitmap(tempBitmap);
    }

    /**
     * Each call opens a new stream because a stream that has been decoded cannot be rewound; the
     * finally block closes it even if decoding throws.
     */
    private Bitmap decodeUri(Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for a null input; otherwise re-encodes as JPEG until the bytes are at most 2048
     * KB and decodes that back.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        Bitmap result = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            // 写入baos假定JPEG首选
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Integer division: 2,100,000 bytes / 1024 = 2050 > 2048, so it loops. Each pass
            // encodes at the current quality and then lowers it by 10, so the encodings run 100,
            // 100, 90, 80 and so on.
            while (baos.toByteArray().length / 1024 > MAX_SIZE_KB) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;// 每次都减少10
            }
            InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            // Decoding the compressed bytes means the returned bitmap carries the JPEG quality
            // loss.
            result = BitmapFactory.decodeStream(isBm, null, null);
        }
        return result;
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // A server-side failure shows the server's message; the loading dialog is hidden in either
        // case.
        if (response.isSuccess()) {
            if (request.getRequestType() == 102) {
                // 保存本地头像使用，便于设置里拿取头像使用
                activity.showToast("上传头像成功");
                // The returned image_id names the local file that the uploaded bitmap is saved to.
                UploadPhotoEntity uploadPhotoEntity = (UploadPhotoEntity) response.getData();
                if (avatarBitmap != null) {
                    // 保存本地路径图片以备后用(可能用户暂时不对用户头像进行修改，但是切换tab切换时需要使用)
                    File file = new File(AppConfig.getVideoDataPathByName(uploadPhotoEntity.image_id));
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                        avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    // Called even if saving the local copy failed; avatarBitmap is the image that
                    // was uploaded.
                    listener.onAvatarUploaded(avatarBitmap, uploadPhotoEntity);
                }
            }
        } else {
            activity.showToast(response.getMessage());
        }
        activity.hideLoadingDialog();
    }

    @Override
    public void onFailure(Request request, String baseMessage) {
        // A transport failure only shows a toast; the listener is not notified.
        activity.hideLoadingDialog();
        activity.showToast(baseMessage);
    }

    /**
     * onPickCancelled fires on every cancel path: dialog cancel, the cancel button and
     * RESULT_CANCELED.
     */
    public interface AvatarListener {

        /**
         * 仅选择图片到UI，但未上传到服务端
         */
        void onImageReady(Bitmap bitmap, Uri imageUri);

        /**
         * 图片上传完成
         */
        void onAvatarUploaded(Bitmap bitmap, UploadPhotoEntity entity);

        /**
         * 用户取消选择图片
         */
        void onPickCancelled();
    }

    public void setListener(AvatarListener listener) {
        this.listener = listener;
    }

}
