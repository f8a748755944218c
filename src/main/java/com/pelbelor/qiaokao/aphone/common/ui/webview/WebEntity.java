/*
 * Carries what a web page screen needs between screens in a Parcel: url, title, mode, nine display
 * flags, an icon string and an optional upload entity. Callers fill it through the constructors or
 * through chained setters that return this. writeToParcel flattens it, and CREATOR rebuilds it
 * through the protected Parcel constructor, which must read the fields back in the same order.
 */
package com.pelbelor.qiaokao.aphone.common.ui.webview;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.qiaokao.aphone.common.entity.UploadRespEntity;

/**
 * What a web page screen (ComPracticeActivity, extra PARAM_URL) opens: the url and how the page
 * is shown.
 */
public class WebEntity implements Parcelable {

    public String url;
    public String title;
    /** 1: a note list page (setMode). */
    public int type;
    public boolean showTitle;
    public boolean showTitleBar;
    public boolean hideTitleBar;
    public boolean showNavigation;
    public boolean showProgress;
    public boolean showShare;
    public boolean fullScreen;
    public boolean closeOnFinish;
    /** Back key goes to the page (once loaded) instead of closing the screen. */
    public boolean interceptBack;
    public String rightIconBase64;
    /** The uploaded photo a wrong-question page works on. */
    public UploadRespEntity errorNote;

    public WebEntity() {
    }

    public WebEntity(String url) {
        this.url = url;
    }

    public WebEntity(String url, boolean showTitle) {
        this.url = url;
        this.showTitle = showTitle;
    }

    public WebEntity(String url, boolean showTitle, boolean interceptBack) {
        this.url = url;
        this.showTitle = showTitle;
        this.interceptBack = interceptBack;
    }

    public WebEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Mode is kept in the type field, which is written as the int right after the title.
     */
    public WebEntity setMode(int mode) {
        this.type = mode;
        return this;
    }

    public WebEntity setHideTitleBar(boolean hideTitleBar) {
        this.hideTitleBar = hideTitleBar;
        return this;
    }

    public WebEntity setUploadEntity(UploadRespEntity entity) {
        this.errorNote = entity;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match the reads in WebEntity(Parcel) exactly: url, title, type,
        // flag array, icon, errorNote. A new field has to go at the same position in both, or
        // every later field is read from the wrong bytes.
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(type);
        // The nine flags travel as one array; index 0 is showTitle through index 8 interceptBack,
        // the same indexes the Parcel constructor reads.
        dest.writeBooleanArray(new boolean[]{showTitle, showTitleBar, hideTitleBar, showNavigation, showProgress,
                showShare, fullScreen, closeOnFinish, interceptBack});
        dest.writeString(rightIconBase64);
        dest.writeParcelable(errorNote, flags);
    }

    protected WebEntity(Parcel in) {
        url = in.readString();
        title = in.readString();
        type = in.readInt();
        // The length must equal the nine written, because Parcel.readBooleanArray throws when the
        // lengths differ.
        boolean[] flags = new boolean[9];
        in.readBooleanArray(flags);
        showTitle = flags[0];
        showTitleBar = flags[1];
        hideTitleBar = flags[2];
        showNavigation = flags[3];
        showProgress = flags[4];
        showShare = flags[5];
        fullScreen = flags[6];
        closeOnFinish = flags[7];
        interceptBack = flags[8];
        rightIconBase64 = in.readString();
        // UploadRespEntity's class loader lets the nested Parcelable be found. A null errorNote
        // written by writeParcelable comes back as null.
        errorNote = in.readParcelable(UploadRespEntity.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild the object and arrays of it when it unparcels.
     */
    public static final Creator<WebEntity> CREATOR = new Creator<WebEntity>() {
        @Override
        public WebEntity createFromParcel(Parcel source) {
            return new WebEntity(source);
        }

        @Override
        public WebEntity[] newArray(int size) {
            return new WebEntity[size];
        }
    };
}
