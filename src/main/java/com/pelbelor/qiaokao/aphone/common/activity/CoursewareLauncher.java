/*
 * Opens a courseware package in a landscape or portrait viewer. It first puts the application
 * context on the LWDataSingleton and loads two shared fonts. It then checks that the path exists,
 * reads the presentation JSON from it and parses it into a Presentation. The presentation's ratio
 * decides which activity is started. Read or parse failures are only printed, so the caller gets
 * neither an activity nor an error.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.CourseExtraInfoEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.PPTJson;
import com.pelbelor.courseware.util.PPTUtils;
import com.pelbelor.qiaokao.aphone.App;

import zhl.common.base.BaseActivity;

/**
 * 启动课程包用
 */

public class CoursewareLauncher {

    /**
     * @param context     请传BaseActivity或者其它继承者
     */
    public static void start(Context context, String zipFilePath, String sourcePath, CourseExtraInfoEntity courseExtraInfoEntity) {

        LWDataSingleton.getInstance().context = (Application) App.getContext();
        // The fonts are loaded once and then reused. If either is missing, both are reloaded. A
        // null context leaves them unset.
        if (LWDataSingleton.getInstance().yaheiFace == null || LWDataSingleton.getInstance().kaitiFace == null) {
            if (context != null) {
                LWDataSingleton.getInstance().yaheiFace = Typeface.createFromAsset(context.getAssets(), "fonts/yahei.ttf");
                LWDataSingleton.getInstance().kaitiFace = Typeface.createFromAsset(context.getAssets(), "fonts/lora/Lora-Regular.ttf");
            }
        }
        // An empty or missing path returns silently, after the fonts and context have already been
        // set.
        if ((TextUtils.isEmpty(zipFilePath) || (!PPTUtils.isExits(zipFilePath)))) {
            return;
        }

        try {
            String jsonString = PPTUtils.readExternal(zipFilePath);
            Presentation presentation = PPTJson.getGsonConverter().fromJson(jsonString, Presentation.class);
            if (presentation != null) {
                Intent intent;
                // Only a ratio strictly above 1.0 (a 16:9 deck gives about 1.78) goes to the
                // landscape activity. A ratio of exactly 1.0 falls to the portrait one.
                if (presentation.ratio > 1.0) {
                    intent = new Intent(context, CoursewareActivity.class);
                } else {
                    intent = new Intent(context, CoursewarePortraitActivity.class);
                }
                // A context that is not a BaseActivity, such as the Application, has no task of
                // its own, so the new activity needs one.
                if (!(context instanceof BaseActivity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The receiving activity must read these extras under the same three string keys.
                intent.putExtra("PPT_DATA_PATH_KEY", zipFilePath);
                intent.putExtra("PPT_SOURCE_PATH_KEY", sourcePath);
                intent.putExtra("PPT_EXTRA_INFO_KEY", courseExtraInfoEntity);
                context.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
