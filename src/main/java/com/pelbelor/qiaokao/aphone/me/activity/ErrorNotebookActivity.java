/*
 * Shows an error notebook by hosting one web fragment built from a BundleNotebookList. The list
 * arrives in the start intent under KEY_FIRST. onCreate reads the list from saved state if any,
 * else from the intent extras, and sets the title from its name. It then adds the fragment only
 * when none tagged error_fragment exists, so a recreated activity does not stack a second copy.
 * onSaveInstanceState writes the list back under the same key for the next restore.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.util.StatusBarUtil;
import com.pelbelor.qiaokao.aphone.me.entity.BundleNotebookList;
import com.pelbelor.qiaokao.aphone.me.fragment.CommonNotebookWebFragment;

import zhl.common.base.BaseActivity;

/**
 * @describe 错题本
 */
public class ErrorNotebookActivity extends QKBaseActivity {

    private BundleNotebookList notebookList;


    /**
     * A context that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, which Android requires
     * when an activity is started from a non-activity context.
     */
    public static void start(Context context, BundleNotebookList notebookList) {
        Intent intent = new Intent(context, ErrorNotebookActivity.class);
        intent.putExtra("KEY_FIRST", notebookList);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_error_notebook_activity);

        restoreList(savedInstanceState);

        // Requires that a list was found under KEY_FIRST; callers are expected to go through start
        // with a non-null list.
        setTitleText(notebookList.name);

        ButterKnife.bind(this);

        initViews();
        StatusBarUtil.apply(this);

    }

    private void restoreList(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated activity uses the list it saved rather
        // than rereading the launch extras.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (null != bundle) {
            notebookList = bundle.getParcelable("KEY_FIRST");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("KEY_FIRST", notebookList);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        // After recreation the fragment manager restores the existing fragment itself, so adding
        // again here would show two.
        if (getSupportFragmentManager().findFragmentByTag("error_fragment") != null) {
            return;
        }
        CommonNotebookWebFragment fragment = CommonNotebookWebFragment.newInstance(notebookList);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.view_container, fragment, "error_fragment");
        fragmentTransaction.commit();

    }
}
