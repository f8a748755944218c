/*
 * Generic xUtils DAO base that binds an entity type to one database file chosen by
 * AppConfig.enabled: a debug file under the root path from DensityUtil when true, otherwise the
 * plain name "xxfz.db". The schema version is fixed at 1, and onUpdate makes no schema change for
 * any version pair.
 */
package com.pelbelor.qiaokao.aphone.common.dao.local;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.DAOImpl;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;

import zhl.common.utils.DensityUtil;

public class EntityDao<T> extends DAOImpl<T> {

    public EntityDao(Class<T> entityType) {
        super(App.getOauthApplicationContext(), entityType, AppConfig.enabled ?
                DensityUtil.getRootPath() + "/zhljjqkstu/db/xxfz_debug.db"
                : "xxfz.db");
    }

    @Override
    public int getVersion() {
        // Raising this value is what makes xUtils call onUpdate with differing old and new
        // versions.
        return 1;
    }

    private void execSql(DbUtils db, String sql) {
        try {
            db.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(DbUtils db, int oldVersion, int newVersion) {
        if (oldVersion == newVersion) {
            return;
        }
    }
}
