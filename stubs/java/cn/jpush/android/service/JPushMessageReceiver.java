// Stand-in for JPush (push service, not rebuilt): receiver base; with no push server nothing is delivered to it.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }
}
