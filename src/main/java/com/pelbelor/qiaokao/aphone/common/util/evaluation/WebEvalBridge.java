/*
 * Builds an EvalCallback that drives a VoiceLinePopup and delivers parsed results to a WebView
 * page. It also converts the engine's result JSON into an XsResultEntity according to the
 * CoreType. The popup is shown on begin, fed volume levels and dismissed on end. Each result is
 * parsed on the engine's callback thread, then posted to the WebView thread and passed to the
 * page's oralRecAndEvaCallback function as Gson JSON run through UrlCodec.encode. UI steps go
 * through webView.post and are skipped once the weakly held WebView has been collected.
 */
package com.pelbelor.qiaokao.aphone.common.util.evaluation;

import com.tencent.smtt.sdk.WebView;
import com.pelbelor.qiaokao.aphone.common.dialog.VoiceLinePopup;
import com.pelbelor.qiaokao.aphone.common.entity.XsResultEntity;
import com.pelbelor.ui.webview.util.UrlCodec;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.utils.JsonHp;
import zhl.common.utils.Logger;

public class WebEvalBridge {

    @NotNull
    public static EvalCallback createWebCallback(VoiceLinePopup popup, CoreType coreType, WebView webView) {
        return new EvalCallback() {
            // Held weakly, so the callback, which the static engine listener keeps, does not keep
            // the WebView alive. Each use calls get() again because the reference can be cleared
            // at any time.
            WeakReference<WebView> webViewRef = new WeakReference<>(webView);

            @Override
            public void onBegin() {
                if (webViewRef.get() != null) {
                    webViewRef.get().post(popup::show);
                }
            }

            @Override
            public void onResult(JSONObject result) {
                Logger.log(JsonHp.getGson().toJson(result));
                // Parsing happens before posting. A core type that parseResult does not handle
                // throws a RuntimeException back into the engine callback.
                XsResultEntity resultEntity = parseResult(result, coreType);
                if (webViewRef.get() != null) {
                    webViewRef.get().post(() -> sendResult(resultEntity));
                }
            }

            private void sendResult(XsResultEntity resultEntity) {
                String methodCall = "javascript:oralRecAndEvaCallback(\"" + UrlCodec.encode(JsonHp.getGson().toJson(resultEntity)) + "\")";
                // Checked again because the WebView may be collected between post and run.
                if (webViewRef.get() != null) {
                    webViewRef.get().loadUrl(methodCall);
                }
            }

            @Override
            public void onVolumeChanged(int value) {
                // Called directly on the thread that reports volume, not posted through the
                // WebView.
                popup.setVolume(value);
            }

            @Override
            public void onEnd(String result) {
                if (webViewRef.get() != null) {
                    // The result string is not used here; the popup is only dismissed.
                    webViewRef.get().post(popup::dismiss);
                }
            }
        };
    }

    @NotNull
    public static XsResultEntity parseResult(JSONObject result, CoreType coreType) {
        XsResultEntity resultEntity = new XsResultEntity();
        try {
            // A null coreType throws NullPointerException at the switch. The RuntimeException for
            // other types is not a JSONException, so it escapes the catch below.
            switch (coreType) {
                case REC_EN_SENT:
                    parseRecSentence(result, resultEntity);
                    break;
                case SCORE_EN_PRED:
                    parsePredResult(result, resultEntity);
                    break;
                case SCORE_CN_SENT:
                    parseCnSentence(result, resultEntity);
                    break;
                default:
                    throw new RuntimeException("需要处理新加的CoreType=" + coreType.name() + "的识别");
            }

        } catch (JSONException e) {
            // A missing or mistyped key leaves a partly filled entity. For example, if "audioUrl"
            // is missing in parseCnSentence, resultStr is set but duration, overall and the word
            // list keep their defaults.
            e.printStackTrace();
        }
        return resultEntity;
    }
    //解析中文句子评测结果
    private static void parseCnSentence(JSONObject result, XsResultEntity resultEntity) throws JSONException {
        JSONObject rs = result.getJSONObject("result");
        resultEntity.resultStr = result.getString("refText");
        resultEntity.audioUrl = result.getString("audioUrl");
        // wavetime is in milliseconds and is cast to float before dividing. For example, 2350
        // gives 2.35 s, not 2.
        resultEntity.duration = (float) rs.getInt("wavetime") / 1000;
        // Stored as the raw Object from get, so it keeps whatever numeric type the JSON held.
        resultEntity.overall = rs.get("overall");
        resultEntity.wordInfosArr = new ArrayList<>();
        JSONArray wrd_details = rs.getJSONArray("details");
        if (wrd_details != null) {
            for (int j = 0; j < wrd_details.length(); j++) {
                JSONObject detail = wrd_details.getJSONObject(j);
                XsResultEntity.WordInfo wordInfo = new XsResultEntity.WordInfo();
                // Each entry in "details" becomes one WordInfo, built from its "chn_char" and
                // "score".
                wordInfo.word = detail.getString("chn_char");
                // getInt accepts any numeric value, so a fractional score is truncated to an int.
                wordInfo.score = detail.getInt("score");
                resultEntity.wordInfosArr.add(wordInfo);
            }
        }
    }
    //解析英文句子识别结果
    private static void parseRecSentence(JSONObject result, XsResultEntity resultEntity) throws JSONException {
        resultEntity.audioUrl = result.getString("audioUrl");
        JSONObject rs = result.getJSONObject("result");
        resultEntity.duration = (float) rs.getInt("wavetime") / 1000;
        StringBuilder sb = new StringBuilder();
        resultEntity.wordInfosArr = new ArrayList<>();
        // Recognition results list words under "wrd_details", not "details", and carry no score or
        // refText.
        JSONArray wrd_details = rs.getJSONArray("wrd_details");
        if (wrd_details != null) {
            for (int j = 0; j < wrd_details.length(); j++) {
                XsResultEntity.WordInfo wordInfo = new XsResultEntity.WordInfo();
                wordInfo.word = wrd_details.getJSONObject(j).getString("char");
                sb.append(wordInfo.word).append(" ");
                resultEntity.wordInfosArr.add(wordInfo);
            }
        }
        // Words are joined with a trailing space each, and the last space is trimmed. For example,
        // "how" and "are" give "how are".
        resultEntity.resultStr = sb.toString().trim();
    }
    //解析 SCORE_EN_PRED 评测结果
    private static void parsePredResult(JSONObject result, XsResultEntity resultEntity) throws JSONException {
        JSONObject rs = result.getJSONObject("result");
        resultEntity.resultStr = result.getString("refText");
        resultEntity.audioUrl = result.getString("audioUrl");
        resultEntity.duration = (float) rs.getInt("wavetime") / 1000;
        resultEntity.overall = rs.get("overall");
        resultEntity.wordInfosArr = new ArrayList<>();
        JSONArray wrd_details = rs.getJSONArray("details");
        if (wrd_details != null) {
            for (int j = 0; j < wrd_details.length(); j++) {
                // The "snt_details" entries of every detail are flattened into one list in order.
                // For example, two details with 3 and 2 entries give 5 items.
                JSONArray phn_details = wrd_details.getJSONObject(j).getJSONArray("snt_details");
                for (int i = 0; i < phn_details.length(); i++) {
                    JSONObject detail = phn_details.getJSONObject(i);
                    XsResultEntity.WordInfo phoneInfo = new XsResultEntity.WordInfo();
                    phoneInfo.word = detail.getString("char");
                    phoneInfo.score = detail.getInt("score");
                    resultEntity.wordInfosArr.add(phoneInfo);
                }
            }
        }
    }
}
