/*
 * Parcelable description of a centered dialog's texts and options, built with chained setters that
 * each return this, as in new ComDialog().setTitle(t).setRight("OK"). The strings may be null;
 * CommonCenterDialog hides a button whose label is null or empty. The Parcel constructor must read
 * in the order writeToParcel writes: four strings, two flag bytes, the gravity int, then
 * secondContent.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;

public class ComDialog implements Parcelable {
    public String title;
    public String content;
    public String left;
    public String right;
    public String secondContent;
    /**
     * Both show flags default to true and are kept through parceling.
     */
    public boolean showRightButton = true;
    public boolean showLeftButton = true;
    /**
     * Defaults to Gravity.CENTER. There is no setter, so callers assign the field directly to
     * change the alignment.
     */
    public int contentGravity= Gravity.CENTER;

    public ComDialog() {
    }

    protected ComDialog(Parcel in) {
        title = in.readString();
        content = in.readString();
        left = in.readString();
        right = in.readString();
        // The right flag is read before the left one, matching the write order.
        showRightButton = in.readByte() != 0;
        showLeftButton = in.readByte() != 0;
        contentGravity=in.readInt();
        secondContent = in.readString();
    }

    public static final Creator<ComDialog> CREATOR = new Creator<ComDialog>() {
        @Override
        public ComDialog createFromParcel(Parcel in) {
            return new ComDialog(in);
        }

        @Override
        public ComDialog[] newArray(int size) {
            return new ComDialog[size];
        }
    };

    public ComDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ComDialog setLeft(String left) {
        this.left = left;
        return this;
    }

    public ComDialog setRight(String right) {
        this.right = right;
        return this;
    }

    public ComDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ComDialog setShowLeftButton(boolean showLeftButton) {
        this.showLeftButton = showLeftButton;
        return this;
    }

    public ComDialog setShowRightButton(boolean showRightButton) {
        this.showRightButton = showRightButton;
        return this;
    }

    public ComDialog setSecondContent(String secondContent) {
        this.secondContent = secondContent;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(left);
        dest.writeString(right);
        dest.writeByte((byte) (showRightButton ? 1 : 0));
        dest.writeByte((byte) (showLeftButton ? 1 : 0));
        dest.writeInt(contentGravity);
        // secondContent is written last, after the gravity int, which matches where the
        // constructor reads it.
        dest.writeString(secondContent);

    }
}
