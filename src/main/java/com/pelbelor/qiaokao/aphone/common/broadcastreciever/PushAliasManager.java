/*
 * A singleton that sets or deletes the push alias through JPushInterface and tracks each attempt
 * by a number. Each attempt advances the shared static sequence, stores the request under it in
 * pendingRequests, and passes that number to the SDK. The result returns through JPushReceiver to
 * onAliasResult, which looks the request up by that number. On success, a set stores push-enabled
 * as true and a delete stores it as false, and the entry is dropped. On a retryable error code
 * while a network is connected, the same request is resent 60 seconds later under a new number.
 */
package com.pelbelor.qiaokao.aphone.common.broadcastreciever;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;

public class PushAliasManager {
    private static PushAliasManager instance;
    public static final int MSG_RETRY_ALIAS = 0x0001;
    /**
     * Advanced before every request, fresh or retry, so each request is kept under its own key in
     * pendingRequests.
     */
    public static int sequence = 1;
    public static final int OP_SET_ALIAS = 2;
    public static final int OP_DELETE_ALIAS = 3;

    /**
     * One alias operation. opType is OP_SET_ALIAS or OP_DELETE_ALIAS, and alias is read only for a
     * set.
     */
    public static class AliasRequest {
        int opType;
        String alias;
    }

    /**
     * Keyed by sequence. A retried request is stored again under its new sequence, while the entry
     * under the failed sequence is not removed.
     */
    private SparseArray<AliasRequest> pendingRequests = new SparseArray<AliasRequest>();
    private Handler retryHandler;
    private Context appContext;

    /**
     * The first call runs the constructor, which captures the application context and builds the
     * retry Handler on the calling thread.
     */
    public static PushAliasManager getInstance() {
        if (instance == null) {
            synchronized (PushAliasManager.class) {
                if (instance == null) {
                    instance = new PushAliasManager();
                }
            }
        }
        return instance;
    }

    private PushAliasManager() {
        appContext = App.getOauthApplicationContext();
        // A Handler built without a Looper binds to the current thread's looper, so the first
        // getInstance call must come from a thread that has one, such as the main thread.
        retryHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (MSG_RETRY_ALIAS == msg.what && null != msg.obj && msg.obj instanceof AliasRequest) {
                    // A retry takes a fresh sequence, so its result is told apart from the failed
                    // attempt's. If the context is null, the retry is dropped.
                    sequence++;
                    AliasRequest request = (AliasRequest) msg.obj;
                    if (appContext == null) {
                        return;
                    }
                    executeRequest(sequence, request);
                }
            }
        };

    }

    private void submitRequest(final AliasRequest request) {
        sequence++;
        executeRequest(sequence, request);
    }

    private void executeRequest(int seq, AliasRequest request) {
        storeRequest(seq, request);
        // An opType other than delete or set is stored but never sent, so no result ever arrives
        // for it.
        if (request.opType == OP_DELETE_ALIAS) {
            JPushInterface.deleteAlias(appContext, seq);
        } else if (request.opType == OP_SET_ALIAS) {
            JPushInterface.setAlias(appContext, seq, request.alias);
        }
    }

    public void setAlias(String alias) {
        AliasRequest request = new AliasRequest();
        request.opType = OP_SET_ALIAS;
        request.alias = alias;
        submitRequest(request);
    }

    public void deleteAlias() {
        AliasRequest request = new AliasRequest();
        request.opType = OP_DELETE_ALIAS;
        submitRequest(request);
    }

    public  void setPushEnabled(boolean state) {
         PrefsUtil.putBoolean(App.getOauthApplicationContext(), "_KEY_PUSH_STATE", state);
    }

    /**
     * Returns false when nothing has been stored yet.
     */
    public boolean isPushEnabled() {
        return PrefsUtil.getBoolean(App.getOauthApplicationContext(),"_KEY_PUSH_STATE",false);
    }


    public void onAliasResult(JPushMessage result) {
        int seq = result.getSequence();
        AliasRequest request = pendingRequests.get(seq);
        // Results with a sequence not in pendingRequests are ignored.
        if (null == request) {
            return;
        }
        if (result.getErrorCode() == 0) {
            //操作成功
            AliasRequest aliasRequest = pendingRequests.get(seq);
            if (null != aliasRequest) {
                if (aliasRequest.opType == OP_DELETE_ALIAS) {
                    setPushEnabled(false);
                } else if (aliasRequest.opType == OP_SET_ALIAS) {
                    setPushEnabled(true);
                }
            }
            // Entries are removed only on success; failed ones stay in the map.
            pendingRequests.remove(seq);
        } else {
            scheduleRetry(result.getErrorCode(), request);
        }
    }

    /**
     * 重试
     */
    private void scheduleRetry(int errorCode, AliasRequest request) {
        // With no connected network, nothing is scheduled and the request gets no further attempt.
        if (!isNetworkAvailable(appContext)) {
            return;
        }
        //网络超时或者服务器内部错误
        if (errorCode == 6002 || errorCode == 6014) {
            if (null != request) {
                Message msg = new Message();
                msg.what = MSG_RETRY_ALIAS;
                msg.obj = request;
                retryHandler.sendMessageDelayed(msg, 60 * 1000);
            }
        }
    }

    public void storeRequest(int sequence, AliasRequest request) {
        pendingRequests.put(sequence, request);
    }

    /**
     * 判断网络是否可用
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnected();
        }
        return false;
    }
}
