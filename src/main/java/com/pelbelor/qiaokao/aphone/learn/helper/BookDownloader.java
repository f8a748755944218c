/*
 * Downloads one textbook's data as a chain of requests and saves it to the local database, posting
 * progress as PageState events on the default EventBus. Request 485 returns the version, 486 the
 * resource list, 487 the pages with click data, and 488 the contents. Each success handler buffers
 * its result in a field and sends the next request; after 488 a second 485 response triggers
 * persistAll. The refreshing flag decides what a 485 response means: true compares it with the
 * stored version, false makes it the final save step.
 */
package com.pelbelor.qiaokao.aphone.learn.helper;

import com.lidroid.xutils.exception.DbException;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.dao.BookDownloadInfoDao;
import com.pelbelor.qiaokao.aphone.common.dao.BookPageDao;
import com.pelbelor.qiaokao.aphone.common.dao.BookPageDataDao;
import com.pelbelor.qiaokao.aphone.common.dao.BookVersionDao;
import com.pelbelor.qiaokao.aphone.common.dao.ContentDao;
import com.pelbelor.qiaokao.aphone.common.dao.ResourceFileDao;
import com.pelbelor.qiaokao.aphone.common.entity.ResourceFileEn;
import com.pelbelor.qiaokao.aphone.common.util.ApiTimestamps;
import com.pelbelor.qiaokao.aphone.learn.data.PageState;
import com.pelbelor.qiaokao.aphone.learn.entity.BookDownloadInfoEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookPageDataEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookPageEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVersionEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.ContentEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;

/**
 * 同步课本页面、资源内容
 * 数据类型：
 * 1.版本
 * 2.资源列表
 * 3.页面列表，点读数据列表
 * 4.课本内容列表
 * <p/>
 * 使用：
 * 1.通过getInstance（）方法获取指定课本的下载工具
 * 2.根据需要调用start（）、refresh（）、checkVersion();
 * 3.若有监听上述下载过程的需求，通过注册EventBus事件订阅PageState事件
 */
public class BookDownloader implements RequestCallback {
    /**
     * Live downloaders keyed by computeKey. getInstance fills this map lazily, and removeInstance
     * drops an entry after a success, so a later getInstance builds a fresh downloader. Entries
     * stay after a failure or an UPDATE result.
     */
    private static Map<Integer, BookDownloader> instances;
    //课本信息
    private int gradeId;
    private int volume;
    private int bookType;
    private int exerciseType = 0;

    private int unitId = 0;
    private int partId = 0;
    //是否请求中
    private boolean requesting = false;
    //刷新或更新
    private boolean refreshing = true;
    //刷新进度
    private int progress;

    //待入库的Bean
    private BookVersionEntity versionEntity;
    /**
     * Buffers filled by the 486, 487 and 488 handlers. They are kept until the final 485 response
     * writes them in persistAll, which then sets them to null.
     */
    private ArrayList<BookPageEntity> pages;
    private ArrayList<ResourceFileEn> resourceFiles;
    private ArrayList<ContentEntity> contents;
    //待匹配到页面的图片资源
    private ArrayList<ResourceFileEn> pendingResources;
    /**
     * Download record for this book, read or created by loadDownloadInfo; persistAll clears its
     * if_update and saves it.
     */
    private BookDownloadInfoEntity downloadInfo;

    /**
     * Private so instances are made only through getInstance and shared per key.
     */
    private BookDownloader(int gradeId, int volume, int book_type, int exerciseType, int unitId, int partId) {
        this.gradeId = gradeId;
        this.volume = volume;
        this.bookType = book_type;
        this.exerciseType = exerciseType;
        this.unitId = unitId;
        this.partId = partId;
    }

    /**
     * Returns the cached downloader for these six values, or creates and registers one. Calls
     * whose parameters give the same computeKey share one instance and its in-flight state. The
     * map is a plain HashMap with no locking.
     */
    public static BookDownloader getInstance(int gradeId, int volume, int book_type, int exerciseType, int unitId, int partId) {
        int key = computeKey(gradeId, volume, book_type, exerciseType, unitId, partId);
        if (instances == null) {
            instances = new HashMap<>();
        }
        if (instances.get(key) != null) {
            return instances.get(key);
        } else {
            BookDownloader i = new BookDownloader(gradeId, volume, book_type, exerciseType, unitId, partId);
            instances.put(key, i);
            return i;
        }
    }

