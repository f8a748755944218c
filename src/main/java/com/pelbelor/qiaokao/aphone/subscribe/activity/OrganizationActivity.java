/*
 * Shows one organization's profile with a collapsing header, three tabbed lists and a subscribe
 * button. initViews creates two view models and registers observers, then copies the ReqOrgInfo
 * extra into OrgInfoViewModel and starts the load. The org-info observer builds the tabs, fills
 * the header and stores the entity in orgInfo. The button sends the opposite of orgInfo's sub flag
 * through SubscribeViewModel; a successful result flips that flag locally and posts
 * RefreshSubscribeEvent and SubscribeEvent. Scrolling the app bar fades the toolbar colour and the
 * title in step with how far the header has collapsed.
 */
package com.pelbelor.qiaokao.aphone.subscribe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.umeng.socialize.UMShareAPI;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.NumberFormatter;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.subscribe.entity.OrgInfoEntity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqSubscribeState;
import com.pelbelor.qiaokao.aphone.subscribe.fragment.AlbumFragment;
import com.pelbelor.qiaokao.aphone.subscribe.fragment.SubscribeDynamicFragment;
import com.pelbelor.qiaokao.aphone.subscribe.fragment.SubscribeSingleFragment;
import com.pelbelor.qiaokao.aphone.subscribe.model.RefreshSubscribeEvent;
import com.pelbelor.qiaokao.aphone.subscribe.model.SubscribeEvent;
import com.pelbelor.qiaokao.aphone.subscribe.viewmodel.OrgInfoViewModel;
import com.pelbelor.qiaokao.aphone.subscribe.viewmodel.SubscribeViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;

public class OrganizationActivity extends QKBaseActivity {

    private SubscribeViewModel subscribeViewModel;
    private OrgInfoViewModel orgViewModel;

