/*
 * Lets the user take or pick a photo, then either crops it to a square and uploads it as a base64
 * avatar, or compresses it into a cache folder and hands back its path. showPickerDialog starts
 * the flow, and the camera path first goes through a CAMERA permission check and its dialogs. The
 * host screen has to forward its onActivityResult and onRequestPermissionsResult calls here for
 * the flow to go on. In MODE_CROP, camera and album images both go to the system crop activity;
 * the cropped bitmap waits in selectedBitmap until the upload answer arrives, when it is saved
 * locally and passed to PhotoResultCallback.onImageReady. In any other mode the compressed copy is
 * delivered through onImagesSelected instead.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.entity.UploadPhotoEntity;
import com.pelbelor.qiaokao.aphone.me.entity.SelectImageEntity;
import com.pelbelor.qiaokao.aphone.me.entity.SendUploadAvatarEntity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;
import zhl.common.utils.Logger;

public class UploadPhotoUtil implements RequestCallback {
    /**
     * Mode values for the constructors: MODE_CROP (12) sends camera and album images to cropping
     * and avatar upload, and any other value sends them to compression and onImagesSelected.
     */
    public static final int MODE_PICK = 11;
    public static final int MODE_CROP = MODE_PICK + 1;
    private static final String TAG = "UploadPhotoUtil";
    /**
     * Upper bound, in whole KB, that saveCompressedBitmap aims for when it lowers JPEG quality.
     */
    public static final int MAX_IMAGE_SIZE_KB = 500;//图片你缓存大小
    /**
     * Camera output target, which rotateImageToFile may overwrite with an upright copy of the
     * photo.
     */
    private File tempPhotoFile = new File(TEMP_PHOTO_PATH);
    /**
     * File that the crop activity writes its output to; it is read back when the crop result
     * carries no bitmap.
     */
    private File cropFile = new File(CROP_DIR);
    private BaseActivity activity;
    private Fragment fragment;
    private int mode;
    /**
     * Cache folder for the compressed copies from saveCompressedBitmap; clearTempPhotos empties
     * it.
     */
    private static final String TEMP_DIR = DensityUtil.getStoragePath() + "/zhljjqkstu//tempphoto/";
    private static final String TEMP_PHOTO_PATH = DensityUtil.getStoragePath() + "/zhljjqkstu//tempphoto.jpg";
    private static final String CROP_DIR = DensityUtil.getStoragePath() + "/zhljjqkstu//cropphoto";
    private static final String TEMP_SUFFIX = "_temp";
    /**
     * Package name plus ".fileprovider"; it has to match a FileProvider the app declares, or
     * FileProvider.getUriForFile fails.
     */
    private String authority;
    /**
     * Request codes that onActivityResult switches on; REQUEST_PERMISSION_CODE goes out with the
     * camera permission request, but onRequestPermissionsResult does not check it.
     */
    private static final int REQUEST_PICK = 1;//选择后上传
    private static final int REQUEST_CAMERA = 2;//拍照后上传
    private static final int REQUEST_CROP = 3;//裁剪
    private static final String JPG_SUFFIX = ".jpg";
    private static final int REQUEST_PERMISSION_CODE = 100;//动态请求权限code
    private Dialog pickerDialog;

    private PhotoResultCallback callback;

    private static final String AVATAR_MODULE_NAME = "sculpture";
    /**
     * Bitmap waiting for upload: handleCropResult sets it, uploadAvatar encodes it and onSuccess
     * saves it, so a new crop made before the answer arrives replaces what gets saved.
     */
    private Bitmap selectedBitmap;

    private Context context;
    private AlertDialog permissionTipDialog, settingsDialog;

    /**
     * Takes the activity from the fragment, so the fragment has to be attached to a BaseActivity;
     * unlike the other constructor, it creates neither the temp folder nor the temp photo file.
     */
    public UploadPhotoUtil(Fragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
        activity = (BaseActivity) fragment.getActivity();
        authority = activity.getPackageName() + ".fileprovider";
        buildPermissionDialogs();
    }

    /**
     * 创建上传图片
     */
    public UploadPhotoUtil(BaseActivity activity, int mode) {
        // Creates the cache folder and an empty temp photo file up front, so the camera has a file
        // to write into.
        File tempFiles = new File(TEMP_DIR);
        if (!tempFiles.exists()) {
            Logger.debug("创建文件夹" + tempFiles.mkdirs());
        }
        if (!tempPhotoFile.exists()) {
            try {
                Logger.debug("创建文件夹" + tempPhotoFile.createNewFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.activity = activity;
        this.mode = mode;
        this.fragment = null;
        authority = activity.getPackageName() + ".fileprovider";
        buildPermissionDialogs();
    }

    public void setListener(PhotoResultCallback callback) {
        this.callback = callback;
    }

    public void showPickerDialog(final Activity activity) {
        // Bottom-anchored, full-width sheet with take-photo, choose-from-album and cancel buttons;
        // it is kept in pickerDialog so that startCamera and dismissPicker can close it.
        pickerDialog = new Dialog(activity, R.style.dim_dialog);
        pickerDialog.setContentView(R.layout.dialog_avatar_choose);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
        Window window = pickerDialog.getWindow();
        View rootView = window.getDecorView();
        Button button_take_picture = (Button) rootView.findViewById(R.id.take_picture_btn);
        Button button_choose_from_album = (Button) rootView.findViewById(R.id.choose_picture_btn);
        Button button_cancel = (Button) rootView.findViewById(R.id.cancel_btn);
        View.OnClickListener clickListener = v -> {
            if (v == button_take_picture) {//Android 6.0 摄像头权限问题
                // From Android 6.0 the CAMERA permission is granted at run time, so without it the
                // rationale dialog comes first and the camera starts later from
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        startCamera(activity);
                    } else {
                        showPermissionRationale();
                    }
                } else {
                    startCamera(activity);
                }
            } else if (v == button_choose_from_album) {

                pickerDialog.dismiss();
                // Opens the gallery on external images; the result returns to the passed activity
                // under REQUEST_PICK.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                activity.startActivityForResult(intent, REQUEST_PICK);
            } else {
                pickerDialog.dismiss();
            }
            // Every button's click is reported to the Sensors Analytics auto-track helper.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        button_take_picture.setOnClickListener(clickListener);
        button_choose_from_album.setOnClickListener(clickListener);
        button_cancel.setOnClickListener(clickListener);
        pickerDialog.show();
    }

    public void dismissPicker() {
        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }
    }

    /**
     * Dismisses pickerDialog without a null check, so showPickerDialog has to have run on this
     * instance first.
     */
    public void startCamera(Activity activity) {
        pickerDialog.dismiss();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= 24) {//如果是 7.0 或以上, 设置头像的 Intent 要用 uri
            // The camera app writes the full-size photo into tempPhotoFile, and the grant flags
            // let it write through the content URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, authority, tempPhotoFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri photoUri = Uri.fromFile(tempPhotoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Builds two AlertDialogs ahead of time: one whose confirm button requests CAMERA, and one
     * that offers to open this app's page in system settings.
     */
    private void buildPermissionDialogs() {
        AlertDialog.Builder permissionDialogBuilder = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(
                        activity.getString(R.string.app_name) + "想要使用您的相机用于拍照，拒绝您将无法使用拍照功能")
                .setPositiveButton("确定", (dialog, which) -> {
                    permissionTipDialog.dismiss();
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                            REQUEST_PERMISSION_CODE);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
        permissionTipDialog = permissionDialogBuilder.create();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true)
                .setMessage("使用相机需要您到设置中点击权限，相机，允许")
                .setNegativeButton("取消", (dialog, which) -> {
                    settingsDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setPositiveButton("设置", (dialog, which) -> {
                    settingsDialog.dismiss();
                    Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                    Intent settingsIntent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                    activity.startActivity(settingsIntent);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
        settingsDialog = builder.create();
    }

    /**
     * Shown after CAMERA is denied; its right button opens this app's details page in system
     * settings, where the permission can be switched on.
     */
    private void showCameraRationale() {
        ComDialog dialog = new ComDialog();
        dialog.title = "提示";
        dialog.content = "使用相机需要您到设置中点击权限，相机，允许";
        dialog.left = "取消";
        dialog.right = "设置";
        CommonCenterDialog commonCenterDialog = CommonCenterDialog.newInstance(dialog);
        commonCenterDialog.setItemClickListener((view, viewDialog) -> {
            if (view.getId() == R.id.tv_left) {
                viewDialog.dismiss();

            } else if (view.getId() == R.id.tv_right) {
                viewDialog.dismiss();
                Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                Intent settingsIntent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                activity.startActivity(settingsIntent);
            }
        });
        commonCenterDialog.setCancelable(false);
        // A tag made from the current time keeps each showing distinct in the fragment manager.
        commonCenterDialog.show(activity.getSupportFragmentManager(), System.currentTimeMillis() + "");
    }

    /**
     * Explains why the camera is needed; its right button sends the CAMERA request, whose answer
     * comes back through onRequestPermissionsResult.
     */
    private void showPermissionRationale() {
        ComDialog dialog = new ComDialog();
        dialog.title = "提示";
        dialog.content = activity.getString(R.string.app_name) + "想要使用您的相机用于拍照，拒绝您将无法使用拍照功能";
        dialog.left = "取消";
        dialog.right = "确定";
        CommonCenterDialog commonCenterDialog = CommonCenterDialog.newInstance(dialog);
        commonCenterDialog.setItemClickListener((view, viewDialog) -> {
            if (view.getId() == R.id.tv_left) {
                viewDialog.dismiss();

            } else if (view.getId() == R.id.tv_right) {
                viewDialog.dismiss();
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                        REQUEST_PERMISSION_CODE);
            }
        });
        commonCenterDialog.show(activity.getSupportFragmentManager(), System.currentTimeMillis() + "");
        commonCenterDialog.setCancelable(false);
    }

    /**
     * The host calls this with its own result arguments; requestCode picks the branch, and other
     * codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri cropUri;
        switch (requestCode) {
            // Acts whenever data is non-null; resultCode is not read in this branch.
            case REQUEST_PICK: {
                if (data != null) {
                    Uri imageUri = data.getData();
                    // On Android 7.0 and later, the picked URI is turned into a file path and
                    // wrapped again as a content URI under this app's authority; that URI is what
                    // startCrop or compressImageFromUri receives.
                    if (Build.VERSION.SDK_INT >= 24) {
                        File file = new File(UriUtil.getFilePath(activity, data.getData()));
                        imageUri = FileProvider.getUriForFile(activity, authority, file);
                    }
                    if (mode == MODE_CROP) {
                        startCrop(imageUri);
                    } else {
                        // Outside crop mode this delivers a one-element list holding the
                        // compressed copy's path and the source URI; a null path shows a toast
                        // instead.
                        SelectImageEntity imageEntity = new SelectImageEntity();
                        String imagePath = compressImageFromUri(imageUri);
                        imageEntity.compressedImagePath = imagePath;
                        imageEntity.imageUri = imageUri;
                        if (!TextUtils.isEmpty(imagePath)) {
                            List<SelectImageEntity> imagePaths = new ArrayList<>();
                            imagePaths.add(imageEntity);
                            if (callback != null) {
                                callback.onImagesSelected(imagePaths);
                            }
                        } else {
                            ToastUtil.showToast("图片地址异常");
                        }
                    }
                }
                break;
            }
            case REQUEST_CAMERA: {
                // Only a successful capture is handled; the photo is already in tempPhotoFile, and
                // rotateImageToFile makes it upright before cropping or compressing.
                if (resultCode == Activity.RESULT_OK) {
                    cropUri = Build.VERSION.SDK_INT >= 24 ?
                            FileProvider.getUriForFile(activity, authority, tempPhotoFile)
                            : Uri.fromFile(tempPhotoFile);
                    cropUri = rotateImageToFile(cropUri);
                    if (mode == MODE_CROP) {
                        startCrop(cropUri);
                    } else {
                        SelectImageEntity imageEntity = new SelectImageEntity();
                        String imagePath = compressImageFromUri(cropUri);
                        imageEntity.compressedImagePath = imagePath;
                        imageEntity.imageUri = cropUri;
                        if (!TextUtils.isEmpty(imagePath)) {
                            List<SelectImageEntity> imagePaths = new ArrayList<>();
                            imagePaths.add(imageEntity);
                            if (callback != null) {
                                callback.onImagesSelected(imagePaths);
                            }
                        } else {
                            ToastUtil.showToast("图片地址异常");
                        }
                    }
                }
                break;
            }
            case REQUEST_CROP: {
                // URI of the crop output file, which handleCropResult reads when the result
                // carries no bitmap.
                Uri cropUri_Really = Build.VERSION.SDK_INT >= 24 ?
                        FileProvider.getUriForFile(activity, authority, cropFile)
                        : Uri.fromFile(cropFile);
                if (null != data) {
                    //裁剪图片
                    handleCropResult(data, cropUri_Really);
                }
                break;
            }

            default:
        }
    }

    /**
     * 把旋转后的bitmap保存成file,然后获取这个文件的uri 并返回
     */
    private Uri rotateImageToFile(Uri imageUri) {
        // EXIF is read from the fixed temp photo path rather than from the URI; when the rotation
        // is 0, the file is left as it is.
        String imagePath = TEMP_PHOTO_PATH;
        int rotate = readExifRotation(imagePath);
        if (rotate > 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream boundsStream = activity.getContentResolver().openInputStream(imageUri);
                BitmapFactory.decodeStream(boundsStream, null, options);
                boundsStream.close();
                // Decodes at a quarter of each side, so 4000x3000 becomes 1000x750, and 750x1000
                // after a 90 degree turn; that image is then written over tempPhotoFile as a JPEG
                // at quality 100.
                options.inSampleSize = 4;// 缩小4倍
                options.inJustDecodeBounds = false;
                InputStream imageStream = activity.getContentResolver().openInputStream(imageUri);
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                imageStream.close();
                int angle = readExifRotation(imagePath);
                Matrix matrix = new Matrix();
                matrix.postRotate(angle);
                Bitmap rotaBitmap = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                if (tempPhotoFile.exists()) {
                    tempPhotoFile.delete();
                }
                FileOutputStream out = new FileOutputStream(tempPhotoFile);
                rotaBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Points at tempPhotoFile whatever URI was passed in.
        return Build.VERSION.SDK_INT >= 24 ?
                FileProvider.getUriForFile(activity, authority, tempPhotoFile)
                : Uri.fromFile(tempPhotoFile);
    }

    /**
     * 获取文件路径
     */
    private String resolveImagePath(Uri imageUri, File tempPhotoFile) {
        String path;
        // Reads the MediaStore DATA column for the URI. If that column is missing, it falls back
        // to the given temp file on Android 7.0 and later, or to the URI's own path before that; a
        // null cursor also gives the URI's path.
        String[] pojo = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(imageUri, pojo, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(pojo[0]);
            if (columnIndex == -1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return tempPhotoFile.getAbsolutePath();
                } else {
                    path = imageUri.getPath();
                }
            } else {
                path = cursor.getString(columnIndex);
                cursor.close();
            }
        } else {
            path = imageUri.getPath();
        }
        return path;
    }

    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty result array, as when the request is interrupted, does nothing.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is read, and CAMERA is the only permission requested in this
        // class.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera(activity);
        } else {
            dismissPicker();
            showCameraRationale();
        }
    }

    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            Uri cropUri = Uri.fromFile(cropFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("noFaceDetection", false); // no face detection 关闭人脸检测
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri cropUri = Uri.fromFile(cropFile);
            if (Build.VERSION.SDK_INT >= 19) {
                String path = UriUtil.getFilePath(activity, uri);
                File file = new File(path);
                intent.setDataAndType(Uri.fromFile(file), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        }

        intent.setDataAndType(uri, "image/*");
        // Asks a system crop activity for a 1:1 crop scaled to 240x240, written to cropFile and
        // also returned as a bitmap in the "data" extra, which handleCropResult prefers.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 240); // 输出图片大小
        intent.putExtra("outputY", 240);
        intent.putExtra("return-data", true);
        // With a fragment, the result goes to the fragment's onActivityResult, which then has to
        // pass it here just as the activity does.
        if (fragment == null) {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } else {
            fragment.startActivityForResult(intent, REQUEST_CROP);
        }
    }

    private void handleCropResult(Intent data, Uri url) {
        //根据返回数据处理
        Bundle extras = data.getExtras();
        try {
            if (extras != null) {
                // 优先使用返回的bitmap，没有时从裁剪输出的uri读取
                if (extras.getParcelable("data") != null) {
                    selectedBitmap = extras.getParcelable("data");
                } else {
                    InputStream inputStream = activity.getContentResolver().openInputStream(url);
                    selectedBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
                uploadAvatar();
            } else if (url != null) {
                InputStream inStream = activity.getContentResolver().openInputStream(url);
                selectedBitmap = BitmapFactory.decodeStream(inStream);
                inStream.close();
                uploadAvatar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadAvatar() {
        // Sends the bitmap as base64, with the "sculpture" module name and ".jpg" suffix, as
        // request 102; the answer comes back to this object's onSuccess or onFailure.
        String base64 = DensityUtil.bitmapToBase64(selectedBitmap);
        SendUploadAvatarEntity request = new SendUploadAvatarEntity();
        request.module_name = AVATAR_MODULE_NAME;
        request.suffix_name = JPG_SUFFIX;
        request.base64_str = base64;
        activity.execute(RequestFactory.create(102, request), this);
    }

    /**
     * 读取图片文件的Exif方向信息，返回需要旋转的角度
     *
     * @param filepath 需要旋转的图片文件路径
     */
    public static int readExifRotation(String filepath) {
        int rc = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // EXIF orientation values 3, 6 and 8 mean rotate by 180, 90 and 270 degrees; any other
            // value, a missing tag (read as NORMAL) or an unreadable file gives 0.
            switch (orientation) {
                case 3:
                    rc = 180;
                    break;
                case 6:
                    rc = 90;
                    break;
                case 8:
                    rc = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rc;
    }

    @Override
    public void onFailure(Request request, String msg) {
        activity.hideLoadingDialog();
        activity.toast(msg);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // On success, the uploaded bitmap is saved as a JPEG at the path AppConfig builds from the
        // returned image_id. The callback gets the bitmap even when none was kept, and the loading
        // dialog is hidden in both outcomes.
        if (response.isSuccess()) {
            activity.toast("上传头像成功");
            UploadPhotoEntity entity = (UploadPhotoEntity) response.getData();
            File myPicture;// 保存到本地
            if (selectedBitmap != null) {
                myPicture = new File(AppConfig.getImagePath(entity.image_id));
                try {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myPicture));
                    selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (callback != null) {
                callback.onImageReady(selectedBitmap, entity);
            }
        } else {
            activity.toast(response.getMessage());
        }
        activity.hideLoadingDialog();
    }

    /**
     * 压缩图片
     */
    public String compressImageFromUri(Uri imageUri) {
        // Returns null, after a toast, when the URI has no file path.
        String imgPath = UriUtil.queryFilePath(activity, activity.getContentResolver(), imageUri);
        if (imgPath == null) {
            ToastUtil.showToast("图片路径不存在");
            return null;
        }

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读取图片尺寸
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        // If the bounds cannot be read, both sizes are -1, neither branch applies and the second
        // decode yields null, so saveCompressedBitmap returns null.
        int oWidth = newOpts.outWidth;
        int oHeight = newOpts.outHeight;
        // 缩放
        float width = 480f;// 这里设置宽度为480f
        float height = 800f;// 这里设置高度为800f
        // 缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int sampleSize = 1;
        // The scale comes from the longer side: 4000x3000 gives 4000/480 = 8.33, truncated to 8;
        // 1080x1920 gives 1920/800 = 2.4, so 2. Square images and those within 480x800 keep 1.
        if (oWidth > oHeight && oWidth > width) {
            sampleSize = (int) (newOpts.outWidth / width);
        } else if (oWidth < oHeight && oHeight > height) {
            sampleSize = (int) (newOpts.outHeight / height);
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        newOpts.inSampleSize = sampleSize;// 设置缩放比例
        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
        bitmap = BitmapFactory.decodeFile(imgPath, newOpts);
        return saveCompressedBitmap(bitmap, imgPath);
    }

    /**
     * 压缩质量并保存到缓存目录
     */
    public String saveCompressedBitmap(Bitmap bitmap, String imgPath) {

        //保存的文件名称
        String fileName = imgPath.substring(imgPath.lastIndexOf("/"), imgPath.length()) + TEMP_SUFFIX;
        // The name keeps the slash: /sdcard/DCIM/a.jpg gives "/a.jpg_temp" appended to TEMP_DIR,
        // so the same source always maps to the same cache file, which is overwritten each time.
        String tempFullPath = TEMP_DIR + fileName;
        File file;
        BufferedOutputStream bos;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            // Size is compared in whole KB. While it is above 500 KB the image is encoded again,
            // with quality stepping down by 10 each pass to a lowest of 20; then the loop stops
            // and the last encoding is kept, however large it is.
            while (baos.toByteArray().length / 1024 > MAX_IMAGE_SIZE_KB && options > 10) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;
            }

            file = new File(TEMP_DIR);
            // A plain file sitting at the cache folder's path is removed, so that mkdirs can
            // create the folder.
            if (file.exists() && !file.isDirectory()) {
                file.delete();
            }
            file.mkdirs();
            file = new File(tempFullPath);

            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(baos.toByteArray());
                bos.flush();
                bos.close();
                Log.e(getClass().getSimpleName(), "图片缓存成功");
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        // A null bitmap or a failed write gives null, which the branches in onActivityResult treat
        // as a failed image.
        return bitmap != null ? tempFullPath : null;
    }

    /**
     * 清除所有缓存图片
     */
    public static void clearTempPhotos() {
        // Deletes the compressed copies kept in TEMP_DIR.
        File directory = new File(TEMP_DIR);
        deleteRecursively(directory);
    }

    public static void deleteRecursively(File file) {
        // Only files are deleted; directories, TEMP_DIR included, are walked but stay in place.
        if (file.isDirectory()) {
            File[] child = file.listFiles();
            for (File f : child) {
                deleteRecursively(f);
            }
            Log.e(TAG, "所有图片删除完毕");
        } else if (file.exists()) {
            if (file.delete()) {
                Log.e(TAG, "图片删除成功：" + file.getName());
            }
        }
    }

    /**
     * onImageReady follows a successful avatar upload in crop mode, and onImagesSelected carries
     * the compressed image in the other mode.
     */
    public interface PhotoResultCallback {
        void onImageReady(Bitmap bitmap, UploadPhotoEntity entity);

        void onImagesSelected(List<SelectImageEntity> imageEntity);
    }
}
