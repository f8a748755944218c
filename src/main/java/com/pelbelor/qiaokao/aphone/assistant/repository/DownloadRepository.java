/*
 * Stores and reads downloaded learning resources (DataEntity) and their videos (VideoEntity)
 * through TsdDao, running each operation except refresh in its own AsyncTask. Methods that return
 * a value start the task and block on get(), so they wait on the calling thread and fall back to
 * 0, false or null when the task fails. Void methods start the task and return at once, before the
 * database has changed. Saves stamp the current user id on the entities, and most reads filter by
 * it. Deleting videos also removes their cached media, downloaded files and download records, and
 * loadDownloadView groups the user's resources into subject tabs.
 */
package com.pelbelor.qiaokao.aphone.assistant.repository;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.assistant.dao.TsdDao;
import com.pelbelor.qiaokao.aphone.assistant.dao.TsdDatabase;
import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectAndAnswerImage;
import com.pelbelor.qiaokao.aphone.common.breakpoints.download2.DownloadFiles;
import com.pelbelor.qiaokao.aphone.common.breakpoints.download2.DownloadLauncher;
import com.pelbelor.qiaokao.aphone.common.util.MediaCacheUtil;
import com.pelbelor.qiaokao.aphone.me.entity.DownloadViewEntity;
import com.pelbelor.qiaokao.aphone.me.entity.TextTabEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import zhl.common.utils.JsonHp;

public class DownloadRepository {

    /**
     * Taken once from the database singleton in the constructor and handed to every task, which
     * keeps its own reference.
     */
    public TsdDao dao;

    public DownloadRepository(Application application) {
        TsdDatabase db = TsdDatabase.getInstance(application);
        dao = db.videoDao();
    }

    public void saveData(DataEntity entity) {
        new SaveDataTask(dao).execute(entity);
    }

