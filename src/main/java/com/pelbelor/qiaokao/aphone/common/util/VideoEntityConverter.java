/*
 * Converts between server video-download responses and the local VideoEntity record, in both
 * directions. Most fields are copied one to one. The watermark field has a different name on each
 * side (water_mark_image_url vs water_mark_url). Question-layout mapping lists are stored in
 * VideoEntity.ques_map as a JSON string and parsed back when the reverse conversion runs. The
 * array helpers apply the single-item converters element by element, keeping the list order.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspKnowledgeVideoDownEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoDownEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectAndAnswerImage;

import java.util.List;

import zhl.common.utils.JsonHp;

/**
 * 视频下载实体与本地视频实体之间的转换
 */
public class VideoEntityConverter {

    /**
     * Field-by-field copy. toRspVideoDownEntity performs the reverse, so a field added here
     * usually needs adding there as well.
     */
    public static VideoEntity toVideoEntityFromVideoDown(RspVideoDownEntity rspVideoDownEntity) {
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.id = rspVideoDownEntity.id;
        videoEntity.state = rspVideoDownEntity.state;
        videoEntity.ques_url = rspVideoDownEntity.ques_url;
        videoEntity.task_id = rspVideoDownEntity.task_id;
        videoEntity.video_duration = rspVideoDownEntity.video_duration;
        videoEntity.answer_combine_image_url = rspVideoDownEntity.answer_combine_image_url;
        videoEntity.audio_url = rspVideoDownEntity.audio_url;
        videoEntity.content_combine_image_url = rspVideoDownEntity.content_combine_image_url;
        videoEntity.duration = rspVideoDownEntity.duration;
        videoEntity.module_id = rspVideoDownEntity.module_id;
        videoEntity.module_name = rspVideoDownEntity.module_name;
        videoEntity.ques_guid = rspVideoDownEntity.ques_guid;
        videoEntity.ques_order = rspVideoDownEntity.ques_order;
        videoEntity.question_name = rspVideoDownEntity.question_name;
        videoEntity.task_video_id = rspVideoDownEntity.task_video_id;
        videoEntity.teacher_avatar_url = rspVideoDownEntity.teacher_avatar_url;
        videoEntity.teacher_name = rspVideoDownEntity.teacher_name;
        videoEntity.teacher_uid = rspVideoDownEntity.teacher_uid;
        videoEntity.trace_url = rspVideoDownEntity.trace_url;
        videoEntity.trace_video_point_url = rspVideoDownEntity.trace_video_point_url;
        videoEntity.skin_id = rspVideoDownEntity.skin_id;
        videoEntity.video_size = rspVideoDownEntity.video_size;
        videoEntity.water_mark_url = rspVideoDownEntity.water_mark_image_url;
        videoEntity.data_id = rspVideoDownEntity.data_id;
        videoEntity.template = rspVideoDownEntity.template;
        videoEntity.print_content_height = rspVideoDownEntity.print_content_height;
        videoEntity.print_content_width = rspVideoDownEntity.print_content_width;
        videoEntity.calibrate_coor_x = rspVideoDownEntity.calibrate_coor_x;
        videoEntity.calibrate_coor_y = rspVideoDownEntity.calibrate_coor_y;
        videoEntity.catalog_name = rspVideoDownEntity.catalog_name;
        videoEntity.part_name = rspVideoDownEntity.part_name;
        // Only a non-empty mapping list is written to JSON. An empty or null list leaves ques_map
        // at its default, so after a round trip question_mapping stays at the default of a new
        // RspVideoDownEntity instead of becoming an empty list.
        if (rspVideoDownEntity.question_mapping != null && rspVideoDownEntity.question_mapping.size() > 0) {
            videoEntity.ques_map = new Gson().toJson(rspVideoDownEntity.question_mapping);
        }

        return videoEntity;
    }

