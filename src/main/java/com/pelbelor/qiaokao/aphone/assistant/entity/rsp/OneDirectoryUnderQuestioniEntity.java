/*
 * Field holder for one page: the page image and audio, then sub-questions, each with an audio
 * range and answer areas.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import java.util.List;

/**
 * 目录下一页的题目：页面图片、音频，及每个小题的音频区间和作答区域
 */
public class OneDirectoryUnderQuestioniEntity {
    public String image_url;
    public String audio_url;
    public int width;
    public int height;
    public String code;
    public int if_split_audio;
    public List<SubQuestionsBean> sub_questions;

    public static class SubQuestionsBean {
        public int audio_begin;
        public int audio_end;
        public List<QuestionAreasBean> question_areas;

        public static class QuestionAreasBean {
            public int id;
            /**
             * Holds one of the ListenQuestionEnum values.
             */
            public int type;
            public String answer;
            /** JSON text of a RectLoction, relative to the page */
            public String relative_location;
            /** JSON text of a PointLocation */
            public String connection_point_location;
        }
    }

    /**
     * Rectangle given by x1,y1 and x2,y2, the shape parsed from relative_location's text.
     */
    public static class RectLoction {
        public float x1;
        public float y1;
        public float x2;
        public float y2;
    }

    /**
     * Single point, the shape parsed from connection_point_location's text.
     */
    public static class PointLocation {
        public float x1;
        public float y1;
    }
}
