/*
 * Records drawing and action events into packed bit frames for live streaming, keeps a comma- and
 * semicolon-separated text copy for appending to BOS, and decodes received frames back into
 * LiveBezierPointEntity objects for the host. The record methods write into bitBuffer under the
 * instance monitor. A draw task launched by start flushes that buffer every 40 ms as Base64 to the
 * DataListener. The same record calls append text to pendingBuffer, which an upload task sends
 * every second. parsePacket walks a received frame record by record and queues entities until
 * drawCache hands them to the host on the UI thread.
 */
package com.pelbelor.livelib.recording;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Base64;

import com.baidubce.services.bos.model.AppendObjectResponse;
import com.pelbelor.livelib.d.AppGlobals;
import com.pelbelor.livelib.d.BitStream;
import com.pelbelor.livelib.entity.LiveBezierPointEntity;
import com.pelbelor.livelib.host.LiveRoomHost;
import com.pelbelor.livelib.e.LiveLogger;
import com.pelbelor.livelib.e.TaskExecutor;
import com.pelbelor.livelib.e.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Vector;
import java.util.concurrent.Future;

public class TraceRecorder {

    /**
     * Pen colours indexed by the 2-bit colour code. Encoding maps any colour that is not one of
     * the first three entries to code 3, and decoding looks values up here.
     */
    public static final Long[] colors = new Long[]{0xFF333333L, 0xFFFF0000L, 0xFF1296DBL, 0xFF04BB2DL};
    /**
     * Period of the draw task: records written within one period go out as one frame.
     */
    private final int frameIntervalMs = 40; //帧率相关
    /**
     * Period of the upload task's append to BOS.
     */
    private final int uploadIntervalMs = 1000;//轨迹上传bos
    //消息类型
    private final int typeNormal = 0;
    /**
     * 3-bit record type codes; 0 to 2 are point records whose code is kept as pTag, and 3 is an
     * action record with flag fields.
     */
    private final int typeHighlight = 1;
    private final int typeEraser = 2;
    private final int typeAction = 3;

    /**
     * Current outgoing frame: a 70-bit header written by ensureHeader, followed by records, and
     * emptied by flushBitBuffer. It is written and flushed under the instance monitor.
     */
    private volatile BitStream bitBuffer = new BitStream();//组装一帧的数据
    /**
     * Null until start. While it is null, the append methods skip the text copy.
     */
    private StringBuilder pendingBuffer; //保存一段时间的轨迹数据，然后上传bos
    /**
     * Batch being sent to BOS; it keeps its content while appends fail.
     */
    private StringBuilder uploadBuffer;//保存一批上传的轨迹数据
    private volatile int frameSequence;//帧序号
    private String objectKey;
    /**
     * Written, truncated to int, into the header's 32-bit field; parsePointRecord reads that field
     * back and passes it on as the entity's lId.
     */
    private long startTimestamp = AppGlobals.getUserInfo().getUserId();//帧头时间戳
    private int baseTime = 0;//起始时间偏移
    /**
     * Refreshed by the draw task on every loop pass; the record methods stamp it in units of 10
     * ms.
     */
    private int elapsedMs;//消息时间，包含baseTime
    private Future drawTask;
    private Future uploadTask;
    private long uploadOffset = 0;//bos上传offset
    private volatile boolean stopped;//绘制轨迹是否结束
    private volatile boolean finished;//轨迹上传bos是否结束

    private ProgressListener progressListener;
    private DataListener dataListener;

    private WeakReference<LiveRoomHost> viewRef;
    /**
     * Sequence number of the last received frame. It starts at 0, so gaps are reported only after
     * a frame numbered above 0 has arrived.
     */
    private volatile int lastFrameIndex;//最后一个帧序号
    /**
     * True until drawCache finds the cache empty. While it is true, parsed entities are queued in
     * cachedPoints instead of going to the host.
     */
    private volatile boolean needCache = true;//消息缓存标记
    private volatile Vector<LiveBezierPointEntity> cachedPoints;//消息list缓存
    /**
     * Guards cachedPoints and the switching off of needCache.
     */
    private final Object cacheLock = new Object();//缓存锁
    /**
     * Guards pendingBuffer and its move into uploadBuffer.
     */
    private final Object bufferLock = new Object();