    /**
     * Builds a VideoEntity from a knowledge-point video. The top-level fields are set first. Then
     * exactly one nested source fills the rest, with mp4_video_info checked before
     * question_video_info. When both are null, only data_id, video_name, resource_id, type and
     * guid_list are set.
     */
    public static VideoEntity toVideoEntityFromKnowledge(RspKnowledgeVideoDownEntity rspKnowledgeVideoDownEntity, long data_id) {
        VideoEntity videoEntity = new VideoEntity();
        RspKnowledgeVideoDownEntity.Mp4VideoInfoBean mp4_video_info = rspKnowledgeVideoDownEntity.mp4_video_info;
        RspKnowledgeVideoDownEntity.QuestionVideoInfoBean question_video_info = rspKnowledgeVideoDownEntity.question_video_info;
        // The long data_id is cast to int, which keeps only its low 32 bits. For example,
        // 2147483648 would be stored as -2147483648, so ids must fit in int.
        videoEntity.data_id = (int) data_id;
        videoEntity.video_name = rspKnowledgeVideoDownEntity.video_name;
        videoEntity.resource_id = rspKnowledgeVideoDownEntity.resource_id;
        videoEntity.type = rspKnowledgeVideoDownEntity.type;
        if (rspKnowledgeVideoDownEntity.guid_list != null && rspKnowledgeVideoDownEntity.guid_list.size() > 0) {
            // The guid list is stored as JSON only when it is non-empty. Otherwise guid_list keeps
            // its default value.
            videoEntity.guid_list = JsonHp.getGson().toJson(rspKnowledgeVideoDownEntity.guid_list);
        }
        if (mp4_video_info != null) {
            videoEntity.resource_id = rspKnowledgeVideoDownEntity.resource_id;
            videoEntity.video_id = mp4_video_info.video_id;

            videoEntity.video_url = mp4_video_info.video_url;
            videoEntity.video_desc = mp4_video_info.video_desc;
            // The MP4 info's name overwrites the top-level video_name assigned above. The cover
            // image goes into ques_url.
            videoEntity.video_name = mp4_video_info.video_name;
            videoEntity.video_size = mp4_video_info.video_size;
            videoEntity.ques_url = mp4_video_info.video_cover_img_url;

        } else if (question_video_info != null) {

            videoEntity.resource_id = rspKnowledgeVideoDownEntity.resource_id;

            videoEntity.ques_url = question_video_info.ques_url;

            // task_id, task_video_id and skin_id are narrowed to int by casts. Their values must
            // fit in int to survive unchanged.
            videoEntity.task_id = (int) question_video_info.task_id;
            // The question video has a single duration value. It fills both video_duration and
            // duration.
            videoEntity.video_duration = question_video_info.duration;
            videoEntity.audio_url = question_video_info.audio_url;

            videoEntity.duration = question_video_info.duration;

            videoEntity.task_video_id = (int) question_video_info.task_video_id;
            videoEntity.trace_url = question_video_info.trace_url;
            videoEntity.trace_video_point_url = question_video_info.trace_video_point_url;
            videoEntity.skin_id = (int) question_video_info.skin_id;
            videoEntity.video_size = question_video_info.video_size;
            videoEntity.water_mark_url = question_video_info.water_mark_image_url;

            videoEntity.template = question_video_info.template;
            videoEntity.print_content_height = question_video_info.print_content_height;
            videoEntity.print_content_width = question_video_info.print_content_width;
            videoEntity.calibrate_coor_x = question_video_info.calibrate_coor_x;
            videoEntity.calibrate_coor_y = question_video_info.calibrate_coor_y;
            videoEntity.version = question_video_info.version;

            if (question_video_info.question_layout_mapping_list != null
                && question_video_info.question_layout_mapping_list.size() > 0) {
                // The layout mapping list becomes ques_map only when it is non-empty, the same
                // rule as toVideoEntityFromVideoDown. toRspVideoDownEntity later parses this JSON
                // as a list of SubjectAndAnswerImage.
                videoEntity.ques_map = JsonHp.getGson().toJson(question_video_info.question_layout_mapping_list);
            }

        }

        return videoEntity;
    }

