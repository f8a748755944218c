/*
 * Shows an organization's albums in a three-column grid split across four tabs, each tab mapped to
 * a type number from 1 to 4 that goes into every request. requestData sends the org id, the
 * current type and the paging values to AlbumViewModel. Its albums LiveData comes back through
 * onAlbumsLoaded, which fills the adapter and keeps the loaded list for that tab. Switching tabs
 * restyles the buttons, sets type, and either shows that tab's kept list or starts a refresh. The
 * tab fields and their click handlers are bound by ButterKnife, so they are set only between
 * onCreateView and onDestroyView.
 */
package com.pelbelor.qiaokao.aphone.subscribe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.ChannelActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqChannel;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.subscribe.adapter.AlbumAdapter;
import com.pelbelor.qiaokao.aphone.subscribe.entity.AlbumEntity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqAlbum;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;
import com.pelbelor.qiaokao.aphone.subscribe.viewmodel.AlbumViewModel;

import java.util.List;

/**
 * 机构专辑页面
 */
public class AlbumFragment extends BaseRefreshFragment {

    private AlbumViewModel albumViewModel;
    /**
     * Read from the arguments in onActivityCreated; its id goes into each album request.
     */
    private ReqOrgInfo orgInfo;
    @BindView(R.id.org_album_tv_assistant)
    TextView orgAlbumTvAssistant;
    @BindView(R.id.org_album_tv_paper)
    TextView orgAlbumTvPaper;
    @BindView(R.id.org_album_tv_special)
    TextView orgAlbumTvSpecial;
    @BindView(R.id.org_album_tv_course)
    TextView orgAlbumTvCourse;

    Unbinder unbinder;
    /**
     * The tab button styled as active; onViewClicked compares it by reference so that a tap on the
     * current tab is ignored.
     */
    private TextView selectedTab;
    /**
     * Tab type: 1 assistant, 2 paper, 3 special, 4 course, matching the switches in onAlbumsLoaded
     * and onViewClicked; it starts at 1 because selectedTab starts as the assistant tab.
     */
    private int type = 1;

    /**
     * Lists kept per tab once loaded; null means that tab has not loaded yet, so onViewClicked
     * requests it instead of reusing it.
     */
    private List<AlbumEntity> assistantAlbums;
    private List<AlbumEntity> paperAlbums;
    private List<AlbumEntity> specialAlbums;
    private List<AlbumEntity> courseAlbums;

