/*
 * Holds the single process-wide Room database file qk_advert_cache at schema version 1, with
 * advertTable as its only entity, and exposes its DAO.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity;

@Database(entities = {AdvertEntity.class}, version = 1, exportSchema = false)
public abstract class AdvertDatabase extends RoomDatabase {
    private static volatile AdvertDatabase instance;

    public abstract AdvertDao advertDao();

    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE advertTable  ADD COLUMN xxx TEXT");
        }
    };

    // Double-checked locking on the volatile field builds the database once even when threads
    // race. The application context keeps the singleton from holding on to a shorter-lived
    // context.
    public static AdvertDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (AdvertDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AdvertDatabase.class, "qk_advert_cache").build();
                }
            }
        }
        return instance;
    }
}
