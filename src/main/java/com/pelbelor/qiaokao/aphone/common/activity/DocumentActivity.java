/*
 * Shows a DocumentFragment for one fixed PDF file under DensityUtil's storage path. start launches
 * this screen from any context, and onCreate adds the fragment through initViews.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.jump.DocumentFragment;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtil;

public class DocumentActivity extends QKBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, DocumentActivity.class);
        // A context that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, which Android requires
        // when an activity is started from a non-activity context.
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_activity);
        setContentFitsSystemWindows(false);
        initViews();
    }

    private void initViews() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, DocumentFragment.newInstance(DensityUtil.getStoragePath() + "/zhljjqkstu/123.pdf"));
        // commitAllowingStateLoss avoids the exception a plain commit throws after state has been
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