    //检查是否缓存
    public static boolean isCached(int gradeId, int volume, int bookType, int exerciseType, int unitId, int partId) {
        // Returns ApiTimestamps.isExpired for request type 485 under the same key that markCached
        // stamps, so both must get identical parameters.
        return ApiTimestamps.isExpired(485, computeKey(gradeId, volume, bookType, exerciseType, unitId, partId));
    }

    //标记
    public static void markCached(int gradeId, int volume, int bookType, int exerciseType, int unitId, int partId) {
        // Stamps the time for request type 485 under this book's key. onSuccess calls it when a
        // version check finds nothing new and when a full download finishes.
        ApiTimestamps.markTime(485, computeKey(gradeId, volume, bookType, exerciseType, unitId, partId));
    }

    //开始下载
    public void start() {
        // A download already in progress is not restarted. If it has reported progress, that value
        // is posted again so a newly subscribed screen can show it.
        if (requesting) {
            if (progress > 0) {
                EventBus.getDefault().post(new PageState(gradeId, volume, bookType, exerciseType, PageState.LoadState.LOADING, progress));
            }
            return;
        }
        // refreshing = true makes the first 485 response a version comparison rather than the
        // final save step.
        refreshing = true;
        requesting = true;
        // Reads the stored download record now so persistAll can update it at the end of this run.
        loadDownloadInfo();
        Request request = RequestFactory.create(485, gradeId, volume, bookType, exerciseType, partId);
        send(request);
    }

    //刷新
    public void refresh() {
        refreshing = false;
        requesting = true;
        clearLocalData(); //清除数据
        // Skips the version check and starts straight at the resource list. refreshing = false
        // makes the 485 sent after step 488 end in persistAll. Unlike start, this does not check
        // requesting first.
        Request request = RequestFactory.create(486, gradeId, volume, bookType, exerciseType, partId);
        send(request);
    }

    //检查新版本
    public void checkVersion() {
        refreshing = true;
        requesting = true;
        // Same version request as start, but without loadDownloadInfo; persistAll loads the record
        // itself if it is still null.
        Request request = RequestFactory.create(485, gradeId, volume, bookType, exerciseType, partId);
        send(request);
    }

    public void send(Request request) {
        // RequestSender reports back through onSuccess or onFailure of this object.
        RequestSender.send(request, this);
    }

    /**
     * 同步相关的方法
     */
    //填充页面信息
    private void fillPages() {
        // Stamps each page with this book's identity and fills its size from the matching image
        // resource. This needs pendingResources from prepareResources, which the 486 step runs
        // before 487.
        if (pages == null || pages.size() == 0) return;
        for (BookPageEntity page : pages) {
            page.grade_id = gradeId;
            page.volume = volume;
            page.book_type = bookType;
            page.exercise_type = exerciseType;
            //课本页面business = 100007
            page.business_id = 100007;
            //普通页面都只有一个图片，直接获取该图片宽高
            matchPageResource(page);
        }
    }

    /**
     * Finds the first pending resource whose id equals page.image, copies its width and height to
     * the page, and removes it so it cannot match a later page. A page with no match keeps its
     * size unchanged.
     */
    private void matchPageResource(BookPageEntity page) {
        if (page == null) return;
        Iterator<ResourceFileEn> iterator = pendingResources.iterator();

        while (iterator.hasNext()) {
            ResourceFileEn e = iterator.next();
            if (e.id == page.image) {
                page.width = e.width;
                page.height = e.height;
                iterator.remove();
                break;
            }
        }
    }

    //准备好所有的资源
    private void prepareResources() {
        // Reuses or creates the pending list and empties it, so it is non-null for
        // matchPageResource even when the resource list is empty.
        if (pendingResources != null) {
            pendingResources.clear();
        } else {
            pendingResources = new ArrayList<>();
        }
        if (resourceFiles == null || resourceFiles.size() == 0) return;
        for (ResourceFileEn e : resourceFiles) {
            if (App.isHYW()) {
                // Tags every resource with a group name built from the book identity and business
                // id 100007, with the edition id appended when App.isHYW(). For grade 3, volume 1,
                // type 2, exercise 0, the plain form is book_3_1_2_0_100007.
                e.group_name = "book_" + gradeId + "_" + volume + "_" + bookType + "_" + exerciseType + "_100007" + "_" + App.getEditionId();
            } else {
                e.group_name = "book_" + gradeId + "_" + volume + "_" + bookType + "_" + exerciseType + "_100007";
            }
            // Only type 1 resources are queued for matching to pages; persistAll still saves all
            // resources.
            if (e.type == 1) {
                pendingResources.add(e);
            }
        }
    }

