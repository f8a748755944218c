/*
 * Lets the user choose which system and personal labels apply to one record, then saves that
 * choice. onCreate reads a SkipLabel from saved state or the intent, subscribes to the view
 * model's LiveData and asks it for both label lists. When they arrive, each label becomes a
 * checkbox, and each label with if_set == 1 also gets a disabled, checked copy in the selected
 * flexbox. Toggling a box adds or removes that copy, and at save time the ids are read only from
 * those copies' tags. On success a QuesLabelChangeEvent with the selected names is posted and the
 * screen finishes. New personal labels come from a bottom input dialog and are inserted before the
 * trailing add button.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.me.viewmodel.QuesLabelViewModel;
import com.pelbelor.qiaokao.aphone.me.dialog.LabelInputBottomDialog;
import com.pelbelor.qiaokao.aphone.me.entity.SkipLabel;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqSetQuesLabel;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.QuesLabelEntity;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspSystemAddPersonLabel;
import com.pelbelor.qiaokao.aphone.me.eventbus.QuesLabelChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.utils.DensityUtil;

/**
 * desc : 题目标签管理
 */
public class QuesLabelManageActivity extends QKBaseActivity {
  /**
   * Holds the selected copies, whose tags are QuesLabelEntity objects.
   */
  @BindView(R.id.flexBox_label_ques)
  FlexboxLayout flexBoxLabelQues;
  @BindView(R.id.flexBox_label_system)
  FlexboxLayout flexBoxLabelSystem;
  @BindView(R.id.flexBox_label_person)
  FlexboxLayout flexBoxLabelPerson;
  @BindView(R.id.tv_tips)
  TextView tvTips;


  /**
   * Kept so onLabelAdded can dismiss the dialog once the new label comes back.
   */
  private LabelInputBottomDialog inputDialog;

  /**
   * Label boxes are only created from view-model callbacks, which LiveData delivers after onCreate
   * has set this width.
   */
  private int itemWidth;

  private QuesLabelViewModel viewModel;
  private SkipLabel skipLabel;

  /**
   * Null until the first save; filled by initViews and sent in the change event.
   */
  private List<String> selectedNames;

  public static void start(Context context, SkipLabel label) {

    Intent intent = new Intent(context, QuesLabelManageActivity.class);
    // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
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
    setContentView(R.layout.activity_ques_label_manage);
    ButterKnife.bind(this);
    // This must run before initTitleBar, because loadLabels passes skipLabel to the view model.
    readLabelFromBundle(savedInstanceState);

    observeViewModel();

    // If the screen width is 1080 and dip2px(16) returns 48, then itemWidth is (1080 - 4*48)/3 =
    // 296.
    itemWidth = (App.getScreenWidth() - 4 * DensityUtil.dip2px(getApplicationContext(), 16F)) / 3;


    initTitleBar();

  }


  @OnClick(R.id.btn_save)
  public void onViewClicked() {
    // Despite its name, initViews builds and sends the save request.
    initViews();
  }


  /**
   * Splits the selected ids by labelType: 1 goes into system_tags and 2 into private_tags, and
   * every selected name is recorded. With nothing selected, the request carries two empty lists;
   * the result arrives through the getSetResult or getSetError observers.
   */
  private void initViews() {
    List<Integer> systemLabels = new ArrayList<>();
    List<Integer> personLabels = new ArrayList<>();
    if (selectedNames == null) {
      selectedNames = new ArrayList<>();
    }
    // Clearing matters because a failed save can be retried, and the names would otherwise be
    // listed twice.
    selectedNames.clear();
    if (flexBoxLabelQues.getChildCount() > 0) {
      int childCount = flexBoxLabelQues.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View v = flexBoxLabelQues.getChildAt(i);
        QuesLabelEntity entity = (QuesLabelEntity) v.getTag();
        if (entity.labelType == 1) {
          systemLabels.add(entity.id);
        } else if (entity.labelType == 2) {
          personLabels.add(entity.id);
        }
        selectedNames.add(entity.name);
      }
    }

