/*
 * Connects a SkipDialog to the view it was bound against by filling the button, the animated
 * image, the two panels and the gold label. Only the button gets a click listener, which forwards
 * to onViewClicked(). unbind() nulls those fields, removes the listener, and throws if it is
 * called a second time.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.qiaokao.aphone.R;

public class SkipDialog_ViewBinding implements Unbinder {
    private SkipDialog target;

    private View viewTvGoExecise;

    @UiThread
    public SkipDialog_ViewBinding(final SkipDialog target, View source) {
        this.target = target;

        View view;
        // Looking up the button as a plain View lets the same object serve as the field, the saved
        // reference for unbind(), and the target of the listener.
        view = Utils.findRequiredView(source, R.id.tv_go_execise, "field 'tvGoExecise' and method 'onViewClicked'");
        target.tvGoExecise = Utils.castView(view, R.id.tv_go_execise, "field 'tvGoExecise'", TextView.class);
        viewTvGoExecise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // These lookups throw if the id is absent or the view has the wrong class. The dialog
        // layout must therefore contain all four views even in modes that hide one panel.
        target.sdvGif = Utils.findRequiredViewAsType(source, R.id.sdv_gif, "field 'sdvGif'", SimpleDraweeView.class);
        target.llVideoFinsh = Utils.findRequiredViewAsType(source, R.id.llvideo_finish, "field 'llVideoFinsh'", LinearLayout.class);
        target.rlVideoReward = Utils.findRequiredViewAsType(source, R.id.rl_video_reward, "field 'rlVideoReward'", RelativeLayout.class);
        target.mTVgoldNum = Utils.findRequiredViewAsType(source, R.id.gold_num, "field 'mTVgoldNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SkipDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before clearing fields means a second unbind(), such as another
        // onDestroyView on the same binding, fails at the check above.
        this.target = null;

        target.tvGoExecise = null;
        target.sdvGif = null;
        target.llVideoFinsh = null;
        target.rlVideoReward = null;
        target.mTVgoldNum = null;

        // The anonymous listener captures the dialog, so removing it here stops the button from
        // keeping the fragment reachable.
        viewTvGoExecise.setOnClickListener(null);
        viewTvGoExecise = null;
    }
}