    /**
     * The ReqOrgInfo travels as the "KEY_FIRST" extra and is read back with getParcelable in
     * initViews; contexts that are not a BaseActivity get FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, ReqOrgInfo info) {
        Intent intent = new Intent(context, OrganizationActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_FIRST", info);
        context.startActivity(intent);
    }

    @BindView(R.id.plat_loading_view)
    LoadingLayout platLoadingView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.subscribe_org_img_header)
    CircleImageView subscribeOrgImgHeader;
    @BindView(R.id.subscribe_org_tv_name)
    TextView subscribeOrgTvName;
    @BindView(R.id.subscribe_org_tv_state)
    TextView subscribeOrgTvState;
    @BindView(R.id.subscribe_org_tv_starts)
    TextView subscribeOrgTvStarts;
    @BindView(R.id.subscribe_org_tv_fun)
    TextView subscribeOrgTvFun;
    @BindView(R.id.subscribe_org_tv_desc)
    TextView subscribeOrgTvDesc;
    @BindView(R.id.plat_view_line)
    View platViewLine;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleLine = false;
        fitsSystemWindows = false;
        setContentView(R.layout.subscribe_org_activity);
        // The title starts hidden; onOffsetChanged shows it once the header is more than half
        // collapsed.
        titleView.setVisibility(View.INVISIBLE);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initLoadingLayout();
        // The loading layout stays until bindOrgInfo hides it or the error layout replaces it.
        showLoadingLayout();
        initAppBar();
        // Both view models must exist before observeViewModels, which registers observers on them.
        subscribeViewModel = ViewModelProviders.of(this).get(SubscribeViewModel.class);
        orgViewModel = ViewModelProviders.of(this).get(OrgInfoViewModel.class);
        observeViewModels();
        // Without extras, the view model's existing orgInfoRequest is used as is.
        if (getIntent() != null && getIntent().getExtras() != null) {
            orgViewModel.orgInfoRequest = getIntent().getExtras().getParcelable("KEY_FIRST");
        }
        orgViewModel.loadOrgInfo();
    }

    private void setupTabs(OrgInfoEntity entity) {
        final List<Fragment> fragmentList = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Tab titles append the counts, so a video_count of 12 gives "动态 12".
        titles.add("动态 " + entity.getVideo_count());
        titles.add("专辑 " + entity.getCollection_count());
        titles.add("单品 " + entity.getSingle_count());

        fragmentList.add(SubscribeDynamicFragment.newInstance(orgViewModel.orgInfoRequest));
        fragmentList.add(AlbumFragment.newInstance(orgViewModel.orgInfoRequest));
        fragmentList.add(SubscribeSingleFragment.newInstance(orgViewModel.orgInfoRequest));
        SubjectPagerAdapter adapter = new SubjectPagerAdapter(getSupportFragmentManager(), titles, fragmentList);
        viewPager.setAdapter(adapter);

        tabLayout.setViewPager(viewPager);
        // A limit equal to the page count (3) keeps every tab alive once created. Because this
        // method runs on every org-info value, the pager adapter is replaced each time.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    private void initAppBar() {
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onOffsetChanged(appBarLayout, verticalOffset));
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // figure runs from 0 with the header fully expanded to 1 when fully collapsed. With a
        // scroll range of 400, an offset of -300 gives 0.75, so the toolbar gets 75% of the theme
        // colour's own alpha and the title shows. An offset of -100 gives 0.25 and keeps the title
        // hidden.
        float figure = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
        toolbar.setBackgroundColor(applyAlpha(getApplication().getResources().getColor(R.color.themeBackground), figure));
        // The comparison is strict, so a header exactly half collapsed keeps the title hidden;
        // visibility is only set when it actually changes.
        if (figure > 0.5) {
            if (titleView.getVisibility() != View.VISIBLE) {
                titleView.setVisibility(View.VISIBLE);
            }
            titleView.setTextColor(applyAlpha(getResources().getColor(R.color.textColorTitle), figure));
        } else {
            if (titleView.getVisibility() != View.INVISIBLE) {
                titleView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Scales the colour's existing alpha instead of replacing it and keeps the RGB; the compound
     * assignment truncates, so alpha 255 times 0.75 becomes 191.
     */
    public int applyAlpha(int color, float alpha) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int al = Color.alpha(color);
        al *= alpha;
        return Color.argb(al, red, green, blue);
    }

    private void observeViewModels() {
        // From the org view model, load results drive the error layout and org data drives the
        // page. From the subscribe view model, load results only report errors and state carries
        // each toggle's outcome.
        orgViewModel.getResultLiveData().observe(this, resource -> onOrgLoadState(resource));
        orgViewModel.orgInfo.observe(this, entity -> onOrgInfoLoaded(entity));
        subscribeViewModel.getResultLiveData().observe(this, resource -> onTabResource(resource));
        subscribeViewModel.state.observe(this, resource -> onSubscribeResult(resource));
    }


    private void onOrgLoadState(Resource resource) {
        // Any value on this stream is handled as a failed page load, so the error layout replaces
        // the page.
        onLoadError(resource);
        showErrorLayout();
    }

    private void onOrgInfoLoaded(OrgInfoEntity orgInfoEntity) {
        bindOrgInfo(orgInfoEntity);
    }

    private void onTabResource(Resource resource) {
        // Only reports the error; unlike onOrgLoadState, it leaves the page shown.
        onLoadError(resource);
    }

    private void onSubscribeResult(Resource resource) {
        dismissLoadingDialog();
        if (resource.status == Resource.Status.SUCCESS) {
            // orgInfo still holds the flag from before the request, so sub 1 means the request
            // cancelled. The flag is flipped locally rather than reloaded, and the button is
            // redrawn. Both events are posted even when orgInfo is null; RefreshSubscribeEvent
            // makes MySubscribeActivity reload its list.
            if (orgInfo != null) {
                if (orgInfo.getSub() == 1) {
                    ToastUtil.showCenteredToast("取消订阅成功");
                    orgInfo.setSub(0);
                } else {
                    orgInfo.setSub(1);
                    ToastUtil.showCenteredToast("订阅成功");
                }
                updateSubscribeButton(orgInfo);
            }
            EventBus.getDefault().post(new RefreshSubscribeEvent());
            EventBus.getDefault().post(new SubscribeEvent());
        } else {
            // On failure the flag and the button stay unchanged.
            ToastUtil.showCenteredToast(resource.message);
        }
    }

    private void bindOrgInfo(OrgInfoEntity data) {
        // Runs for every org-info value: it rebuilds the tabs, then stores the entity that the
        // subscribe button reads.
        setupTabs(data);
        orgInfo = data;
        ImageLoader.loadHeaderImage((Activity) this, (ImageView) subscribeOrgImgHeader, data.getImage_url());
        titleView.setText(data.getName());
        subscribeOrgTvName.setText(data.getName());
        subscribeOrgTvStarts.setText(NumberFormatter.formatCount(data.getPraise_count()));
        subscribeOrgTvFun.setText(NumberFormatter.formatCount(data.getFans_count()));
        // TextUtils.isEmpty treats both null and "" as empty, and either one gets the placeholder
        // text.
        if (TextUtils.isEmpty(data.getDescription())) {
            subscribeOrgTvDesc.setText("这个家伙很懒,什么都没有留下");
        } else {
            subscribeOrgTvDesc.setText(data.getDescription());
        }
        updateSubscribeButton(data);
        hideLoadingLayout();
    }

    private void updateSubscribeButton(OrgInfoEntity data) {
        // Only sub == 1 counts as subscribed; any other value shows the subscribe style.
        if (data.getSub() == 1) {
            subscribeOrgTvState.setBackgroundResource(R.drawable.common_button_gray);
            subscribeOrgTvState.setText("取消订阅");
        } else {
            subscribeOrgTvState.setBackgroundResource(R.drawable.common_button_bg);
            subscribeOrgTvState.setText("+ 订阅");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is also forwarded to UMShareAPI so the share SDK receives results for
        // activities it launched from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Null until the first org-info value arrives; after that, its sub flag is flipped locally
     * after each successful toggle.
     */
    private OrgInfoEntity orgInfo;

    @OnClick(R.id.subscribe_org_tv_state)
    public void onViewClicked() {
        // Expects orgInfo to be loaded already, since toggleSubscribe reads its id and sub flag.
        toggleSubscribe(orgInfo);
    }

    private void toggleSubscribe(OrgInfoEntity data) {
        showLoadingDialog("处理中,请稍后");
        ReqSubscribeState state = new ReqSubscribeState();
        state.id = data.getId();
        // status 1 subscribes, and any sub value other than 1 leads here.
        if (data.getSub() == 1) {
            // 当前状态为已经关注，再次点击就是取消关注
            state.status = 0;
        } else {
            state.status = 1;
        }
        subscribeViewModel.updateSubscribeState(state);
    }
}
