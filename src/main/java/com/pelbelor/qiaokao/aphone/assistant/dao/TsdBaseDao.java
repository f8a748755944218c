/*
 * Binds an entity class to a named database for the xUtils DAO base class and reports schema
 * version 1.
 */
package com.pelbelor.qiaokao.aphone.assistant.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.DAOImpl;

public class TsdBaseDao<T> extends DAOImpl<T> {
    /**
     * 创建T 类型对应的DAO 工具类
     */
    public TsdBaseDao(Context context, Class<T> clazz, String dbName) {
        super(context, clazz, dbName);
    }

    /**
     *
     * @return 数据库版本号 如果有变更请增加数字
     */
    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onUpdate(DbUtils db, int oldVersion, int newVersion) {
        // Equal versions return straight away. The body holds no migration steps for other version
        // pairs.
        if (oldVersion == newVersion) {
            return;
        }
    }
}