    public static RspVideoDownEntity toRspVideoDownEntity(VideoEntity videoEntity) {
        RspVideoDownEntity rspVideoDownEntity = new RspVideoDownEntity();
        rspVideoDownEntity.id = videoEntity.id;
        rspVideoDownEntity.state = videoEntity.state;
        rspVideoDownEntity.ques_url = videoEntity.ques_url;
        rspVideoDownEntity.task_id = videoEntity.task_id;
        rspVideoDownEntity.video_duration = videoEntity.video_duration;
        rspVideoDownEntity.answer_combine_image_url = videoEntity.answer_combine_image_url;
        rspVideoDownEntity.audio_url = videoEntity.audio_url;
        rspVideoDownEntity.content_combine_image_url = videoEntity.content_combine_image_url;
        rspVideoDownEntity.duration = videoEntity.duration;
        rspVideoDownEntity.module_id = videoEntity.module_id;
        rspVideoDownEntity.module_name = videoEntity.module_name;
        rspVideoDownEntity.ques_guid = videoEntity.ques_guid;
        rspVideoDownEntity.ques_order = videoEntity.ques_order;
        rspVideoDownEntity.question_name = videoEntity.question_name;
        rspVideoDownEntity.task_video_id = videoEntity.task_video_id;
        rspVideoDownEntity.teacher_avatar_url = videoEntity.teacher_avatar_url;
        rspVideoDownEntity.teacher_name = videoEntity.teacher_name;
        rspVideoDownEntity.teacher_uid = videoEntity.teacher_uid;
        rspVideoDownEntity.trace_url = videoEntity.trace_url;
        rspVideoDownEntity.trace_video_point_url = videoEntity.trace_video_point_url;
        rspVideoDownEntity.skin_id = videoEntity.skin_id;
        rspVideoDownEntity.video_size = videoEntity.video_size;
        // The local water_mark_url goes back into the response's water_mark_image_url, reversing
        // the rename done in toVideoEntityFromVideoDown.
        rspVideoDownEntity.water_mark_image_url = videoEntity.water_mark_url;
        rspVideoDownEntity.data_id = videoEntity.data_id;
        rspVideoDownEntity.template = videoEntity.template;
        rspVideoDownEntity.print_content_height = videoEntity.print_content_height;
        rspVideoDownEntity.print_content_width = videoEntity.print_content_width;
        rspVideoDownEntity.calibrate_coor_x = videoEntity.calibrate_coor_x;
        rspVideoDownEntity.calibrate_coor_y = videoEntity.calibrate_coor_y;
        rspVideoDownEntity.catalog_name = videoEntity.catalog_name;
        rspVideoDownEntity.part_name = videoEntity.part_name;
        // A null or empty ques_map is skipped, so question_mapping stays at its default. Otherwise
        // the JSON is parsed as a List of SubjectAndAnswerImage, using a TypeToken so Gson knows
        // the element type.
        if (!TextUtils.isEmpty(videoEntity.ques_map)) {
            rspVideoDownEntity.question_mapping = new Gson().fromJson(videoEntity.ques_map, new TypeToken<List<SubjectAndAnswerImage>>() {

            }.getType());
        }

        return rspVideoDownEntity;
    }

    public static VideoEntity[] toVideoEntityArrayFromKnowledge(List<RspKnowledgeVideoDownEntity> list, long data_id) {

        // A null list yields an empty array rather than null, so callers can iterate the result
        // directly.
        if (list == null) {
            return new VideoEntity[]{};
        }

        int videoSize = list.size();
        VideoEntity[] videoEntities = new VideoEntity[videoSize];
        // Every element receives the same data_id. The array index matches the list index.
        for (int i = 0; i < videoSize; ++i) {
            videoEntities[i] = toVideoEntityFromKnowledge(list.get(i), data_id);
        }

        return videoEntities;
    }

    public static VideoEntity[] toVideoEntityArray(List<RspVideoDownEntity> list) {

        // Expects a non-null list. The result has the same length and order as the list, and each
        // entry is converted by toVideoEntityFromVideoDown.
        int videoSize = list.size();
        VideoEntity[] videoEntities = new VideoEntity[videoSize];
        for (int i = 0; i < videoSize; ++i) {
            videoEntities[i] = toVideoEntityFromVideoDown(list.get(i));
        }

        return videoEntities;

    }
}