    public TraceRecorder(LiveRoomHost view, String objectKey) {
        this.objectKey = objectKey;
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * The input is Base64 text as produced by flushBitBuffer. Frames whose 4-bit type is not 0 are
     * ignored. Other frames are checked for gaps and length, then records are parsed from bit 70,
     * right after the 4+32+22+12 bit header.
     */
    public void parsePacket(byte[] bytes) {
        BitStream rBitStream = new BitStream(Base64.decode(bytes, 0));
        if (rBitStream.readLong(0, 4) != 0) {//帧类型  4
            return;
        }
        checkFrameLoss(rBitStream);//判断丢帧
        logIncompleteData(rBitStream);
        parseRecord(rBitStream, 70);//帧类型4，时间戳32，帧序号22，数据长度12
    }

    /**
     * Compares the 12-bit length field at bit 58 with the bits actually received. A shortfall is
     * only reported, and parsing still goes on.
     */
    private void logIncompleteData(BitStream bitStream) {
        int be = bitStream.readInt(58, 12);
        if (bitStream.getBitLength() < be) {
            ToastUtils.showTextToast("数据不完整，should:("
                    + be + ")" + "，but:(" + bitStream.getBitLength() + ")" + bitStream.describe());
            LiveLogger.log("数据不完整，should:("
                    + be + ")" + "，but:(" + bitStream.getBitLength() + ")" + bitStream.describe());
        }
    }

    /**
     * Reads the 22-bit sequence number at bit 36. Example: last 5 and incoming 9 report 3 lost
     * frames, 6-8. An equal or lower number is simply stored.
     */
    private void checkFrameLoss(BitStream bitStream) {
        int frameIndex = bitStream.readInt(36, 22);
        if (frameIndex > (this.lastFrameIndex + 1)) {
            int jumpLength = frameIndex - this.lastFrameIndex - 1;
            if (this.lastFrameIndex > 0) {//尚未收到过帧时不提示
                ToastUtils.showTextToast("丢帧(" + jumpLength + ")" + ":"
                        + (this.lastFrameIndex + 1) + "-" + (frameIndex - 1));
                LiveLogger.log("丢帧(" + jumpLength + ")" + ":"
                        + (this.lastFrameIndex + 1) + "-" + (frameIndex - 1));
            }
        }
        this.lastFrameIndex = frameIndex;
    }

    /**
     * Dispatches on the 3-bit record type. The point and action parsers call back here after each
     * record, so a frame is walked recursively. The three 1 bits appended by flushBitBuffer read
     * as type 7, which matches no case and ends the walk, as does reaching the end of the data.
     */
    private void parseRecord(BitStream bitStream, int bitIndex) {
        short type = (short) bitStream.readInt(bitIndex, 3);//消息类型  3
        bitIndex += 3;
        if (bitIndex >= bitStream.getBitLength()) {//不能超过数据总长度
            return;
        }
        switch (type) {
            case typeNormal:
            case typeHighlight:
            case typeEraser:
                parsePointRecord(bitStream, bitIndex, type);
                return;
            case typeAction:
                parseActionRecord(bitStream, bitIndex);
                return;
        }
    }

    private void parseActionRecord(BitStream bitStream, int bitIndex) {
        LiveBezierPointEntity entity = new LiveBezierPointEntity();
        entity.doAction = true;
        // Times travel in 10 ms units: 123 on the wire becomes 1230 ms.
        entity.timePoint = bitStream.readInt(bitIndex, 24) * 10;//时间距离当前已经绘制的时长   24
        bitIndex += 24;
        entity.pNO = bitStream.readInt(bitIndex, 7);//所属题目  7
        bitIndex += 7;
        entity.showAnswerOrQuestion = bitStream.readBool(bitIndex);//显示答案或者题目   1
        bitIndex += 1;
        entity.clearScreen = bitStream.readBool(bitIndex);//清除轨迹     1
        bitIndex += 1;
        entity.pageTurning = bitStream.readBool(bitIndex);//订正翻页    1
        bitIndex += 1;
        entity.switchAnswerAndQuestion = bitStream.readInt(bitIndex, 2);//切换正确答案/错误答案     2
        bitIndex += 2;
        // A record is kept only if bits remain after it, which holds while the end marker follows
        // it. The entity is added to the text copy before it is cached or shown.
        if (bitIndex < bitStream.getBitLength()) {
            appendEntity(entity);
            LiveLogger.log("needCache:" + needCache);
            if (needCache) {
                LiveLogger.log("调用：addToCache");
                cacheEntity(entity, 0);
            } else {
                LiveRoomHost host = viewRef.get();
                if (host != null) {
                    ((Activity) host).runOnUiThread(() -> host.onPointReceived(entity));
                }
            }
            parseRecord(bitStream, bitIndex);
        }
    }

    private void parsePointRecord(BitStream bitStream, int bitIndex, short pTag) {
        LiveBezierPointEntity entity = new LiveBezierPointEntity();
        entity.pTag = pTag;
        entity.timePoint = bitStream.readInt(bitIndex, 24) * 10;//时间距离当前已经绘制的时长   24
        bitIndex += 24;
        entity.color = bitStream.readInt(bitIndex, 2);//画笔颜色    2
        if (entity.color > 3 || entity.color < 0) {//数据容错，解析数据做一下兼容，默认值，避免出现不可预见的错乱
            entity.color = 3;//取绿色
        }
        // The 2-bit code is replaced by the colour value itself; appendEntity maps it back to the
        // code.
        entity.color = colors[entity.color].intValue();
        bitIndex += 2;
        entity.x = bitStream.readSignedInt(bitIndex, 14);//x坐标   14
        bitIndex += 14;
        entity.y = bitStream.readSignedInt(bitIndex, 14);//y坐标   14
        bitIndex += 14;
        entity.force = bitStream.readInt(bitIndex, 9);//笔锋     9
        bitIndex += 9;
        entity.pNO = bitStream.readInt(bitIndex, 7);//所属题目  7
        bitIndex += 7;
        // Width codes 0-3 map to 1, 3, 5 or 10, the inverse of the encoding in recordStroke.
        switch (bitStream.readInt(bitIndex, 2)) {//线宽  2
            case 0:
                entity.strokeWidth = 1;
                break;
            case 1:
                entity.strokeWidth = 3;
                break;
            case 2:
                entity.strokeWidth = 5;
                break;
            case 3:
                entity.strokeWidth = 10;
                break;
        }
        bitIndex += 2;
        entity.isEraser = bitStream.readBool(bitIndex);//是否橡皮   1
        bitIndex++;
        entity.showAnswerOrQuestion = bitStream.readBool(bitIndex);//显示答案或者题目  1
        bitIndex++;
        // Reads the header's 32-bit field at bits 4-35, not record data; the value becomes the
        // entity's lId.
        int timePointAfter = bitStream.readSignedInt(4, 32);
        if (bitIndex < bitStream.getBitLength()) {
            appendEntity(entity);
            if (needCache) {//need cache
                cacheEntity(entity, timePointAfter);
            } else {
                LiveRoomHost host = viewRef.get();
                if (host != null) {
                    ((Activity) host).runOnUiThread(() -> host.onPointReceivedWithId(entity, timePointAfter));
                }
            }
            parseRecord(bitStream, bitIndex);
        }
    }

    /**
     * startTime is shifted back by baseTime, so elapsedMs begins at baseTime. With baseTime 5000
     * the first records are stamped 5000 ms, which is written as 500.
     */
    public void start(String userId) {
        final long startTime = SystemClock.elapsedRealtime() - baseTime;
        elapsedMs = (int) (SystemClock.elapsedRealtime() - startTime);
        pendingBuffer = new StringBuilder();
        uploadBuffer = new StringBuilder();
        frameSequence = 0;//帧序号
        finished = false;
        stopped = false;
        // Each task is submitted only when its Future is still null.
        if (this.drawTask == null) {//绘图线程
            drawTask = TaskExecutor.submit(() -> {
                while (!Thread.currentThread().isInterrupted() && !stopped) {
                    elapsedMs = (int) (SystemClock.elapsedRealtime() - startTime);//设置时间
                    try {
                        SystemClock.sleep(frameIntervalMs);//按帧间隔组装一帧数据
                        // The flush holds the same monitor as the synchronized record methods, so
                        // a frame is never sent with a half-written record.
                        synchronized (TraceRecorder.this) {
                            flushBitBuffer();
                        }
                        if (progressListener != null) {
                            progressListener.onProgress(elapsedMs);
                        }
                    } catch (Throwable e) {
                    }
                }
                // Flushes whatever was recorded between the last tick and the end of the loop.
                synchronized (TraceRecorder.this) {
                    flushBitBuffer();
                }
            });
        }

        if (this.uploadTask == null) {//bos数据上传
            uploadTask = TaskExecutor.submit(() -> {
                try {
                    // The header line is queued first so it leads the BOS object, and appendHeader
                    // uploads it at once.
                    appendHeader(userId);//添加头信息
                    LiveLogger.log("轨迹开始计时");
                } catch (Exception e) {
                }
                while (!Thread.currentThread().isInterrupted() && !finished) {
                    try {
                        SystemClock.sleep(uploadIntervalMs);
                        uploadPending();
                    } catch (Exception e) {
                        // A failure is logged and the loop tries again on the next interval;
                        // the final uploadPending below still runs.
                        LiveLogger.log("uploadPending:" + e);
                    }
                }
                // Sends text appended after the last interval, once finished is set.
                uploadPending();
            });
        }
    }

    /**
     * Moves pending text into the batch under bufferLock so appenders can continue, then appends
     * the batch to the object at uploadOffset.
     */
    private void uploadBuffered() {
        synchronized (bufferLock) {
            uploadBuffer.append(pendingBuffer);
            pendingBuffer.setLength(0);
        }
        LiveLogger.log("saveToBos-nextOffset:" + uploadOffset);
        AppendObjectResponse response = BosUploader.appendObject(uploadOffset, objectKey, String.valueOf(uploadBuffer));//保存到bos
        // The batch is cleared only when the append returns a response; otherwise it is sent
        // again, ahead of the next one.
        if (response != null) {
            uploadOffset = response.getNextAppendOffset();
            uploadBuffer.setLength(0);
        }
    }

    /**
     * Header line: name, 4, baseTime in 10 ms units, five zeros, then ';'. With baseTime 5000 it
     * reads name,4,500,0,0,0,0,0;
     */
    private void appendHeader(String appName) {
        synchronized (bufferLock) {
            if (bitBuffer == null) {
                pendingBuffer = new StringBuilder();
            }
            pendingBuffer.append(appName);
            pendingBuffer.append(',');
            pendingBuffer.append(4);
            pendingBuffer.append(',');
            pendingBuffer.append(baseTime / 10);
            pendingBuffer.append(',');
            pendingBuffer.append("0,0,0,0,0");
            pendingBuffer.append(';');

            uploadPending();
        }
    }

    /**
     * Text form of a received entity, with the wire fields in order, ',' between them and ';'
     * after each record. Point records keep a trailing ',' before the ';'. The method returns
     * without appending while pendingBuffer is null, that is before start.
     */
    private void appendEntity(LiveBezierPointEntity entity) {
        if (pendingBuffer == null) {
            return;
        }
        synchronized (bufferLock) {
            if (entity.doAction) {
                pendingBuffer.append(AppGlobals.getUserInfo().getUserId());
                pendingBuffer.append(',');
                pendingBuffer.append('3');//消息类型
                pendingBuffer.append(',');
                pendingBuffer.append(entity.timePoint / 10);//时间距离当前已经绘制的时长   24
                pendingBuffer.append(',');
                pendingBuffer.append(entity.pNO);
                pendingBuffer.append(',');
                pendingBuffer.append(entity.showAnswerOrQuestion
                        ? 1 : 0);//显示答案或者题目   1
                pendingBuffer.append(',');
                pendingBuffer.append(entity.clearScreen
                        ? 1 : 0);//清除轨迹     1
                pendingBuffer.append(',');
                pendingBuffer.append(entity.pageTurning
                        ? 1 : 0);//订正翻页   1
                pendingBuffer.append(',');
                pendingBuffer.append(entity.switchAnswerAndQuestion);//切换正确答案/错误答案     2
            } else {
                pendingBuffer.append(AppGlobals.getUserInfo().getUserId());
                pendingBuffer.append(',');
                pendingBuffer.append(entity.pTag);//消息类型
                pendingBuffer.append(',');
                pendingBuffer.append(entity.timePoint / 10);//时间距离当前已经绘制的时长   24
                pendingBuffer.append(',');
                // Colour values are mapped back to codes 0-3 the same way recordStroke encodes
                // them.
                if (entity.color == colors[0].intValue()) {
                    pendingBuffer.append(0);
                } else if (entity.color == colors[1].intValue()) {
                    pendingBuffer.append(1);
                } else if (entity.color == colors[2].intValue()) {
                    pendingBuffer.append(2);
                } else {
                    pendingBuffer.append(3);
                }
                pendingBuffer.append(',');
                pendingBuffer.append(entity.x);
                pendingBuffer.append(',');

                pendingBuffer.append(entity.y);
                pendingBuffer.append(',');

                pendingBuffer.append(entity.force);//笔锋
                pendingBuffer.append(',');
                pendingBuffer.append(entity.pNO);//所属题目  7
                pendingBuffer.append(',');

                pendingBuffer.append(entity.strokeWidth);//线宽    2
                pendingBuffer.append(',');

                pendingBuffer.append(entity.isEraser
                        ? 1 : 0);//是否橡皮   1
                pendingBuffer.append(',');
                pendingBuffer.append(entity.showAnswerOrQuestion
                        ? 1 : 0);//显示答案或者题目  1
                pendingBuffer.append(',');
            }
            pendingBuffer.append(';');
        }
    }

    //有待上传的数据时上传，上传已结束时再补传一次
    private void uploadPending() {
        // Reads the field once; a null or empty buffer skips the upload. When finished is set, a
        // second append follows, which retries a batch the first append left unsent.
        StringBuilder pending = this.pendingBuffer;
        if (pending != null && pending.length() != 0) {
            uploadBuffered();
            if (finished) {
                uploadBuffered();
            }
        }
    }

    /**
     * Does nothing for an empty frame. Otherwise it appends three 1 bits as an end marker and
     * back-fills the 12-bit length at bit 58 with the total, which is at most 4095. It then
     * Base64-encodes, resets the buffer and hands the bytes to the listener. Example: 70 header
     * bits plus one 77-bit point gives 147, so 150 is written.
     */
    private void flushBitBuffer() {
        int length = bitBuffer.getBitLength();//实际比特长度
        if (length > 0) {
            bitBuffer.writeBitTriple(true, true, true);//追加3个结束位
            bitBuffer.setBits(58, 12, length + 3);//回填数据长度
            byte[] bytes = Base64.encode(bitBuffer.toByteArray(), Base64.DEFAULT);
            LiveLogger.log("组装的数据" + new String(bytes));
            bitBuffer.reset();//清空
            if (dataListener != null) {
                dataListener.dataUpdate(bytes);
            }
        }
    }

    /**
     * The flags end each loop at its next check, and cancel(true) also interrupts the task thread.
     * Each loop is then followed by its final flush or upload.
     */
    public void stop() {
        if (drawTask != null) {
            stopped = true;
            drawTask.cancel(true);
        }
        if (uploadTask != null) {
            finished = true;
            uploadTask.cancel(true);
        }
    }

    /**
     * Starts a frame if needed, then writes a 77-bit point record (3+24+2+14+14+9+7+2+1+1) and
     * appends the same values as text. strokeWidth is truncated to int, and only 1, 3, 5 and 10
     * have a 2-bit code; any other value writes no width bits.
     */
    public synchronized void recordStroke(int x, int y, int force, int pTag
            , int color, boolean isEraser, float strokeWidth, int pNO, boolean showAnswer) {
        ensureHeader();
        bitBuffer.writeBits(pTag, 3);//消息类型  3
        bitBuffer.writeBits(elapsedMs / 10, 24);//时间 24
        if (color == colors[0].intValue()) {
            bitBuffer.writeBits(0, 2);//画笔颜色  2
        } else if (color == colors[1].intValue()) {
            bitBuffer.writeBits(1, 2);//画笔颜色  2
        } else if (color == colors[2].intValue()) {
            bitBuffer.writeBits(2, 2);//画笔颜色  2
        } else {
            bitBuffer.writeBits(3, 2);//画笔颜色  2
        }
        bitBuffer.writeBits(x, 14);//x坐标   14
        bitBuffer.writeBits(y, 14);//y坐标   14
        bitBuffer.writeBits(force, 9);//笔锋压力   9
        bitBuffer.writeBits(pNO, 7);//题目    7
        switch ((int) strokeWidth) {
            case 1:
                bitBuffer.writeBitPair(false, false);
                break;
            case 3:
                bitBuffer.writeBitPair(false, true);
                break;
            case 5:
                bitBuffer.writeBitPair(true, false);
                break;
            case 10:
                bitBuffer.writeBitPair(true, true);
                break;
        }//线宽    2
        bitBuffer.writeBit(isEraser);//是否橡皮     1
        bitBuffer.writeBit(showAnswer);//显示答案或者题目     1
        appendStrokeRecord(x, y, force, pTag, color, isEraser, strokeWidth, pNO, showAnswer, elapsedMs);
    }

    /**
     * Starts a frame only when bitBuffer is empty: type 0, startTimestamp, the next sequence
     * number (from 0 after start) and a zero length that flushBitBuffer fills in.
     */
    private synchronized void ensureHeader() {
        if (bitBuffer.getBitLength() == 0) {
            bitBuffer.writeBits(0, 4);//帧类型 0~15  4
            bitBuffer.writeInt((int) startTimestamp);//时间戳  32
            bitBuffer.writeBits(frameSequence++, 22);//帧序号   22
            bitBuffer.writeBits(0, 12);//数据长度      12
        }
    }

    /**
     * Action record with the clear flag set. Its 39-bit layout (3+24+7+1+1+1+2) matches
     * parseActionRecord.
     */
    public synchronized void recordAnswerState(int pNO, boolean fadeOut) {
        ensureHeader();
        bitBuffer.writeBits(3, 3);//消息类型  3
        bitBuffer.writeBits(elapsedMs / 10, 24);//时间 24
        bitBuffer.writeBits(pNO, 7);//题目    7
        bitBuffer.writeBit(fadeOut);//显示答案或者题目     1
        bitBuffer.writeBit(true);//清除轨迹     1
        bitBuffer.writeBit(false);//订正翻页     1
        bitBuffer.writeBitPair(false, false);//切换正确答案/错误答案     2
        appendFlagRecord(pNO, fadeOut, true, false, 0, elapsedMs);
    }

    /**
     * Same layout as recordAnswerState, with the page-turn flag set instead of the clear flag.
     */
    public synchronized void recordQuestionState(int pNO, boolean fadeOut) {
        ensureHeader();
        bitBuffer.writeBits(3, 3);//消息类型  3
        bitBuffer.writeBits(elapsedMs / 10, 24);//时间 24
        bitBuffer.writeBits(pNO, 7);//题目    7
        bitBuffer.writeBit(fadeOut);//显示答案或者题目     1
        bitBuffer.writeBit(false);//清除轨迹     1
        bitBuffer.writeBit(true);//订正翻页     1
        bitBuffer.writeBitPair(false, false);//切换正确答案/错误答案     2
        appendFlagRecord(pNO, fadeOut, false, true, 0, elapsedMs);
    }

    /**
     * Only the 2-bit switch value varies, so switchValue must be 0-3 to fit.
     */
    public synchronized void recordSwitch(int switchValue, int pNO) {
        ensureHeader();
        bitBuffer.writeBits(3, 3);//消息类型  3
        bitBuffer.writeBits(elapsedMs / 10, 24);//时间 24
        bitBuffer.writeBits(pNO, 7);//题目    7
        bitBuffer.writeBit(false);//显示答案或者题目     1
        bitBuffer.writeBit(false);//清除轨迹     1
        bitBuffer.writeBit(false);//订正翻页     1
        bitBuffer.writeBits(switchValue, 2);//切换正确答案/错误答案     2
        appendFlagRecord(pNO, false, false, false, switchValue, elapsedMs);
    }

    /**
     * Text copy of an action record. The parameters fill the flag columns in wire order, so
     * removeAll lands in the show-answer column.
     */
    private void appendFlagRecord(int pNO, boolean removeAll
            , boolean addLeftFlag, boolean addRightFlag, int switchValue, long timestamp) {
        if (pendingBuffer == null) {
            return;
        }
        synchronized (bufferLock) {
            pendingBuffer.append(AppGlobals.getUserInfo().getUserId());
            pendingBuffer.append(',');
            pendingBuffer.append('3');//消息类型
            pendingBuffer.append(',');
            pendingBuffer.append(timestamp / 10);//时间距离当前已经绘制的时长   24
            pendingBuffer.append(',');
            pendingBuffer.append(pNO);
            pendingBuffer.append(',');
            pendingBuffer.append(removeAll
                    ? 1 : 0);//显示答案或者题目   1
            pendingBuffer.append(',');
            pendingBuffer.append(addLeftFlag
                    ? 1 : 0);//清除轨迹     1
            pendingBuffer.append(',');
            pendingBuffer.append(addRightFlag
                    ? 1 : 0);//订正翻页
            pendingBuffer.append(',');
            pendingBuffer.append(switchValue);//切换正确答案/错误答案     2
            pendingBuffer.append(';');
        }
    }

    /**
     * Text copy of a point record; strokeWidth is written as a float, for example 3.0.
     */
    private void appendStrokeRecord(int x, int y, int force, int pTag
            , int color, boolean isEraser, float strokeWidth, int pNO, boolean showAnswer, long timestamp) {
        if (pendingBuffer == null) {
            return;
        }
        synchronized (bufferLock) {
            pendingBuffer.append(AppGlobals.getUserInfo().getUserId());
            pendingBuffer.append(',');
            pendingBuffer.append(pTag);//消息类型
            pendingBuffer.append(',');
            pendingBuffer.append(timestamp / 10);//时间距离当前已经绘制的时长   24
            pendingBuffer.append(',');
            if (color == colors[0].intValue()) {
                pendingBuffer.append(0);
            } else if (color == colors[1].intValue()) {
                pendingBuffer.append(1);
            } else if (color == colors[2].intValue()) {
                pendingBuffer.append(2);
            } else {
                pendingBuffer.append(3);
            }
            pendingBuffer.append(',');
            pendingBuffer.append(x);
            pendingBuffer.append(',');
            pendingBuffer.append(y);
            pendingBuffer.append(',');
            pendingBuffer.append(force);
            pendingBuffer.append(',');
            pendingBuffer.append(pNO);
            pendingBuffer.append(',');
            pendingBuffer.append(strokeWidth);
            pendingBuffer.append(',');
            pendingBuffer.append(isEraser
                    ? 1 : 0);//是否橡皮     1
            pendingBuffer.append(',');
            pendingBuffer.append(showAnswer
                    ? 1 : 0);//显示答案或者题目
            pendingBuffer.append(';');
        }
    }

    public interface ProgressListener {
        void onProgress(long elapsedMs);
    }

    /**
     * needCache is read again under cacheLock because drawCache may have switched it off since the
     * caller checked. In that case the entity goes straight to the host on the UI thread instead
     * of into the queue.
     */
    private void cacheEntity(LiveBezierPointEntity entity, long lId) {
        entity.lId = lId;
        LiveLogger.log("start-addToCache");
        synchronized (cacheLock) {
            if (needCache) {//需要缓存
                if (cachedPoints == null) {
                    cachedPoints = new Vector<>();
                }
                cachedPoints.add(entity);
            } else {//不再缓存时直接绘制
                if (entity.doAction) {
                    ((Activity) viewRef.get()).runOnUiThread(() -> viewRef.get().onPointReceived(entity));
                } else {
                    ((Activity) viewRef.get()).runOnUiThread(() -> viewRef.get().onPointReceivedWithId(entity, entity.lId));
                }
            }
        }
        Vector<LiveBezierPointEntity> points = cachedPoints;
        LiveLogger.log("addToCache:" + (points == null ? 0 : points.size()));
    }

    /**
     * Hands a snapshot of the cache to the host on the UI thread, clearing the cache under
     * cacheLock so parsing can keep adding to it. Caching is then turned off only if nothing
     * arrived in the meantime; otherwise the method recurses to drain the new entities. After it
     * returns, new entities bypass the cache.
     */
    public void drawCache() {
        LiveLogger.log("start-drawCache" + " in:" + Thread.currentThread().getName());
        if (cachedPoints != null && cachedPoints.size() > 0) {
            Vector<LiveBezierPointEntity> pointCache;
            synchronized (cacheLock) {
                pointCache = (Vector<LiveBezierPointEntity>) cachedPoints.clone();
                cachedPoints.clear();
            }
            for (final LiveBezierPointEntity pt : pointCache) {
                if (pt.doAction) {
                    ((Activity) viewRef.get()).runOnUiThread(() -> viewRef.get().onPointReceived(pt));
                } else {
                    ((Activity) viewRef.get()).runOnUiThread(() -> viewRef.get().onPointReceivedWithId(pt, pt.lId));
                }
            }
            LiveLogger.log("drawCache:" + pointCache.size());
        }
        synchronized (cacheLock) {//获取最新的缓存状态
            LiveLogger.log("修改前：needCache=" + needCache);
            needCache = cachedPoints != null && cachedPoints.size() > 0;
            LiveLogger.log("修改后：needCache=" + needCache);
        }
        if (needCache) {
            drawCache();
        }
        LiveLogger.log("end-drawCache");
    }

    /**
     * Sets the offset at which the next append to the BOS object is made.
     */
    public void setUploadOffset(long uploadOffset) {
        this.uploadOffset = uploadOffset;
    }

    public long getUploadOffset() {
        return uploadOffset;
    }

    /**
     * Read only by start and by the header, so it must be set before start to take effect.
     */
    public void setBaseTime(int baseTime) {
        this.baseTime = baseTime;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public interface DataListener {
        void dataUpdate(byte[] bytes);
    }
}