    public long deleteDataEntities(DataEntity... entities) {
        try {
            // Blocks until the task finishes and returns the summed video_size of the removed
            // videos; 0 also comes back when the task threw or the wait was interrupted.
            return (long) new DeleteDataEntitiesTask(dao).execute(entities).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void deleteDataOfType(int type) {
        // Returns before the rows are deleted, so a read made right after this call may still see
        // them.
        new DeleteDataOfTypeTask(dao).execute(type);
    }

    public DataEntity getData(int id) {
        try {
            // Blocks for the result; null is also returned when the task throws.
            return new QueryDataTask(dao).execute(id).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<DataEntity> listData(int type) {
        try {
            return new ListDataTask(dao).execute(type).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public DownloadViewEntity loadDownloadView() {
        try {
            // Blocks while entries without a user are moved to the current user and the tab lists
            // are built.
            return new LoadDownloadViewTask(dao).execute().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean saveVideos(VideoEntity... entities) {
        try {
            // True only when the insert succeeded, in which case each passed entity now carries
            // its new row id.
            return (boolean) new SaveVideosTask(dao).execute(entities).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<VideoEntity> listVideos(int dataId) {
        try {
            return new ListVideosTask(dao).execute(dataId).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteVideosOfType(int dataId) {
        new DeleteVideosOfTypeTask(dao).execute(dataId);
    }

    public long deleteVideos(VideoEntity... entities) {
        try {
            return (long) new DeleteVideosTask(dao).execute(entities).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public VideoEntity getVideoByIndex(int index) {
        try {
            return new QueryVideoByIndexTask(dao).execute(index).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public VideoEntity getVideoById(long id) {
        try {
            return new QueryVideoByIdTask(dao).execute(id).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateTaskVideoState(VideoEntity entity) {
        // Rows are matched by task_video_id here, while updateVideoStates matches them by
        // resource_id.
        new UpdateTaskVideoStateTask(dao).execute(entity);
    }

    public void updateVideoStates(VideoEntity... entities) {
        new UpdateVideoStatesTask(dao).execute(entities);
    }

    public int countVideos() {
        try {
            // Returns 0 when the task throws or the waiting thread is interrupted.
            return new CountVideosTask(dao).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void refresh() {
        // Both bulk deletes run directly on the calling thread, without an AsyncTask, and
        // downloaded files are not touched here.
        dao.deleteAllData();
        dao.deleteAllVideos();
    }

    private static class CountVideosTask extends AsyncTask<Void, Void, Integer> {
        TsdDao dao;

        CountVideosTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return dao.countVideos();
        }
    }

    private static class UpdateVideoStatesTask extends AsyncTask<VideoEntity, Void, Void> {
        TsdDao dao;

        UpdateVideoStatesTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(VideoEntity... bookmarks) {
            for (VideoEntity bookmark : bookmarks) {
                // A positive progress is written together with the state; zero or negative
                // progress is not written, and only the state is updated.
                if (bookmark.progress > 0)
                    dao.updateVideoStateAndProgress(bookmark.resource_id, bookmark.state, bookmark.progress);
                else
                    dao.updateVideoStateByResourceId(bookmark.resource_id, bookmark.state);
            }
            return null;
        }
    }

    private static class UpdateTaskVideoStateTask extends AsyncTask<VideoEntity, Void, Void> {
        TsdDao dao;

        UpdateTaskVideoStateTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(VideoEntity... bookmarks) {
            for (VideoEntity bookmark : bookmarks) {
                dao.updateVideoStateByTaskVideoId(bookmark.task_video_id, bookmark.state);
            }
            return null;
        }
    }

    private static class QueryVideoByIdTask extends AsyncTask<Long, Void, VideoEntity> {
        TsdDao dao;

        QueryVideoByIdTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected VideoEntity doInBackground(Long... longs) {
            // The given long is passed together with App.getUserId(), so the lookup is tied to the
            // current user.
            return dao.findVideoByResourceAndUid(longs[0], App.getUserId());
        }
    }

    private static class QueryVideoByIndexTask extends AsyncTask<Integer, Void, VideoEntity> {
        TsdDao dao;

        QueryVideoByIndexTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected VideoEntity doInBackground(Integer... integers) {
            // The argument is passed as a task_video_id, with no user filter.
            return dao.findVideoByTaskVideoId(integers[0]);
        }
    }

    private static class ListVideosTask extends AsyncTask<Integer, Void, List<VideoEntity>> {
        TsdDao dao;

        ListVideosTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected List<VideoEntity> doInBackground(Integer... learningResIds) {
            return dao.findVideosByDataAndUid(learningResIds[0], App.getUserId());
        }

    }

    private static class SaveVideosTask extends AsyncTask<VideoEntity, Void, Boolean> {
        TsdDao dao;

        SaveVideosTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected Boolean doInBackground(VideoEntity... videoEntities) {
            // Every entity is assigned to the current user before the insert, replacing any uid it
            // already had.
            for (VideoEntity videoEntity : videoEntities)
                videoEntity.uid = App.getUserId();
            try {
                long[] ids = dao.insertVideos(videoEntities);
                // ids[i] is the row id produced for videoEntities[i], so each passed object is
                // updated in place for the caller.
                for (int i = 0; i < videoEntities.length; i++)
                    videoEntities[i].id = (int) ids[i];
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // False after an insert failure, which is caught above.
            return true;
        }
    }

    private static class DeleteVideosOfTypeTask extends AsyncTask<Integer, Void, Void> {
        TsdDao dao;

        DeleteVideosOfTypeTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            dao.deleteVideosByDataId(integers[0]);
            return null;
        }
    }

    private static class DeleteVideosTask extends AsyncTask<VideoEntity, Void, Long> {
        TsdDao dao;

        DeleteVideosTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected Long doInBackground(VideoEntity... videoEntities) {
            // Sizes are summed before anything is deleted, so the caller learns how much was
            // freed; videos of 10 and 25 give 35.
            long size = 0;
            for (VideoEntity videoEntity : videoEntities) {
                size += videoEntity.video_size;
                // For each video, the media cache and then the downloaded files are removed before
                // the single batch delete of the rows.
                MediaCacheUtil.deleteVideoFiles(videoEntity);
                deleteVideoFiles(videoEntity);
            }
            dao.deleteVideos(videoEntities);
            return size;
        }

        private void deleteVideoFiles(VideoEntity videoEntity) {
            // Type 1 is a single file at video_url; every other type is made of question images, a
            // trace and an audio file.
            if (videoEntity.type == 1) {
                // The download key is resource_id followed by video_url as text; resource 7 with
                // url "/v/a.mp4" gives "7/v/a.mp4".
                DownloadLauncher.deleteDownload(App.getContext(), videoEntity.video_url, videoEntity.resource_id + videoEntity.video_url);
                deleteFileAndTemp(videoEntity.video_url);
            } else {
                // All parts of a non-type-1 entry share one key built from resource_id and
                // audio_url, so each deleteDownload call below uses the same key.
                String linkText = videoEntity.resource_id + videoEntity.audio_url;

                // 删除图片
                List<SubjectAndAnswerImage> images = JsonHp.getGson().fromJson(videoEntity.ques_map, new TypeToken<List<SubjectAndAnswerImage>>() {
                }.getType());
                // ques_map holds a JSON list of images; a null or empty parse result skips the
                // image step.
                if (images != null && !images.isEmpty()) {
                    for (SubjectAndAnswerImage imageBean : images) {
                        // Images without a combined url are skipped.
                        if (!TextUtils.isEmpty(imageBean.combine_image_url)) {
                            DownloadLauncher.deleteDownload(App.getContext(), imageBean.combine_image_url, linkText);
                            deleteFileAndTemp(imageBean.combine_image_url);
                        }
                    }
                }
                // 删除笔迹
                DownloadLauncher.deleteDownload(App.getContext(), videoEntity.trace_url, linkText);
                // deleteFileAndTemp returns early on an empty path, so an entry without a trace or
                // audio file reaches no file deletion.
                deleteFileAndTemp(videoEntity.trace_url);

                // 删除音频
                DownloadLauncher.deleteDownload(App.getContext(), videoEntity.audio_url, linkText);
                deleteFileAndTemp(videoEntity.audio_url);
            }
        }

        private void deleteFileAndTemp(String path) {
            if (TextUtils.isEmpty(path))
                return;

            String savePath = DownloadFiles.getSavePath(path);
            String fileName = DownloadFiles.getFileName(path);
            // When the save path already ends in the file name, it is cut back to its directory;
            // "/d/a.mp4" with name "a.mp4" becomes "/d/", so the name is not doubled.
            if (savePath.endsWith("/" + fileName))
                savePath = savePath.substring(0, savePath.lastIndexOf("/") + 1);

            // Both the partial file with the .TEMZHL suffix and the finished file are removed,
            // whichever of them exists.
            File fileTemp = new File(savePath, fileName + ".TEMZHL");
            File file = new File(savePath, fileName);

            if (fileTemp.exists())
                fileTemp.delete();
            if (file.exists())
                file.delete();
        }
    }

    private static class DeleteDataOfTypeTask extends AsyncTask<Integer, Void, Void> {
        TsdDao dao;

        DeleteDataOfTypeTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            // The value is the type given to deleteDataOfType.
            int resourceId = integers[0];
            dao.deleteDataByType(resourceId);
            return null;
        }

    }

    private static class DeleteDataEntitiesTask extends AsyncTask<DataEntity, Void, Long> {
        TsdDao dao;

        DeleteDataEntitiesTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected Long doInBackground(DataEntity... dataEntities) {
            long size = 0;
            for (DataEntity dataEntity : dataEntities) {
                // For each resource, the current user's videos are sized and their media cache
                // cleared before that resource's video rows are deleted.
                List<VideoEntity> videoEntities = dao.findVideosByDataAndUid(dataEntity.learning_res_id, App.getUserId());
                for (VideoEntity videoEntity : videoEntities) {
                    size += videoEntity.video_size;
                    MediaCacheUtil.deleteVideoFiles(videoEntity);
                }
                dao.deleteVideosByDataId(dataEntity.learning_res_id);
            }
            // The data rows go in one call, after all of their videos.
            dao.deleteData(dataEntities);
            return size;
        }
    }

    private static class SaveDataTask extends AsyncTask<DataEntity, Void, Void> {
        TsdDao dao;

        SaveDataTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(DataEntity... dataEntities) {
            // As with videos, each entity is stamped with the current user id before the insert.
            for (DataEntity dataEntity : dataEntities)
                dataEntity.uid = App.getUserId();
            dao.insertAllData(dataEntities);
            return null;
        }
    }

    private static class LoadDownloadViewTask extends AsyncTask<Void, Void, DownloadViewEntity> {
        TsdDao dao;

        public LoadDownloadViewTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected DownloadViewEntity doInBackground(Void... voids) {
            // Entries saved without a user (uid 0) are moved to the current user
            List<DataEntity> dataEntities = dao.findDataByUid(0L);
            // Migration runs only when rows with uid 0 exist; otherwise the view is built from the
            // current user's rows alone.
            if (dataEntities != null && dataEntities.size() > 0) {
                for (DataEntity dataEntity : dataEntities) {
                    List<VideoEntity> videoEntities = dao.findVideosByDataAndUid(dataEntity.learning_res_id, 0L);
                    if (voids != null && videoEntities.size() > 0) {
                        for (VideoEntity videoEntity : videoEntities) {
                            // Each such video is passed to MediaCacheUtil.cacheVideoFiles before
                            // the uid update.
                            MediaCacheUtil.cacheVideoFiles(videoEntity);
                        }
                    }
                }
                // The new uid comes from App.getUserInfo().user_id, and both tables are updated
                // with it.
                long uid = App.getUserInfo().user_id;
                dao.updateDataUid(uid);
                dao.updateVideoUid(uid);
            }

            // This list sets the tab order; a subject not in it ranks after all listed ones.
            List<String> subjectOrder = Arrays.asList("数学", "英语", "语文", "物理", "化学", "生物", "政治", "地理", "历史", "音乐", "体育", "美术", "劳动", "社会", "科学", "信息技术", "思想品德", "通用技术", "其他");
            DownloadViewEntity viewEntity = new DownloadViewEntity();
            dataEntities = dao.findDataByUid(App.getUserId());
            for (DataEntity dataEntity : dataEntities) {
                List<VideoEntity> videoEntities;
                HashMap<String, ArrayList<DataEntity>> map;
                ArrayList<CustomTabEntity> tabs;
                videoEntities = dao.findVideosByDataAndUid(dataEntity.learning_res_id, App.getUserId());
                // video_count and video_size are computed here; video_size is added onto the
                // entity's current value, so 0 plus videos of 10 and 25 gives 35.
                dataEntity.video_count = videoEntities.size();
                for (VideoEntity videoEntity : videoEntities) {
                    dataEntity.video_size += videoEntity.video_size;
                }
                // res_type 1 goes to the study map and tabs, and every other value goes to the
                // assist ones.
                if (dataEntity.res_type == 1) {
                    map = viewEntity.getStudyMap();
                    tabs = viewEntity.getStudyTabs();
                } else {
                    map = viewEntity.getAssistMap();
                    tabs = viewEntity.getAssistTabs();
                }
                // A resource can name several comma-separated subjects; "A,B" puts the same entity
                // into the lists for both A and B.
                String[] subjects = dataEntity.subject_name.split(",");
                for (String subject : subjects) {
                    ArrayList<DataEntity> temp = map.get(subject);
                    // The first entity for a subject creates both its list and its tab, so each
                    // subject gets exactly one tab per map.
                    if (temp == null) {
                        temp = new ArrayList<>(4);
                        temp.add(dataEntity);
                        map.put(subject, temp);
                        CustomTabEntity tab = new TextTabEntity(subject);
                        int index = subjectOrder.indexOf(subject);
                        // A known subject goes before the first tab that is ranked after it or is
                        // not listed, so order does not depend on arrival.
                        int pos = tabs.size();
                        // With tabs ranked 0 and 3 and a new subject ranked 1, the tab ranked 3 is
                        // first past it, so pos is 1; an unlisted subject has index -1, skips the
                        // loop and is appended.
                        for (int i = 0; index >= 0 && i < tabs.size(); i++) {
                            int other = subjectOrder.indexOf(tabs.get(i).getTabTitle());
                            if (other < 0 || other > index) {
                                pos = i;
                                break;
                            }
                        }
                        tabs.add(pos, tab);
                    } else temp.add(dataEntity);
                }
            }
            return viewEntity;
        }
    }

    private static class ListDataTask extends AsyncTask<Integer, Void, List<DataEntity>> {
        TsdDao dao;

        ListDataTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected List<DataEntity> doInBackground(Integer... integers) {
            int resourceType = integers[0];
            // Rows are fetched by type alone, while the counts and sizes come from the current
            // user's videos.
            List<DataEntity> dataEntities = dao.findDataByType(resourceType);
            for (DataEntity dataEntity : dataEntities) {
                List<VideoEntity> videoEntities = dao.findVideosByDataAndUid(dataEntity.learning_res_id, App.getUserId());
                dataEntity.video_count = videoEntities.size();
                for (VideoEntity videoEntity : videoEntities) {
                    // As in the download view, video_size is added onto the value the entity
                    // already holds.
                    dataEntity.video_size += videoEntity.video_size;
                }
            }
            return dataEntities;
        }

    }

    private static class QueryDataTask extends AsyncTask<Integer, Void, DataEntity> {
        TsdDao dao;

        QueryDataTask(TsdDao dao) {
            this.dao = dao;
        }

        @Override
        protected DataEntity doInBackground(Integer... integers) {
            int resourceId = integers[0];
            // The id is used as learning_res_id and paired with the current user id.
            return dao.findDataByLearningResAndUid(resourceId, App.getUserId());
        }

    }
}
