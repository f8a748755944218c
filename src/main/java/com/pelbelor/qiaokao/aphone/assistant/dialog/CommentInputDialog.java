/*
 * Runs a bottom-anchored, full-width dialog for typing a comment, with a switch between the soft
 * keyboard and an emoji panel. The CommentTem argument supplies the hint, the length limit and the
 * ids of the comment being answered. A second int argument chooses which input opens first.
 * Submitting posts the text on the default EventBus and dismisses: a live type posts a TextEvent,
 * and any other type posts a CommentSubmitState with a filled ReqSubmitComment. The views are
 * bound through the generated CommentInputDialog_ViewBinding and released in onDestroyView, along
 * with any pending keyboard messages.
 */
package com.pelbelor.qiaokao.aphone.assistant.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.event.CommentSubmitState;
import com.pelbelor.qiaokao.aphone.assistant.event.TextEvent;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.CommentTem;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubmitComment;
import com.pelbelor.qiaokao.aphone.assistant.view.emotion.EmotionEntity;
import com.pelbelor.qiaokao.aphone.assistant.view.emotion.EmotionListener;
import com.pelbelor.qiaokao.aphone.assistant.view.emotion.EmotionManager;
import com.pelbelor.qiaokao.aphone.assistant.view.emotion.EmotionView;
import com.pelbelor.qiaokao.aphone.common.util.KeyboardUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class CommentInputDialog extends DialogFragment implements EmotionListener {


    /**
     * These fields are set by ButterKnife.bind in onCreateView and set back to null by
     * unbinder.unbind().
     */
    @BindView(R.id.comment_et_content)
    EditText commentEtContent;
    @BindView(R.id.emotionView)
    EmotionView emotionView;
    @BindView(R.id.comment_btn_soft)
    ImageView commentBtnSoft;
    @BindView(R.id.comment_btn_emotion)
    ImageView commentBtnEmotion;
    @BindView(R.id.comment_img_submit)
    Button commentImgSubmit;
    Unbinder unbinder;

    private CommentTem commentTem;
    public static final int MSG_SHOW_SOFT_INPUT = 0x1;
    public static final int MSG_HIDE_SOFT_INPUT = MSG_SHOW_SOFT_INPUT + 1;
    /**
     * Built with no Looper argument, so it uses the constructing thread's Looper.
     * onActivityCreated uses it to open the keyboard 200 ms later instead of at once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_SOFT_INPUT) {
                showSoftInput();
            } else if (msg.what == MSG_HIDE_SOFT_INPUT) {
                KeyboardUtil.hideKeyboard(getActivity());
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CommentInputDialog);
    }

    @Override
    public void onStart() {
        // Stretches the window to the screen width in pixels and pins it to the bottom before
        // super.onStart() shows the dialog.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams ll = win.getAttributes();
        ll.width = getScreenWidth(getContext());
        ll.gravity = Gravity.BOTTOM;
        win.setAttributes(ll);
        super.onStart();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assistant_exam_video_play_comment_input, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The watcher needs the bound EditText, so it is added only after ButterKnife.bind.
        addTextWatcher();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        commentTem = getArguments().getParcelable("KEY_FIRST");
        emotionView.init(getChildFragmentManager(), this);
        if (commentTem != null) {
            if (!TextUtils.isEmpty(commentTem.hint)) {
                commentEtContent.setHint(commentTem.hint);
            }
            // LengthFilter cuts input beyond the limit. With maxTextLength 50, the 51st character
            // is dropped. Zero or less means no filter.
            if (commentTem.maxTextLength > 0) {
                InputFilter[] filters = {new InputFilter.LengthFilter(commentTem.maxTextLength) {

                }};
                commentEtContent.setFilters(filters);
            }
        }
        // Set after the hint above, so a reply target's "回复 @name" replaces commentTem.hint.
        if (!TextUtils.isEmpty(commentTem.to_user_name)) {
            commentEtContent.setHint("回复 @" + commentTem.to_user_name);
        }

        // getInt returns 0 when the key is absent, which opens neither input and keeps the
        // layout's initial visibility. A value of 2 opens the emoji panel, and 1 opens the
        // keyboard.
        int fromSource = getArguments().getInt("KEY_SECOND");
        if (fromSource == 2) {
            showEmotionPanel();
        } else if (fromSource == 1) {
            // On API 21 and up, showSoftKeyboard stops focus from raising the keyboard by itself.
            // The delayed message then raises it explicitly through showSoftInput.
            showSoftKeyboard();
            handler.sendEmptyMessageDelayed(MSG_SHOW_SOFT_INPUT, 200);
        }
    }


    private int getScreenWidth(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.widthPixels;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden using the EditText's window token before the dialog window goes
        // away.
        IBinder token = commentEtContent.getWindowToken();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending show or hide messages are removed before unbinding, so none of them runs against
        // released views.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    private void submitComment() {
        String comment = commentEtContent.getText().toString();
        // Empty text is silently ignored. The submit button is already disabled in that case by
        // the text watcher.
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        if (commentTem.type == CommentTem.TYPE_LIVE) {
            TextEvent textEvent = new TextEvent(comment);
            EventBus.getDefault().post(textEvent);
            dismiss();
        } else {
            ReqSubmitComment reqSubmitComment = new ReqSubmitComment();
            // Every id is copied unchanged from commentTem. fromVideoPlay is forwarded as
            // submitted, so subscribers can tell where the comment came from.
            reqSubmitComment.op_path = "taskvideo.taskvideocomment.submittaskvideocomment";
            reqSubmitComment.parent_comment_id = commentTem.parent_comment_id;
            reqSubmitComment.comment_id = commentTem.comment_id;
            reqSubmitComment.task_id = commentTem.task_id;
            reqSubmitComment.task_video_id = commentTem.task_video_id;
            reqSubmitComment.to_uid = commentTem.to_uid;
            reqSubmitComment.content = comment;
            CommentSubmitState submitState = new CommentSubmitState();
            submitState.submitted = commentTem.fromVideoPlay;
            submitState.comment = reqSubmitComment;
            EventBus.getDefault().post(submitState);
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        Log.d("comment_input", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onEmotionClick(EmotionEntity emotionEntity) {
        // The emotion panel's delete entry acts as a backspace instead of inserting an image.
        if (emotionEntity.deleteImage) {
            deleteChar();
        } else {
            insertEmotion(emotionEntity);
        }
    }

    /**
     * Simulates a soft keyboard delete key press.
     */
    private void deleteChar() {
        // Only a key-down DEL is dispatched. The EditText handles it like a keyboard backspace at
        // the cursor.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        commentEtContent.dispatchKeyEvent(event);
    }

    private void insertEmotion(EmotionEntity emotionEntity) {
        int drawableId = BaseApplication.getDrawableIdByName(emotionEntity.name);
        Drawable drawable = getResources().getDrawable(drawableId);
        // The drawable is sized to a square of the text size, so the image fits the line height.
        int size = (int) commentEtContent.getTextSize();
        drawable.setBounds(0, 0, size, size);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        // The inserted text is the emotion map's string for this name, with an ImageSpan covering
        // it. The image is drawn in place, but getText() still returns the string, and that string
        // is what gets submitted. A missing or empty mapping inserts nothing.
        String acill = EmotionManager.getInstance().getEmotionMap().get(emotionEntity.name);
        if (!TextUtils.isEmpty(acill)) {
            SpannableString spannableString = new SpannableString(acill);
            spannableString.setSpan(imageSpan, 0, acill.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Inserts at the selection start without replacing any selected text.
            int insertPos = commentEtContent.getSelectionStart();
            Editable et = commentEtContent.getText();
            et.insert(insertPos, spannableString);
        }
    }

    /**
     * Reached through the debounced listeners set up in CommentInputDialog_ViewBinding.
     */
    @OnClick({R.id.comment_btn_emotion, R.id.comment_btn_soft, R.id.comment_img_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.comment_btn_emotion:
                // The keyboard is hidden before the panel is shown, so the two never overlap.
                hideSoftInput();
                showEmotionPanel();
                break;
            case R.id.comment_btn_soft:
                showSoftKeyboard();
                showSoftInput();
                break;
            case R.id.comment_img_submit:
                submitComment();
                break;
        }
    }

    /**
     * The two toggle buttons swap: the visible one always offers the input mode that is not
     * active.
     */
    private void showEmotionPanel() {
        commentBtnSoft.setVisibility(View.VISIBLE);
        commentBtnEmotion.setVisibility(View.GONE);
        emotionView.setVisibility(View.VISIBLE);
    }

    private void showSoftKeyboard() {
        commentBtnSoft.setVisibility(View.GONE);
        commentBtnEmotion.setVisibility(View.VISIBLE);
        emotionView.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= 21) {
            commentEtContent.setShowSoftInputOnFocus(false);
        }
    }

    private void showSoftInput() {
        commentEtContent.setFocusable(true);
        commentEtContent.setFocusableInTouchMode(true);
        commentEtContent.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's current state instead of forcing it open.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            // Uses the window token of the dialog's focused view and only acts when the input
            // method is active.
            inputMethodManager.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void addTextWatcher() {
        commentEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (commentTem.maxTextLength > 0) {
                    // count is the number of characters inserted by this single change, not the
                    // total length. Pasting 120 characters with no limit set reaches the 99
                    // threshold and shows the toast.
                    if (count >= commentTem.maxTextLength) {
                        ToastUtil.showToast("超过输入字符长度限制");
                    }
                } else if (count >= 99) {
                    ToastUtil.showToast("超过输入字符长度限制");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the submit button enabled exactly when the text is non-empty; the
                // isEnabled checks skip redundant calls.
                if (s.length() == 0) {
                    if (commentImgSubmit.isEnabled()) {
                        commentImgSubmit.setEnabled(false);
                    }
                } else {
                    if (!commentImgSubmit.isEnabled()) {
                        commentImgSubmit.setEnabled(true);
                    }
                }

            }
        });

    }

    /**
     * These overrides only forward lifecycle and visibility changes to the analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
