/*
 * Holds one module's payload as a tree of plain data classes: a ModelInfoBean header plus lists of
 * videos, questions, courseware, articles, audio items and several untyped lists. Each class in
 * the tree implements Serializable, so a filled instance can go whole through Java object
 * serialization. Video items branch further into a detail bean, a question-video bean with its own
 * mapping list, and a list of resource references. No method computes, validates or copies
 * anything: values go in through setters or public fields and come back unchanged through getters
 * or the same fields.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import com.pelbelor.qiaokao.aphone.learn.entity.rsp.QuestionInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Field names keep the snake_case keys of the sample below, so they line up one-to-one with those
 * keys; renaming a field breaks that match for any mapper that binds by field name. Java
 * serialization walks every non-null field, so any objects placed in word_list or the wildcard
 * lists must also be Serializable at runtime, or writing the entity throws
 * NotSerializableException.
 */
public class ModelInfoEntity implements Serializable {

    /**
     * model_info : {"id":"","type":"","name":"","question_mode":"","time_mode":"","time_limit":"","permission":""}
     * word_list : {}
     * mind_list : []
     * video_list : []
     * question_list : []
     * knowledge_list : []
     * exam_list : []
     * courseware_list : []
     */

    private ModelInfoBean model_info;
    /**
     * Declared as Object because the sample shows only an empty object, so readers must check the
     * runtime type and cast before using it.
     */
    private Object word_list;
    /**
     * The wildcard element type means items come out as Object; callers cast each one, and nothing
     * here checks what was stored.
     */
    private List<?> mind_list;
    //视频
    public List<VedioInfoBean> video_list;
    //题
    public List<QuestionInfo> question_list;
    /**
     * Same untyped pattern as mind_list; null until assigned, and never replaced by an empty list
     * here.
     */
    private List<?> knowledge_list;
    private List<?> exam_list;
    /**
     * Typed list of CoursewareListBean, read and written through its accessor pair.
     */
    private List<CoursewareListBean> courseware_list;
    /**
     * Reachable only as a public field, with no getter or setter; null when nothing has been
     * assigned.
     */
    public List<ModelArticle> article_list;
    /**
     * Same direct-field access as article_list; each element is a ModelAudio.
     */
    public List<ModelAudio> model_audio_list;

    /**
     * Carries just article_id as an int, so an absent value reads as 0 rather than null.
     */
    public static class ModelArticle implements Serializable {
        public int article_id;
    }
    /**
     * Keeps two separate ids, model_audio_id and audio_id, plus name and URL strings that stay
     * null when never set.
     */
    public static class ModelAudio implements Serializable {
        public int model_audio_id;
        public int audio_id;
        public String audio_name;
        public String audio_url;
    }

    /**
     * Returns null until a header has been set, so callers check it before reading id or type.
     */
    public ModelInfoBean getModel_info() {
        return model_info;
    }

    public void setModel_info(ModelInfoBean model_info) {
        this.model_info = model_info;
    }

    public Object getWord_list() {
        return word_list;
    }

    public void setWord_list(Object word_list) {
        this.word_list = word_list;
    }

    public List<?> getMind_list() {
        return mind_list;
    }

    public void setMind_list(List<?> mind_list) {
        this.mind_list = mind_list;
    }

