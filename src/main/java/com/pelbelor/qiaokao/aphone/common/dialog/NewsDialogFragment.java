/*
 * Shows a bottom-sheet assistant panel with an eye-protection countdown, three shortcut headers
 * and a message list. bindView reads the elapsed-seconds argument, builds the headers and
 * countdown, attaches adapters over the shared headerEntries and messages lists, and then fires
 * two requests whose replies fill those lists in onSuccess. The customer header and the exercise
 * rows go through requestWithLoading, so each of their reply paths calls hideLoading. EventBus
 * registration happens when the layout id is requested and is undone in onDestroyView; sign-in and
 * eye-refresh events update the headers and countdown on the main thread. Most actions launch
 * another screen and then dismiss the sheet.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.activity.MusicPlayActivity;
import com.pelbelor.qiaokao.aphone.common.adapter.NewsHeaderAdapter;
import com.pelbelor.qiaokao.aphone.common.adapter.NewsListAdapter;
import com.pelbelor.qiaokao.aphone.common.eyeshield.EyeShieldManager;
import com.pelbelor.qiaokao.aphone.common.entity.AudioInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.HomeNewsConfigEntity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.entity.NewsHeaderEntity;
import com.pelbelor.qiaokao.aphone.common.entity.message.MessageEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.EyeRefreshEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.ReadMessageEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.SignInSuccessEvent;
import com.pelbelor.qiaokao.aphone.common.ui.KeepCountdownView;
import com.pelbelor.qiaokao.aphone.common.ui.music.MusicType;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.MessageJumpHelper;
import com.pelbelor.qiaokao.aphone.common.util.ResourceUrls;
import com.pelbelor.qiaokao.aphone.common.util.tracking.SignInType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.AssistantEvent;
import com.pelbelor.qiaokao.aphone.common.util.tracking.ServiceType;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.SignInUtil;
import com.pelbelor.qiaokao.aphone.common.util.TimeUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.live.dialog.BaseBottomSheetDialog;
import com.pelbelor.qiaokao.aphone.live.dialog.ViewHolder;
import com.pelbelor.qiaokao.aphone.me.entity.SpokenConfigEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;
import zhl.common.utils.AppUtils;

public class NewsDialogFragment extends BaseBottomSheetDialog implements View.OnClickListener, RequestCallback {
    /**
     * Argument key for the elapsed session seconds. newInstance writes it, and bindView reads it
     * with a default of 0 when it is absent.
     */
    public static final String TIME_KEY = "KEY_TIME";
    /**
     * Key sent with the customer request. onSuccess compares currentUrlKey against it to pick the
     * fallback page when the server returns no configured URL.
     */
    public static final String CUSTOMER_URL_KEY = "en_app_customer_url";

    /**
     * The seconds go into the arguments bundle, which the framework keeps across fragment
     * recreation.
     */
    public static NewsDialogFragment newInstance(int timeSecond) {
        NewsDialogFragment newsDialogFragment = new NewsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TIME_KEY, timeSecond);
        newsDialogFragment.setArguments(bundle);
        return newsDialogFragment;
    }

    public NewsDialogFragment() {
    }

    @Override
    public void onStart() {
        setShowBottom(true);
        super.onStart();
    }

    @Override
    public int getLayoutId() {
        // This registration is undone in onDestroyView. The eye-refresh handler checks
        // countdownView for null, so an event delivered before bindView has assigned the views
        // does nothing.
        EventBus.getDefault().register(this);
        return R.layout.news_layout;
    }

    /**
     * Both lists are handed by reference to the adapters in bindView. They are therefore changed
     * in place and followed by a notify call, never reassigned.
     */
    private List<NewsHeaderEntity> headerEntries = new ArrayList<>();
    private List<MessageEntity> messages = new ArrayList<>();

    private RecyclerView messageRecycler;
    private RecyclerView headerRecycler;
    NewsListAdapter newsListAdapter;
    NewsHeaderAdapter headerAdapter;
    private View emptySpace;
    private LinearLayout timerLayout, eyeExercisesLayout, broadcastLayout;
    private ImageView eyeTimeIcon;

    @Override
    public void bindView(ViewHolder holder, BaseBottomSheetDialog dialog) {
        // Read before setupHeaders, because refreshCountdown inside it derives the remaining time
        // from this value.
        timeSeconds = getArguments().getInt(TIME_KEY, 0);
        messageRecycler= (RecyclerView) holder.findView(R.id.recyclerView);
        timerLayout = (LinearLayout) holder.findView(R.id.ll_timer);
        eyeExercisesLayout = (LinearLayout) holder.findView(R.id.ll_eye_exercises);
        broadcastLayout = (LinearLayout) holder.findView(R.id.ll_broadcast_exercises);
        headerRecycler = (RecyclerView) holder.findView(R.id.header_recyclerView);
        countdownView= (KeepCountdownView) holder.findView(R.id.kcv_eye_progress);
        eyeTimeIcon = (ImageView) holder.findView(R.id.iv_eye_time);
        emptySpace = holder.findView(R.id.empty_space);
        emptySpace.setOnClickListener(this);
        timerLayout.setOnClickListener(this);
        eyeExercisesLayout.setOnClickListener(this);
        broadcastLayout.setOnClickListener(this);
        // Must run after eyeTimeIcon and countdownView are found above. It fills headerEntries
        // with the sign, active and customer entries that the click switch below matches by type.
        setupHeaders();
        headerAdapter=new NewsHeaderAdapter(headerEntries);

        headerRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false));
        headerRecycler.setAdapter(headerAdapter);
        messageRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        newsListAdapter=new NewsListAdapter(messages);
        messageRecycler.setAdapter(newsListAdapter);
        newsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A click position at or past the list size is ignored rather than throwing.
                if (messages.size() > i) {
                    onMessageClick(getContext(), messages.get(i));
                }
            }
        });
        headerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Types are the literal strings set in setupHeaders; an unknown type falls through
                // with no action.
                switch (headerEntries.get(i).type) {
                    case "sign":
                        SensorsTrackHelper.trackClickSignIn(SignInType.SIGN_IN_LEARN_ASSISTANT);
                        WebRouter.openDefaultWebPage(getContext());
                        dismiss();
                        break;
                    case "active":
                        WebEntity webEntity = new WebEntity();
                        webEntity.url = ResourceUrls.STUDY_HELP_PAGE_URL;
                        webEntity.fullScreen = false;
                        webEntity.showTitle = true;
                        webEntity.showShare = false;
                        SensorsTrackHelper.trackAssistantEvent(AssistantEvent.ASSISTANCE_ACTIVITY);
                        ComPracticeActivity.start(getContext(), webEntity);
                        dismiss();
                        break;
                    case "customer":
                        // currentUrlKey is set before sending because onSuccess uses it to choose
                        // the fallback page. Unlike the other headers, this one keeps the sheet
                        // open until the reply arrives.
                        currentUrlKey = CUSTOMER_URL_KEY;
                        SensorsTrackHelper.trackClickService(ServiceType.SERVICE_LEARN_HELP);
                        Request request = RequestFactory.create(REQUEST_CODE_CUSTOMER_URL, currentUrlKey);
                        if (request != null) {
                            requestWithLoading(request, NewsDialogFragment.this);
                        }
                        break;
                }
            }
        });
        // Header and message data are fetched only after both adapters exist, so the reply
        // handlers have adapters to notify.
        loadRemoteData();
    }
    private void loadRemoteData(){
        // requireNonNull makes a null request from the factory throw here instead of being sent.
        // Replies for types 10034 and 10035 arrive in onSuccess, since this fragment is their
        // callback.
        RequestSender.send(Objects.requireNonNull(RequestFactory.create(10034)), this);
        RequestSender.send(Objects.requireNonNull(RequestFactory.create(10035, Integer.MAX_VALUE, 1)), this);

    }

    private void setupHeaders(){
        // The countdown is shown and started only while eye shield is on. Otherwise it is made
        // invisible, which keeps its layout space.
        if(EyeShieldManager.getInstance().isEyeShieldOpen()){
            eyeTimeIcon.setImageResource(R.drawable.eye_dialog_time);
            refreshCountdown();
        }
        else{
            eyeTimeIcon.setImageResource(R.drawable.eye_dialog_time_close);
            hideCountdown();
        }
        countdownView.setCountdownListener(new KeepCountdownView.CountdownListener() {
            @Override
            public void onCountdownStart() {
            }

            @Override
            public void onCountdownEnd() {
            }
        });
        // Each entry starts with newMessage set to false. The 10034 reply and sign-in checks later
        // change the sign and active entries in place.
        NewsHeaderEntity signEntry = new NewsHeaderEntity();
        {
            signEntry.pic_id=R.drawable.read_with_sign;
            signEntry.newMessage=false;
            signEntry.title="打卡";
            signEntry.type="sign";
            signEntry.tip="签到得智慧币";
        }
        headerEntries.add(signEntry);
        NewsHeaderEntity activeEntry = new NewsHeaderEntity();
        {
            activeEntry.pic_id=R.drawable.read_with_active;
            activeEntry.newMessage=false;
            activeEntry.title="活动";
            activeEntry.type="active";
            activeEntry.tip="---";
        }
        headerEntries.add(activeEntry);
        NewsHeaderEntity customerEntry = new NewsHeaderEntity();
        {
            customerEntry.pic_id=R.drawable.read_with_customer;
            customerEntry.newMessage=false;
            customerEntry.title="客服";
            customerEntry.type="customer";
            customerEntry.tip="我们有问必答";
        }
        headerEntries.add(customerEntry);
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onEventMainThread(SignInSuccessEvent event) {
        // A successful sign-in triggers a fresh check through SignInUtil instead of marking the
        // entry signed directly.
        checkSignIn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onEventMainThread(EyeRefreshEvent event) {
        if(countdownView!=null) {
            // Re-reads elapsed time from TimeUtil rather than from the launch argument, so the
            // countdown restarts from the current session length.
            timeSeconds= TimeUtil.getSessionSeconds();
            refreshCountdown();
        }
    }
    private void checkSignIn() {
        SignInUtil.checkSignedIn(getContext(), new SignInUtil.SignInCallback(){
            @Override
            public void onResult(boolean signed) {
                // indexOfType returns 0 when nothing matches, so this lookup never gets -1.
                NewsHeaderEntity header=headerEntries.get(indexOfType("sign"));
                if(header!=null)
                    updateSignState(signed);
            }
        });
    }
    private void updateSignState(boolean isSign){
        if(isSign) {
            headerEntries.get(indexOfType("sign")).pic_id=R.drawable.read_with_signed;
            headerEntries.get(indexOfType("sign")).title="已打卡";
        }else{
            headerEntries.get(indexOfType("sign")).pic_id= R.drawable.read_with_sign;
            headerEntries.get(indexOfType("sign")).title="打卡";
        }
        // This notify also publishes the active-entry changes that the 10034 reply makes just
        // before calling here, since those lines notify nothing themselves.
        headerAdapter.notifyDataSetChanged();
    }

    private int indexOfType(String type){
        // Scans every entry and keeps the last match. With no match, nth stays 0, so a missing
        // type resolves to the first header.
        int nth=0;
        for(int ii=0;ii<headerEntries.size();ii++){
            if(type.equals(headerEntries.get(ii).type)) nth=ii;
        }
        return nth;
    }

    @Override
    public void onFailure(Request request, String message) {
        // Only the customer request is cleaned up here, because it alone showed loading with this
        // callback. Failed 10034 and 10035 calls leave the lists unchanged.
        if (request.getType() == REQUEST_CODE_CUSTOMER_URL) {
            hideLoading();
            showToast(message);
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {

        // A reply that is not a success is dropped, except that the customer-URL request hides
        // its loading and shows the message.
        if( response.isSuccess()) {
            switch (request.getType()) {

                case REQUEST_CODE_CUSTOMER_URL:
                    hideLoading();
                    SpokenConfigEntity entity = (SpokenConfigEntity) response.getData();
                    // The fallback page depends on whether currentUrlKey still equals
                    // CUSTOMER_URL_KEY. A reply entity with a non-empty key_name replaces the URL
                    // with its value and clears currentUrlKey.
                    String url = "https://csm.example:4001/callcenter/" + (currentUrlKey.equals(CUSTOMER_URL_KEY) ? "index" : "reward");
                    if (entity != null && !TextUtils.isEmpty(entity.key_name)) {
                        currentUrlKey = "";
                        url = entity.value;
                    }
                    // Loading is hidden before this check, so a reply that arrives after the sheet
                    // is detached still clears it and then stops.
                    if(getContext()==null) return;
                    // Appends the user's phone, a fixed business id and the app version as query
                    // parameters, then opens the page and dismisses the sheet.
                    String builtUrl = url + "?phone=" + App.getUserInfo().phone + "&businessid=100007&version=" + AppUtils.getVersion(getContext());
                    ComPracticeActivity.start(getContext(), new WebEntity(builtUrl));
                    dismiss();
                    break;

                case 10034:
                    HomeNewsConfigEntity config= (HomeNewsConfigEntity) response.getData();
                    if(config!=null){
                        // if_new_activity and if_sign are compared with 1, so any other value
                        // means no new activity and not signed in.
                        headerEntries.get(indexOfType("active")).newMessage=config.if_new_activity==1;
                        headerEntries.get(indexOfType("active")).tip=config.activity_name;
                        updateSignState(config.if_sign==1);
                    }
                    break;
                case 10035:
                    ArrayList<MessageEntity> notices= (ArrayList<MessageEntity>) response.getData();
                    if(notices!=null){
                        // Replaces the whole list with the reply, so an empty reply clears the
                        // rows, while a null reply keeps the old ones.
                        messages.clear();
                        messages.addAll(notices);
                        newsListAdapter.notifyDataSetChanged();
                    }
                    break;
            }

        } else if (request.getType() == REQUEST_CODE_CUSTOMER_URL) {
            hideLoading();
            showToast(response.getMessage());
        }
    }
    public void onMessageClick(Context context, MessageEntity data) {
        if (data != null) {

            // A message with jump_op is first reported as request 10037, with its id in a
            // one-element array, and that reply is ignored. The message is then opened, and
            // context must be a BaseActivity for the cast.
            if (!TextUtils.isEmpty(data.jump_op)) {
                int[] ids = new int[1];
                ids[0] = data.id;
                Request request = RequestFactory.create(10037, new Object[]{ids});
                RequestCallback preCallback=new RequestCallback() {
                    @Override
                    public void onSuccess(Request request, Response response) {
                    }

                    @Override
                    public void onFailure(Request request, String message) {
                    }
                };
                RequestSender.send(request, preCallback);
                MessageJumpHelper.handleMessageJump((BaseActivity)context, data, false);
            } else {
                int type = data.type;
                // A message without jump_op only posts a ReadMessageEvent; nothing is opened and
                // no request is sent.
                EventBus.getDefault().post(new ReadMessageEvent(ReadMessageEvent.EventType.Read_One_System_Msg));
            }
        }
    }

    /**
     * Request type for the customer URL. onSuccess and onFailure check for it because this
     * fragment is also the callback for the 10034 and 10035 requests.
     */
    private static final int REQUEST_CODE_CUSTOMER_URL = 30;
    private String currentUrlKey;
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The exercise rows leave the sheet open until the audio reply starts playback, while the
        // timer row and the empty space close it at once.
        switch (v.getId()) {
            case R.id.ll_timer:
                WebEntity timerEntity = new WebEntity();
                timerEntity.url = ResourceUrls.EYE_PROTECTION_PAGE_URL;
                timerEntity.fullScreen = false;
                timerEntity.showTitle = true;
                timerEntity.showShare = false;
                SensorsTrackHelper.trackAssistantEvent(AssistantEvent.ASSISTANCE_EYES_TIMER);
                ComPracticeActivity.start(getContext(), timerEntity);
                dismiss();
                break;
            case R.id.ll_eye_exercises:
                // Types 3 and 4 are passed through requestAudio, which uses them to pick the track
                // title and music type.
                requestAudio(3);
                SensorsTrackHelper.trackAssistantEvent(AssistantEvent.ASSISTANCE_EYES_EXERCISE);
                break;
            case R.id.ll_broadcast_exercises:
                requestAudio(4);
                SensorsTrackHelper.trackAssistantEvent(AssistantEvent.ASSISTANCE_SIGNIN);
                break;
            case R.id.empty_space:{
                // Tapping outside the panel dismisses with state loss allowed, so it does not
                // throw if state was already saved.
                dismissAllowingStateLoss();
            }break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    private int timeSeconds=0;
    private int remainingSeconds=0;
    private KeepCountdownView countdownView;

    // 计算距离下一个 15/30 分钟节点的剩余秒数并启动倒计时
    private void refreshCountdown() {
        // Example: 600 elapsed seconds gives 300 remaining and a 120 degree arc (300*360/900), and
        // 1200 gives 600 and 240 degrees. 1800 or more gives 0 and 0 degrees. A negative value
        // such as -60 gives 960 seconds and 384 degrees.
        countdownView.setVisibility(View.VISIBLE);
        int time=this.timeSeconds;
        if(time>=0) {
            if (time < 15 * 60) {
                this.remainingSeconds = 15 * 60 - time;
            } else if (time < 30 * 60) {
                this.remainingSeconds = 30 * 60 - time;
            } else {
                this.remainingSeconds = 0;
            }
        }else{
            this.remainingSeconds = 15 * 60 - time;
        }
        countdownView.setMaxNum(this.remainingSeconds);
        countdownView.setMaxNumForText(this.remainingSeconds);
        // Degrees are scaled against a 15 minute span, so a full circle means 900 seconds left.
        int totalDegree = this.remainingSeconds * 360 / (15 * 60);
        countdownView.setTotalDegree(totalDegree);
        countdownView.start();
    }

    private void hideCountdown() {
        countdownView.setVisibility(View.INVISIBLE);
    }


    private void requestAudio(final int type) {
        // Request 10038 carries the exercise type between two fixed values. Its callback hides
        // loading on every path, success or failure.
        final Request request = RequestFactory.create(10038, 1, type, 2);
        if (request != null) {
            requestWithLoading(request, new RequestCallback() {
                @Override
                public void onSuccess(Request request, Response response) {
                    if (response.isSuccess()) {
                        switch (request.getType()) {
                            case 10038:
                                AudioInfoEntity entity = (AudioInfoEntity) response.getData();
                                if (entity != null) {
                                    // Only types 3 and 4 start playback. A reply with null data,
                                    // or any other type, just hides loading.
                                    switch (type) {
                                        case 3:
                                            playMusic(entity.audio_url, "眼保健操", MusicType.EYE_EXERCISES);
                                            break;
                                        case 4:
                                            playMusic(entity.audio_url, "广播体操", MusicType.BROADCAST_EXERCISES);
                                            break;
                                    }
                                }
                                break;
                        }
                    } else {
                        showToast(response.getMessage());
                    }
                    hideLoading();
                }

                @Override
                public void onFailure(Request request, String message) {
                    hideLoading();
                    showToast(message);
                }
            });
        }
    }


    private void playMusic(String url, String title, MusicType musicType) {
        // Builds a one-track playlist from the reply's URL, hands it to MusicPlayActivity, and
        // then dismisses the sheet.
        final ArrayList<MusicEntity.MusicData> list = new ArrayList<>();
        list.add(new MusicEntity.MusicData()
                .setUrl(url)
                .setTitle(title));
        MusicEntity entity = new MusicEntity();
        entity.setList(list).setMusicType(musicType);
        MusicPlayActivity.startWithEntity(getContext(), entity);
        dismiss();
    }
}
