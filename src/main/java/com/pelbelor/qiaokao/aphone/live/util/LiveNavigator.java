/*
 * Opens the right screen for a live session and builds the query strings and status labels used
 * for it. openLive branches on live_status. An ongoing session starts a native live activity
 * picked by type. Upcoming and ended sessions open a web page whose URL is built by
 * appendLiveParams and then passed through UrlUtil.appendBusinessId.
 */
package com.pelbelor.qiaokao.aphone.live.util;

import android.content.Context;

import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.UrlUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebUrls;
import com.pelbelor.qiaokao.aphone.home.activity.LiveActivity;
import com.pelbelor.qiaokao.aphone.home.entity.LiveSkipEntity;
import com.pelbelor.qiaokao.aphone.live.activity.LiveBDActivity;
import com.pelbelor.qiaokao.aphone.live.entity.LiveInfoEntity;

public class LiveNavigator {

    public static final String keyData = "YOUR_PRIVATE_KEY";

    public static void openLive(LiveInfoEntity entity, Context context) {
        // A null entity, or a status other than 1, 2 or 3, opens nothing.
        if (entity != null) {
            switch (entity.live_status) {
                case 1:
                    // Types 1 and 2 start different activities; any other type with status 1 opens
                    // nothing.
                    if (entity.type == 1) {
                        LiveBDActivity.start(context, new LiveSkipEntity(entity.id, entity.title, entity.template, entity.subject_id));
                    }

                    if (entity.type == 2) {
                        LiveActivity.start(context, new LiveSkipEntity(entity.id, entity.title, entity.template, entity.subject_id));
                    }
                    break;
                case 2:
                    //即将直播
                    ComPracticeActivity.start(context, new WebEntity((UrlUtil.appendBusinessId(appendLiveParams(WebUrls.WAITING_LIVE_URL, entity)))));
                    break;
                case 3:
                    //已结束直播
                    ComPracticeActivity.start(context, new WebEntity((UrlUtil.appendBusinessId(appendLiveParams(WebUrls.WAITING_LIVE_URL_ALT, entity)))));
                    break;
                default:
            }
        }
    }

    /**
     * The entity id is joined directly onto url, so url must already end with the query key that
     * takes the id. For id 12, teacher_uid 7 and subject_id 3, the added suffix is
     * 12&teacher_uid=7&subject_id=3.
     */
    public static String appendLiveParams(String url, LiveInfoEntity entity) {
        return url + entity.id + "&teacher_uid=" + entity.teacher_uid+ "&subject_id=" + entity.subject_id;
    }

    /**
     * "live_status": "1", 直播状态 1 表示正在进行、2 表示即将开始、3 表示已结束
     */
    public static String getLiveStatusText(int status) {
        // Any status other than 2 or 3 falls back to this label, including 1 and unknown values.
        String st = "正在直播";
        switch (status) {
            case 2:
                st = "即将直播";
                break;
            case 3:
                st = "已结束直播";
                break;
            default:
        }
        return st;
    }

    /**
     * Same as appendLiveParams, with &from=zhibo added at the end.
     */
    public static String appendLiveParamsWithSource(String url, LiveInfoEntity entity) {
        return url + entity.id + "&teacher_uid=" + entity.teacher_uid+ "&subject_id=" + entity.subject_id + "&from=zhibo";
    }
}
