/*
 * Parcelable event that is sent inside a broadcast Intent rather than posted directly.
 * getAddIntent and getRemoveIntent each build an Intent with the shared action string and put a
 * new MusicPlayEvent under the INTENT_DATA key. Only the action int crosses the parcel:
 * writeToParcel writes it, and the Parcel constructor reads it back when CREATOR is called.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Project : QiaoKao
 *  音乐播放列表事件
 */

public class MusicPlayEvent implements Parcelable {

    /**
     * Receivers must register for this same action string to get the intents built below.
     * Reassigning it changes the action of every Intent built afterwards.
     */
    public static String BROADCAST_RECEIVER_ACTION = "com.pelbelor.qk.action.music";
    public static String INTENT_DATA = "musicEvent";

    public static final int ACTION_ADD = 1;
    public static final int ACTION_REMOVE = 2;
    public int action;

    public MusicPlayEvent(int action) {
        this.action = action;
    }

    public MusicPlayEvent() {
    }

    public static Intent getAddIntent() {
        Intent intent = new Intent(BROADCAST_RECEIVER_ACTION);
        intent.putExtra(INTENT_DATA, new MusicPlayEvent(MusicPlayEvent.ACTION_ADD));
        return intent;
    }

    public static Intent getRemoveIntent() {
        Intent intent = new Intent(BROADCAST_RECEIVER_ACTION);
        intent.putExtra(INTENT_DATA, new MusicPlayEvent(MusicPlayEvent.ACTION_REMOVE));
        return intent;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; with a single
        // int they stay in step.
        dest.writeInt(this.action);
    }

    protected MusicPlayEvent(Parcel in) {
        this.action = in.readInt();
    }

    public static final Creator<MusicPlayEvent> CREATOR = new Creator<MusicPlayEvent>() {
        @Override
        public MusicPlayEvent createFromParcel(Parcel source) {
            return new MusicPlayEvent(source);
        }

        @Override
        public MusicPlayEvent[] newArray(int size) {
            return new MusicPlayEvent[size];
        }
    };
}
