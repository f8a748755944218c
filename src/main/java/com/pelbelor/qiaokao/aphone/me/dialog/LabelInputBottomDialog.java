/*
 * Bottom sheet for entering a label's text and passing it back to a listener. newInstance stores a
 * CommonBottomDialogEntity under KEY_FIRST. After the view is inflated and bound,
 * onActivityCreated fills the title and either a hint or prefilled text from it. Save rejects
 * empty or whitespace-only input with a toast and otherwise forwards the untrimmed text to
 * OnItemClickListener. The listener also receives the dialog so it can close it; cancel just
 * dismisses.
 */
package com.pelbelor.qiaokao.aphone.me.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.BottomDialog2;
import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;

public class LabelInputBottomDialog extends BottomDialog2 {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.editText)
    EditText editText;


    Unbinder unbinder;
    private OnItemClickListener listener;

    public static LabelInputBottomDialog newInstance(CommonBottomDialogEntity dialogEntity) {
        Bundle b = new Bundle();
        b.putParcelable("KEY_FIRST", dialogEntity);
        LabelInputBottomDialog fragment = new LabelInputBottomDialog();
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.label_input_bottom_dialog, container, false);
        // The binding is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views already exist.
        populateFromArguments();
    }

    private void populateFromArguments() {
        CommonBottomDialogEntity firstArray = getArguments().getParcelable("KEY_FIRST");
        if(firstArray != null){
            tvTitle.setText(firstArray.title);
            // A hint takes precedence. Content is prefilled only when no hint is given, with the
            // cursor at its end, e.g. content "work" puts it at 4.
            if(!TextUtils.isEmpty(firstArray.inputHint)){
                editText.setHint(firstArray.inputHint);
            } else if (!TextUtils.isEmpty(firstArray.content)) {
                editText.setText(firstArray.content);
                editText.setSelection(firstArray.content.length());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String result, DialogFragment dialog);
    }

    private void notifyItemClick(String message) {
        if (listener != null) {
            listener.onItemClick(message, this);
        }
    }

    public void setListener(OnItemClickListener l) {
        listener = l;
    }


    @OnClick({R.id.tv_cancel, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_save:
                String inputText = editText.getText().toString();
                if(TextUtils.isEmpty(inputText)){
                    ToastUtil.showCenteredToast("请输入标签内容");
                    break;
                }
                // Catches whitespace-only input such as "  ", which passes the check above.
                if(TextUtils.isEmpty(inputText.trim())){
                    ToastUtil.showCenteredToast("请输入标签内容");
                    break;
                }
                // Save does not dismiss; the listener gets this dialog to close it.
                notifyItemClick(inputText);
                break;
            default:
                break;
        }
    }
}