    /**
     * Returns the List<VedioInfoBean> field typed as List<?>, so callers reading through here get
     * Object elements and must cast; reading video_list directly keeps the element type.
     */
    public List<?> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<VedioInfoBean> video_list) {
        this.video_list = video_list;
    }

    /**
     * Same widening as getVideo_list: elements come back as Object, while the question_list field
     * itself keeps QuestionInfo.
     */
    public List<?> getQuestion_list() {
        return question_list;
    }

    public List<?> getKnowledge_list() {
        return knowledge_list;
    }

    public void setKnowledge_list(List<?> knowledge_list) {
        this.knowledge_list = knowledge_list;
    }

    public List<?> getExam_list() {
        return exam_list;
    }

    public void setExam_list(List<?> exam_list) {
        this.exam_list = exam_list;
    }

    public List<CoursewareListBean> getCourseware_list() {
        return courseware_list;
    }

    public void setCourseware_list(List<CoursewareListBean> courseware_list) {
        this.courseware_list = courseware_list;
    }

    /**
     * Every numeric attribute is an int, so a missing value reads as 0 and cannot be told apart
     * from an explicit 0; only name can be null.
     */
    public static class ModelInfoBean implements Serializable {
        /**
         * id : 模块id
         * type : 模块类型
         * name : 模块名称
         * question_mode : 下拉模式
         * time_mode : 限时模式（时间流逝）
         * time_limit : 限时时长（剩余时间）
         * permission : 权限
         */

        private int id;
        private int type;
        private String name;
        /**
         * question_mode, time_mode, time_limit and permission are plain ints; this class attaches
         * no range or meaning to their values beyond storing them.
         */
        private int question_mode;
        private int time_mode;
        private int time_limit;
        private int permission;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getQuestion_mode() {
            return question_mode;
        }

        public void setQuestion_mode(int question_mode) {
            this.question_mode = question_mode;
        }

        public int getTime_mode() {

            return time_mode;
        }

        public void setTime_mode(int time_mode) {
            this.time_mode = time_mode;
        }

        public int getTime_limit() {

            return time_limit;
        }

        public void setTime_limit(int time_limit) {
            this.time_limit = time_limit;
        }

        public int getPermission() {
            return permission;
        }

        public void setPermission(int permission) {
            this.permission = permission;
        }
    }

    /**
     * Three fields only; an absent id reads as 0, absent strings as null, and the URL is stored
     * with no format check.
     */
    public static class CoursewareListBean implements Serializable {
        /**
         * id : 课件id
         * name : 课件名
         * courseware_url : 课件地址
         */

        private int id;
        private String name;
        private String courseware_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCourseware_url() {
            return courseware_url;
        }

        public void setCourseware_url(String courseware_url) {
            this.courseware_url = courseware_url;
        }
    }

    // 视频数据
    public static class VedioInfoBean implements Serializable{
        /**
         * Fields are public and most also have accessors; if_collection and collection_id have
         * none, so they are read and written only as fields.
         */
        public int if_collection;  // 是否收藏（0否，1是）
        public int collection_id;  // 收藏id。收藏操作中使用
        public int id;
        public int type;
        /**
         * video and question_video are independent members of one item; either can be null, so
         * callers check each before use.
         */
        public VedioDetialBean video;
        public QuestionVideoBean question_video;
        /**
         * An int that defaults to 0 when never set; nothing here limits it to 0 or 1.
         */
        public int if_study;
        /**
         * Null until assigned; each entry is a TargetResourceListBean.
         */
        public List<TargetResourceListBean> target_resource_list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public VedioDetialBean getVideo() {
            return video;
        }

        public void setVideo(VedioDetialBean video) {
            this.video = video;
        }

        public QuestionVideoBean getQuestion_video() {
            return question_video;
        }

        public void setQuestion_video(QuestionVideoBean question_video) {
            this.question_video = question_video;
        }

        public int getIf_study() {
            return if_study;
        }

        public void setIf_study(int if_study) {
            this.if_study = if_study;
        }

        public List<TargetResourceListBean> getTarget_resource_list() {
            return target_resource_list;
        }

        public void setTarget_resource_list(List<TargetResourceListBean> target_resource_list) {
            this.target_resource_list = target_resource_list;
        }

        //视频基本数据
        public static class VedioDetialBean implements Serializable {
            /**
             * id : 15
             * video_id : 15
             * video_cover_img_url : 封面图片地址
             * video_url : 视频地址
             * video_desc :
             * video_name : de关羽_1524045145.mp4
             * video_size : 19318576
             */
            private int id;
            /**
             * Kept apart from id; the sample shows both as 15, but nothing here keeps them equal.
             */
            private int video_id;
            private String video_cover_img_url;
            private String video_url;
            private String video_desc;
            private String video_name;
            /**
             * Held as int, so sizes up to 2,147,483,647 fit; the sample's 19318576 is well inside
             * that range.
             */
            private int video_size;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getVideo_id() {
                return video_id;
            }

            public void setVideo_id(int video_id) {
                this.video_id = video_id;
            }

            public String getVideo_cover_img_url() {
                return video_cover_img_url;
            }

            public void setVideo_cover_img_url(String video_cover_img_url) {
                this.video_cover_img_url = video_cover_img_url;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getVideo_desc() {
                return video_desc;
            }

            public void setVideo_desc(String video_desc) {
                this.video_desc = video_desc;
            }

            public String getVideo_name() {
                return video_name;
            }

            public void setVideo_name(String video_name) {
                this.video_name = video_name;
            }

            public int getVideo_size() {
                return video_size;
            }

            public void setVideo_size(int video_size) {
                this.video_size = video_size;
            }
        }

        //问题数据
        public static class QuestionVideoBean  implements Serializable {
            /**
             * task_id : 0
             * task_video_id : 0
             * video_name : 6.4.2-隐藏-巩固成果.mp4
             * template : 36
             * calibrate_coor_x : 36
             * calibrate_coor_y : 0
             * print_content_width : 170
             * print_content_height : 255
             * ques_url : 题目图片地址
             * answer_url : 答案图片地址
             * audio_url :
             * trace_url :
             * trace_video_point_url :
             * trace_video_url :
             * learning_res_id : 0
             * ques_guid : bbe0d7af5e184a19ab6994e71f94bc04
             * teacher_uid : 0
             * payment : 0
             * if_subscribe_popup : 1
             * video_anchor_list : []
             * question_mapping : [{"id":65,"type":4,"cut_image_url":"","combine_image_url":"","vector_graph_url":""}]
             */

            private int task_id;
            private int task_video_id;
            private String video_name;
            private int template;
            /**
             * The calibration pair and the print width and height are four independent ints with
             * no unit or range set here.
             */
            private int calibrate_coor_x;
            private int calibrate_coor_y;
            private int print_content_width;
            private int print_content_height;
            /**
             * URL and GUID strings are stored as given, with no format check.
             */
            private String ques_url;
            private String answer_url;
            private String audio_url;
            private String trace_url;
            private String trace_video_point_url;
            private String trace_video_url;
            private int learning_res_id;
            private String ques_guid;
            private int teacher_uid;
            /**
             * payment and if_subscribe_popup are ints that read as 0 when never set.
             */
            private int payment;
            private int if_subscribe_popup;
            /**
             * Wildcard list like the outer untyped lists; readers must cast its elements.
             */
            private List<?> video_anchor_list;
            /**
             * Entries keep the order in which they were added; nothing here sorts them by
             * QuestionMappingBean.sort.
             */
            private List<QuestionMappingBean> question_mapping;

            public int getTask_id() {
                return task_id;
            }

            public void setTask_id(int task_id) {
                this.task_id = task_id;
            }

            public int getTask_video_id() {
                return task_video_id;
            }

            public void setTask_video_id(int task_video_id) {
                this.task_video_id = task_video_id;
            }

            public String getVideo_name() {
                return video_name;
            }

            public void setVideo_name(String video_name) {
                this.video_name = video_name;
            }

            public int getTemplate() {
                return template;
            }

            public void setTemplate(int template) {
                this.template = template;
            }

            public int getCalibrate_coor_x() {
                return calibrate_coor_x;
            }

            public void setCalibrate_coor_x(int calibrate_coor_x) {
                this.calibrate_coor_x = calibrate_coor_x;
            }

            public int getCalibrate_coor_y() {
                return calibrate_coor_y;
            }

            public void setCalibrate_coor_y(int calibrate_coor_y) {
                this.calibrate_coor_y = calibrate_coor_y;
            }

            public int getPrint_content_width() {
                return print_content_width;
            }

            public void setPrint_content_width(int print_content_width) {
                this.print_content_width = print_content_width;
            }

            public int getPrint_content_height() {
                return print_content_height;
            }

            public void setPrint_content_height(int print_content_height) {
                this.print_content_height = print_content_height;
            }

            public String getQues_url() {
                return ques_url;
            }

            public void setQues_url(String ques_url) {
                this.ques_url = ques_url;
            }

            public String getAnswer_url() {
                return answer_url;
            }

            public void setAnswer_url(String answer_url) {
                this.answer_url = answer_url;
            }

            public String getAudio_url() {
                return audio_url;
            }

            public void setAudio_url(String audio_url) {
                this.audio_url = audio_url;
            }

            public String getTrace_url() {
                return trace_url;
            }

            public void setTrace_url(String trace_url) {
                this.trace_url = trace_url;
            }

            public String getTrace_video_point_url() {
                return trace_video_point_url;
            }

            public void setTrace_video_point_url(String trace_video_point_url) {
                this.trace_video_point_url = trace_video_point_url;
            }

            public String getTrace_video_url() {
                return trace_video_url;
            }

            public void setTrace_video_url(String trace_video_url) {
                this.trace_video_url = trace_video_url;
            }

            public int getLearning_res_id() {
                return learning_res_id;
            }

            public void setLearning_res_id(int learning_res_id) {
                this.learning_res_id = learning_res_id;
            }

            public String getQues_guid() {
                return ques_guid;
            }

            public void setQues_guid(String ques_guid) {
                this.ques_guid = ques_guid;
            }

            public int getTeacher_uid() {
                return teacher_uid;
            }

            public void setTeacher_uid(int teacher_uid) {
                this.teacher_uid = teacher_uid;
            }

            public int getPayment() {
                return payment;
            }

            public void setPayment(int payment) {
                this.payment = payment;
            }

            public int getIf_subscribe_popup() {
                return if_subscribe_popup;
            }

            public void setIf_subscribe_popup(int if_subscribe_popup) {
                this.if_subscribe_popup = if_subscribe_popup;
            }

            public List<?> getVideo_anchor_list() {
                return video_anchor_list;
            }

            public void setVideo_anchor_list(List<?> video_anchor_list) {
                this.video_anchor_list = video_anchor_list;
            }

            public List<QuestionMappingBean> getQuestion_mapping() {
                return question_mapping;
            }

            public void setQuestion_mapping(List<QuestionMappingBean> question_mapping) {
                this.question_mapping = question_mapping;
            }

            public static class QuestionMappingBean  implements Serializable {
                /**
                 * id : 65
                 * type : 4
                 * cut_image_url : 切图地址
                 * combine_image_url : 合成图地址
                 * vector_graph_url :
                 */

                private int id;
                /**
                 * sort is not among the sample keys, so it stays 0 unless something sets it.
                 */
                private int sort;
                private int type;
                private String cut_image_url;
                private String combine_image_url;
                private String vector_graph_url;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getCut_image_url() {
                    return cut_image_url;
                }

                public void setCut_image_url(String cut_image_url) {
                    this.cut_image_url = cut_image_url;
                }

                public String getCombine_image_url() {
                    return combine_image_url;
                }

                public void setCombine_image_url(String combine_image_url) {
                    this.combine_image_url = combine_image_url;
                }

                public String getVector_graph_url() {
                    return vector_graph_url;
                }

                public void setVector_graph_url(String vector_graph_url) {
                    this.vector_graph_url = vector_graph_url;
                }
            }
        }

        // 该视频知识点
        public static class TargetResourceListBean  implements Serializable {
            /**
             * content_id : 824
             * target_type : 2
             * target_resource_id : 246
             */

            private int content_id;
            /**
             * target_type is an int while target_resource_id beside it is a String.
             */
            private int target_type;
            /**
             * Held as String even though content_id is int, so compare with equals rather than ==,
             * and parse it when a number is needed; a non-numeric value makes Integer.parseInt
             * throw NumberFormatException.
             */
            private String target_resource_id;

            public int getContent_id() {
                return content_id;
            }

            public void setContent_id(int content_id) {
                this.content_id = content_id;
            }

            public String getTarget_resource_id() {
                return target_resource_id;
            }

            public void setTarget_resource_id(String target_resource_id) {
                this.target_resource_id = target_resource_id;
            }

            public int getTarget_type() {
                return target_type;
            }

            public void setTarget_type(int target_type) {
                this.target_type = target_type;
            }
        }
    }
}
