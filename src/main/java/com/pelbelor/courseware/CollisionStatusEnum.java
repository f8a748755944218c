/*
 * Collision states, each carrying a fixed integer code from 1 to 4 that getStatus returns.
 */
package com.pelbelor.courseware;

import java.io.Serializable;

// 碰撞状态
public enum CollisionStatusEnum implements Serializable {
    collision(1), collisionAndUp(2), leave(3), leaveAndUp(4);

    private int status;

    CollisionStatusEnum(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
