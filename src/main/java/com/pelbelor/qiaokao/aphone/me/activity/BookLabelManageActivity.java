/*
 * Shows the user's private question labels as tiles in a flexbox, ending with a "新建标签" tile. On
 * create it restores a SkipLabel, registers LiveData observers on QuesLabelViewModel and then asks
 * for system and private tags, and that result fills the box. A long press on a tile stores that
 * label and its view, then opens an edit/delete popup. Add, edit and delete each show a loading
 * dialog and call the view model, and the matching observer updates the tiles. currentLabel,
 * editingView and editedName are shared between the popup, the dialogs and the observers, so they
 * always refer to the tile pressed most recently.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.me.viewmodel.QuesLabelViewModel;
import com.pelbelor.qiaokao.aphone.me.dialog.LabelInputBottomDialog;
import com.pelbelor.qiaokao.aphone.me.entity.SkipLabel;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.QuesLabelEntity;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspSystemAddPersonLabel;

import java.util.List;

import zhl.common.utils.DensityUtil;

public class BookLabelManageActivity extends QKBaseActivity {
    @BindView(R.id.flexBox_label_person)
    FlexboxLayout flexBoxLabelPerson;

    /**
     * Sent with the tag request, and its type is copied onto each new label.
     */
    private SkipLabel skipLabel;

    private QuesLabelViewModel labelViewModel;

    /**
     * Holds the most recently opened input dialog. The label-data observer and the update-result
     * observer close it.
     */
    private LabelInputBottomDialog inputDialog;
    /**
     * Set on long press. Edit, delete and the delete-result observer all use it.
     */
    private QuesLabelEntity currentLabel;
    private TextView editingView;
    /**
     * Set when an edit is submitted, and applied to the tile and the entity only after the update
     * succeeds.
     */
    private String editedName;

    private int itemMinWidth;

    public static void start(Context context, SkipLabel label) {
        Intent intent = new Intent(context, BookLabelManageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_FIRST", label);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowTitleLine(false);
        setContentView(R.layout.activity_book_label_manage);
        ButterKnife.bind(this);
        // This must run before initViews, because loadLabels sends skipLabel.
        restoreSkipLabel(savedInstanceState);
        // The minimum tile width is a third of the width left after four 16dp gaps. For example, a
        // 1080px screen at density 3 has 48px gaps, giving (1080 - 4 * 48) / 3 = 296px.
        itemMinWidth = (App.getScreenWidth() - DensityUtil.dip2px(getApplicationContext(), 16) * 4) / 3;
        initViews();
    }

    /**
     * Observers are registered in observeViewModel before loadLabels sends the request, so its result
     * is not missed.
     */
    private void initViews() {
        observeViewModel();
        initTitle();
        initLoadingLayout();
        showLoadingLayout();
        loadLabels();
    }

    /**
     * Saved state holding KEY_FIRST is preferred, then intent extras. If neither exists, skipLabel
     * stays null.
     */
    private void restoreSkipLabel(Bundle savedInstanceState) {
        if(savedInstanceState == null || !savedInstanceState.containsKey("KEY_FIRST")){
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            skipLabel = savedInstanceState.getParcelable("KEY_FIRST");
        }
    }

    private void observeViewModel() {
        labelViewModel = ViewModelProviders.of(this).get(QuesLabelViewModel.class);
        // Hides the loading layout, then appends the private labels and the add tile.
        labelViewModel.getSkipLabelData().observe(this, rspSystemAddPersonLabel -> {
            hideLoadingLayout();
            addPersonLabels(rspSystemAddPersonLabel.private_tags);
        });
        // Only an ERROR status shows the error layout, from which onRetry reloads.
        labelViewModel.getSkipLabelError().observe(this, resource -> {
            if (resource.status == Resource.Status.ERROR) {
                showErrorLayout();
            }
        });

        // A label was created: close the input dialog and insert the new tile before the add tile.
        labelViewModel.getLabelData().observe(this, entity -> {
            dismissLoadingDialog();
            if(inputDialog!=null){
                inputDialog.dismiss();
            }
            addLabelView(entity);
        });

        // Whatever the add result is, its message is only shown as a toast.
        labelViewModel.getAddResult().observe(this, resource -> {
            dismissLoadingDialog();
            ToastUtil.showCenteredToast(resource.message);
        });
        // The new name is written both to the tile and to the shared entity, so the next edit
        // dialog opens with the updated text.
        labelViewModel.getUpdateResult().observe(this, resource -> {
            dismissLoadingDialog();
            if(inputDialog!=null){
                inputDialog.dismiss();
            }
            if(editingView!=null) {
                editingView.setText(editedName);
                currentLabel.name = editedName;
            }
        });
        labelViewModel.getUpdateError().observe(this, resource -> {
            dismissLoadingDialog();
            ToastUtil.showCenteredToast(resource.message);
        });

        // Removes the tile of the label that was long-pressed before the delete was confirmed.
        labelViewModel.getDeleteResult().observe(this, resource -> {
            dismissLoadingDialog();
            removeLabelView(currentLabel);
        });
        labelViewModel.getDeleteError().observe(this, resource -> {
            dismissLoadingDialog();
            ToastUtil.showCenteredToast(resource.message);
        });


    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadLabels();
    }

    private void loadLabels() {
        labelViewModel.getSystemAndPrivateTags(skipLabel);
    }

    private void initTitle() {
        setTitleText("编辑标签");
    }


    /**
     * When items is null, only the add tile is added. The add tile always goes last, and
     * addLabelView relies on that.
     */
    private void addPersonLabels(List<QuesLabelEntity> items) {
        if (items != null) {
            for (QuesLabelEntity item : items) {
                flexBoxLabelPerson.addView(createLabelView(item));
            }
        }
        flexBoxLabelPerson.addView(createAddLabelView());
    }

    /**
     * Goes through the children in order, matches the tag id against the given label's id and
     * removes only the first match.
     */
    private void removeLabelView(QuesLabelEntity begin) {
        int count = flexBoxLabelPerson.getChildCount();
        for (int i = 0; i < count; i++) {
            final QuesLabelEntity tag = (QuesLabelEntity) flexBoxLabelPerson.getChildAt(i).getTag();
            if (begin.id == tag.id) {
                flexBoxLabelPerson.removeViewAt(i);
                break;
            }
        }
    }

    /**
     * Inserting at childCount - 1 keeps the add tile last. For example, with 3 labels plus the add
     * tile there are 4 children, so the new tile goes in at index 3.
     */
    private void addLabelView(QuesLabelEntity item) {
        final TextView textView = createLabelView(item);
        flexBoxLabelPerson.addView(textView, flexBoxLabelPerson.getChildCount() - 1);
    }

    private TextView createAddLabelView() {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getApplicationContext(), 32)));
        textView.setTextColor(0xffffffff);
        textView.setTextSize(14);
        textView.setText("新建标签");
        textView.setBackgroundResource(R.drawable.shape_ques_label_add_bg);
        textView.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(getApplicationContext(), 16);
        textView.setPadding(padding, 0, padding, 0);
        // setCompoundDrawables draws the drawable with its current bounds, so without setBounds
        // the icon would have zero size.
        Drawable icon = context.getResources().getDrawable(R.drawable.ic_ques_label_add);
        textView.setCompoundDrawablePadding(DensityUtil.dip2px(getApplicationContext(), 3));
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        textView.setCompoundDrawables(icon, null, null, null);
        textView.setOnClickListener(v -> {
            showAddLabelDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return textView;
    }

    /**
     * Each call replaces inputDialog. The dialog stays open until the label-data observer closes
     * it.
     */
    private void showAddLabelDialog() {
        CommonBottomDialogEntity entity = new CommonBottomDialogEntity();
        entity.title = "新建标签";
        entity.inputHint = "请输入标签名称（不超过15个字）";
        inputDialog = LabelInputBottomDialog.newInstance(entity);
        inputDialog.setListener((content, dialog) -> addLabel(content, dialog));
        inputDialog.show(getSupportFragmentManager());
    }

    /**
     * The new label takes its type from skipLabel, so skipLabel must not be null here.
     */
    private void addLabel(String content, DialogFragment dialog) {
        showLoadingDialog("请求中");
        QuesLabelEntity entity = new QuesLabelEntity();
        entity.name = content;
        entity.type = skipLabel.type;
        labelViewModel.addQuesLabel(entity);
    }

    /**
     * The dialog is pre-filled with the current name. Submitting goes to updateLabel.
     */
    private void showEditLabelDialog(String label) {
        CommonBottomDialogEntity entity = new CommonBottomDialogEntity();
        entity.title = "编辑标签";
        entity.content = label;
        inputDialog = LabelInputBottomDialog.newInstance(entity);
        inputDialog.setListener((content, dialog) -> updateLabel(content, dialog));
        inputDialog.show(getSupportFragmentManager());
    }


    /**
     * The request carries only the id and the new name. editedName is kept so that the update
     * observer can apply it.
     */
    private void updateLabel(String content, DialogFragment dialog) {
        showLoadingDialog("请求中");
        QuesLabelEntity entity = new QuesLabelEntity();
        entity.id = currentLabel.id;
        entity.name = content;
        editedName = content;
        labelViewModel.updateQuesLabel(entity);
    }

    /**
     * The entity is stored as the view's tag, which removeLabelView reads. The long press records
     * the shared label and view before the popup opens. Returning true uses up the long press.
     */
    private TextView createLabelView(final QuesLabelEntity item) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getApplicationContext(), 32)));
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColorPrimary));
        textView.setTextSize(14);
        textView.setText(item.name);
        textView.setBackgroundResource(R.drawable.selector_label_book_bg);
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth(itemMinWidth);
        textView.setTag(item);
        int padding = DensityUtil.dip2px(getApplicationContext(), 16);
        textView.setPadding(padding, 0, padding, 0);
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                currentLabel = item;
                editingView = textView;
                showLabelMenu(textView);
                return true;
            }
        });
        return textView;
    }

    /**
     * The content is measured before it is shown so that the popup can be placed centred above the
     * tile, with a 10px gap. For example, a tile at x = 100 with width 200 and a menu 120 wide
     * gives x = 100 + 100 - 60 = 140. The transparent background and the outside-touchable setting
     * let a tap outside close it.
     */
    private void showLabelMenu(final View v) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View contentView = inflater.inflate(R.layout.label_function_layout, null);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = contentView.getMeasuredHeight();
        int width = contentView.getMeasuredWidth();
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);

        View tvEdit = contentView.findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(view -> {
            popupWindow.dismiss();
            showEditLabelDialog(currentLabel.name);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        View tvDelete = contentView.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(view -> {
            popupWindow.dismiss();
            showDeleteDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        int[] viewLocation = new int[2];
        v.getLocationOnScreen(viewLocation);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, viewLocation[0] + v.getWidth() / 2 - width / 2, viewLocation[1] - height - 10);
    }

    /**
     * Only the right-hand button goes on to delete. The left-hand button just closes the dialog.
     */
    private void showDeleteDialog() {
        ComDialog comDialog = new ComDialog();
        comDialog.title = "温馨提示";
        comDialog.content = "删除后，所关联词标签的题目将不再关联此标签！";
        comDialog.left = "取消";
        comDialog.right = "确定";
        CommonCenterDialog dialog = CommonCenterDialog.newInstance(comDialog);
        dialog.setItemClickListener((v, dia) -> {
            switch (v.getId()) {
                case R.id.tv_left:
                    dia.dismiss();
                    break;
                case R.id.tv_right:
                    dia.dismiss();
                    onDeleteConfirmed();
                    break;
                default:
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Sends the whole entity that was long-pressed. The delete observer later removes the tile
     * with that entity's id.
     */
    private void onDeleteConfirmed() {
        showLoadingDialog("请求中");
        labelViewModel.deleteQuesLabel(currentLabel);
    }
}
