/*
 * Describes one book as it arrives from JSON and as it appears in a multi-type list, and carries
 * it between Android components as a Parcelable. Gson fills the public fields by name, and the
 * list adapter asks getItemType for the row kind. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order and with the same types. A Parcel holds no field
 * names, so one mismatch shifts every later read.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.coaching;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspDigitalTeaching;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步辅学书籍
 */
public class BookInfo implements Parcelable,MultiItemEntity {

    public long agency_id;
    public int book_type;
    public long cover_img_id;
    public String cover_img_url;
    public int cover_type;
    public String description;
    public String edition_number;
    public int grade_id;
    public String grade_name;
    /**
     * Gson writes this field as id but accepts either id or book_id when reading, so both response
     * shapes fill the same field.
     */
    @SerializedName(value = "id", alternate = "book_id")
    public long id;
    public String isbn;
    public String name;
    public int page_count;
    public String press_name;
    public String subject_id;
    public String subject_name;
    public String term_name;
    public int type;
    public int volume;

    public List<Integer> module_id_list;
    public List<Integer> moduleListOrder;
    /**
     * Compare if_has_ai_book against this value to test whether AI resources exist; any other
     * value, including the default 0, means none.
     */
    public static final int HAS_AI_BOOK = 1;
    public int if_has_ai_book;//是否具有AI版资源(1：具有,0：不具有);
    /**
     * getItemType returns this value, so whoever builds the list must set it to choose the row
     * layout; it defaults to 0.
     */
    public int itemType;
    public int studyCount; //学习次数
    /**
     * Defaults to true for new instances and survives parcelling as a single byte.
     */
    public boolean showDivider = true;
    public int permission;//资源权限字段，0 没有权限，1有权限，试看不起效果
    public int ifPay;//是否付费资源 1 为付费资源， 0为免费资源
    public RspDigitalTeaching.StudyRecord studyRecord;

    public BookInfo() {
    }

    protected BookInfo(Parcel in) {
        agency_id = in.readLong();
        book_type = in.readInt();
        cover_img_id = in.readLong();
        cover_img_url = in.readString();
        cover_type = in.readInt();
        description = in.readString();
        edition_number = in.readString();
        grade_id = in.readInt();
        grade_name = in.readString();
        id = in.readLong();
        isbn = in.readString();
        name = in.readString();
        page_count = in.readInt();
        press_name = in.readString();
        subject_id = in.readString();
        subject_name = in.readString();
        term_name = in.readString();
        type = in.readInt();
        volume = in.readInt();
        // Each list is created before reading, so the field is never null after unparcelling;
        // readList appends the parcelled Integers into it.
        module_id_list = new ArrayList<>();
        in.readList(module_id_list, Integer.class.getClassLoader());
        moduleListOrder = new ArrayList<>();
        in.readList(moduleListOrder, Integer.class.getClassLoader());
        showDivider = in.readByte() != 0;
        if_has_ai_book = in.readInt();
        itemType = in.readInt();
        studyCount = in.readInt();
        permission = in.readInt();
        ifPay = in.readInt();
        // Read last because it was written last; a null record written with writeParcelable comes
        // back as null.
        studyRecord = in.readParcelable(RspDigitalTeaching.StudyRecord.class.getClassLoader());
    }

    public static final Creator<BookInfo> CREATOR = new Creator<BookInfo>() {
        @Override
        public BookInfo createFromParcel(Parcel in) {
            return new BookInfo(in);
        }

        @Override
        public BookInfo[] newArray(int size) {
            return new BookInfo[size];
        }
    };

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(agency_id);
        dest.writeInt(book_type);
        dest.writeLong(cover_img_id);
        dest.writeString(cover_img_url);
        dest.writeInt(cover_type);
        dest.writeString(description);
        dest.writeString(edition_number);
        dest.writeInt(grade_id);
        dest.writeString(grade_name);
        dest.writeLong(id);
        dest.writeString(isbn);
        dest.writeString(name);
        dest.writeInt(page_count);
        dest.writeString(press_name);
        dest.writeString(subject_id);
        dest.writeString(subject_name);
        dest.writeString(term_name);
        dest.writeInt(type);
        dest.writeInt(volume);
        // The two lists go out in the same order in which the constructor reads them back into
        // fresh ArrayLists.
        dest.writeList(module_id_list);
        dest.writeList(moduleListOrder);
        dest.writeByte((byte) (showDivider ? 1 : 0));
        dest.writeInt(if_has_ai_book);
        dest.writeInt(itemType);
        dest.writeInt(studyCount);
        dest.writeInt(permission);
        dest.writeInt(ifPay);
        dest.writeParcelable(studyRecord, flags);
    }
}
