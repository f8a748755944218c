/*
 * Holds the state that tag handlers share during a conversion: document-wide layout values, cached
 * typefaces, the scale ratio and the sorted set of recorded spans. getInstance creates the
 * instance lazily with double-checked locking on a volatile field. destroySingleton drops the
 * instance, so the next getInstance call builds a fresh one.
 */
package com.pelbelor.courseware.diyhtml;

import android.app.Application;
import android.graphics.Typeface;

import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LWDataSingleton {


    private static volatile LWDataSingleton uniqueInstance;

    public Application context;

    /**
     * 线程池
     */
    public ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    /**
     * A TreeSet orders entries by SpanEntity's comparison and does not add an entry that compares
     * equal to one it already holds.
     */
    public SortedSet<SpanEntity> spanEntities = new TreeSet<>();
    public String line_height;
    public String vertical_align;
    public String horizontal_align;

    public String body_horizontal_align;
    public Typeface yaheiFace;
    public Typeface kaitiFace;

    public double bodyOriginalTextSize;
    public String bodyTypeFace;
    public float ratio;

    private LWDataSingleton() {

    }

    public static LWDataSingleton getInstance() {
        if (uniqueInstance == null) {
            synchronized (LWDataSingleton.class) {
                if (uniqueInstance == null) {

                    uniqueInstance = new LWDataSingleton();



                }
            }
        }
        return uniqueInstance;
    }

    /**
     * 销毁单例对象
     */
    public static void destroySingleton() {
        if (uniqueInstance != null) {
            uniqueInstance = null;
        }
    }

    public void addSpan(SpanEntity spanEntity) {
        spanEntities.add(spanEntity);
    }

    /**
     * body_horizontal_align and the cached typefaces survive this reset; ratio 0 makes the
     * handlers record font sizes unscaled.
     */
    public void clearSpans() {
        spanEntities.clear();
        line_height=null;
        vertical_align=null;
        horizontal_align=null;
        bodyOriginalTextSize=0;
        bodyTypeFace="";
        ratio=0;
    }


}
