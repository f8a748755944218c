package com.pelbelor.livelib.host;

import com.pelbelor.livelib.entity.LiveBezierPointEntity;

/**
 * The screen a live room's trace is replayed on.
 */
public interface LiveRoomHost {

    /** A page action of the trace. */
    void onPointReceived(LiveBezierPointEntity entity);

    /** A pen point of the trace, from the frame stamped liveId. */
    void onPointReceivedWithId(LiveBezierPointEntity entity, long liveId);
}
