/*
 * The full-screen screen shown when a live session ends; it only hosts LiveOverFragment. The
 * LiveSkipEntity arrives under "KEY_FIRST" from start(). It is read back from saved state on
 * recreation and saved again in onSaveInstanceState, so the fragment's entity survives a restart.
 */
package com.pelbelor.qiaokao.aphone.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.home.entity.LiveSkipEntity;
import com.pelbelor.qiaokao.aphone.home.fragment.LiveOverFragment;

import zhl.common.base.BaseActivity;

/**
 * 直播结束界面
 */

public class LiveOverActivity extends QKBaseActivity {

    private LiveSkipEntity liveSkipEntity;




    public static void start(Context context, LiveSkipEntity liveSkipEntity){
        Intent intent=new Intent(context,LiveOverActivity.class);
        // Contexts other than a BaseActivity get FLAG_ACTIVITY_NEW_TASK, which starting an
        // activity from outside an activity requires.
        if(context instanceof BaseActivity){

        }else{
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_FIRST",liveSkipEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_end_activity);
        readIntentExtras(savedInstanceState);
        // The fragment is added only on first creation. On recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.content_view, LiveOverFragment.newInstance(liveSkipEntity));
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
    private void readIntentExtras(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            liveSkipEntity = (LiveSkipEntity) savedInstanceState.getParcelable("KEY_FIRST");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the entity so readIntentExtras finds it in the saved bundle after recreation.
        outState.putParcelable("KEY_FIRST",liveSkipEntity);
        super.onSaveInstanceState(outState);
    }
}
