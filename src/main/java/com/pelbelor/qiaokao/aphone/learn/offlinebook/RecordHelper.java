/*
 * Static helpers for offline picture-book recording: a mode check that allows recording only for
 * modes 2 and 3, each gated on a membership query, a member prompt dialog, and a type mapping.
 */
package com.pelbelor.qiaokao.aphone.learn.offlinebook;

import android.content.Context;

import com.pelbelor.qiaokao.aphone.common.dialog.CommonDialogs;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;

public class RecordHelper {
    /**
     * Whether recording is available for the given mode.
     * @param mode
     * @return
     */
    public static final boolean isRecordSupported(int mode) {
        switch (mode) {
            case 2:
                return MemberUtil.hasActiveVipMember();
            case 3:
                return MemberUtil.hasActiveMemberType(3);
            default:
                return false;
        }
    }

    public static void showTipDialog(Context context, int mode) {
        String title = "Acme绘本";
        CommonDialogs.createMemberDialog(context, false, "", title);
    }

    /**
     * Folds type 3 into 2 and returns any other value unchanged, e.g. 3 gives 2, 2 gives 2, 5
     * gives 5.
     */
    public static final int normalizeType(int type) {
        if (type == 3) {
            type = 2;
        }
        return type;
    }
}
