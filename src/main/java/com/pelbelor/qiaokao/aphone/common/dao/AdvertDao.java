/*
 * Declares the Room queries over advertTable: look up rows by url, pick one row for a page and
 * user by used flag and id order, write stored file paths, flip the used or needJump flags by id,
 * plus generic insert, update and delete. The single-row finders return null when no row matches.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity;

import java.util.List;

@Dao
public interface AdvertDao {
    @Query("SELECT * FROM advertTable WHERE url = :url")
    List<AdvertEntity> findByUrl(String url);

    /**
     * Ascending id with LIMIT 1 gives the earliest inserted used row, and the desc variants give
     * the latest, because id autoincrements.
     */
    @Query("SELECT * FROM advertTable WHERE pageId = :pageId AND used = 1 AND uid = :uid order by id asc LIMIT 1")
    AdvertEntity findFirstUsed(int pageId, long uid);

    @Query("SELECT * FROM advertTable WHERE pageId = :pageId AND used = 1 AND uid = :uid order by id desc LIMIT 1")
    AdvertEntity findLastUsed(int pageId, long uid);

    @Query("SELECT * FROM advertTable WHERE pageId = :pageId AND used = 0 AND uid = :uid order by id desc LIMIT 1")
    AdvertEntity findLastUnused(int pageId, long uid);

    @Query("SELECT * FROM advertTable WHERE pageId = :pageId AND used = 0 AND uid = :uid order by id asc LIMIT 1")
    AdvertEntity findFirstUnused(int pageId, long uid);

    /**
     * This matches on url and uid, so every such row gets the new path, not only one row.
     */
    @Query("UPDATE advertTable SET filePath =:filePath WHERE url = :url AND uid = :uid")
    void updateFilePath(String filePath, String url, long uid);

    @Query("UPDATE advertTable SET filePath =:filePath,coverPath = :coverPah WHERE url = :url AND uid = :uid")
    void updateFilePathAndCover(String filePath, String coverPah, String url, long uid);

    @Query("UPDATE advertTable SET used = 1 WHERE id = :id")
    void markUsed(int id);

    @Query("UPDATE advertTable SET needJump = 1 WHERE id = :id")
    void markNeedJump(int id);

    @Query("DELETE FROM advertTable WHERE ID = :id")
    void deleteById(int id);

    /**
     * REPLACE swaps out any row whose id already exists, and the result holds one row id per
     * argument, in order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(AdvertEntity... advertEntities);

    @Update
    void update(AdvertEntity... advertEntities);

    @Delete
    void delete(AdvertEntity... advertEntities);
}
