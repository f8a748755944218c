/*
 * Centered input dialog that edits a short name and passes the accepted text to a MessageViewModel
 * shared with the host activity. createWithDialog supplies a ComDialog whose title and content
 * prefill the dialog. newInstance sets no arguments, so the fields keep their layout defaults. The
 * clear icon empties the field and the left button closes without saving. The right button checks
 * the length, publishes the text to the view model and closes.
 */
package com.pelbelor.qiaokao.aphone.me.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.me.viewmodel.MessageViewModel;

public class NicknameDialog extends CenterDialog implements View.OnClickListener{
    private TextView titleView;
    private EditText contentEdit;
    private TextView leftButton;
    private ImageView clearButton;
    private TextView rightButton;
    private MessageViewModel viewModel;



    /**
     * No arguments are set, so fillDialogData skips prefilling.
     */
    public static NicknameDialog newInstance() {
        NicknameDialog nicknameDialog = new NicknameDialog();
        return nicknameDialog;
    }
    public static NicknameDialog createWithDialog(ComDialog dialog) {
        NicknameDialog nicknameDialog = new NicknameDialog();
        Bundle args = new Bundle();
        args.putParcelable("KEY_FIRST", dialog);
        nicknameDialog.setArguments(args);
        return nicknameDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model must be set before the right button can publish a value.
        initViewModel();
        fillDialogData();
    }

    private void fillDialogData() {
        // Prefilling happens only when arguments exist. When they do, the ComDialog under
        // "KEY_FIRST" and its content are used without null checks.
        if (getArguments() != null) {
            ComDialog dialog = getArguments().getParcelable("KEY_FIRST");
            titleView.setText(dialog.title);
            contentEdit.setText(dialog.content);
            // Moves the cursor past the last character; content "Tom" gives selection 3.
            contentEdit.setSelection(dialog.content.length());
        }
    }

    private void initViewModel() {
        // Activity scope lets the host activity observe the value set in onClick.
        viewModel = ViewModelProviders.of(getActivity()).get(MessageViewModel.class);
    }

    @Override
    public void initViews(View view) {
        titleView=view.findViewById(R.id.tv_title);
        leftButton=view.findViewById(R.id.tv_left);
        rightButton=view.findViewById(R.id.tv_right);
        contentEdit=view.findViewById(R.id.et_content);
        clearButton=view.findViewById(R.id.img_clear);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.key_notebook_input_dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_clear:
                // Setting null empties the EditText.
                contentEdit.setText(null);
                break;
            case R.id.tv_left:
            {
                dismiss();
            }
                break;
            case R.id.tv_right:
            {
                String content = contentEdit.getText().toString();
                // Rejects empty text and single characters. "A" (length 1) shows the toast and
                // keeps the dialog open, while "Ab" is accepted.
                if (TextUtils.isEmpty(content)||content.length()<2){
                    ToastUtil.showCenteredToast("请输入2-10个字名称");
                    // The early return skips the tracking call at the end of the method, so the
                    // call is made here as well.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                viewModel.setMessage(content);
                dismiss();
            }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
