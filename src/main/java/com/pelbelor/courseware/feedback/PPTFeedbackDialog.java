/*
 * A feedback form shown as a DialogFragment. newInstance stores an optional base64 screenshot, an
 * orientation flag and a listener. onCreateDialog builds the dialog once, binds its views, shows
 * the decoded screenshot, and wires four radio buttons that behave as one exclusive group; each
 * choice sets feedback_type and the title and hint. Submit checks the type and the text, builds a
 * PPTFeedbackEntity, dismisses the dialog and then hands the entity to the listener.
 */
package com.pelbelor.courseware.feedback;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.PPTFeedbackEntity;

public class PPTFeedbackDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Cached so that later onCreateDialog calls return the same dialog without rebinding views.
     */
    private Dialog dialog;

    private ImageView ivClose;//关闭

    private TextView tvTitle;//标题

    private LinearLayout rgType;//提交类型

    private RadioButton rbContent;
    private RadioButton rbExperience;
    private RadioButton rbIssue;
    private RadioButton rbOther;

    private AppCompatEditText etContent;//输入
    private AppCompatTextView tvSubmit;

    private AppCompatImageView ivContent;
    private RelativeLayout rlRoot;

    /**
     * Zero means no type has been chosen; the radio listener sets it to 1 through 4.
     */
    private int feedback_type = 0;

    private String base64Img;

    private ISubmitFeedbackListener listener;

    private boolean isVertical;//是否为课件是竖屏

    /**
     * The values are kept in plain fields, which onCreateDialog and onClick read.
     */
    public static PPTFeedbackDialog newInstance(String base64Img, boolean isVertical, ISubmitFeedbackListener listener) {
        PPTFeedbackDialog dialog = new PPTFeedbackDialog();
        dialog.base64Img = base64Img;
        dialog.listener = listener;
        dialog.isVertical = isVertical;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Builds the dialog only on the first call, and only while the fragment is attached to an
        // activity.
        if (dialog == null && getActivity() != null) {
            dialog = new Dialog(getActivity(), R.style.feedback_dialog);
            // Portrait courseware uses its own layout, docked at the bottom; the other layout is
            // centered.
            if (isVertical){
                dialog.setContentView(R.layout.dialog_ppt_feedback_vertical_layout);
            }else {
                dialog.setContentView(R.layout.dialog_ppt_feedback_layout);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (isVertical){
                    window.setGravity(Gravity.BOTTOM);
                }else {
                    window.setGravity(Gravity.CENTER);
                }
                // Full width, with the height wrapping the content.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                View view = window.getDecorView();
                ivClose = view.findViewById(R.id.iv_close);
                tvTitle = view.findViewById(R.id.tv_title);
                rgType = view.findViewById(R.id.rg_type);
                rbContent = view.findViewById(R.id.rb_content);
                rbExperience = view.findViewById(R.id.rb_experience);
                rbIssue = view.findViewById(R.id.rb_issue);
                rbOther = view.findViewById(R.id.rb_other);
                etContent = view.findViewById(R.id.et_content);
                ivContent = view.findViewById(R.id.iv_content);
                tvSubmit = view.findViewById(R.id.tv_submit);
                rlRoot = view.findViewById(R.id.rl_root);
                rlRoot.setOnClickListener(this);
                tvSubmit.setOnClickListener(this);
                ivClose.setOnClickListener(this);
                // The string is decoded to bytes for Glide; the image is skipped when the string
                // is empty or there is no context.
                if (!TextUtils.isEmpty(base64Img) && getContext() != null) {
                    Glide.with(getContext()).load(Base64.decode(base64Img, Base64.DEFAULT)).into(ivContent);
                }

                rbContent.setOnCheckedChangeListener(changeListener);
                rbExperience.setOnCheckedChangeListener(changeListener);
                rbIssue.setOnCheckedChangeListener(changeListener);
                rbOther.setOnCheckedChangeListener(changeListener);

                // Checking this button fires changeListener, so feedback_type becomes 1 and the
                // title and hint are set before the user acts. The listeners must therefore be
                // attached above this line.
                rbContent.setChecked(true);

                etContent.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty input only dims the submit button; it stays clickable, and
                        // onClick repeats the empty check.
                        if (s.length() == 0) {
                            tvSubmit.setAlpha(0.5f);
                        }else {
                            tvSubmit.setAlpha(1f);
                        }
                    }
                });

            }
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Submit does nothing at all when no listener was given.
        if (id == R.id.tv_submit && null != listener) {
            PPTFeedbackEntity entity = new PPTFeedbackEntity();
            if (feedback_type == 0){
                Toast.makeText(getContext(), "请选择反馈问题的类型", Toast.LENGTH_SHORT).show();
                return;
            }
            // Empty text shows a toast and keeps the dialog open.
            if (etContent.getText() == null || etContent.getText().length() == 0){
                Toast.makeText(getContext(), "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            entity.feedback_content = etContent.getText().toString();
            entity.feedback_type = feedback_type;
            if (!TextUtils.isEmpty(base64Img)) {
                entity.feedback_base64_img = base64Img;
            }
            // The dialog is dismissed before the listener runs, so the listener sees a closing
            // dialog.
            dismissAllowingStateLoss();
            listener.onSubmit(entity);
        }
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The buttons are not inside a RadioGroup, since rgType is a LinearLayout, so checking one
     * unchecks the other three by hand. Those uncheck calls re-enter this listener with isChecked
     * false and are ignored. The mapping is content 1, experience 2, issue 3, other 4.
     */
    public CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                int id = buttonView.getId();
                if (id == R.id.rb_content) {
                    rbExperience.setChecked(false);
                    rbIssue.setChecked(false);
                    rbOther.setChecked(false);
                    feedback_type = 1;
                    tvTitle.setText(getString(R.string.full_detail_question));
                    etContent.setHint(getString(R.string.suggest_hint));

                }
                if (id == R.id.rb_experience) {
                    rbContent.setChecked(false);
                    rbIssue.setChecked(false);
                    rbOther.setChecked(false);
                    feedback_type = 2;
                    tvTitle.setText("请描述功能体验问题");
                    etContent.setHint("操作是否简单流畅/功能是否正常跳转/关于功能体验，您有什么建议（200个字以内）");

                }
                if (id == R.id.rb_issue) {
                    rbContent.setChecked(false);
                    rbExperience.setChecked(false);
                    rbOther.setChecked(false);
                    feedback_type = 3;
                    tvTitle.setText("请描述遇到的产品bug");
                    etContent.setHint("是否有卡顿、白屏、闪退、无法加载图片等问题（200个字以内）");

                }
                if (id == R.id.rb_other) {
                    rbContent.setChecked(false);
                    rbExperience.setChecked(false);
                    rbIssue.setChecked(false);
                    feedback_type = 4;
                    tvTitle.setText("请描述其他问题");
                    etContent.setHint("详细描述您遇到的其他问题/关于智能课件，您有什么建议（200个字以内）");
                }
            }
        }
    };

    /**
     * Called once per valid submit with the text, the type, and the screenshot when one was given.
     */
    public interface ISubmitFeedbackListener {
        void onSubmit(PPTFeedbackEntity entity);
    }
}
