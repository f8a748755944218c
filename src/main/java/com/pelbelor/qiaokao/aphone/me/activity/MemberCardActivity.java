/*
 * Activates a card by photographing it and running text recognition on the picture. A tap on the
 * photo button takes a picture, writes it to a fixed file, uploads that file and sends the
 * returned address in a recognition request. A successful result opens a dialog; confirming there
 * posts a MemberCardOcrFinishEvent with the recognized card number and secondary content, then
 * closes the screen. A flag blocks new captures until the current picture has been delivered.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.util.OcrUploadHelper;
import com.pelbelor.qiaokao.aphone.me.dialog.OcrResultDialog;
import com.pelbelor.qiaokao.aphone.me.entity.OCRResultEntity;
import com.pelbelor.qiaokao.aphone.me.eventbus.MemberCardOcrFinishEvent;
import com.pelbelor.qiaokao.aphone.me.view.CameraPictureHelper;
import com.pelbelor.qiaokao.aphone.me.view.CameraSurfaceView;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class MemberCardActivity extends QKBaseActivity {
    @BindView(R.id.cv_camera)
    CameraSurfaceView cvCamera;

    /**
     * False from a shutter press until the picture callback runs, so taps in between start no
     * second takePicture.
     */
    private boolean canTakePhoto = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, MemberCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_member_card_activity);
        ButterKnife.bind(this);
        setTitleText("卡激活");
        initViews();
    }

    private void initViews() {
        // Disables line drawing on the camera view, and postInvalidate requests a redraw.
        cvCamera.setDrawLine(false);
        cvCamera.postInvalidate();
    }

    @OnClick(R.id.bt_take_photo)
    public void onViewClicked() {
        if (canTakePhoto) {
            canTakePhoto = false;
            cvCamera.getCamera().takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    showProgress();
                    // The Android camera stops its preview after takePicture, so the preview is
                    // restarted before a new capture is allowed.
                    cvCamera.getCamera().startPreview();
                    canTakePhoto = true;
                    // The picture must be written before uploadPhoto runs, because the upload
                    // reads the same OCR_PICTURE_PATH file.
                    CameraPictureHelper.decodeAndSave(data, null,
                            CameraPictureHelper.OCR_PICTURE_PATH);

                    uploadPhoto();
                }
            });
        }
    }

    private void uploadPhoto() {
        // On success the returned string is passed on as the image URL for the recognition
        // request; on failure the loading view is hidden and the error message shown.
        OcrUploadHelper.upload("TypeOCR", CameraPictureHelper.OCR_PICTURE_PATH, new OcrUploadHelper.UploadCallback() {
            @Override
            public void onUploadSuccess(String result) {
                requestOcr(result);
            }

            @Override
            public void onUploadFailure(String errorMsg) {
                hideLoading();
                showToast(errorMsg);
            }
        });
    }

    private void requestOcr(String imgUrl) {
        // 请求网络数据
        Request request = RequestFactory.create(37, imgUrl);
        executeRequest(request, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                dismissLoadingDialog();
                // A response can reach onSuccess yet carry a failure flag, in which case its
                // message is shown. Successful data is cast to OCRResultEntity, and null data
                // counts as a recognition failure.
                if (response.isSuccess()) {
                    OCRResultEntity resultEntity = (OCRResultEntity) response.getData();
                    if (resultEntity != null) {
                        OcrResultDialog dialog = OcrResultDialog.newInstance(resultEntity);
                        dialog.setItemClickListener((v, dialogFragment) -> onOcrResultClick(resultEntity, v, dialogFragment));
                        // The tag uses the current time, so each dialog shown gets its own tag.
                        dialog.show(getSupportFragmentManager(),
                                String.valueOf(System.currentTimeMillis()));
                    } else {
                        showToast("识别失败");
                    }
                } else {
                    showToast(response.getMessage());
                }
            }

            private void onOcrResultClick(OCRResultEntity resultEntity, View v, DialogFragment dialogFragment) {
                // 点击了左边按钮，关闭对话框
                if (v.getId() == R.id.tv_left) {
                    dialogFragment.dismiss();
                } else if (v.getId() == R.id.tv_right) {
                    // 点击了右边按钮，发送识别结果并关闭页面
                    dialogFragment.dismiss();
                    // Subscribers on the default EventBus receive the card number and secondary
                    // content, and finish then closes this screen.
                    EventBus.getDefault().post(new MemberCardOcrFinishEvent(resultEntity.car_number, resultEntity.sec_content));
                    finish();
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                // Request failure: the message is shown and the loading dialog closed.
                showToast(msg);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
