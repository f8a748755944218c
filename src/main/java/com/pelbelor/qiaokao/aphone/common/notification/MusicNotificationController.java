/*
 * Keeps the foreground media notification of a MusicService and receives its button broadcasts.
 * The constructor creates six broadcast PendingIntents and clears any notification left under the
 * shared id. start builds the notification, registers this receiver for the six actions and moves
 * the service to the foreground. stop reverses those steps, and refresh only rebuilds. Each build
 * makes fresh RemoteViews and binds the buttons and title. It picks an image by music type, some
 * of which load asynchronously, and shows play or pause from the service state before posting. The
 * started flag gates registration and late image updates.
 */
package com.pelbelor.qiaokao.aphone.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.activity.MusicPlayActivity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.glide.GlideImageLoader;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.util.MusicServiceUtils;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;

public class MusicNotificationController extends BroadcastReceiver {
    /**
     * Action strings that start registers in the filter and onReceive compares against; each
     * PendingIntent below sends one of them.
     */
    private static final String ACTION_PAUSE = "app.pause";
    private static final String ACTION_PLAY = "app.play";
    private static final String ACTION_PREV = "app.prev";
    private static final String ACTION_NEXT = "app.next";
    private static final String ACTION_STOP = "app.stop";
    private static final String ACTION_STOP_CAST = "app.stop_cast";
    
    /**
     * The builder uses this id, and createChannel registers a channel under it on API 26 and
     * above.
     */
    private static final String CHANNEL_ID = "ZHL.MUSIC_CHANNEL_ID";
    
    /**
     * startForeground, notify and cancel all use this one id, so every rebuild replaces the same
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1001;
    /**
     * All six broadcast PendingIntents share this request code; they still stay distinct because
     * their Intent actions differ.
     */
    private static final int REQUEST_CODE = 100;
    private static final int PLAYER_REQUEST_CODE = 10012;
    /**
     * True between start and stop. It makes registration and unregistration happen once each and
     * keeps late image loads from reposting.
     */
    private boolean started = false;
    
    private PendingIntent playPendingIntent;
    private PendingIntent pausePendingIntent;
    private PendingIntent prevPendingIntent;
    private PendingIntent nextPendingIntent;
    private PendingIntent stopPendingIntent;
    private PendingIntent stopCastPendingIntent;
    
    private NotificationManager notificationManager;
    
    private RemoteViews collapsedViews;
    private RemoteViews expandedViews;
    /**
     * Set once from the SDK level; it only gates the click bindings of the expanded layout.
     */
    private boolean expandedSupported;
    
    /**
     * Created on the first build and reused afterward, so the icons, titles, delete intent,
     * priority and channel are set only once.
     */
    private NotificationCompat.Builder builder;
    private MusicService musicService;
    
    /**
     * initialize runs at once, so the service must already be able to provide system services and
     * its package name.
     */
    public MusicNotificationController(MusicService musicService) {
        expandedSupported = Build.VERSION.SDK_INT >= 16;
        
        this.musicService = musicService;
        
        initialize();
    }
    
    private void initialize() {
        notificationManager = (NotificationManager) musicService.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for the same action and request
        // code, so buttons on an older notification stop firing. setPackage limits each broadcast
        // to this app's package.
        pausePendingIntent = PendingIntent.getBroadcast(musicService, REQUEST_CODE, new Intent(ACTION_PAUSE).setPackage(getAppPackage()),
                PendingIntent.FLAG_CANCEL_CURRENT);
        playPendingIntent = PendingIntent.getBroadcast(musicService, REQUEST_CODE, new Intent(ACTION_PLAY).setPackage(getAppPackage()),
                PendingIntent.FLAG_CANCEL_CURRENT);
        prevPendingIntent = PendingIntent.getBroadcast(musicService, REQUEST_CODE, new Intent(ACTION_PREV).setPackage(getAppPackage()),
                PendingIntent.FLAG_CANCEL_CURRENT);
        nextPendingIntent = PendingIntent.getBroadcast(musicService, REQUEST_CODE, new Intent(ACTION_NEXT).setPackage(getAppPackage()),
                PendingIntent.FLAG_CANCEL_CURRENT);
        stopPendingIntent = PendingIntent.getBroadcast(musicService, REQUEST_CODE, new Intent(ACTION_STOP).setPackage(getAppPackage()),
                PendingIntent.FLAG_CANCEL_CURRENT);
        stopCastPendingIntent = PendingIntent.getBroadcast(musicService, REQUEST_CODE, new Intent(ACTION_STOP_CAST).setPackage(getAppPackage()),
                PendingIntent.FLAG_CANCEL_CURRENT);
        
        // Removes only the music notification left from an earlier controller.
        notificationManager.cancel(NOTIFICATION_ID);
    }
    