    //删除缓存数据
    private void clearLocalData() {
        // Deletes everything stored for this book under business id 100007: resources, pages with
        // their click data, contents and versions.
        ResourceFileDao.getInstance().deleteBook(gradeId, volume, bookType, exerciseType, 100007);
        BookPageDao.getInstance().deletePagesWithData(gradeId, volume, bookType, exerciseType, 100007);
        ContentDao.getInstance().deleteContents(gradeId, volume, bookType, exerciseType, 100007);
        BookPageDao.getInstance().deletePagesWithData(gradeId, volume, bookType, exerciseType, 100007);
        BookVersionDao.getInstance().deleteVersions(gradeId, volume, bookType, exerciseType, 100007);
    }

    //保存点读数据
    private void saveClickData() {
        final ArrayList<BookPageDataEntity> all = new ArrayList<>();
        // Gathers every page's click data into one list for a single save. Pages whose click_data
        // is null add nothing, and with no pages nothing is saved.
        if (pages == null || pages.size() == 0) return;
        for (BookPageEntity e : pages) {
            if (e.click_data != null) {
                all.addAll(e.click_data);
            }
        }
        BookPageDataDao.getInstance().saveOrUpdateAll(all);
    }

    //读取下载信息
    private void loadDownloadInfo() {
        // When no record is stored, falls back to a new, unsaved record carrying this book's
        // identity; persistAll saves it.
        downloadInfo = BookDownloadInfoDao.getInstance().findDownloadInfo(gradeId, volume, bookType, exerciseType, 100007);
        if (downloadInfo == null) {
            downloadInfo = new BookDownloadInfoEntity();
            downloadInfo.grade_id = gradeId;
            downloadInfo.volume = volume;
            downloadInfo.book_type = bookType;
            downloadInfo.exercise_type = exerciseType;
            downloadInfo.business_id = 100007;
        }
    }

