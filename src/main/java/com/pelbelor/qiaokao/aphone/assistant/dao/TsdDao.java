/*
 * Declares the Room queries on the DataEntity and VideoEntity tables. They look rows up by uid,
 * type, resource, task or data id, insert and delete rows, and make bulk updates of state,
 * progress and uid. TsdDatabase_Impl hands out the implementation through videoDao.
 */
package com.pelbelor.qiaokao.aphone.assistant.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity;

import java.util.List;

@Dao
public interface TsdDao {

    /**
     * Returns null when no row matches. With several matches, only one row comes back.
     */
    @Query("SELECT * FROM DataEntity WHERE learning_res_id = :learning_res_id AND uid = :uid")
    DataEntity findDataByLearningResAndUid(int learning_res_id, long uid);

    /**
     * Newest rows first, by auto-increment id.
     */
    @Query("SELECT * FROM DataEntity WHERE type = :type ORDER BY id DESC")
    List<DataEntity> findDataByType(int type);

    @Insert
    void insertData(DataEntity data);

    @Insert
    void insertAllData(DataEntity... data);

    @Query("SELECT * From DataEntity WHERE uid = :uid ORDER BY id DESC")
    List<DataEntity> findDataByUid(long uid);

    @Query("DELETE FROM DataEntity")
    void deleteAllData();

    @Query("DELETE FROM DataEntity WHERE type = :type")
    void deleteDataByType(int type);

    /**
     * There is no WHERE clause, so every DataEntity row gets this uid.
     */
    @Query("UPDATE DataEntity SET uid = :uid")
    void updateDataUid(long uid);

    @Delete
    void deleteData(DataEntity... data);

    @Delete
    void deleteVideos(VideoEntity... videos);

    @Update
    int updateVideo(VideoEntity video);

    /**
     * The argument order here is (state, id), while updateVideoStateByResourceId takes (id,
     * state). Check call sites when changing either.
     */
    @Query("UPDATE videoentity SET state = :state WHERE task_video_id = :ques_guid")
    void updateVideoStateByTaskVideoId(int state, int ques_guid);

    @Query("UPDATE videoentity SET state = :state WHERE resource_id = :resource_id")
    void updateVideoStateByResourceId(long resource_id, int state);

    @Query("UPDATE videoentity SET state = :state,progress = :progress WHERE resource_id = :resource_id")
    void updateVideoStateAndProgress(long resource_id, int state, int progress);

    /**
     * REPLACE deletes a row that clashes on a unique key such as id and inserts the new one. The
     * returned array holds one row id per video, in argument order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertVideos(VideoEntity... videos);

    /**
     * Sorted by module_id, then by ques_order, both ascending.
     */
    @Query("SELECT * FROM VideoEntity WHERE data_id = :data_id AND uid = :uid ORDER BY module_id,ques_order ASC")
    List<VideoEntity> findVideosByDataAndUid(int data_id, long uid);

    @Query("DELETE FROM VideoEntity")
    void deleteAllVideos();

    @Query("DELETE FROM VideoEntity WHERE data_id = :data_id")
    void deleteVideosByDataId(int data_id);

    @Query("SELECT count(*) FROM VideoEntity")
    int countVideos();

    /**
     * Sets uid on every video row, with no filter.
     */
    @Query("UPDATE VideoEntity SET uid = :uid")
    void updateVideoUid(long uid);

    @Query("SELECT * FROM VideoEntity WHERE resource_id = :resId AND uid = :uid")
    VideoEntity findVideoByResourceAndUid(long resId, long uid);

    @Query("SELECT * FROM VideoEntity WHERE task_video_id = :task_video_id")
    VideoEntity findVideoByTaskVideoId(int task_video_id);
}
