/*
 * Applies an audio setting from Choose components: the first one with a list sets audioType and
 * every later one sets audioValue, mapping a level word to a number. Only when both are non-empty
 * and the type is 语速 (speech rate) or 音量 (volume) is the value written to globalWaitBlockEntity.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

public class AudioBlockSettingHelper extends BaseBlockHelper {
    /**
     * Public instance fields kept across calls; once audioType is set, a repeated execute sends
     * the first Choose to audioValue as well.
     */
    public String audioType;
    public String audioValue;
    @Override
    public void execute() {
        super.execute();
        try {
            // 解析语速 和 音量
            if (componentsBeans != null && !componentsBeans.isEmpty()) {
                for (int i = 0; i < componentsBeans.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                    if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equals("Choose")) {
                        // Choose components without a list are skipped and do not take the type
                        // slot.
                        if (componentsBean.ChooseList == null) {
                            continue;
                        }
                        if (TextUtils.isEmpty(audioType)) {
                            // The selected entry of the choice list, picked by ChooseIndex.
                            audioType = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
                        } else {
                            audioValue = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
                            // Level words map to "1", "5" and "10" for low, normal and high; any
                            // other choice keeps only its first character.
                            if (audioValue.contains("低")) {
                                audioValue = "1";
                            } else  if (audioValue.contains("正常")) {
                                audioValue = "5";
                            } else  if (audioValue.contains("高")) {
                                audioValue = "10";
                            } else {
                                audioValue = audioValue.substring(0, 1);
                            }
                        }
                    }
                }
            }
            // Nothing is written unless both a type and a value were found.
            if (TextUtils.isEmpty(audioType) || TextUtils.isEmpty(audioValue)) {
                return;
            }
            if (audioType.equals("语速")) {
                globalWaitBlockEntity.audioSpeed = audioValue;
            }
            if (audioType.equals("音量")) {
                globalWaitBlockEntity.audioVolume = audioValue;
            }
        } catch (Exception e) {
        }
    }
}
