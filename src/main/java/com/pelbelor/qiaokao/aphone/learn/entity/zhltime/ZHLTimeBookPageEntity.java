package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * desc  绘本点读实体类
 */

@SuppressWarnings("SpellCheckingInspection")
public class ZHLTimeBookPageEntity  implements Serializable {

    public int page_number;          //当前页码

    public String audio_url;  // 绘本地址

    public String img_left;  //左页

    public String img_right;   //右页

    public List<TextBean> text;  //文本

    public int page_time = 0;


  public static  class TextBean  implements Serializable {
        /**
         * text_en : I like pink.
         * text_cn : 我喜欢粉色。
         * cue_start_ms : 3098
         * cue_end_ms : 4338
         */
        public String text_en;
        public String text_cn;
        /**
         * Cue times are in milliseconds; the sample 3098 to 4338 spans 1240 ms.
         */
        public int cue_start_ms;
        public int cue_end_ms;

    }
}
