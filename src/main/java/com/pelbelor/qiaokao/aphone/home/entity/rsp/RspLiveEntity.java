package com.pelbelor.qiaokao.aphone.home.entity.rsp;

import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectAndAnswerImage;
import com.pelbelor.qiaokao.aphone.home.entity.TemplateConfigInfo;
import com.pelbelor.qiaokao.aphone.live.entity.LiveStudentsListEntity;

import java.util.List;

/**
 * A live room's home: the room and tokens to join it, its teacher, audience and the page images
 * (question_mapping_list) with where their printed content sits.
 */
public class RspLiveEntity {

    public String room_name;
    public String rtc_token;
    public String im_token;
    public String bos_object_key;
    public int teacher_uid;
    public String teacher_name;
    public String teacher_avatar_url;
    public String teacher_sign;
    public int if_attention;
    public int attention_count;
    public int praise_count;
    public int video_count;
    public LiveStudentsListEntity student_avatar_info;
    public TemplateConfigInfo template_config_info;
    public List<SubjectAndAnswerImage> question_mapping_list;
    /** The video live's stream. */
    public String play_url;
}