    private String getAppPackage() {
        return musicService.getPackageName();
    }
    
    /**
     * The first call builds and posts, registers this receiver, then promotes the service to the
     * foreground. Later calls only rebuild and repost.
     */
    public void start() {
        if (!started) {
            started = true;
            
            Notification notification = buildNotification();
            
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_NEXT);
            intentFilter.addAction(ACTION_PAUSE);
            intentFilter.addAction(ACTION_PLAY);
            intentFilter.addAction(ACTION_PREV);
            intentFilter.addAction(ACTION_STOP);
            intentFilter.addAction(ACTION_STOP_CAST);
            
            musicService.registerReceiver(this, intentFilter);
            
            // Uses the Notification returned by buildNotification under the same id it was just
            // posted with, so the posted notification becomes the foreground one.
            musicService.startForeground(NOTIFICATION_ID, notification);
        } else {
            buildNotification();
        }
    }
    
    /**
     * Rebuilds from the current service state. It posts even when not started, because
     * buildNotification always calls notify.
     */
    public void refresh() {
        buildNotification();
    }
    
    /**
     * Does nothing unless started, so unregisterReceiver is only reached after the matching
     * register in start.
     */
    public void stop() {
        if (started) {
            started = false;
            
            notificationManager.cancel(NOTIFICATION_ID);
            musicService.unregisterReceiver(this);
            musicService.stopForeground(true);
        }
    }
    
    /**
     * Each call makes new RemoteViews, so no visibility or bitmap from an earlier build carries
     * over. It binds and updates them, posts under NOTIFICATION_ID, and returns a second build of
     * the same builder, which start passes to startForeground.
     */
    private Notification buildNotification() {
        if (builder == null) {
            builder = new NotificationCompat.Builder(musicService, CHANNEL_ID);
            
            builder.setSmallIcon(R.mipmap.ic_launcher_round);
            builder.setLargeIcon(BitmapFactory.decodeResource(musicService.getResources(), R.mipmap.ic_launcher_round));
            builder.setContentTitle(musicService.getString(R.string.app_name));
            builder.setContentText(musicService.getString(R.string.app_name));
            // Swiping the notification away sends ACTION_STOP, which pauses playback and tears the
            // controller down.
            builder.setDeleteIntent(stopPendingIntent);
            // Priority only affects systems before API 26; from API 26 on, the channel importance
            // set in createChannel applies instead.
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setOnlyAlertOnce(true);
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel();
            }
        }
        collapsedViews = new RemoteViews(getAppPackage(), R.layout.player_collapsed_notification);
        builder.setCustomContentView(collapsedViews);
    
        expandedViews = new RemoteViews(getAppPackage(), R.layout.player_expanded_notification);
        builder.setCustomBigContentView(expandedViews);
        // 点击跳转播放界面
        builder.setContentIntent(createContentIntent());
        
        updateViews();
        
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        return builder.build();
    }
    
    /**
     * Auto-cancel is on only in the MEDIA_FINISHED state. The English listen and picture-book
     * types load imgUrl asynchronously and fall back to the generic holder when there is no data
     * or URL. Each other type sets a fixed drawable at once. The play or pause buttons are set
     * last.
     */
    private void updateViews() {
        //更新音频状态
        builder.setAutoCancel(musicService.getPlayerState() == AudioCallbacks.PlayerState.MEDIA_FINISHED);
        
        bindCollapsedActions(collapsedViews);
        bindExpandedActions(expandedViews);
        
        // 更新图片
        if (musicService != null) {
            switch (musicService.getMusicType()) {
                case ENG_LISTEN_AUDIO:
                case ENG_PICTURE_BOOK:
                    MusicEntity.MusicData data = musicService.getCurrentData();
                    if (data != null && !TextUtils.isEmpty(data.imgUrl)) {
                        GlideImageLoader.with(musicService).asBitmap().placeholder(R.drawable.ic_music_noti_holder)
                                .error(R.drawable.ic_music_noti_holder)
                                .load(data.imgUrl)
                                .into(new SimpleTarget<Bitmap>() {
                                    // Runs after buildNotification has already posted. It writes
                                    // into the current collapsedViews and expandedViews fields,
                                    // which are the newest build's views if a rebuild happened
                                    // meanwhile. It then reposts only while started, so a load
                                    // finishing after stop does not bring the notification back.
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                        collapsedViews.setImageViewBitmap(R.id.collapsed_notification_image_view, bitmap);
                                        expandedViews.setImageViewBitmap(R.id.expanded_notification_image_view, bitmap);
                                        if (started) {
                                            notificationManager.notify(NOTIFICATION_ID, builder.build());
                                        }
                                    }
                                });
                    } else {
                        collapsedViews.setImageViewBitmap(R.id.collapsed_notification_image_view, BitmapFactory.decodeResource(musicService.getResources(),
                                R.drawable.ic_music_noti_holder));
                        expandedViews.setImageViewBitmap(R.id.expanded_notification_image_view, BitmapFactory.decodeResource(musicService.getResources(),
                                R.drawable.ic_music_noti_holder));
                    }
                    break;
                case CN_TEXT_RECITATION:
                case CN_TEXT_LISTEN:
                    collapsedViews.setImageViewBitmap(R.id.collapsed_notification_image_view, BitmapFactory.decodeResource(musicService.getResources(),
                            R.drawable.ic_music_noti_cn_holder));
                    expandedViews.setImageViewBitmap(R.id.expanded_notification_image_view, BitmapFactory.decodeResource(musicService.getResources(),
                            R.drawable.ic_music_noti_cn_holder));
                    break;
                case BROADCAST_EXERCISES:
                    collapsedViews.setImageViewBitmap(R.id.collapsed_notification_image_view, BitmapFactory.decodeResource(musicService.getResources(),
                            R.drawable.ic_music_broadcase_ex_noti_holder));
                    expandedViews.setImageViewBitmap(R.id.expanded_notification_image_view, BitmapFactory.decodeResource(musicService.getResources(),
                            R.drawable.ic_music_broadcase_ex_noti_holder));
                    break;
                case EYE_EXERCISES:
                    collapsedViews.setImageViewBitmap(R.id.collapsed_notification_image_view, BitmapFactory.decodeResource(musicService.getResources(),
                            R.drawable.ic_music_noti_eye_holder));
                    expandedViews.setImageViewBitmap(R.id.expanded_notification_image_view, BitmapFactory.decodeResource(musicService.getResources(),
                            R.drawable.ic_music_noti_eye_holder));
                    break;
                default:
                    collapsedViews.setImageViewBitmap(R.id.collapsed_notification_image_view, BitmapFactory.decodeResource(musicService.getResources(),
                            R.drawable.ic_music_noti_holder));
                    expandedViews.setImageViewBitmap(R.id.expanded_notification_image_view, BitmapFactory.decodeResource(musicService.getResources(),
                            R.drawable.ic_music_noti_holder));
                    break;
            }
        }
        // Playing shows the pause button and anything else shows play, so exactly one of the pair
        // is visible in each layout.
        if (musicService.isAudioPlaying()) {
            showPauseState();
        } else {
            showPlayState();
        }
    }
    
    private void showPlayState() {
        // 设置缩略布局的播放按钮
        collapsedViews.setViewVisibility(R.id.collapsed_notification_pause_image_view, View.GONE);
        collapsedViews.setViewVisibility(R.id.collapsed_notification_play_image_view, View.VISIBLE);
        // 设置扩展布局的播放按钮
        expandedViews.setViewVisibility(R.id.expanded_notification_pause_image_view, View.GONE);
        expandedViews.setViewVisibility(R.id.expanded_notification_play_image_view, View.VISIBLE);
    }
    
    private void showPauseState() {
        // 设置缩略布局的播放按钮
        collapsedViews.setViewVisibility(R.id.collapsed_notification_pause_image_view, View.VISIBLE);
        collapsedViews.setViewVisibility(R.id.collapsed_notification_play_image_view, View.GONE);
        // 设置扩展布局的播放按钮
        expandedViews.setViewVisibility(R.id.expanded_notification_pause_image_view, View.VISIBLE);
        expandedViews.setViewVisibility(R.id.expanded_notification_play_image_view, View.GONE);
    }
    
    /**
     * Binds the five buttons of the collapsed layout and makes skip next and skip back visible.
     * The title prefers secondTitle and falls back to title: with secondTitle empty and title "A",
     * "A" is shown. When getMusicEntity is non-null, getCurrentData must be non-null too.
     */
    private void bindCollapsedActions(RemoteViews collapsedViews) {
        // 缩略布局点击事件绑定
        collapsedViews.setOnClickPendingIntent(R.id.collapsed_notification_skip_back_image_view, prevPendingIntent);
        collapsedViews.setOnClickPendingIntent(R.id.collapsed_notification_clear_image_view, stopPendingIntent);
        collapsedViews.setOnClickPendingIntent(R.id.collapsed_notification_pause_image_view, pausePendingIntent);
        collapsedViews.setOnClickPendingIntent(R.id.collapsed_notification_skip_next_image_view, nextPendingIntent);
        collapsedViews.setOnClickPendingIntent(R.id.collapsed_notification_play_image_view, playPendingIntent);
        
        collapsedViews.setViewVisibility(R.id.collapsed_notification_skip_next_image_view, View.VISIBLE);
        collapsedViews.setViewVisibility(R.id.collapsed_notification_skip_back_image_view, View.VISIBLE);
        
        if (musicService.getMusicEntity() != null) {
            collapsedViews.setTextViewText(R.id.collapsed_notification_song_name_text_view,
                    !TextUtils.isEmpty(musicService.getCurrentData().secondTitle) ? musicService.getCurrentData().secondTitle : musicService.getCurrentData().title);
        }
    }
    
    /**
     * Click intents are bound only when expandedSupported is true. Visibility and title are set at
     * every SDK level, using the same title rule as the collapsed layout.
     */
    private void bindExpandedActions(RemoteViews expandedViews) {
        // 扩展布局事件绑定
        if (expandedSupported) {
            expandedViews.setOnClickPendingIntent(R.id.expanded_notification_skip_back_image_view, prevPendingIntent);
            expandedViews.setOnClickPendingIntent(R.id.expanded_notification_clear_image_view, stopPendingIntent);
            expandedViews.setOnClickPendingIntent(R.id.expanded_notification_pause_image_view, pausePendingIntent);
            expandedViews.setOnClickPendingIntent(R.id.expanded_notification_skip_next_image_view, nextPendingIntent);
            expandedViews.setOnClickPendingIntent(R.id.expanded_notification_play_image_view, playPendingIntent);
        }
        
        expandedViews.setViewVisibility(R.id.expanded_notification_skip_next_image_view, View.VISIBLE);
        expandedViews.setViewVisibility(R.id.expanded_notification_skip_back_image_view, View.VISIBLE);
    
        if (musicService.getMusicEntity() != null) {
            expandedViews.setTextViewText(R.id.expanded_notification_song_name_text_view,
                    !TextUtils.isEmpty(musicService.getCurrentData().secondTitle) ? musicService.getCurrentData().secondTitle : musicService.getCurrentData().title);
        }
    }
    
    /**
     * SINGLE_TOP reuses the player activity if it is already on top instead of stacking another.
     * FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 and updates its extras.
     */
    private PendingIntent createContentIntent() {
        Intent notificationIntent = new Intent(musicService, MusicPlayActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(musicService, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    
    /**
     * Called only when the builder is first created. The channel uses default importance, with a
     * name and description shown in the system settings.
     */
    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "音乐播放";
            String description = "通知栏音乐播放";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            notificationManager.createNotificationChannel(channel);
        }
    }
    
    /**
     * Pause and play refresh afterward so the visible button pair flips. Stop pauses, then removes
     * the notification and unregisters through stop. Next, previous and stop-cast do not refresh
     * here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        if (action.equals(ACTION_PAUSE)) {
            musicService.pause();
            this.refresh();
        } else if (action.equals(ACTION_PLAY)) {
            musicService.resume();
            this.refresh();
        } else if (action.equals(ACTION_STOP_CAST)) {
            MusicServiceUtils.stopPlayback(musicService);
        } else if (action.equals(ACTION_STOP)) {
            musicService.pause();
            this.stop();
        } else if (action.equals(ACTION_NEXT)) {
            musicService.skipNext();
        } else if (action.equals(ACTION_PREV)) {
            musicService.skipPrevious();
        }
    }
}
