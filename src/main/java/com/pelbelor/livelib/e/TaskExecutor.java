/*
 * Shares one lazily created thread pool across the app and forwards each execute and submit call
 * to it.
 */
package com.pelbelor.livelib.e;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    /**
     * volatile makes the fully built pool visible to threads that read it outside the lock in
     * getPool.
     */
    private static volatile ThreadPoolExecutor pool;

    private static final int CORE_POOL_SIZE = 20;
    private static final int MAX_POOL_SIZE = 20;
    private static final long KEEP_ALIVE_SECONDS = 3;
    private static TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    private static ThreadPoolExecutor getPool(){
        //使用双重锁定获取实例

        if (pool == null){
            synchronized(TaskExecutor.class){
                if (pool == null){
                    // Core and maximum size are both 20 and the deque is created without a
                    // capacity bound, so tasks beyond 20 wait in the queue instead of spawning
                    // more threads. The core-thread timeout enabled below also lets every thread
                    // end after 3 idle seconds.
                    pool = new ThreadPoolExecutor(CORE_POOL_SIZE,
                            MAX_POOL_SIZE,
                            KEEP_ALIVE_SECONDS,
                            keepAliveUnit,
                            new LinkedBlockingDeque<Runnable>(),
                            Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.AbortPolicy());
                }
            }
        }

        //允许关闭核心线程
        pool.allowCoreThreadTimeOut(true);

        return pool;
    }

    /**
     * 执行任务,无返回值
     */
    public static void execute(Runnable runnable){
        getPool().execute(runnable);
    }

    /**
     * 提交可立即获取任务进度的task
     */
    public static Future<?> submit(Runnable runnable) {
        return getPool().submit(runnable);
    }

    /**
     * 提交可立即获取任务进度的task
     * @param callable 不可为Runnable
     */
    public static <T> Future<T> submit(Callable<T> callable){
        return getPool().submit(callable);
    }

    /**
     * 需要任务返回值
     * 当任务执行完毕时，result即被赋值
     */
    public static <T> Future<T> submit(Runnable runnable, T result){
        // The Future's get() returns the given result object once the runnable has finished.
        return getPool().submit(runnable, result);
    }
}
