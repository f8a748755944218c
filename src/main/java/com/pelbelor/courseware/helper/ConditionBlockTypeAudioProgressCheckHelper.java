/*
 * Turns an audio-progress condition block into a WaitBlockEntity. Its TargetId names the chosen
 * audio and its value holds a time threshold in milliseconds. getWaitBlock builds this configured
 * entity from the inherited blockBean and componentsBeans and keeps it in a field. isTrigger then
 * checks each reported playback entity against that field through the static isMatch, so it
 * returns false until getWaitBlock has run. setEventBlockTypeWhenData fills a caller-supplied
 * entity using the same component parsing.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

public class ConditionBlockTypeAudioProgressCheckHelper extends BaseConditionBlockHelper{

    private WaitBlockEntity waitBlockEntity;
    @Override
    public WaitBlockEntity getWaitBlock() {
        // Each call replaces the stored entity with a new one, and from then on isTrigger compares
        // against this new one.
        waitBlockEntity = new WaitBlockEntity();
        if (blockBean!=null){
            waitBlockEntity.Type = blockBean.Type;
            ConditionBlock blockCheck = new ConditionBlock();
            blockCheck.Id = blockBean.Id;
            blockCheck.Type = blockBean.Type;
            blockCheck.Components = blockBean.Components;
            blockCheck.isChecked = false;
            waitBlockEntity.blockCheck = blockCheck;
        }
        setComponentsData(waitBlockEntity,componentsBeans);
        return waitBlockEntity;
    }

    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans) {
        if (componentsBeans!=null && !componentsBeans.isEmpty()){
            long h=0;
            long m=0;
            long s=0;
            // The first three components whose Type contains "nput" are read as hours, minutes and
            // seconds, in that order. Any later input components are ignored. A null, blank or
            // non-numeric Value counts as 0.
            boolean mark0=false,mark1=false,mark2=false;
            for (int i = 0 ; i < componentsBeans.size(); i++){
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean = componentsBeans.get(i);
                if (!TextUtils.isEmpty(bean.Type)){
                    //音频类型
                    if (bean.Type.equalsIgnoreCase("AudioChoose")){
                        // If several AudioChoose components appear, the last one decides the
                        // target audio id and name.
                        waitBlockEntity.TargetId = bean.AudioId;
                        waitBlockEntity.TargetName = bean.AudioName;
                    }else if (bean.Type.contains("nput")){
                        if (!mark0){
                            h= (long) (parseFieldValue(bean.Value)*60*60*1000);
                            mark0=true;
                        }else if (!mark1){
                            m= (long) (parseFieldValue(bean.Value)*60*1000);
                            mark1=true;
                        }else if (!mark2){
                            s= (long) (parseFieldValue(bean.Value)*1000);
                            mark2=true;
                        }
                    }
                }
            }
            // Example: inputs "1", "2" and "3.5" give 3600000 + 120000 + 3500 = 3723500 ms. A
            // non-empty list with no input component yields "0". A null or empty list leaves value
            // untouched.
            waitBlockEntity.value = String.valueOf(h+m+s);
        }
    }

    private static double parseFieldValue(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean bean) {
        // This sets ConditionType rather than Type and adds no blockCheck, unlike getWaitBlock.
        waitBlockEntity.ConditionType = bean.Type;
        setComponentsData(waitBlockEntity,bean.Components);
    }

    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isMute) {
        try {
            // The parameter shadows the field. The parameter is the reported playback event, and
            // this.waitBlockEntity is the configured condition.
            if (isMute || this.waitBlockEntity==null) return false;
            return isMatch(waitBlockEntity,this.waitBlockEntity);
        }catch (Exception e){
            return false;
        }
    }

    public static boolean isMatch(WaitBlockEntity beWaitBlockEntity, WaitBlockEntity waitBlockEntity) {
        try {
                // A null TargetId or value on either side throws here or below, and the catch
                // turns it into false.
                if (waitBlockEntity.TargetId.equals(beWaitBlockEntity.TargetId) ){
                    // A reported value contained in PPTConstants.ACTION_HANDLE_VALUE never
                    // matches, whatever its interval.
                    if (!PPTConstants.ACTION_HANDLE_VALUE.contains(beWaitBlockEntity.value)){
                        long threshold=Long.parseLong(waitBlockEntity.value);
                        // The threshold must fall inside the reported interval, with the start
                        // exclusive and the end inclusive. With a threshold of 3723500, start
                        // 3700000 and end 3723500 match, but start 3723500 with any end does not.
                        if (beWaitBlockEntity.startProcess<threshold && beWaitBlockEntity.endProcess>=threshold){
                           return true;
                        }
                    }
                }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
