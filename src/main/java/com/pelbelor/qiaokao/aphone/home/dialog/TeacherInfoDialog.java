/*
 * Shows a bottom dialog with a teacher's profile from the TeacherInfo argument and a follow
 * toggle. The ViewModel and its observer are created in onCreate, views are found in initViews,
 * and the teacher is read and bound in onActivityCreated. Tapping the state icon disables it and
 * sends the teacher's current status through TeacherAttentionViewModel.submitAttention. When the
 * result arrives the icon is re-enabled. On success the status flips, the follower count changes
 * by one (never below 0), and a FollowEvent carrying the new status is posted.
 */
package com.pelbelor.qiaokao.aphone.home.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqTeacherAttention;
import com.pelbelor.qiaokao.aphone.common.dialog.BottomDialog2;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.home.event.FollowEvent;
import com.pelbelor.qiaokao.aphone.home.entity.TeacherInfo;
import com.pelbelor.qiaokao.aphone.home.viewmodel.TeacherAttentionViewModel;

import org.greenrobot.eventbus.EventBus;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @Description 教师信息
 */
public class TeacherInfoDialog extends BottomDialog2 implements View.OnClickListener {

    private static final String KEY_FIRST = "KEY_FIRST";
    private ImageView stateView;
    private TextView nameView;
    private TextView descView;
    private TextView countView;
    private TextView fansView;
    private TextView starView;
    /**
     * Read from the arguments and then changed in place by onAttentionChanged, so it always holds
     * the status and count shown on screen.
     */
    private TeacherInfo teacher;
    private CircleImageView avatarView;
    private TeacherAttentionViewModel viewModel;

    public static TeacherInfoDialog newInstance(TeacherInfo info) {
        TeacherInfoDialog teacherDialog = new TeacherInfoDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_FIRST, info);
        teacherDialog.setArguments(args);
        return teacherDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate with this dialog as scope and owner, so the observer exists before
        // any request can be sent.
        viewModel = ViewModelProviders.of(this).get(TeacherAttentionViewModel.class);
        observeAttention();
    }

    @Override
    public void initViews(View view) {
        avatarView = view.findViewById(R.id.img_live_dialog_teacher_header);
        stateView = view.findViewById(R.id.img_live_dialog_teacher_state);
        nameView = view.findViewById(R.id.tv_live_dialog_teacher_name);
        descView = view.findViewById(R.id.tv_live_dialog_teacher_desc);
        countView = view.findViewById(R.id.tv_live_dialog_teacher_count);
        fansView = view.findViewById(R.id.tv_live_dialog_teacher_fans);
        starView = view.findViewById(R.id.tv_live_dialog_teacher_star);
        // The follow icon is the only view wired to onClick.
        view.findViewById(R.id.img_live_dialog_teacher_state).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.img_live_dialog_teacher_state) {
            onStateClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void observeAttention() {
       viewModel.attentionSubmitted.observe(this, this::onAttentionChanged);
    }

    // status: 1 = followed, 0 = not followed
    private void onAttentionChanged(Boolean isOk) {
        // Re-enabled on every result. On failure nothing else changes, so the same status is sent
        // again on the next tap.
        stateView.setEnabled(true);
        if (isOk) {
            // For example, status 1 with 10 followers becomes 0 with 9, and status 0 with 10
            // becomes 1 with 11. Unfollowing at 0 would give -1, which is clamped back to 0.
            if (teacher.status == 1) {
                teacher.status = 0;
                stateView.setImageResource(R.drawable.ic_live_teacher_follow);
                teacher.attention_count--;
                if (teacher.attention_count < 0) {
                    teacher.attention_count = 0;
                }
                fansView.setText(String.valueOf(teacher.attention_count));
                ToastUtil.showCenteredToast("");
            } else if (teacher.status == 0) {
                teacher.status = 1;
                stateView.setImageResource(R.drawable.ic_live_teacher_followed);
                teacher.attention_count++;
                fansView.setText(String.valueOf(teacher.attention_count));
                ToastUtil.showCenteredToast("");
            }
            // Posted for every success, including a status other than 0 or 1, which is sent
            // without change.
            EventBus.getDefault().post(new FollowEvent(teacher.status, teacher.teacher_uid));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        teacher = getArguments().getParcelable(KEY_FIRST);
        // Without a teacher the views keep their layout defaults.
        if (teacher == null) {
            return;
        }
        nameView.setText(teacher.teacher_name);
        if (TextUtils.isEmpty(teacher.teacher_sign)) {
            descView.setText("暂无个性签名");
        } else {
            descView.setText(teacher.teacher_sign);
        }
        countView.setText(String.valueOf(teacher.video_count));
        fansView.setText(String.valueOf(teacher.attention_count));
        starView.setText(String.valueOf(teacher.praise_count));

        // Any status other than 1 shows the follow icon.
        if (teacher.status == 1) {
            stateView.setImageResource(R.drawable.ic_live_teacher_followed);
        } else {
            stateView.setImageResource(R.drawable.ic_live_teacher_follow);
        }

        ImageLoader.loadHeaderImage(this, avatarView, teacher.teacher_avatar_url);
    }

    private void onStateClick(View v) {
        // Disabled until onAttentionChanged runs, which blocks repeated taps while a request is
        // pending.
        stateView.setEnabled(false);
        requestAttention();
    }

    private void requestAttention() {
       ReqTeacherAttention reqTeacherAttention = new ReqTeacherAttention();
        // Sends the status from before the toggle; the local flip happens only after a successful
        // result.
        reqTeacherAttention.status = teacher.status;
        reqTeacherAttention.teacher_uid = teacher.teacher_uid;
        viewModel.submitAttention(reqTeacherAttention);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_teacher_info_dialog;
    }


}
