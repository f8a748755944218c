/*
 * Reads and writes TaskVideoEntity rows through the inherited EntityDao, using one lazily created
 * shared instance. Every query except findById is limited to the user_id from App.getUserInfo(),
 * and list results are sorted by descending recording_time. Each method catches DbException and
 * prints its stack trace. It then returns null or does nothing, so callers see a failure only as a
 * null result or a silent no-op.
 */
package com.pelbelor.qiaokao.aphone.assistant.dao;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.assistant.entity.tsd.TaskVideoEntity;
import com.pelbelor.qiaokao.aphone.common.dao.local.EntityDao;

import java.util.List;

public class TaskVideoDao extends EntityDao<TaskVideoEntity> {

    private static TaskVideoDao instance;

    private TaskVideoDao() {
        super(TaskVideoEntity.class);
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call;
     * the check and the assignment are not synchronized.
     */
    public static TaskVideoDao getInstance() {
        if (instance == null) {
            instance = new TaskVideoDao();
        }
        return instance;
    }

    /**
     * Matches on task_video_id alone, with no user filter, so it can return another user's row;
     * gives null when nothing matches or the query fails.
     */
    public TaskVideoEntity findById(long id) {
        try {
            return findFirst(Selector.from(classT).where("task_video_id", "=", id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * saveOrUpdate inserts the entity or updates the existing row, depending on whether its id is
     * already stored.
     */
    public void save(TaskVideoEntity taskVideo) {
        try {
            saveOrUpdate(taskVideo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteEntity(TaskVideoEntity entity) {
        try {
            delete(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<TaskVideoEntity> findAll() {
        try {
            return findAll(Selector.from(TaskVideoEntity.class).where("user_id", "=", App.getUserInfo().user_id)
            .orderBy("recording_time", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Applies saveOrUpdate to every element; a DbException is only logged, so the caller cannot
     * tell whether the list was stored.
     */
    public void saveList(List<TaskVideoEntity> taskVideoEntities) {
        try {
            saveOrUpdateAll(taskVideoEntities);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all of the current user's clips for the task, with the greatest recording_time
     * first, or null if the query throws.
     */
    public List<TaskVideoEntity> findByTaskId(long taskId) {
        try {
            return findAll(Selector.from(TaskVideoEntity.class).where("task_id", "=", taskId)
                    .and("user_id", "=", App.getUserInfo().user_id).orderBy("recording_time", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The descending order plus limit(1) picks the task's row with the latest recording_time; an
     * empty result and a failed query both return null.
     */
    public TaskVideoEntity findFirstByTaskId(long taskId) {
        try {
            List<TaskVideoEntity> entities =  findAll(Selector.from(TaskVideoEntity.class).where("task_id", "=", taskId)
                    .and("user_id", "=", App.getUserInfo().user_id).orderBy("recording_time", true).limit(1));
            if (entities != null && entities.size() > 0) {
                return entities.get(0);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A row matches when db_id or audio_id equals id and it belongs to the current user.
     */
    public TaskVideoEntity findByDbOrAudioId(long id) {
        try {
            List<TaskVideoEntity> entities =  findAll(Selector.from(TaskVideoEntity.class)
                    .where("user_id", "=", App.getUserInfo().user_id)
                    .and(WhereBuilder.b("db_id", "=", id).or("audio_id", "=", id))
                    .orderBy("recording_time", true).limit(1));
            if (entities != null && entities.size() > 0) {
                return entities.get(0);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }
}