    ReqSetQuesLabel req = new ReqSetQuesLabel();
    req.record_id = skipLabel.record_id;
    req.system_tags = systemLabels;
    req.private_tags = personLabels;
    showLoadingDialog();
    viewModel.setQuesLabel(req);
  }


  private void readLabelFromBundle(Bundle savedInstanceState) {
    Bundle bundle = savedInstanceState;
    // Saved state wins over the intent extras; if neither bundle exists, skipLabel stays null.
    if (savedInstanceState == null) {
      bundle = getIntent().getExtras();
    }
    if (bundle != null) {
      SkipLabel label = bundle.getParcelable("KEY_FIRST");
      skipLabel = label;
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Uses the same key that readLabelFromBundle reads, so a recreated activity keeps its record.
    outState.putParcelable("KEY_FIRST", skipLabel);
    super.onSaveInstanceState(outState);
  }

  private void initTitleBar() {
    setTitleText("编辑标签");
    initLoadingLayout();
    showLoadingLayout();
    // The tips text is shown only when the label type is 1.
    if (skipLabel != null && skipLabel.type == 1) {
      if (tvTips.getVisibility() != View.VISIBLE) {
        tvTips.setVisibility(View.VISIBLE);
      }
    } else {
      tvTips.setVisibility(View.GONE);
    }

    loadLabels();
  }

  /**
   * 点击重新加载
   */
  @Override
  protected void onRetry() {
    super.onRetry();
    // Requests both lists again after the error layout was shown.
    loadLabels();
  }

  private void loadLabels() {
    viewModel.getSystemAndPrivateTags(skipLabel);
  }


  private void addSelectedLabel(QuesLabelEntity o) {
    // The copy is disabled so it cannot be toggled in the selected area, and it shares the source
    // entity as its tag so removal can match it by id.
    CheckBox checkBox = createLabelCheckBox();
    checkBox.setText(o.name);
    checkBox.setChecked(true);
    checkBox.setEnabled(false);
    checkBox.setTag(o);
    flexBoxLabelQues.addView(checkBox);
  }

  private void removeSelectedLabel(QuesLabelEntity o) {
    // Only the first child with a matching id is removed.
    int childCount = flexBoxLabelQues.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View v = flexBoxLabelQues.getChildAt(i);
      QuesLabelEntity finalO = (QuesLabelEntity) v.getTag();
      if (finalO.id == o.id) {
        flexBoxLabelQues.removeViewAt(i);
        break;
      }
    }
  }

  private void addSystemLabels(List<QuesLabelEntity> result) {
    if (result == null) {
      return;
    }

    for (QuesLabelEntity e : result) {
      // labelType 1 is what initViews uses to place this id in system_tags.
      e.labelType = 1;
      CheckBox box = createLabelCheckBox();
      box.setTag(e);
      box.setText(e.name);
      // The box is checked before its listener is attached, so setChecked does not fire it; the
      // copy is added directly instead.
      if (e.if_set == 1) {//已选中
        box.setChecked(true);
        addSelectedLabel(e);
      }
      box.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
        if (isChecked) {
          addSelectedLabel((QuesLabelEntity) buttonView.getTag());
        } else {
          removeSelectedLabel((QuesLabelEntity) buttonView.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
      });
      flexBoxLabelSystem.addView(box);
    }
  }


  private void showLabels(RspSystemAddPersonLabel rsp) {

    // Personal labels are added first, so preselected personal copies sit before the system ones
    // in the selected area.
    addPersonLabels(rsp.private_tags);
    addSystemLabels(rsp.system_tags);
  }

  private void addPersonLabels(List<QuesLabelEntity> result) {
    if (result != null) {
      for (QuesLabelEntity e : result) {
        flexBoxLabelPerson.addView(createPersonLabelBox(e));
        if (e.if_set == 1) {//默认选中
          addSelectedLabel(e);
        }
      }
    }
    //加号标签
    TextView textView = createAddLabelView();
    flexBoxLabelPerson.addView(textView);
  }

  private TextView createAddLabelView() {
    //加号标签
    TextView textView = new TextView(this);
    textView.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getApplicationContext(), 32F)));
    // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
    textView.setTextColor(-1);
    textView.setTextSize(14);
    textView.setText("新建标签");
    textView.setBackgroundResource(R.drawable.shape_ques_label_add_bg);
    textView.setGravity(Gravity.CENTER);
    int padding = DensityUtil.dip2px(getApplicationContext(), 16F);
    textView.setPadding(padding, 0, padding, 0);

    Drawable drawable = context.getResources().getDrawable(R.drawable.ic_ques_label_add);
    textView.setCompoundDrawablePadding(DensityUtil.dip2px(getApplicationContext(), 3F));
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
    textView.setCompoundDrawables(drawable, null, null, null);

    textView.setOnClickListener(this::onAddLabelClicked);
    return textView;
  }

  private void onAddLabelClicked(View view) {
    showAddLabelDialog();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }


  private CheckBox createPersonLabelBox(QuesLabelEntity e) {
    // labelType 2 routes this id into private_tags at save.
    e.labelType = 2;
    CheckBox box = createLabelCheckBox();
    box.setTag(e);
    box.setText(e.name);
    // Unlike addSystemLabels, this method does not add a selected copy; addPersonLabels does that
    // for labels from the initial load.
    if (e.if_set == 1) {//已选中
      box.setChecked(true);
    }
    box.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
      if (isChecked) {
        addSelectedLabel((QuesLabelEntity) buttonView.getTag());
      } else {
        removeSelectedLabel((QuesLabelEntity) buttonView.getTag());
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    });
    return box;
  }

  private void addPersonLabel(QuesLabelEntity o) {
    // With three labels plus the add button there are 4 children, so the new box goes to index 3,
    // just before the button.
    flexBoxLabelPerson.addView(createPersonLabelBox(o), flexBoxLabelPerson.getChildCount() - 1);
  }

  private CheckBox createLabelCheckBox() {
    CheckBox btnDate = new CheckBox(this);
    FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getApplicationContext(), 32F));

    btnDate.setLayoutParams(params);
    btnDate.setTextColor(ContextCompat.getColorStateList(getApplicationContext(), R.color.learn_time_item_dialog_text_color));
    btnDate.setTextSize(14);
    // Removing the check mark leaves the background selector as the only sign of the checked
    // state.
    btnDate.setButtonDrawable(null);
    btnDate.setBackgroundResource(R.drawable.selector_learn_word_space_bg);
    btnDate.setGravity(Gravity.CENTER);
    btnDate.setMinWidth(itemWidth);

    int padding = DensityUtil.dip2px(getApplicationContext(), 16F);
    btnDate.setPadding(padding, 0, padding, 0);
    return btnDate;
  }


  private void observeViewModel() {

    // The view model must exist before initTitleBar calls loadLabels, which is why this runs first
    // in onCreate.
    viewModel = ViewModelProviders.of(this).get(QuesLabelViewModel.class);
    viewModel.getSkipLabelData().observe(this, this::onLabelsLoaded);
    viewModel.getSkipLabelError().observe(this, this::handleLoadResult);
    viewModel.getLabelData().observe(this, this::onLabelAdded);
    // The add result only shows its message, so a static method that needs no activity state is
    // enough.
    viewModel.getAddResult().observe(this, QuesLabelManageActivity::showMessage);
    viewModel.getSetResult().observe(this, this::onSaveSuccess);
    viewModel.getSetError().observe(this, this::onSaveFailed);
  }

  //////////////////////// 加载系统标签 ////////////////////////

  private void onLabelsLoaded(RspSystemAddPersonLabel labels) {
    hideLoadingLayout();
    showLabels(labels);
  }

  private void handleLoadResult(Resource o) {
    // Only ERROR switches to the error layout; other statuses are ignored.
    if (o.status == Resource.Status.ERROR) {
      showErrorLayout();
    }
  }

  private void onLabelAdded(QuesLabelEntity o) {
    dismissLoadingDialog();
    if (inputDialog != null) {
      inputDialog.dismiss();
    }
    // Appends the label returned by the server, which keeps it before the add button.
    addPersonLabel(o);
  }

  private static void showMessage(Resource o) {
    ToastUtil.showCenteredToast(o.message);
  }

  private void onSaveSuccess(Resource o) {
    dismissLoadingDialog();

    // Sends the record id together with the names collected when Save was pressed.
    EventBus.getDefault().post(new QuesLabelChangeEvent(skipLabel.record_id, selectedNames));
    ToastUtil.showCenteredToast("标签修改成功");
    finish();
  }

  private void onSaveFailed(Resource o) {
    dismissLoadingDialog();
    ToastUtil.showCenteredToast(o.message);
  }


  private void showAddLabelDialog() {
    CommonBottomDialogEntity commonBottomEntity = new CommonBottomDialogEntity();
    commonBottomEntity.title = "新建标签";
    commonBottomEntity.inputHint = "请输入标签名称（不超过15个字）";
    // The instance is kept so it can be dismissed after the label is created.
    inputDialog = LabelInputBottomDialog.newInstance(commonBottomEntity);
    inputDialog.setListener((String value, DialogFragment dialogFragment) -> {
      submitNewLabel(value, dialogFragment);
    });
    inputDialog.showDialog(getSupportFragmentManager());
  }


  private void submitNewLabel(String value, DialogFragment dialogFragment) {
    showLoadingMessage("提交中");
    QuesLabelEntity entity = new QuesLabelEntity();
    entity.name = value;
    // The new label takes its type from the record being edited; the reply arrives in onLabelAdded
    // or through getAddResult.
    entity.type = skipLabel.type;
    viewModel.addQuesLabel(entity);
  }
}
