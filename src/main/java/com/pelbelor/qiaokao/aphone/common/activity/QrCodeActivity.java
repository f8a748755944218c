/*
 * Runs a full-screen QR scanner that reads codes from the live camera or from a gallery image,
 * passes each decoded string to QrScanViewModel, and acts on what comes back. ZXingView reports
 * both camera scans and decodeQRCode calls on a picked bitmap through onScanQRCodeSuccess. There
 * scanning pauses and restarts three seconds later. The view model answers on three LiveData
 * streams: a question opens the question screen, a digital book becomes a SkipMediatorEntity
 * handed to SkipViewModel, and a Resource goes to onLoadError. The camera is open only between
 * onStart and onStop.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.MusicServiceUtils;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.UriUtil;
import com.pelbelor.qiaokao.aphone.learn.helper.QuestionRouter;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.SkipViewModel;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.QrScanViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipMediatorEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.LearnMenuEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.QuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspDigitalBook;

public class QrCodeActivity extends QKBaseActivity implements QRCodeView.Delegate {

    @BindView(R.id.zxingview)
    ZXingView zxingview;

    /**
     * Starts the scanner with a plain intent; this class reads no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only onViewClicked changes this field, so it follows the taps on iv_light, not the torch's
     * real state.
     */
    private boolean flashOn;
    private QrScanViewModel viewModel;
    private SkipViewModel skipViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags go on the window before the content view is set; keeping the screen on stops
        // the display dimming while the user aims the camera.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        // Binding must come before setDelegate, because it is what fills zxingview.
        ButterKnife.bind(this);
        zxingview.setDelegate(this);
        initViewModels();
    }


    @OnClick({R.id.tv_back, R.id.iv_light, R.id.iv_album})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_light:
                // flashOn starts false, so the first tap opens the flashlight and the next closes it. It is
                // flipped only after the call, so the two alternate.
                if (flashOn) {
                    zxingview.closeFlashlight();
                } else {
                    zxingview.openFlashlight();
                }
                flashOn = !flashOn;
                break;
            case R.id.iv_album:
                openAlbum();
                break;
        }
    }

    //识别返回结果时处理
    @Override
    public void onScanQRCodeSuccess(String result) {
        // Pausing recognition stops the same code being reported again while this result is being
        // handled.
        zxingview.stopSpot();
        // This is scheduled before the empty check, so resumeScan runs 3000 ms later whether or
        // not the result is usable.
        zxingview.postDelayed(QrCodeActivity.this::resumeScan, 3000);

        if (TextUtils.isEmpty(result)) {
            showTip("未识别");
            return;
        }

        // Results come back through the LiveData observed in initViewModels, not from this call.
        viewModel.handleQrCode(this, result, true);
    }

    //恢复识别
    private void resumeScan() {
        zxingview.startSpot();
    }


    @Override
    public void onScanQRCodeOpenCameraError() {
        showToast("相机出错");
        // With no camera there is nothing to scan, so the screen closes after the toast.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opening the camera here and closing it in onStop frees it while the screen is hidden,
        // for example during the gallery picker, and reopens it on return.
        zxingview.startCamera();
        zxingview.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        zxingview.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zxingview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    public void openAlbum() {
        //打开系统相册选取图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // onActivityResult does not check this request code; any RESULT_OK with data is treated as
        // a picked image.
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The file path is decoded to a bitmap; its scan result arrives in
                // onScanQRCodeSuccess, just like a camera scan.
                String path = UriUtil.getPath(this, data.getData());
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                zxingview.decodeQRCode(bitmap);
            }
        }
    }

    private void initViewModels() {
        viewModel = ViewModelProviders.of(this).get(QrScanViewModel.class);
        // Observers are tied to this activity's lifecycle, so the handlers below run only while it
        // is active.
        viewModel.questionInfo.observe(this, this::handleQuestion);
        viewModel.getResultLiveData().observe(this, this::handleResource);
        viewModel.digitalBook.observe(this, this::handleBook);
        skipViewModel = ViewModelProviders.of(this).get(SkipViewModel.class);
    }

    private void handleQuestion(QuestionInfo info) {
        openQuestion(info, viewModel.getBookId());
    }

    private void handleResource(Resource resource) {
        // Every Resource posted on this stream goes to onLoadError; there is no success branch
        // here.
        onLoadError(resource);
    }

    private void handleBook(RspDigitalBook book) {
        openBook(book);
    }

    private void openBook(RspDigitalBook book) {
        dismissLoadingDialog();
        SkipMediatorEntity skipMediatorEntity;
        LearnMenuEntity.Model matchModel = null;
        // The first model whose model_id equals book.model_id wins; for book.model_id 5 and list
        // ids [3, 5, 5] the second entry is chosen. A null list or no match shows the toast and
        // stops.
        if (book.model_list != null) {
            for (LearnMenuEntity.Model item : book.model_list) {
                if (item.model_id == book.model_id) {
                    matchModel = item;
                    break;
                }
            }
        }
        if (matchModel == null) {
            ToastUtil.showCenteredToast("数据有误");
            return;
        }
        // The menu entity copies type, title, resource id and the full model list from the book.
        LearnMenuEntity learnMenuEntity = new LearnMenuEntity();
        learnMenuEntity.type = book.type;
        learnMenuEntity.resource_name= book.title;
        learnMenuEntity.resource_id = book.resource_id;
        learnMenuEntity.model_list = book.model_list;
        skipMediatorEntity = new SkipMediatorEntity();
        skipMediatorEntity.setModel(matchModel)
                .setLearnMenuEntity(learnMenuEntity)
                .setSubjectId(String.valueOf(book.subject_id));
        skipMediatorEntity.setBookId(book.book_id).setMenuFunction(false).setNeedFinishActivity(true);
        skipMediatorEntity.setBookName(book.book_name).setSource(4);
        // This class only passes the entity on; it observes nothing from skipViewModel.
        skipViewModel.setSkipMediator(skipMediatorEntity);
    }

    private void openQuestion(QuestionInfo questionInfo, int bindBoo) {
        dismissLoadingDialog();
        // The music service from the base activity is released before the question screen opens.
        MusicServiceUtils.releaseService(musicService);
        // The question's book_id is replaced by the view model's book id.
        questionInfo.book_id = bindBoo;
        questionInfo.needFinish = true;
        QuestionRouter.openQuestion(this, questionInfo);
    }
}
