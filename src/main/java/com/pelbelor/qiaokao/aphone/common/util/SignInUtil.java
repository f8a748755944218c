/*
 * Answers whether the current user has signed in today, checking a per-user cached entry first and
 * asking the server only when no entry exists. A positive server answer is written back through
 * markSignedToday, so later checks that day are answered from the cache. The entry's expiry at the
 * next local midnight ends the cached sign-in. Results arrive through SignInCallback, either at
 * once or from the request callback.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.entity.SignInCacheEntity;
import com.pelbelor.qiaokao.aphone.common.entity.SignInInfoEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;

public class SignInUtil {

    public interface SignInCallback {
        void onResult(boolean isSign);
    }

    public static void markSignedToday(Context context) {
        try {
            long now = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Adding a day, formatting to a date-only string and parsing it back drops the time of
            // day, so a call at 21:30 expires at 00:00 of the following local day. On a
            // ParseException nothing is cached.
            long expired = format.parse(format.format((now + DateUtils.DAY_IN_MILLIS))).getTime();

            SignInCacheEntity entity = new SignInCacheEntity(now, expired);
            PrefsUtil.putObject(context, getSignInCacheKey(), entity);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static void checkSignedIn(Context context, final SignInCallback callback) {
        // Whatever judegIsSign reports for a cached entry is final: an expired entry returns false
        // without asking the server, and only a missing entry triggers the request. The callback
        // must be non-null on this path.
        SignInCacheEntity cacheEntitiy = (SignInCacheEntity) PrefsUtil.getObject(context, getSignInCacheKey());
        if (cacheEntitiy != null) {
            if (cacheEntitiy.judegIsSign(System.currentTimeMillis())) {
                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        } else {
            RequestSender.send(RequestFactory.create(10036), new RequestCallback() {
                @Override
                public void onSuccess(Request req, Response rsp) {
                    SignInInfoEntity signInInfoEntity = (SignInInfoEntity) rsp.getData();
                    // if_sign must equal 1 to count; null data or any other value reports false
                    // and caches nothing.
                    if (signInInfoEntity != null && signInInfoEntity.if_sign == 1) {
                        markSignedToday(context);
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                }

                @Override
                public void onFailure(Request req, String errMsg) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        }
    }

    /**
     * Keys the cache by user, e.g. user 42 gives "42sign_in_cache_key"; App.getUserInfo() must be
     * non-null whenever any method here runs.
     */
    private static String getSignInCacheKey() {
        return App.getUserInfo().user_id + "sign_in_cache_key";
    }
}
