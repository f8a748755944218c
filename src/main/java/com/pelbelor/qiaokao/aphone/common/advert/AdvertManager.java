/*
 * Keeps one shared advert store behind a lazily created instance, and runs every read or write of
 * it as an AsyncTask so database work leaves the calling thread. The write methods start a task
 * and return at once, so callers cannot tell when the change lands. The two query methods instead
 * block on get() until their task finishes, and return null if that wait fails. Every task
 * receives the manager's single AdvertDao; the insert, download and query tasks also stamp or
 * filter rows with App.getUserId(), so those records are kept per user.
 */
package com.pelbelor.qiaokao.aphone.common.advert;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.dao.AdvertDao;
import com.pelbelor.qiaokao.aphone.common.dao.AdvertDatabase;
import com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity;
import com.pelbelor.qiaokao.aphone.common.util.AdvertHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class AdvertManager {
    private AdvertDao dao;
    /**
     * Marked volatile so the double-checked lock in getInstance hands other threads a fully built
     * manager, not a half-initialised one.
     */
    private static volatile AdvertManager instance;

    private AdvertManager(){
        // Opened once here; every task created below shares this same DAO.
        dao = AdvertDatabase.getDatabase(App.getContext()).advertDao();
    }

    public static AdvertManager getInstance(){
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each building a manager.
        if(instance==null){
            synchronized (AdvertManager.class){
                if(instance==null){
                    instance = new AdvertManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns before the rows are written; the task also overwrites uid on the passed objects.
     */
    public void insert(AdvertEntity... entity){
        new InsertAdvertTask(dao).execute(entity);
    }

    public void download(AdvertEntity... entity){
        new DownloadAdvertTask(dao).execute(entity);
    }

    /**
     * Blocks until the query runs. The list holds at most one entry, the first unused main-page
     * advert for the current user, and is empty when there is none; null means the wait was
     * interrupted or the task threw.
     */
    public ArrayList<AdvertEntity> getAllAdverts(){
        try {
            return new QueryAdvertListTask(dao).execute().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blocks the caller and returns the last used advert for this page id and the current user;
     * null when none is found or the wait fails.
     */
    public AdvertEntity getAdvert(int pageId){
        try {
            return  new QueryAdvertTask(dao).execute(pageId).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes each entity's downloaded file and its database row, skipping entities whose filePath
     * is empty.
     */
    public void update(AdvertEntity... entity){
        new DeleteAdvertFilesTask(dao).execute(entity);
    }

    /**
     * Rows are kept: each entity is only marked used by its id.
     */
    public void delete(AdvertEntity... entity){
        new RemoveAdvertTask(dao).execute(entity);
    }

    /**
     * Takes a single entity and calls markNeedJump on its id.
     */
    public void hide(AdvertEntity entity){
        new HideAdvertTask(dao).execute(entity);
    }

    /**
     * Sets needJump to 2 on every passed entity and writes the whole entities back.
     */
    public void markJump(AdvertEntity... entity){
        new MarkJumpAdvertTask(dao).execute(entity);
    }

    static class QueryAdvertListTask extends AsyncTask<Void, ArrayList<AdvertEntity>, ArrayList<AdvertEntity>>{
        private AdvertDao dao;

        public QueryAdvertListTask(AdvertDao dao) {
            this.dao = dao;
        }

        @Override
        protected ArrayList<AdvertEntity> doInBackground(Void... voids) {
            ArrayList<AdvertEntity> results = new ArrayList<>();
            // Only the main page id is queried, so adverts for other pages never appear in this
            // list.
            AdvertEntity mainEntity =  dao.findFirstUnused(AdvertHelper.pageIdMain, App.getUserId());
            if(mainEntity!=null){
                results.add(mainEntity);
            }

            return results;
        }
    }

    static class QueryAdvertTask extends AsyncTask<Integer, AdvertEntity, AdvertEntity>{
        private AdvertDao dao;

        public QueryAdvertTask(AdvertDao dao) {
            this.dao = dao;
        }

        @Override
        protected AdvertEntity doInBackground(Integer... integers) {
            // Reads only the first argument, so execute() needs at least one page id; getAdvert
            // always passes one.
            return dao.findLastUsed(integers[0], App.getUserId());
        }
    }

    static class InsertAdvertTask extends AsyncTask<AdvertEntity, Integer, Void>{
        private AdvertDao dao;

        public InsertAdvertTask(AdvertDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(AdvertEntity... entities) {
            for (AdvertEntity entity : entities) {
                // Changes the caller's objects in place before the batch insert.
                entity.uid = App.getUserId();
            }
            dao.insert(entities);
            return null;
        }
    }

    static class DownloadAdvertTask extends AsyncTask<AdvertEntity, Integer, Void>{
        private AdvertDao dao;

        public DownloadAdvertTask(AdvertDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(AdvertEntity... entities) {
            if(entities!=null && entities.length>0){
                for (AdvertEntity entity : entities) {
                    // Rows are matched by url and user; an empty coverPath selects the update that
                    // takes no cover argument.
                    if(TextUtils.isEmpty(entity.coverPath)){
                        dao.updateFilePath(entity.url, entity.filePath, App.getUserId());
                    }else {
                        dao.updateFilePathAndCover(entity.url, entity.filePath, entity.coverPath, App.getUserId());
                    }
                }
            }
            return null;
        }
    }

    static class DeleteAdvertFilesTask extends AsyncTask<AdvertEntity, Integer, Void>{
        private AdvertDao dao;

        public DeleteAdvertFilesTask(AdvertDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(AdvertEntity... entities) {
            for (AdvertEntity entity : entities) {
                // The row is deleted only when a file path exists; the boolean from File.delete()
                // is not checked, so the row goes even if the file stays.
                if(!TextUtils.isEmpty(entity.filePath)){
                    new File(entity.filePath).delete();
                    dao.delete(entity);

                }
            }
            return null;
        }
    }

    static class RemoveAdvertTask extends AsyncTask<AdvertEntity, Integer, Void>{
        private AdvertDao dao;

        public RemoveAdvertTask(AdvertDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(AdvertEntity... entities) {
            if(entities!=null){
                for (AdvertEntity entity : entities) {
                    dao.markUsed(entity.id);
                }
            }
            return null;
        }
    }

    static class HideAdvertTask extends AsyncTask<AdvertEntity, Integer, Void>{
        private AdvertDao dao;

        public HideAdvertTask(AdvertDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(AdvertEntity... entities) {
            if(entities!=null && entities.length>0){
                // Only the first entity is used; any others are ignored.
                AdvertEntity entity = entities[0];
                dao.markNeedJump(entity.id);
            }
            return null;
        }
    }

    static class MarkJumpAdvertTask extends AsyncTask<AdvertEntity, Integer, Void>{
        private AdvertDao dao;

        public MarkJumpAdvertTask(AdvertDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(AdvertEntity... entities) {
            for (AdvertEntity entity : entities) {
                // Mutates the caller's objects, then saves them all in one update call.
                entity.needJump = 2;
            }
            dao.update(entities);
            return null;
        }
    }
}
