/*
 * Two nested holders describe resource content: a module carries its name and a list of questions,
 * and each question carries its id, order and title. Only the question type is Parcelable, so
 * single questions or question lists can go into a Bundle or Intent while whole modules cannot.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 学习资源的内容：模块及模块下的题目
 */
public class RspExamContent {

    public static class ResourceModule {
        public String module_name;
        public List<ResourceModuleQues> res_module_ques;
    }

    public static class ResourceModuleQues implements Parcelable {
        public String ques_guid;
        public int ques_order;
        public String title;

        public ResourceModuleQues() {
        }

        /**
         * Reads fields in the exact order writeToParcel writes them; changing one order without
         * the other puts values into the wrong fields.
         */
        protected ResourceModuleQues(Parcel in) {
            ques_guid = in.readString();
            ques_order = in.readInt();
            title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ques_guid);
            dest.writeInt(ques_order);
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ResourceModuleQues> CREATOR = new Creator<ResourceModuleQues>() {
            @Override
            public ResourceModuleQues createFromParcel(Parcel in) {
                return new ResourceModuleQues(in);
            }

            @Override
            public ResourceModuleQues[] newArray(int size) {
                return new ResourceModuleQues[size];
            }
        };
    }
}
