/*
 * Holds process-wide state for the library: the Application, kept in a WeakReference set by init,
 * and a UserInfo set by setUserInfo. Each getter throws a RuntimeException until its setter has
 * run, so init and setUserInfo must be called before any code reads them.
 */
package com.pelbelor.livelib.d;

import android.app.Application;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class AppGlobals {


    /**
     * Null until init runs, which is what getApplication checks to decide whether to throw.
     */
    private static WeakReference<Application> applicationRef;

    public static void init(@NonNull Application application) {
        applicationRef = new WeakReference<>(application);
    }

    private static UserInfo userInfo;

    public static void setUserInfo(UserInfo userInfo) {
        AppGlobals.userInfo = userInfo;
    }

    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            throw new RuntimeException("需要调用LiveGlobalData.setUserInfo()设置用户信息");
        }
        return userInfo;
    }

    public static class UserInfo {

        private long userId;
        private String userName;

        public UserInfo(long userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }

    public static Application getApplication() {

        if (applicationRef == null){
            throw new RuntimeException("需要调用LiveGlobalData.init()初始化live_lib");
        }

        // Can still return null once the weak reference has been cleared.
        return applicationRef.get();
    }
}
