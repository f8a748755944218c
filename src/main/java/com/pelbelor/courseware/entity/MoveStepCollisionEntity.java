package com.pelbelor.courseware.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Collision record of one move-step animation block, kept in MoveStepCollisionSingleton so repeated
 * runs of the block reuse it. Two entries are equal when they belong to the same block id.
 */
public class MoveStepCollisionEntity implements Serializable {
    public String blockId;
    public boolean isExpire;
    public CollisionSlideEdgeEntity edgeEntity;
    public List<CollisionRecordEntity> recordEntities;

    public MoveStepCollisionEntity(String blockId) {
        this.blockId = blockId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MoveStepCollisionEntity && blockId != null && blockId.equals(((MoveStepCollisionEntity) o).blockId);
    }

    @Override
    public int hashCode() {
        return blockId == null ? 0 : blockId.hashCode();
    }
}