    /**
     * Stores the org under "KEY_FIRST", the key onActivityCreated reads back, so the org comes
     * from the fragment arguments rather than from a constructor.
     */
    public static AlbumFragment newInstance(ReqOrgInfo orgInfo) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_FIRST", orgInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFragmentVisible() {
        // Loads only while pendingLoad is false; onAlbumsLoaded sets it true after a result, so a
        // later visibility change does not refetch while it stays true.
        if (!pendingLoad) {
            startRefreshDelayed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent as page_size in every request built by requestData.
        pageSize = 30;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscribe_org_album_fragment, container, false);
        // Binding sets the four tab fields and their click handlers; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the ViewModel and its last albums value outlive a recreation
        // of the view.
        albumViewModel = ViewModelProviders.of(this).get(AlbumViewModel.class);
        orgInfo = getArguments().getParcelable("KEY_FIRST");
        selectedTab = orgAlbumTvAssistant;
        initAll();
    }

    private void initAll() {
        initViews();
        setupAdapter();
        // Runs last because a delivered albums value goes straight to onAlbumsLoaded, which reads
        // adapter, so the adapter must already exist.
        observeData();
    }

    private void handleResource(Resource resource) {
        showError(resource);
    }

    private void observeData() {
        // Both observers follow the view lifecycle, so they stop when the view is destroyed and
        // are registered again when onActivityCreated runs for a new view.
        albumViewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::handleResource);
        albumViewModel.albums.observe(getViewLifecycleOwner(), this::onAlbumsLoaded);
    }

    private void onAlbumsLoaded(List albums) {
        // Caching reads adapter.getData() after onDataLoaded. The list is filed under
        // the current type; a result requested for another tab is dropped.
        if (albumViewModel.albumsType != type) {
            // Example: tab 1 sends type 1, the user taps tab 2 so type becomes 2, and the type-1
            // reply arrives with albumsType 1, so it returns here without touching the adapter.
            return;
        }
        onDataLoaded(albums);
        pendingLoad = true;
        // Cache the loaded list for the current tab
        switch (type) {
            case 1:
                // A kept list lets a later tap on this tab show it through onRefreshData without
                // sending a request.
                assistantAlbums = adapter.getData();
                break;
            case 2:
                paperAlbums = adapter.getData();
                break;
            case 3:
                specialAlbums = adapter.getData();
                break;
            case 4:
                courseAlbums = adapter.getData();
            default:
                break;
        }
    }

    private void setupAdapter() {
        // Three columns per row, scrolling vertically.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new AlbumAdapter(R.layout.subscribe_org_album_fragment_item, null);
        initLoadMore();
        adapter.setOnItemClickListener(this::onAlbumClick);
        recyclerView.setAdapter(adapter);
    }

    private void onAlbumClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the adapter field, cast to AlbumAdapter, and pairs its
        // learning_res_id with the current type, so the channel screen receives the tab's type.
        AlbumEntity item = ((AlbumAdapter) this.adapter).getItem(position);
        ReqChannel channel = new ReqChannel(item.learning_res_id, type);
        ChannelActivity.start(getContext(), channel);

    }

    @Override
    protected void requestData() {
        // Built fresh on each call from the current fields, so a refresh after a tab switch asks
        // for the new type; page is the paging position inherited from the base class.
        ReqAlbum reqAlbum = new ReqAlbum();
        reqAlbum.id = orgInfo.id;
        reqAlbum.type = type;
        reqAlbum.page_size = pageSize;
        reqAlbum.page_no = page;
        albumViewModel.loadAlbums(reqAlbum);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound tab fields and their listeners; the binding throws if unbind runs a
        // second time.
        unbinder.unbind();
    }

    @OnClick({R.id.org_album_tv_assistant, R.id.org_album_tv_paper, R.id.org_album_tv_special, R.id.org_album_tv_course})
    public void onViewClicked(View view) {
        // Reference check: tapping the tab that is already active does nothing, which avoids a
        // reload.
        if (selectedTab == view) {
            return;
        }
        // The old tab goes back to the secondary colour and gray background before the new tab is
        // styled.
        selectedTab.setTextColor(getContext().getResources().getColor(R.color.textColorSecondary));
        selectedTab.setBackgroundResource(R.drawable.common_button_gray);
        switch (view.getId()) {
            case R.id.org_album_tv_assistant:
                orgAlbumTvAssistant.setTextColor(getContext().getResources().getColor(R.color.textColorPrimary));
                orgAlbumTvAssistant.setBackgroundResource(R.drawable.common_button_bg);
                selectedTab = orgAlbumTvAssistant;
                type = 1;
                // A kept list is shown directly; otherwise a refresh is started for the new type.
                if (assistantAlbums != null) {
                    onRefreshData(assistantAlbums);
                } else {
                    startRefreshDelayed();
                }
                break;
            case R.id.org_album_tv_paper:
                orgAlbumTvPaper.setTextColor(getContext().getResources().getColor(R.color.textColorPrimary));
                orgAlbumTvPaper.setBackgroundResource(R.drawable.common_button_bg);
                selectedTab = orgAlbumTvPaper;
                type = 2;
                if (paperAlbums != null) {
                    onRefreshData(paperAlbums);
                } else {
                    startRefreshDelayed();
                }
                break;
            case R.id.org_album_tv_special:
                orgAlbumTvSpecial.setTextColor(getContext().getResources().getColor(R.color.textColorPrimary));
                orgAlbumTvSpecial.setBackgroundResource(R.drawable.common_button_bg);
                selectedTab = orgAlbumTvSpecial;
                type = 3;
                if (specialAlbums != null) {
                    onRefreshData(specialAlbums);
                } else {
                    startRefreshDelayed();
                }
                break;
            case R.id.org_album_tv_course:
                orgAlbumTvCourse.setTextColor(getContext().getResources().getColor(R.color.textColorPrimary));
                orgAlbumTvCourse.setBackgroundResource(R.drawable.common_button_bg);
                selectedTab = orgAlbumTvCourse;
                type = 4;
                if (courseAlbums != null) {
                    onRefreshData(courseAlbums);
                } else {
                    startRefreshDelayed();
                }
                break;
            default:
                break;
        }
    }
}
