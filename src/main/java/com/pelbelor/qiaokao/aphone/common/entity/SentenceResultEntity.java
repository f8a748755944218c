/*
 * Maps a sentence speech-evaluation result into plain public fields: the overall and per-aspect
 * scores, timings, nested fluency and audio-info objects, and a list of per-word results. It is
 * filled from JSON by Gson, which matches each field name to a key. The one exception is
 * WordBean.charX, which @SerializedName binds to the key char because char is a Java keyword.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SentenceResultEntity {

    /**
     * overall : 85
     * details : [{"char":"Right","score":99,"dur":161,"start":2500,"end":2740,"phn":97,"pron":0,"overall":91,"chn_char":"右","confidence":[3],"fluency":99,"tone":97,"tonescore":99},{"char":"now","score":78,"dur":254,"start":2880,"end":3260,"phn":80,"pron":0,"overall":82,"chn_char":"现在","confidence":[3],"fluency":76,"tone":96,"tonescore":80},{"char":"in","score":96,"dur":123,"start":3300,"end":3480,"phn":78,"pron":0,"overall":87,"chn_char":"在","confidence":[3],"fluency":95,"tone":89,"tonescore":96},{"char":"China","score":91,"dur":219,"start":3520,"end":3820,"phn":92,"pron":0,"overall":91,"chn_char":"中国","confidence":[3],"fluency":91,"tone":92,"tonescore":98},{"char":"is","score":75,"dur":58,"start":3880,"end":3980,"phn":36,"pron":0,"overall":70,"chn_char":"是","confidence":[3],"fluency":35,"tone":100,"tonescore":71},{"char":"Sunday.","score":81,"dur":282,"start":4040,"end":4640,"phn":82,"pron":0,"overall":87,"chn_char":"星期日","confidence":[3],"fluency":80,"tone":92,"tonescore":89}]
     * pretime : 153
     * res : [有效时长:3.9 客户端:phone 采样:16 版本:online-v2.0.0]
     * wavetime : 4678
     * delaytime : 4603
     * forceout : 0
     * fluency : {"overall":83,"speed":88,"pause":51}
     * version : 2.x.2.1
     * pron : 0
     * systime : 305
     * phn : 83
     * integrity : 100
     * rank : 100
     * precision : 84
     * info : {"tipId":0,"clip":0,"snr":18.324600219726562,"volume":9}
     * tone : 96
     * accuracy : 0
     */

    public int overall;
    /**
     * The top-level ints are copied straight from the JSON with no validation or range checks. A
     * missing key leaves its field at 0.
     */
    public int pretime;
    /**
     * A free-text string in the sample, not structured data, so it is kept as a String.
     */
    public String res;
    public int wavetime;
    public int delaytime;
    public int forceout;
    /**
     * Nested JSON object. If the key is absent, Gson leaves this null, so callers must check
     * before reading it.
     */
    public FluencyBean fluency;
    public String version;
    public int pron;
    public int systime;
    public int phn;
    public int integrity;
    public int rank;
    public int precision;
    public InfoBean info;
    public int tone;
    public int accuracy;
    /**
     * One WordBean per evaluated word. The field is null when the key is absent.
     */
    public List<WordBean> details;

    /**
     * The overall field here is the fluency score alone and is separate from the top-level
     * overall. In the sample they differ: 83 here against 85 at the top level.
     */
    public static class FluencyBean {
        /**
         * overall : 83
         * speed : 88
         * pause : 51
         */

        public int overall;
        public int speed;
        public int pause;
    }

    /**
     * snr is a double because the sample carries a fractional value, 18.324600219726562. The other
     * values are ints.
     */
    public static class InfoBean {
        /**
         * tipId : 0
         * clip : 0
         * snr : 18.324600219726562
         * volume : 9
         */

        public int tipId;
        public int clip;
        public double snr;
        public int volume;

        /**
         * These accessors only mirror the public fields and add no checks. Gson writes the fields
         * directly, so the setters are not involved in parsing.
         */
        public int getTipId() {
            return tipId;
        }

        public void setTipId(int tipId) {
            this.tipId = tipId;
        }

        public int getClip() {
            return clip;
        }

        public void setClip(int clip) {
            this.clip = clip;
        }

        public double getSnr() {
            return snr;
        }

        public void setSnr(double snr) {
            this.snr = snr;
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }

    /**
     * Per-word result. The English word comes in charX and its Chinese gloss in chn_char; for
     * example, the sample pairs "now" with 现在.
     */
    public static class WordBean {
        /**
         * char : Right
         * score : 99
         * dur : 161
         * start : 2500
         * end : 2740
         * phn : 97
         * pron : 0
         * overall : 91
         * chn_char : 右
         * confidence : [3]
         * fluency : 99
         * tone : 97
         * tonescore : 99
         */

        @SerializedName(value = "char")
        public String charX;
        public int score;
        public int dur;
        public int start;
        public int end;
        public int phn;
        public int pron;
        public int overall;
        public String chn_char;
        public int fluency;
        public int tone;
        public int tonescore;
        /**
         * The JSON array is read as a list of integers, such as [3] in the sample. It is null if
         * the key is missing.
         */
        public List<Integer> confidence;

    }
}
