/*
 * Shows one learning resource as a channel screen: a header with cover, name, subscriber count,
 * subscribe button, price or purchased badge and listen/answer/e-book badges, above a list of
 * question modules with an index list beside it. The ReqChannel passed to start, or restored from
 * saved state, identifies the resource and drives every request. ChannelViewModel delivers a
 * ChannelEntity that showChannelEntity spreads over the header, module list, catalog and index
 * list. channelInfo keeps the last loaded header data; subscribe results edit it in place and
 * click handlers read it, so they expect a load to have finished. Index taps and catalog picks
 * scroll the module list to a matching group, and an EmptyEvent posted on EventBus reloads the
 * channel.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.event.EmptyEvent;
import com.pelbelor.qiaokao.aphone.assistant.adapter.ContentIndexAdapter;
import com.pelbelor.qiaokao.aphone.assistant.adapter.ModuleQuestionAdapter;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.ListenInfoViewModel;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.ChannelViewModel;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CatalogDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqChannel;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqResSubscribe;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSharedConfig;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.CatalogEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ChannelEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ContentIndex;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.GuidItem;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspChannel;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamination;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectFirstItem;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.ShareResultListener;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebUrls;
import com.pelbelor.qiaokao.aphone.me.entity.RspProductList;
import com.pelbelor.qiaokao.aphone.person.account.PersonAccountViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;

public class ChannelActivity extends QKBaseActivity {
    @BindView(R.id.rc_content)
    RecyclerView rcContent;
    @BindView(R.id.rc_index)
    RecyclerView rcIndex;
    @BindView(R.id.img_catalog)
    ImageView imgCatalog;
    @BindView(R.id.channel_img_resource)
    RoundedImageView channelImgResource;
    @BindView(R.id.channel_tv_resource_data)
    TextView channelTvResourceData;
    @BindView(R.id.channel_tv_resource_subscribe)
    TextView channelTvResourceSubscribe;
    @BindView(R.id.channel_tv_resource_money)
    TextView channelTvResourceMoney;
    @BindView(R.id.channel_img_buy_state)
    ImageView channelImgBuyState;
    @BindView(R.id.plat_loading_view)
    LoadingLayout platLoadingView;
    @BindView(R.id.channel_btn_subscribe)
    TextView channelBtnSubscribe;
    @BindView(R.id.channel_img_btn_buy)
    TextView channelImgBtnBuy;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.img_listen)
    ImageView imgListen;
    @BindView(R.id.view_data)
    LinearLayout viewData;
    @BindView(R.id.img_book_answer)
    ImageView imgBookAnswer;
    @BindView(R.id.img_book_ebook)
    ImageView imgBookEBook;
    /**
     * Carries learning_res_id and res_type; read from the intent or saved state in loadChannel and
     * written back in onSaveInstanceState.
     */
    private ReqChannel reqChannel;
    private ChannelViewModel viewModel;
    private ContentIndexAdapter indexAdapter;
    private ModuleQuestionAdapter moduleAdapter;
    /**
     * Null until the first ChannelEntity arrives; toggleSubscribe changes its status and count
     * directly instead of reloading.
     */
    private RspChannel channelInfo;
    private PersonAccountViewModel userViewModel;
    private ListenInfoViewModel catalogViewModel;
    /**
     * Used as the key both for the launch intent extra and for the saved-state bundle, so
     * loadChannel can read either the same way.
     */
    private static final String KEY_FIRST = "KEY_FIRST";

    public static void start(Context context, ReqChannel reqChannel) {
        Intent intent = new Intent(context, ChannelActivity.class);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK; BaseActivity callers stay in their own task.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_FIRST, reqChannel);
        context.startActivity(intent);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_channel_activity);
        // Views must be bound before anything below touches them.
        ButterKnife.bind(this);
        // Must come before the title and initViews, since both read reqChannel.
        loadChannel(savedInstanceState);
        setTitleText(getResTypeName(reqChannel.res_type));
        EventBus.getDefault().register(this);
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paid resources (study_type 1) are rechecked against the cached user product list, so
        // returning from the pay page shows the purchased badge without a reload; this path only
        // hides the price, it never shows it again.
        if (channelInfo != null && channelInfo.study_type == 1) {
            if (isPurchased()) {
                channelImgBuyState.setVisibility(View.VISIBLE);
                channelTvResourceMoney.setVisibility(View.GONE);
                channelImgBtnBuy.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        viewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(PersonAccountViewModel.class);
        catalogViewModel = ViewModelProviders.of(this).get(ListenInfoViewModel.class);
        // Inflated against the list's parent for layout params but not attached; showModules
        // attaches it when the module list is empty.
        emptyView = getLayoutInflater().inflate(R.layout.plat_list_empty_layout, (ViewGroup) rcContent.getParent(), false);
        observeViewModel();
        initContent();
        initIndex();
        initLoadingLayout();
        // The loading layout stays up until showChannelEntity hides it.
        showLoadingLayout();
        // Shown up front; setCatalog hides it again when the catalog has fewer than two entries.
        imgCatalog.setVisibility(View.VISIBLE);
    }

    private void loadChannel(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated activity keeps the request it saved; if
        // both are absent reqChannel stays null.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            reqChannel = bundle.getParcelable(KEY_FIRST);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_FIRST, reqChannel);
        super.onSaveInstanceState(outState);
    }

    private void observeViewModel() {
        viewModel.getResultLiveData().observe(this, this::onChannelLoaded);
        viewModel.subscribeResult.observe(this, this::onSubscribeResult);
        viewModel.sharedConfigs.observe(this, this::onShareData);
        // Main data path: every ChannelEntity this source emits re-renders the whole screen.
        viewModel.getChannelEntity(reqChannel).observe(this, this::showChannelEntity);
    }

    private void onChannelLoaded(Resource resource) {
        onLoadError(resource);

    }

    private void onSubscribeResult(Resource resource) {
        toggleSubscribe(resource);
    }

    private void onShareData(List<SocializeShareEntity> socializeShareEntities) {
        shareChannel(socializeShareEntities);
    }

    /**
     * bindChannelInfo runs first so channelInfo is set before any click handler can use it; both
     * the loading dialog and the loading layout are dismissed, covering the first load, retries
     * and EventBus refreshes.
     */
    private void showChannelEntity(ChannelEntity channelEntity) {
        bindChannelInfo(channelEntity.rspChannel);
        showModules(channelEntity.questModuleList);
        setCatalog(channelEntity.resouceCatalogList);
        indexAdapter.setNewData(channelEntity.contentIndexList);
        dismissLoadingDialog();
        hideLoadingLayout();
    }

    /**
     * A value of 1 shows the listen icon and the type label; any other value hides both.
     */
    private void updateListenVisibility(int is_listen) {
        if (is_listen == 1) {
            imgListen.setVisibility(View.VISIBLE);
            tvType.setVisibility(View.VISIBLE);
        } else {
            tvType.setVisibility(View.GONE);
            if (imgListen.getVisibility() != View.GONE) {
                imgListen.setVisibility(View.GONE);
            }
        }
    }


    /**
     * channelInfo is stored even when learning_res_module_ques is null, but in that case no header
     * view is updated.
     */
    private void bindChannelInfo(RspChannel rspChannel) {
        channelInfo = rspChannel;
        if (rspChannel.learning_res_module_ques != null) {
            ImageLoader.loadHeaderImage(this, channelImgResource, rspChannel.learning_res_module_ques.cover_img_url);
            channelTvResourceData.setText(rspChannel.learning_res_module_ques.name);
            channelTvResourceSubscribe.setText(rspChannel.count + "位同学已经订阅学习");
            // Status 1 means subscribed; toggleSubscribe uses the same two backgrounds and texts
            // when it flips the state.
            if (rspChannel.status == 1) {
                channelBtnSubscribe.setBackgroundResource(R.drawable.channel_share_shape_bg);
                channelBtnSubscribe.setText("已订阅");
            } else {
                channelBtnSubscribe.setBackgroundResource(R.drawable.channel_share_subscribe_bg);
                channelBtnSubscribe.setText("订阅");
            }
            // Price and purchase views are only touched for study_type 1; for other types they
            // keep their layout state.
            if (rspChannel.study_type == 1) {
                if (rspChannel.purchase_status == 1) {
                    //已购买
                    channelImgBuyState.setVisibility(View.VISIBLE);
                    channelTvResourceMoney.setVisibility(View.GONE);
                    channelImgBtnBuy.setVisibility(View.GONE);
                } else {
                    channelImgBuyState.setVisibility(View.GONE);
                    channelTvResourceMoney.setVisibility(View.VISIBLE);
                    channelImgBtnBuy.setVisibility(View.VISIBLE);
                    // The price is divided by 100 and shown with two decimals, so 1990 is shown as
                    // "19.90 元".
                    channelTvResourceMoney.setText(String.format("%.2f", (float) rspChannel.price / 100) + " 元");
                }

            }

            //听书标识
            updateListenVisibility(rspChannel.enable_listen);

            //答案标识
            if (rspChannel.enable_answer == 1) {
                imgBookAnswer.setVisibility(View.VISIBLE);
            } else {
                imgBookAnswer.setVisibility(View.GONE);
            }
            //电子书标识
            if (rspChannel.enable_ebook == 1) {
                imgBookEBook.setVisibility(View.VISIBLE);
            } else {
                imgBookEBook.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flips the state already on screen, not the server's answer: status 1 with count 5 becomes
     * status 0 with count 4, and status 0 with count 5 becomes status 1 with count 6.
     */
    private void toggleSubscribe(Resource resource) {
        dismissLoadingDialog();
        if (resource.status == Resource.Status.SUCCESS) {
            if (channelInfo.status == 1) {
                channelInfo.status = 0;
                channelBtnSubscribe.setBackgroundResource(R.drawable.channel_share_subscribe_bg);
                channelBtnSubscribe.setText("订阅");
                channelInfo.count--;
            } else {
                channelInfo.status = 1;
                channelBtnSubscribe.setBackgroundResource(R.drawable.channel_share_shape_bg);
                channelBtnSubscribe.setText("已订阅");
                channelInfo.count++;
            }
            // An unsubscribe from a count of 0 would give -1; it is clamped back to 0.
            if (channelInfo.count < 0) {
                channelInfo.count = 0;
            }
            channelTvResourceSubscribe.setText(channelInfo.count + "位同学已经订阅学习");
        } else {
            // On failure status and count stay as they were and only the server message is shown.
            ToastUtil.showCenteredToast(resource.message);
        }
    }

    private void shareChannel(List<SocializeShareEntity> data) {
        dismissLoadingDialog();
        // Only the first config entry is used; a null or empty list means nothing is shared.
        if (data != null && data.size() > 0) {
            SocializeShareEntity shareEntity = data.get(0);
            // Parameters are appended with "&", so the configured share_url is expected to already
            // carry a query string; the entity is changed in place before sharing.
            shareEntity.share_url = shareEntity.share_url + "&share=1&type=" + reqChannel.res_type + "&resId=" + reqChannel.learning_res_id;
            ShareHelper.share(shareEntity, this, new ShareResultListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                }
            });
        }
    }

    /**
     * Linear scan of the user's product list for this resource's learning_res_id; a null or empty
     * list counts as not purchased.
     */
    private boolean isPurchased() {
        List<RspProductList> rspProductList = App.getUserInfo().rspProductList;
        if (rspProductList == null || rspProductList.size() == 0) {
            return false;
        }
        for (RspProductList productList : rspProductList) {
            if (productList.learning_res_id == reqChannel.learning_res_id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the share flow: the config arrives through sharedConfigs and is
     * handled in shareChannel.
     */
    private void requestShareConfig() {
        showLoading();
        ReqSharedConfig reqSharedConfig = new ReqSharedConfig();
        reqSharedConfig.type = 28;
        viewModel.loadSharedConfig(reqSharedConfig);
    }

    /**
     * 打开购买书籍页面
     */
    private void openPayBook(int learning_res_id) {
        // The pay page is a cached local page that gets the resource id as a query parameter.
        String path = AppConfig.getCachePath("views/pages/payBook.html?" + "learning_res_id=" + learning_res_id);
        ComPracticeActivity.start(this, new WebEntity(path));
    }


    private void initContent() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcContent.setLayoutManager(linearLayoutManager);
        // Starts empty; showModules fills it once the channel loads.
        moduleAdapter = new ModuleQuestionAdapter(null);
        rcContent.setAdapter(moduleAdapter);
        moduleAdapter.setOnItemClickListener(ChannelActivity::onModuleItemClick);
        // The last chosen guid is stored in prefs under the resource id as a string (resource 42
        // uses key "42"), so the highlight survives leaving the screen.
        moduleAdapter.setSelectedGuid(PrefsUtil.getString(BaseApplication.get(), String.valueOf(reqChannel.learning_res_id)));
        moduleAdapter.setItemChildClickListener(this::onGuidSelected);
    }

    /**
     * Only type 1 rows, which are SubjectFirstItem groups, react; getItem takes a data position,
     * while expand and collapse are given the position plus the header count.
     */
    private static void onModuleItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if ((item instanceof MultiItemEntity) && ((MultiItemEntity) item).getItemType() == 1) {
            boolean expanded = ((SubjectFirstItem) item).isExpanded();
            if (expanded) {
                adapter.collapse(position + adapter.getHeaderLayoutCount());
            } else {
                adapter.expand(position + adapter.getHeaderLayoutCount());
            }
        }
    }

    private void onGuidSelected(GuidItem guidItem) {
        // Prefs and the adapter are updated only when the choice changes; the video opens either
        // way.
        if (!guidItem.ques_guid.equals(moduleAdapter.getSelectedGuid())) {
            PrefsUtil.putString(BaseApplication.get(), String.valueOf(reqChannel.learning_res_id), guidItem.ques_guid);
            moduleAdapter.setSelectedGuid(guidItem.ques_guid);
            moduleAdapter.notifyDataSetChanged();
        }
        VideoPlayActivity.startWithGuid(this, guidItem.ques_guid);
    }

    private void initIndex() {
        indexAdapter = new ContentIndexAdapter(R.layout.assistant_math_fragment_content_item_index);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcIndex.setLayoutManager(linearLayoutManager);
        rcIndex.setAdapter(indexAdapter);
        indexAdapter.setOnItemClickListener(this::onIndexItemClick);
    }

    private void onIndexItemClick(BaseQuickAdapter adapter, View view, int position) {
        ContentIndex item = indexAdapter.getItem(position);
        // The index's value goes through findPositionByPageCode, which looks for the group whose
        // page_code is one higher.
        int pos = findPositionByPageCode(item.index);
        scrollToIndex(pos);
    }

    @OnClick({R.id.channel_btn_share, R.id.channel_btn_subscribe, R.id.channel_img_btn_buy, R.id.img_listen, R.id.img_book_answer, R.id.img_book_ebook, R.id.img_catalog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.channel_btn_share:
                requestShareConfig();
                break;
            case R.id.channel_btn_subscribe:
                showLoading();
                ReqResSubscribe reqResSubscribe = new ReqResSubscribe();
                reqResSubscribe.learning_res_id = reqChannel.learning_res_id;
                reqResSubscribe.res_type = reqChannel.res_type;
                // Sends the status before the request; toggleSubscribe flips it when the result
                // comes back, and channelInfo must already be loaded here.
                reqResSubscribe.status = channelInfo.status;
                viewModel.subscribe(reqResSubscribe);
                break;
            case R.id.channel_img_btn_buy:
                openPayBook(reqChannel.learning_res_id);
                break;
            case R.id.img_listen:
                // Requires learning_res_module_ques to be non-null, as do the catalog dialog and
                // showCatalogDialog.
                ReadBookCampaignActivity.start(ChannelActivity.this, channelInfo.book_id, channelInfo.learning_res_module_ques.name);
                break;
            //点击答案
            case R.id.img_book_answer:
                // The answers page gets the book id from the loaded channel as a query parameter.
                String path = "https://student.example/app/views/answers/bookAnswer.html?book_id=" + channelInfo.book_id;
                openWebPage(path);
                break;
            //点击电子书
            case R.id.img_book_ebook:
                // Uses book_id and book_name from the loaded channel, so a load must have
                // finished.
                WebUrls.openEBook(this, channelInfo.book_id, channelInfo.book_name);
                break;
            //目录
            case R.id.img_catalog:
                showCatalogDialog();
                break;
        }
    }

    private void openWebPage(String url) {
        ComPracticeActivity.start(ChannelActivity.this, new WebEntity(url).setTitle("答案"));
    }


    private void showModules(List<MultiItemEntity> lives) {
        moduleAdapter.setNewData(lives);
        // Every group is opened so all question rows are visible at once.
        moduleAdapter.expandAll();
        // The empty view is attached only when the list is null or empty.
        if (lives == null || lives.size() == 0) {
            moduleAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * 设置目录
     */
    private void setCatalog(List<MultiItemEntity> list) {
        // A catalog with a single entry does not show the button; the items go to
        // ListenInfoViewModel before the button is shown.
        if (list != null && list.size() > 1) {
            catalogViewModel.setItems(list);
            imgCatalog.setVisibility(View.VISIBLE);
        } else {
            if (imgCatalog.getVisibility() != View.GONE) {
                imgCatalog.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onRetry() {
        // Shows the loading layout again and asks the view model to load the same request.
        showLoadingLayout();
        viewModel.loadChannel(reqChannel);
    }

    //点击索引
    private int findPositionByPageCode(int pageCode) {
        List<MultiItemEntity> data = moduleAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity item = data.get(i);
            if (item.getItemType() == 1) {
                SubjectFirstItem subjectFirstItem = (SubjectFirstItem) item;
                if (subjectFirstItem.page_code == (pageCode + 1)) {
                    return i;
                }
            }
        }
        // With no matching group the argument itself is returned and used as the scroll position.
        return pageCode;
    }

    /**
     * Returns -1 when no group has this id; scrollToIndex then does nothing.
     */
    private int findPositionById(int id) {
        List<MultiItemEntity> data = moduleAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity item = data.get(i);
            if (item.getItemType() == 1) {
                SubjectFirstItem subjectFirstItem = (SubjectFirstItem) item;
                if (subjectFirstItem.id == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void scrollToIndex(int index) {
        // Guards the -1 from findPositionById.
        if (index < 0) return;
        rcContent.scrollToPosition(index);
    }


    //------------------------------------------------ 目录列表 ---------------------------------------------

    private void showCatalogDialog() {
        // Nothing opens before the first load; the dialog reads only the name and cover from the
        // loaded channel.
        if (channelInfo == null) {
            return;
        }
        final RspExamination examination = new RspExamination();
        examination.name = channelInfo.learning_res_module_ques.name;
        examination.cover_img_url = channelInfo.learning_res_module_ques.cover_img_url;
        CatalogDialog catalogDialog = CatalogDialog.newInstance(examination);
        catalogDialog.setItemClickListener(this::onCatalogSelected);
        catalogDialog.showDialog(getSupportFragmentManager());

    }

    private void onCatalogSelected(CatalogEntity item, DialogFragment dialog) {
        dialog.dismiss();
        // One is subtracted because findPositionByPageCode adds it back, so a catalog page_code of
        // 3 finds the group with page_code 3; entries without a page code are found by id instead.
        if (item.page_code > 0) {
            scrollToIndex(findPositionByPageCode(item.page_code - 1));
        } else {
            scrollToIndex(findPositionById(item.id));
        }
    }

    /**
     * Runs on the main thread for each EmptyEvent posted while the activity is registered, then
     * reloads the channel entity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshChannelEvent(EmptyEvent event) {
        showLoadingLayout();
        viewModel.loadChannelEntity(reqChannel);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Gives the title for res_type 1 to 4; any other value returns null.
     */
    private String getResTypeName(int res_type) {
        String name = null;
        switch (res_type) {
            case 1:
                name = "教辅";
                break;
            case 2:
                name = "试卷真题";
                break;
            case 3:
                name = "专题讲解";
                break;
            case 4:
                name = "课程";
                break;
            default:
                break;
        }
        return name;
    }
}
