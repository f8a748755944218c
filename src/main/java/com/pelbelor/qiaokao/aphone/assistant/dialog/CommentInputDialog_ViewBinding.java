/*
 * Binds CommentInputDialog's views by id and wires its three buttons to onViewClicked, as
 * ButterKnife.bind does for that class. The constructor fills the dialog's fields and keeps the
 * button views, so unbind can detach their listeners and null every field. unbind can run only
 * once.
 */
package com.pelbelor.qiaokao.aphone.assistant.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.view.emotion.EmotionView;

public class CommentInputDialog_ViewBinding implements Unbinder {
    private CommentInputDialog target;

    private View viewSoft;

    private View viewEmotion;

    private View viewSubmit;

    @UiThread
    public CommentInputDialog_ViewBinding(CommentInputDialog target, View source) {
        this.target = target;

        target.commentEtContent = Utils.findRequiredViewAsType(source, R.id.comment_et_content, "field 'commentEtContent'", EditText.class);
        target.emotionView = Utils.findRequiredViewAsType(source, R.id.emotionView, "field 'emotionView'", EmotionView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.comment_btn_soft, "field 'commentBtnSoft' and method 'onViewClicked'");
        target.commentBtnSoft = Utils.castView(view, R.id.comment_btn_soft, "field 'commentBtnSoft'", ImageView.class);
        viewSoft = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks on bound views until the
        // current one has been handled and re-enabled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_btn_emotion, "field 'commentBtnEmotion' and method 'onViewClicked'");
        target.commentBtnEmotion = Utils.castView(view, R.id.comment_btn_emotion, "field 'commentBtnEmotion'", ImageView.class);
        viewEmotion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_img_submit, "field 'commentImgSubmit' and method 'onViewClicked'");
        target.commentImgSubmit = Utils.castView(view, R.id.comment_img_submit, "field 'commentImgSubmit'", Button.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentInputDialog target = this.target;
        // target is cleared first, so a second unbind call hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commentEtContent = null;
        target.emotionView = null;
        target.commentBtnSoft = null;
        target.commentBtnEmotion = null;
        target.commentImgSubmit = null;

        // Listeners are removed from the buttons so they no longer hold a reference to the dialog.
        viewSoft.setOnClickListener(null);
        viewSoft = null;
        viewEmotion.setOnClickListener(null);
        viewEmotion = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
