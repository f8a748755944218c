/*
 * Holds one process-wide synchronized list of move-animation collision records for the courseware
 * canvas, created lazily by getInstance and dropped by destroySingleton.
 */
package com.pelbelor.courseware.util;

import com.pelbelor.courseware.entity.MoveStepCollisionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 小课件画布上移动动画碰撞记录的单例
 */
public class MoveStepCollisionSingleton {
    /**
     * 同步的ArrayList，防止并发时同时操作
     */
    public List<MoveStepCollisionEntity> collisionEntities = Collections.synchronizedList(new ArrayList<MoveStepCollisionEntity>());
    /**
     * 静态变量来保存类的实例
     */
    private volatile static MoveStepCollisionSingleton uniqueInstance;

    /**
     * 私有构造函数 不能实例化
     */
    private MoveStepCollisionSingleton() {

    }

    /**
     * 公有的静态方法返回实例
     */
    public static MoveStepCollisionSingleton getInstance() {
        // The volatile field lets this lock-free check skip locking once the instance is built,
        // and the second check inside the lock stops two racing threads from each creating one.
        if (uniqueInstance == null) {
            synchronized (MoveStepCollisionSingleton.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new MoveStepCollisionSingleton();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * The next getInstance then builds a fresh instance with an empty list.
     */
    public static void destroySingleton() {
        if (uniqueInstance != null) {
            uniqueInstance = null;
        }
    }
}
