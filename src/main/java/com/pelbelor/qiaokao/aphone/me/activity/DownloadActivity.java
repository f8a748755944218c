/*
 * Lists downloaded content grouped by a top tab (study or assist) and, under it, a secondary tab
 * for each category, and lets the user select and delete items. AssistantDataViewModel loads a
 * DownloadViewEntity into downloadView. onDataChanged then fills the secondary tabs, and
 * showTabData picks the list for the current pair of tabs. A delete hands the selected entries to
 * saveData and reloads. On the dataSaveId result, the activity reduces the cached size, posts a
 * ResetEvent and leaves edit mode. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.event.ResetEvent;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.AssistantDataViewModel;
import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.ui.DiskSizeView;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.MediaCacheUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.me.adapter.DownloadBookAdapter;
import com.pelbelor.qiaokao.aphone.me.entity.DownloadViewEntity;
import com.pelbelor.qiaokao.aphone.me.entity.TextTabEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadActivity extends QKBaseActivity {
  public static void start(Context context) {
    Intent intent = new Intent(context, DownloadActivity.class);
    context.startActivity(intent);
  }

  @BindView(R.id.diskSizeView)
  DiskSizeView diskSizeView;
  @BindView(R.id.resTabLayout)
  CommonTabLayout resTabLayout;
  @BindView(R.id.studyTabLayout)
  CommonTabLayout studyTabLayout;
  @BindView(R.id.assistTabLayout)
  CommonTabLayout assistTabLayout;
  @BindView(R.id.rv_content)
  RecyclerView rvContent;
  @BindView(R.id.iv_check_all)
  ImageView ivCheckAll;
  @BindView(R.id.tv_checked_count)
  TextView tvCheckedCount;
  @BindView(R.id.tv_btn_delete)
  TextView tvBtnDelete;
  @BindView(R.id.plat_tv_edit)
  TextView platTvEdit;
  @BindView(R.id.ll_editor)
  LinearLayout llEditor;
  private DownloadBookAdapter downloadAdapter;
  /**
   * Edit mode is tracked only by the text on platTvEdit, which onViewClicked compares against
   * these two labels.
   */
  private static final String editLabel = "编辑";
  private static final String cancelLabel = "取消";
  private AssistantDataViewModel viewModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_download);
    ButterKnife.bind(this);
    // Registered before any delete can post a ResetEvent, and paired with unregister in onDestroy.
    EventBus.getDefault().register(this);
    viewModel = ViewModelProviders.of(this).get(AssistantDataViewModel.class);
    initViews();
    observeViewModel();
    loadDownloadView();
  }

  private void initViews() {

    ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>();
    tabEntityList.add(new TextTabEntity("学习"));
    tabEntityList.add(new TextTabEntity("教辅"));
    resTabLayout.setTabData(tabEntityList);
    // Top tab index 0 is study and 1 is assist; showTabData branches on these indices.
    resTabLayout.setCurrentTab(0);
    resTabLayout.setIndicatorAnimEnable(false);


    // One listener serves all three tab layouts, so a change in any of them redraws from the
    // current positions of all three. A new selection also leaves edit mode, while a reselect only
    // redraws.
    OnTabSelectListener onTabSelectListener = new OnTabSelectListener() {
      @Override
      public void onTabSelect(int position) {
          showTabData();
          exitEditMode();
      }

      @Override
      public void onTabReselect(int position) {
        showTabData();
      }
    };
    resTabLayout.setOnTabSelectListener(onTabSelectListener);
    studyTabLayout.setOnTabSelectListener(onTabSelectListener);
    studyTabLayout.setIndicatorAnimEnable(false);
    assistTabLayout.setOnTabSelectListener(onTabSelectListener);
    assistTabLayout.setIndicatorAnimEnable(false);
    downloadAdapter = new DownloadBookAdapter(R.layout.item_download_activity);
    // res_type 1 opens the study-video screen; every other value opens VideoAlreadyDownActivity.
    downloadAdapter.setOnItemClickListener((adapter, view, position) -> {
      DataEntity dataEntity = downloadAdapter.getItem(position);
      if (dataEntity == null) {
        return;
      }
      if(dataEntity.res_type == 1){
        StudyVideoAlreadyDownActivity.start(this, dataEntity);
      }else{
        VideoAlreadyDownActivity.start(this, dataEntity);
      }
    });
    // The adapter reports the selected count through this callback, which drives the footer label,
    // the delete button and the check-all icon.
    downloadAdapter.setCheckChangeListener(this::updateCheckedCount);
    rvContent.setLayoutManager(new LinearLayoutManager(this));
    rvContent.setAdapter(downloadAdapter);
    // Disk usage is read here once and again on each ResetEvent.
    diskSizeView.updateSize(FileUtils.getStorageCapacity());
  }

  /**
   * Picks the list from the top tab: 0 shows a study category and 1 an assist category. Saved
   * secondary positions are clamped to the last tab when the entity now has fewer tabs; for
   * example, position 3 with 2 assist tabs becomes 1. With no entity, both secondary bars hide and
   * the list is cleared.
   */
  private void showTabData() {
    int currentTab = resTabLayout.getCurrentTab();
    int studyTapPosition = studyTabLayout.getCurrentTab();
    int assistTapPosition = assistTabLayout.getCurrentTab();
    DownloadViewEntity entity = viewModel.downloadView.getValue();
    if (entity == null) {
      studyTabLayout.setVisibility(View.GONE);
      assistTabLayout.setVisibility(View.GONE);
      downloadAdapter.setNewData(null);
      return;
    }
    int assistTapsSize = entity.getAssistTabs().size();
    // The size > 0 guard keeps an empty tab list from clamping the position to -1.
    if (assistTapPosition >= assistTapsSize && assistTapsSize > 0) {
      assistTapPosition = assistTapsSize - 1;
      assistTabLayout.setCurrentTab(assistTapPosition);
    }
    int studyTapsSize = entity.getStudyTabs().size();
    if (studyTapPosition >= studyTapsSize && studyTapsSize > 0) {
      studyTapPosition = studyTapsSize - 1;
      studyTabLayout.setCurrentTab(studyTapPosition);
    }

    if (currentTab == 0) {
      assistTabLayout.setVisibility(View.GONE);
      // Needs both tabs in the layout and tabs in the entity. onDataChanged skips setTabData for
      // an empty list, so the layout can still hold old tabs, and the entity check is what hides a
      // category that has gone.
      if (studyTabLayout.getTabCount() != 0 && (!entity.getStudyTabs().isEmpty())) {
        studyTabLayout.setVisibility(View.VISIBLE);
        HashMap<String, ArrayList<DataEntity>> map = entity.getStudyMap();
        // Returning here also skips the highlightTab calls at the end.
        if (map == null) return;
        CustomTabEntity tabEntity = entity.getStudyTabs().get(studyTapPosition);
        String tabTitle = tabEntity.getTabTitle();
        // Entries are keyed by tab title, so a title with no map entry gives null, and the adapter
        // shows an empty list.
        ArrayList<DataEntity> dataEntities = map.get(tabTitle);
        downloadAdapter.setNewData(dataEntities);
        rvContent.scrollToPosition(0);
      } else {
        studyTabLayout.setVisibility(View.GONE);
        downloadAdapter.setNewData(null);
      }
    } else if (currentTab == 1) {
      studyTabLayout.setVisibility(View.GONE);
      if (assistTabLayout.getTabCount() != 0  && (!entity.getAssistTabs().isEmpty())) {
        assistTabLayout.setVisibility(View.VISIBLE);
        HashMap<String, ArrayList<DataEntity>> map = entity.getAssistMap();
        if (map == null) return;
        CustomTabEntity tabEntity = entity.getAssistTabs().get(assistTapPosition);
        String tabTitle = tabEntity.getTabTitle();
        ArrayList<DataEntity> dataEntities = map.get(tabTitle);
        downloadAdapter.setNewData(dataEntities);
        rvContent.scrollToPosition(0);
      } else {
        assistTabLayout.setVisibility(View.GONE);
        downloadAdapter.setNewData(null);
      }
    }
    // Both secondary bars are restyled whether or not they are visible.
    highlightTab(studyTabLayout, studyTapPosition);
    highlightTab(assistTabLayout, assistTapPosition);
  }

  private void showEmptyView(BaseQuickAdapter adapter) {
    // Inflated against the RecyclerView's parent only for layout params, without attaching it; a
    // new empty view is built on every data change.
    View inflate = getLayoutInflater().inflate(R.layout.layout_empty_qk, (ViewGroup) rvContent.getParent(), false);
    TextView tv = inflate.findViewById(R.id.empty_text);
    tv.setText("暂无已下载内容！");
    adapter.setEmptyView(inflate);
  }

  private void loadDownloadView() {
    viewModel.loadDownloadView();
  }

  private void observeViewModel() {
    viewModel.downloadView.observe(this, it -> {
      onDataChanged(it);
    });
    viewModel.dataSaveId.observe(this, it -> {
      onDeleteFinished(it);
    });
  }

  /**
   * videoSize is the value emitted by dataSaveId, and it is subtracted from the media cache total.
   * The posted ResetEvent also reaches this activity's own onVideoUpdateEvent.
   */
  private void onDeleteFinished(Long videoSize) {
    MediaCacheUtil.reduceCacheSize(videoSize);
    ResetEvent resetEvent = new ResetEvent();
    EventBus.getDefault().post(resetEvent);
    exitEditMode();
    ToastUtil.showToast("删除成功");
  }

  private void onDataChanged(DownloadViewEntity it) {
    showEmptyView(downloadAdapter);
    if (it != null) {
      // Tab data is replaced only when the list is non-empty, so a category that empties keeps its
      // old tabs in the layout until showTabData hides that bar.
      if (!it.getStudyTabs().isEmpty()) {
        studyTabLayout.setTabData(it.getStudyTabs());
      }
      if (!it.getAssistTabs().isEmpty()) {
        assistTabLayout.setTabData(it.getAssistTabs());
      }
    }
    showTabData();
  }

  /**
   * For example, a count of 3 shows the checked label followed by (3) and enables delete, while 0
   * shows the select-all label and disables delete. The check-all icon is filled only when every
   * item in the current list is selected.
   */
  private void updateCheckedCount(int count) {
    String checked = "已选";
    String none = "全选";
    checked += count > 0 ? "(" + count + ")" : "";
    if (count > 0) {
      tvCheckedCount.setText(checked);
      tvBtnDelete.setEnabled(true);
    } else {
      tvBtnDelete.setEnabled(false);
      tvCheckedCount.setText(none);
    }
    if (count > 0 && count == downloadAdapter.getData().size()) {
      ivCheckAll.setImageResource(R.mipmap.ic_download_book_checked);
    } else {
      ivCheckAll.setImageResource(R.mipmap.ic_download_book_uncheck);
    }
  }

  /**
   * Swaps the disk-size view for the editor footer and sets the cancel label, which onViewClicked
   * later reads to decide the direction of the toggle.
   */
  public void enterEditMode() {
    llEditor.setVisibility(View.VISIBLE);
    diskSizeView.setVisibility(View.GONE);
    downloadAdapter.setEditMode(true);
    platTvEdit.setText(cancelLabel);
    tvCheckedCount.setText("全选");
  }

  /**
   * Called on a tab change and after a delete, so a new category or a finished delete starts
   * outside edit mode.
   */
  public void exitEditMode() {
    llEditor.setVisibility(View.GONE);
    diskSizeView.setVisibility(View.VISIBLE);
    downloadAdapter.setEditMode(false);
    platTvEdit.setText(editLabel);
  }

  public boolean hasItems() {
    return downloadAdapter.getData().size() > 0;
  }

  /**
   * Copies the selection into an array for saveData before the adapter removes those rows, then
   * requests a fresh view. With nothing selected it does nothing.
   */
  private void deleteSelectedItems() {
    if (downloadAdapter.getSelectedEntities().size() > 0) {
      DataEntity[] entities = new DataEntity[downloadAdapter.getSelectedEntities().size()];
      entities = downloadAdapter.getSelectedEntities().toArray(entities);
      viewModel.saveData(entities);
      downloadAdapter.deleteSelected();
      loadDownloadView();
    }
  }

  /**
   * Walks the tabs inside the layout's first child, read as a LinearLayout holding one view per
   * tab. The tab at currentPosition gets a bold 18sp title and the others a normal 14sp title.
   * Tabs without a tv_tab_title view are skipped.
   */
  private static void highlightTab(CommonTabLayout tabLayout, int currentPosition) {
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      LinearLayout tabView = (LinearLayout) tabLayout.getChildAt(0);
      View tab = tabView.getChildAt(i);


      boolean isSelected = i == currentPosition;
      // 假设每个tab视图中有一个TextView用于显示标题
      TextView tabTitle = tab.findViewById(R.id.tv_tab_title);
      if (tabTitle != null) {
        if (isSelected) {
          // 设置选中状态下的样式
          tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 加粗字体
          tabTitle.setTextSize(18);
        } else {
          // 设置未选中状态下的样式
          tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)); // 普通字体
          tabTitle.setTextSize(14);
        }
      }
    }
  }

  /**
   * Runs on the main thread for each ResetEvent, including the one this activity posts after a
   * delete, and reloads the list and the disk usage.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onVideoUpdateEvent(ResetEvent resetEvent) {
    loadDownloadView();
    diskSizeView.updateSize(FileUtils.getStorageCapacity());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @OnClick({R.id.plat_tv_edit, R.id.tv_btn_delete, R.id.ll_check_all})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.plat_tv_edit:
        // The edit toggle does nothing while the current list is empty.
        if (hasItems()) {
          if (platTvEdit.getText().toString().equals(editLabel)) {
            enterEditMode();
          } else if (platTvEdit.getText().toString().equals(cancelLabel)) {
            exitEditMode();
          }
        }
        break;
      case R.id.tv_btn_delete:
        deleteSelectedItems();
        break;
      case R.id.ll_check_all:
        // When all items are already selected, check-all clears the selection; otherwise it
        // selects every item.
        if (downloadAdapter.isAllSelected()) {
          downloadAdapter.clearSelection();
        } else {
          downloadAdapter.selectAll();
        }
        break;
    }
  }
}
