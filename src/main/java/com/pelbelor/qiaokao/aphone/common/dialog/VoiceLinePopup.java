/*
 * Wraps a full-size PopupWindow that shows a voice-level line below an anchor view. Callers
 * construct it with a non-null anchor, call show, feed volume values through setVolume, and close
 * it through dismiss or by tapping the clickable area.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.VoiceLineView;

import zhl.common.utils.Logger;

public class VoiceLinePopup {
    private PopupWindow popupWindow;
    private View clickableLayout;
    private VoiceLineView voiceLineView;
    private View anchorView;

    public VoiceLinePopup(View anchorView) {
        if (anchorView == null) {
            // The anchor is required both for inflating the content and for positioning in show.
            throw new RuntimeException("anchor 不可为空");
        }

        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = View.inflate(anchorView.getContext(), R.layout.pop_voice_line, null);
        clickableLayout = contentView.findViewById(R.id.ll_clickable);
        voiceLineView = contentView.findViewById(R.id.voicLine);
        this.anchorView = anchorView;
        // By default a tap on the clickable area closes the popup; setOnClickListener replaces
        // this behavior.
        clickableLayout.setOnClickListener(this::onContentClick);
        popupWindow.setContentView(contentView);
    }


    @SensorsDataInstrumented
    private void onContentClick(View v) {
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void show() {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchorView);
        }
    }

    public void setVolume(int volume) {
        if (voiceLineView != null) {
            Logger.log("valume1:"+volume);

            // Raises small nonzero values so low input stays visible: 5 becomes 15 and 49 becomes
            // 59, while 0 and values of 50 or more pass through unchanged.
            if (volume > 0 && volume < 50) {
                volume = 10 + volume;
            }

            voiceLineView.setVolume(volume);
            // postInvalidate requests a redraw and may be called from a thread other than the UI
            // thread.
            voiceLineView.postInvalidate();
            Logger.log("valume2:"+volume);
        }
    }

    /**
     * Replaces the default dismiss-on-tap listener, so the new listener must close the popup
     * itself if that is wanted.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        if (clickableLayout != null) {
            clickableLayout.setOnClickListener(listener);
        }
    }

    public void dismiss() {
        // Checking isShowing makes repeated dismiss calls harmless.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
