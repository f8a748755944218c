/*
 * Builds the live room's control overlay in code: a top row with the teacher, follow, audience
 * count and close controls, a tip line, a scrolling chat list that fills the middle, and a bottom
 * row with the comment, praise, share and more buttons. Every tap goes through the listener field,
 * which is read when the tap happens, so a listener set after init() still gets taps on views that
 * already exist. The room fills the views through the setters and addMessage, and the whole
 * overlay stays GONE until show() or showControls().
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelbelor.live.ui.loader.LiveImageLoader;

/**
 * The controls over a live room: the teacher (avatar, name, follow), the audience count, the chat
 * messages and the buttons to comment, praise, share, open the more menu and leave. Each tap goes
 * to the OnItemClickListener.
 */
public class LiveController extends LinearLayout {

    /**
     * What a tap on the controls does; every item does nothing unless overridden.
     */
    public static class OnItemClickListener {
        public void onTeacherClick() {
        }

        public void onFollowClick() {
        }

        public void onFansListClick() {
        }

        public void onCommentClick() {
        }

        public void onPraiseClick() {
        }

        public void onShareClick() {
        }

        public void onMoreClick() {
        }

        public void onCloseClick() {
        }

        public void onShareItemClick() {
        }

        public void onFeedbackItemClick() {
        }

        public void onRefreshItemClick() {
        }
    }

    /**
     * Optional. Without it, setTeacher still sets the name but leaves the avatar empty, so the
     * room should call setImageLoader before setTeacher.
     */
    private LiveImageLoader imageLoader;
    /**
     * Starts as the do-nothing base class, so a tap before setOnItemClickListener does nothing.
     * Only the latest listener is kept.
     */
    private OnItemClickListener listener = new OnItemClickListener();
    private ImageView avatarView;
    private TextView nameView;
    private TextView followView;
    private TextView fansView;
    private TextView praiseView;
    private TextView commentView;
    private TextView tipView;
    private LinearLayout messageList;
    private ScrollView messageScroll;

    public LiveController(Context context) {
        super(context);
        init();
    }

    public LiveController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Builds the controls once (the room may set them before it calls this); they stay hidden until show(). */
    public void init() {
        // Both constructors call init(), and callers may call it again. nameView is set only by a
        // finished build, so it serves as the built-once flag and stops a second set of rows being
        // added.
        if (nameView != null) {
            return;
        }
        setOrientation(VERTICAL);
        LinearLayout top = row();
        avatarView = new ImageView(getContext());
        avatarView.setOnClickListener(v -> listener.onTeacherClick());
        top.addView(avatarView, new LayoutParams(dp(36), dp(36)));
        // button() appends to the row, so the call order here is the left-to-right order on
        // screen.
        nameView = button(top, "", v -> listener.onTeacherClick());
        followView = button(top, "关注", v -> listener.onFollowClick());
        fansView = button(top, "0", v -> listener.onFansListClick());
        button(top, "关闭", v -> listener.onCloseClick());
        addView(top);
        tipView = new TextView(getContext());
        tipView.setTextColor(Color.WHITE);
        tipView.setVisibility(GONE);
        addView(tipView);
        messageScroll = new ScrollView(getContext());
        messageList = new LinearLayout(getContext());
        messageList.setOrientation(VERTICAL);
        messageScroll.addView(messageList);
        // A height of 0 with weight 1 lets the chat scroll take whatever height the top row and
        // bottom row leave.
        addView(messageScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bottom = row();
        commentView = button(bottom, "说点什么...", v -> listener.onCommentClick());
        praiseView = button(bottom, "赞 0", v -> listener.onPraiseClick());
        button(bottom, "分享", v -> listener.onShareClick());
        button(bottom, "更多", v -> listener.onMoreClick());
        addView(bottom);
        // The overlay is hidden after building and appears only on show().
        setVisibility(GONE);
    }

    public void setImageLoader(LiveImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void showControls() {
        show();
    }

    public void setTeacher(String name, String avatarUrl) {
        nameView.setText(name);
        if (imageLoader != null) {
            // The avatar is loaded only when a loader is set, while the name is set either way.
            imageLoader.displayImage(getContext(), avatarUrl, avatarView);
        }
    }

    public void setFollowed(boolean followed) {
        // Only the label changes. The tap still goes to onFollowClick, which has to decide what to
        // do.
        followView.setText(followed ? "已关注" : "关注");
    }

    public void setFansCount(int count) {
        fansView.setText(String.valueOf(count));
    }

    public void setPraiseCount(int count) {
        praiseView.setText("赞 " + count);
    }

    public void enableComment(boolean enabled) {
        commentView.setEnabled(enabled);
    }

    /** A chat message at the end of the list. */
    public void addMessage(String name, String text) {
        TextView message = new TextView(getContext());
        message.setTextColor(Color.WHITE);
        message.setText(name + "：" + text);
        messageList.addView(message);
        // Posting waits until the new row has been laid out. If fullScroll ran at once, it would
        // measure the old content height and stop short of the newest message.
        messageScroll.post(() -> messageScroll.fullScroll(FOCUS_DOWN));
    }

    public void onPlayError() {
        showTip("直播加载失败");
    }

    public void onVideoUnavailable() {
        showTip("老师暂时离开，请稍候");
    }

    /** The more menu: share, feedback and refresh. */
    public void showMoreMenu(View anchor) {
        // Without an anchor, the menu is placed against the whole overlay.
        PopupMenu menu = new PopupMenu(getContext(), anchor == null ? this : anchor);
        menu.getMenu().add(0, 1, 0, "分享");
        menu.getMenu().add(0, 2, 1, "反馈");
        menu.getMenu().add(0, 3, 2, "刷新");
        menu.setOnMenuItemClickListener(item -> {
            // Menu item ids 1 and 2 map to share and feedback. Any other id, in practice 3, goes
            // to refresh. Returning true marks the click as handled.
            if (item.getItemId() == 1) {
                listener.onShareItemClick();
            } else if (item.getItemId() == 2) {
                listener.onFeedbackItemClick();
            } else {
                listener.onRefreshItemClick();
            }
            return true;
        });
        menu.show();
    }

    /**
     * Nothing shown here hides the tip again. A later tip only replaces its text.
     */
    private void showTip(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(VISIBLE);
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    private TextView button(LinearLayout row, String text, View.OnClickListener click) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(dp(8), dp(8), dp(8), dp(8));
        view.setOnClickListener(click);
        row.addView(view);
        return view;
    }

    /**
     * The int cast truncates. For example, 36 dp at a density of 2.75 gives 99.0, so 99 px, and 8
     * dp at a density of 1.33 gives 10.64, so 10 px.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
