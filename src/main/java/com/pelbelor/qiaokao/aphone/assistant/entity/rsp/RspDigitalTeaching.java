/*
 * Carries the response for a digital teaching-aid book: book info, two catalog lists, page
 * modules, the pay and permission flags and the latest study record. Only the nested StudyRecord
 * can cross a Parcel. It writes its four fields as long, String, int, int, and its Parcel
 * constructor reads them back in that same order.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.LearnMenuEntity;

import java.util.List;

public class RspDigitalTeaching  {
    /** 书本信息*/
    public BookInfo book_info;
    /** 页码列表 */
    public List<LearnMenuEntity> catalog_list;
    /** 展示版本数字教辅目录 */
    public List<LearnMenuEntity> catalog_list_back;
    /** 数字化教辅 付费 0：不是 1（是）*/
    public int if_pay;
    /** 题型模块 Information*/
    public List<QuestionListEntity> page_module_list;
    //0|无权限 1|教辅内容 :课件辅导 2|自己创建 3|老师授权
    public int permission;
    /** 最新学习记录 */
    public StudyRecord study_record;
    public int study_count;

    public static class StudyRecord implements Parcelable {

        /** 当前本页题ID */
        public long resource_id;
        /** 当前学习编码 */
        public String study_id;
        /** 当前学习类型 1：教辅 2：查寻 3：视频 4:同步试卷 */
        public int study_type;
        /**
         * 教辅子类型 1：页码2：导学单6：导学单解析7：广知
         */
        public int type;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor. A new
            // field has to be added at the same position in both methods, or every field after it
            // is read from the wrong bytes.
            dest.writeLong(this.resource_id);
            dest.writeString(this.study_id);
            dest.writeInt(this.study_type);
            dest.writeInt(this.type);
        }

        public StudyRecord() {
        }

        /**
         * Reads resource_id, study_id, study_type and type in write order. A null study_id written
         * by writeString comes back as null.
         */
        protected StudyRecord(Parcel in) {
            this.resource_id = in.readLong();
            this.study_id = in.readString();
            this.study_type = in.readInt();
            this.type = in.readInt();
        }

        public static final Creator<StudyRecord> CREATOR = new Creator<StudyRecord>() {
            @Override
            public StudyRecord createFromParcel(Parcel source) {
                return new StudyRecord(source);
            }

            @Override
            public StudyRecord[] newArray(int size) {
                return new StudyRecord[size];
            }
        };
    }
}