    //移除当前实例
    private void removeInstance() {
        if (instances != null) {
            // Removes by the same computeKey used in getInstance, so the next getInstance for this
            // book builds a new downloader.
            instances.remove(computeKey(gradeId, volume, bookType, exerciseType, unitId, partId));
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // A null or unsuccessful response ends the run with a FAILURE event at progress 0,
        // whichever step it came from.
        boolean failed = response == null || !response.isSuccess();
        //请求失败，停止加载
        if (failed) {
            requesting = false;
            EventBus.getDefault().post(new PageState(gradeId, volume, bookType, exerciseType, PageState.LoadState.FAILURE, 0));
            return;
        }
        switch (request.getType()) {
            case 485:
                //检查版本成功
                versionEntity = (BookVersionEntity) response.getData();
                // A 485 response with no data ends the run as NO_DATA.
                if (versionEntity == null) {
                    //没有数据
                    requesting = false;
                    EventBus.getDefault().post(new PageState(gradeId, volume, bookType, exerciseType, PageState.LoadState.NO_DATA, 100));
                } else if (refreshing) {
                    //刷新中的请求，比对是否更新
                    BookVersionEntity oldVersion = BookVersionDao.getInstance().findVersion(gradeId, volume, bookType, exerciseType, 100007);
                    // With no stored version, the book downloads at once. With a different
                    // publish_version, only an UPDATE event is posted and the caller decides
                    // whether to call refresh. An equal version counts as success.
                    if (oldVersion == null || versionEntity.publish_version != oldVersion.publish_version) {
                        //需要更新
                        if (oldVersion == null) {
                            clearLocalData(); //清除全部数据，自然刷新
                            // Starts the resource, page and content chain. refreshing = false
                            // below makes the 485 that follows step 488 take the save branch.
                            send(RequestFactory.create(486, gradeId, volume, bookType, exerciseType, partId));
                            refreshing = false;
                            EventBus.getDefault().post(new PageState(gradeId, volume, bookType, exerciseType, PageState.LoadState.LOADING, 10));
                        } else {
                            requesting = false;
                            EventBus.getDefault().post(new PageState(gradeId, volume, bookType, exerciseType, PageState.LoadState.UPDATE, 10));
                        }
                    } else {
                        //版本一致
                        requesting = false;
                        EventBus.getDefault().post(new PageState(gradeId, volume, bookType, exerciseType, PageState.LoadState.SUCCESS, 100));
                        //标记课本加载完毕
                        markCached(gradeId, volume, bookType, exerciseType, unitId, partId);
                        removeInstance();
                    }
                } else {
                    //持久化获取的新数据，通知刷新成功
                    progress = 90;
                    EventBus.getDefault().post(new PageState(gradeId, volume, bookType, exerciseType, PageState.LoadState.LOADING, 90));
                    //标记课本加载完毕
                    markCached(gradeId, volume, bookType, exerciseType, unitId, partId);
                    persistAll();
                    progress = 100;
                    EventBus.getDefault().post(new PageState(gradeId, volume, bookType, exerciseType, PageState.LoadState.SUCCESS, 100));
                    requesting = false;
                    removeInstance();
                }
                break;
            case 486:
                // Progress runs 10 after the version check, then 30, 66 and 80 for the three list
                // steps, then 90 and 100 while saving. The field keeps the last value for start to
                // repost.
                progress = 30;
                EventBus.getDefault().post(new PageState(gradeId, volume, bookType, exerciseType, PageState.LoadState.LOADING, 30));
                //获取资源列表成功
                resourceFiles = (ArrayList<ResourceFileEn>) response.getData();
                // Must run before the 487 step, because fillPages matches pages against the list
                // built here.
                prepareResources();
                // The page and content requests carry no partId, unlike the version and resource
                // requests.
                send(RequestFactory.create(487, gradeId, volume, bookType, exerciseType));
                break;
            case 487:
                progress = 66;
                EventBus.getDefault().post(new PageState(gradeId, volume, bookType, exerciseType, PageState.LoadState.LOADING, 66));
                //获取页面列表成功
                pages = (ArrayList<BookPageEntity>) response.getData();
                //填充页面
                fillPages();
                send(RequestFactory.create(488, gradeId, volume, bookType, exerciseType));
                break;
            case 488:
                progress = 80;
                EventBus.getDefault().post(new PageState(gradeId, volume, bookType, exerciseType, PageState.LoadState.LOADING, 80));
                //获取内容列表成功
                contents = (ArrayList<ContentEntity>) response.getData();
                // Stamps each content row with business id 100007 and this book's grade and volume
                // before it is buffered.
                for (ContentEntity e : contents) {
                    e.business_id = 100007;
                    e.grade = gradeId;
                    e.volume = volume;
                }
                // Fetches the version again; refreshing is false by now, so this response goes to
                // the save branch.
                send(RequestFactory.create(485, gradeId, volume, bookType, exerciseType, partId));
                break;
        }
    }

    //持久化所有的数据
    private void persistAll() {
        // Pages, click data and resources are saved outside the try. A DbException from contents,
        // version or download record is only printed, and the buffers are cleared either way.
        BookPageDao.getInstance().saveOrUpdateAll(pages);
        saveClickData();
        ResourceFileDao.getInstance().saveOrUpdateAll(resourceFiles);
        if (downloadInfo == null) loadDownloadInfo();
        try {
            ContentDao.getInstance().saveOrUpdateAll(contents);
            // The version row records bookType as its book_id.
            versionEntity.book_id = bookType;
            BookVersionDao.getInstance().save(versionEntity);
            downloadInfo.if_update = 0;
            BookDownloadInfoDao.getInstance().saveOrUpdate(downloadInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Dropping the buffers releases the downloaded lists; removeInstance then removes the
        // cached instance right after.
        pages = null;
        versionEntity = null;
        pendingResources = null;
        resourceFiles = null;
        contents = null;
    }

    @Override
    public void onFailure(Request request, String exceptionString) {
        // A transport failure ends the run like an unsuccessful response. The instance stays in
        // the map, so the next start sends the version request again.
        requesting = false;
        EventBus.getDefault().post(new PageState(gradeId, volume, bookType, exerciseType, PageState.LoadState.FAILURE, 0));
    }

    private static int computeKey(int gradeId, int volume, int book_type, int exerciseType, int unitId, int partId) {
        // Packs the parameters into one int key; exerciseType is multiplied by unitId, so it adds
        // nothing when unitId is 0. Example: grade 3, volume 1, type 2, exercise 1, unit 0, part 0
        // gives 3000 + 100 + 20 + 0 + 0 = 3120.
        return gradeId * 1000 + volume * 100 + book_type * 10 + exerciseType * 10000 * unitId + partId * 100000;
    }
}
