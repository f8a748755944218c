/*
 * Screen with two image buttons that both need the camera: one opens QR scanning and the other
 * opens photo search. A click passes a request code to checkCameraPermission, which asks
 * RxPermissions for CAMERA. The result goes to onPermissionResult, which starts the matching
 * activity or shows the permission dialog.
 */
package com.pelbelor.qiaokao.aphone.learn.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.TakePhotoActivity;
import com.pelbelor.qiaokao.aphone.common.activity.QrCodeActivity;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;

public class LiveMainActivity extends QKBaseActivity {

    /**
     * Request codes used only inside this class, carried to the result through the permission
     * lambda.
     */
    private static final int TAKE_PHOTO = 0;
    private static final int QR_CODE = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, LiveMainActivity.class);
        context.startActivity(intent);
    }

    private RxPermissions permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_main);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_btn_qr, R.id.img_search_by_take_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_qr:
                checkCameraPermission(QR_CODE);
                break;
            case R.id.img_search_by_take_photo:
                checkCameraPermission(TAKE_PHOTO);
                break;
        }
    }

    private void checkCameraPermission(int request_code) {
        // RxPermissions is created on the first click and reused for later requests.
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        // The lambda captures request_code, so the result goes to the button that asked for it.
        permissions.request(Manifest.permission.CAMERA).subscribe(bool -> {
            onPermissionResult(request_code, bool);
        });
    }

    private void onPermissionResult(int request_code, Boolean granted) throws Exception {
        if (granted) {
            if (request_code == TAKE_PHOTO) {
                TakePhotoActivity.start(this);
            } else if (request_code == QR_CODE) {
                QrCodeActivity.start(this);
            }
        } else {
            // On denial, shows the base activity's permission dialog with a label naming the
            // camera.
            showPermissionDialog("相机");
        }
    }
}
