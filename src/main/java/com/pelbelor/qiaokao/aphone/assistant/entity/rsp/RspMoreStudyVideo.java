/*
 * Models a response made of book info plus a tree of modules, each holding sub-modules and a list
 * of videos. The data can both cross a Parcel and fill an expandable multi-type list. ModelBean is
 * the tree node: children_list nests further ModelBean instances and is written and read
 * recursively with ModelBean's own CREATOR, while video_list holds flat VideoBean leaves. level
 * and itemType do not appear in the sample JSON; they are the values that getLevel and getItemType
 * return.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.EngAssistantBookEntity;

import java.util.List;

public class RspMoreStudyVideo implements Parcelable {

    /**
     * book_info : {"business_guid":"string","business_id":"string","cas_key":"string","catalog_sign":"","content_type":0,"digital_scanner_type":0,"if_nt_show":0,"if_top":0,"if_cs_show":0,"if_self":0,"picture_url":"string","resource_date":0,"resource_name":"string","pub_area":0}
     * model_list : [{"children_list":[],"id":0,"name":"string","type":0,"video_list":[{"id":0,"video_id":0,"video_name":"string"}]}]
     */

    public EngAssistantBookEntity book_info;
    public List<ModelBean> model_list;

    /**
     * book_info is read with readParcelable to match writeParcelable, so a null book_info survives
     * the round trip. The model list follows it in the same order as writeToParcel.
     */
    protected RspMoreStudyVideo(Parcel in) {
        book_info = in.readParcelable(EngAssistantBookEntity.class.getClassLoader());
        model_list = in.createTypedArrayList(ModelBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(book_info, flags);
        dest.writeTypedList(model_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RspMoreStudyVideo> CREATOR = new Creator<RspMoreStudyVideo>() {
        @Override
        public RspMoreStudyVideo createFromParcel(Parcel in) {
            return new RspMoreStudyVideo(in);
        }

        @Override
        public RspMoreStudyVideo[] newArray(int size) {
            return new RspMoreStudyVideo[size];
        }
    };

    /**
     * Tree node for an expandable adapter. Only its seven declared fields are written to the
     * Parcel; the state held by the AbstractExpandableItem base is not written.
     */
    public static class ModelBean extends AbstractExpandableItem<ModelBean> implements Parcelable, MultiItemEntity {
        /**
         * children_list : []
         * id : 0
         * name : string
         * type : 0
         * video_list : [{"id":0,"video_id":0,"video_name":"string"}]
         */
        public long id;
        public String name;
        public int type;
        public List<ModelBean> children_list;
        public List<VideoBean> video_list;
        public int level;
        public int itemType;

        protected ModelBean(Parcel in) {
            id = in.readLong();
            name = in.readString();
            type = in.readInt();
            // Recursive read: CREATOR here is ModelBean.CREATOR, so each child is rebuilt by this
            // same constructor. A list written as null comes back as null, which ends that branch.
            children_list = in.createTypedArrayList(CREATOR);
            video_list = in.createTypedArrayList(VideoBean.CREATOR);
            level = in.readInt();
            itemType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeInt(type);
            dest.writeTypedList(children_list);
            dest.writeTypedList(video_list);
            // level and itemType are written last and must also be read last. For example, a node
            // with level 1 and itemType 2 reads back those values only while both methods keep
            // this order.
            dest.writeInt(level);
            dest.writeInt(itemType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ModelBean> CREATOR = new Creator<ModelBean>() {
            @Override
            public ModelBean createFromParcel(Parcel in) {
                return new ModelBean(in);
            }

            @Override
            public ModelBean[] newArray(int size) {
                return new ModelBean[size];
            }
        };

        @Override
        public int getLevel() {
            // Returns the stored level; nothing in this class works it out from the node's
            // position in children_list.
            return level;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /**
     * Leaf video reference holding a long id, a long video_id and a name, parcelled in that order.
     */
    public static class VideoBean implements Parcelable {
        /**
         * id : 0
         * video_id : 0
         * video_name : string
         */
        public long id;
        public long video_id;
        public String video_name;

        protected VideoBean(Parcel in) {
            id = in.readLong();
            video_id = in.readLong();
            video_name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeLong(video_id);
            dest.writeString(video_name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
            @Override
            public VideoBean createFromParcel(Parcel in) {
                return new VideoBean(in);
            }

            @Override
            public VideoBean[] newArray(int size) {
                return new VideoBean[size];
            }
        };
    }
}
