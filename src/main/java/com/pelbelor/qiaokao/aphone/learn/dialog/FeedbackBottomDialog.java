/*
 * Collects feedback on a question in a bottom dialog and submits it through FeedbackViewModel. The
 * caller's ReqQuesFeedback arrives in the fragment arguments. Four check boxes give the error
 * types and a text field gives the remark. The view model and its observers are set up in
 * onCreate, views are bound in onCreateView, and the argument is read in onActivityCreated, so
 * submitFeedback does nothing before that point. A success result hides loading, shows a toast and
 * dismisses; an error result hides loading and toasts the message.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.BottomDialog2;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqQuesFeedback;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.FeedbackViewModel;

public class FeedbackBottomDialog extends BottomDialog2 {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.box_1)
    CheckBox box1;
    @BindView(R.id.box_2)
    CheckBox box2;
    @BindView(R.id.box_3)
    CheckBox box3;
    @BindView(R.id.box_4)
    CheckBox box4;
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which clears
     * every bound view field.
     */
    Unbinder unbinder;


    /**
     * Set from the arguments in onActivityCreated; submitFeedback writes remark and type into this
     * same object before sending it.
     */
    private ReqQuesFeedback mFeedback;
    private FeedbackViewModel viewModel;

    public static FeedbackBottomDialog newInstance(ReqQuesFeedback feedback) {
        FeedbackBottomDialog fragment = new FeedbackBottomDialog();
        Bundle args = new Bundle();
        // The feedback is stored as a Parcelable under KEY_FIRST so it survives fragment
        // re-creation; onActivityCreated reads it back with the same key.
        args.putParcelable("KEY_FIRST", feedback);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observers use this fragment as lifecycle owner, so results are only delivered while
        // it is active.
        setupViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_bottom_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Tapping the view with id tv_cancel runs submitFeedback; it does not call dismiss directly.
     */
    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        submitFeedback();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFeedback = getArguments().getParcelable("KEY_FIRST");
        initViews();
    }

    private void initViews() {

    }

    private void setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(FeedbackViewModel.class);
        viewModel.getSuccessResult().observe(this, rst -> onSubmitted(rst));
        viewModel.getErrorResult().observe(this, rst -> {
            hideLoading();
            showErrorMessage(rst);
        });
    }

    /**
     * Only the success path closes the dialog.
     */
    private void onSubmitted(Resource rst) {
        hideLoading();
        ToastUtil.showToast("提交成功");
        dismiss();
    }

    private static void showErrorMessage(Resource rst) {
        ToastUtil.showToast(rst.message);
    }

    /**
     * Requires a remark or at least one checked type. For example, an empty text with boxes 2 and
     * 4 checked gives type "2,4" and is sent. With no text and no boxes, it shows a toast and
     * returns before showLoading, so no spinner is left running.
     */
    private void submitFeedback() {
        if (mFeedback != null) {
            String content = etContent.getText().toString();
            String type = collectSelectedTypes();
            if (TextUtils.isEmpty(content) && TextUtils.isEmpty(type)) {
                ToastUtil.showToast("请输入要反馈的内容或选择错误类型");
                return;
            }
            // Loading is shown before the request, and both the success and error observers hide
            // it again.
            showLoading();
            mFeedback.remark = content;
            mFeedback.type = type;
            viewModel.submitFeedback(mFeedback);
        }
    }

    /**
     * Returns the checked box numbers in ascending order, separated by commas. With boxes 1 and 3
     * checked the builder holds "1,3," and trimming gives "1,3". With none checked the result is
     * "".
     */
    private String collectSelectedTypes() {
        StringBuilder str = new StringBuilder();
        if (box1.isChecked()) {
            str.append(1);
            str.append(",");
        }
        if (box2.isChecked()) {
            str.append(2);
            str.append(",");
        }
        if (box3.isChecked()) {
            str.append(3);
            str.append(",");
        }
        if (box4.isChecked()) {
            str.append(4);
            str.append(",");
        }
        // The guard keeps delete from being called with a start of -1 on an empty builder, which
        // would throw.
        if (str.length() > 0) {
            str.delete(str.length() - 1, str.length());
        }
        return str.toString();
    }
}
