/*
 * Holds a study-record request. Gson writes its fields under camelCase names but also reads them
 * from the snake_case or model_id alternates listed on each field.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

import com.google.gson.annotations.SerializedName;

public class ReqStudyRecord {
    @SerializedName(value = "bookId",alternate = "book_id")
    public long bookId;
    @SerializedName(value = "resourceId",alternate = "resource_id")
    public long resourceId;
    @SerializedName(value = "studyId", alternate = "model_id")
    public String studyId;
    @SerializedName(value = "studyType", alternate = "study_type")
    public int studyType; //0:知识树，1：知识点
    public int type; //1:云学习室，2：同步辅学,3:微课 4:视频（妙解、知识讲解、示范视频、拓展视频 )
}
