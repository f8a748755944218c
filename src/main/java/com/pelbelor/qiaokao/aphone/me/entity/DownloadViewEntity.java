/*
 * Holds two parallel groups of download view data, assist and study, each a map from a string key
 * to a list of DataEntity plus a list of CustomTabEntity tab entries. The getters return the
 * fields themselves, so callers fill and read these collections in place.
 */
package com.pelbelor.qiaokao.aphone.me.entity;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadViewEntity {
    /**
     * Created eagerly with initial capacity 9, so none of the four getters ever returns null.
     */
    private HashMap<String, ArrayList<DataEntity>> assistMap = new HashMap<>(9);
    private HashMap<String, ArrayList<DataEntity>> studyMap = new HashMap<>(9);

    private ArrayList<CustomTabEntity> assistTabs = new ArrayList<>(9);
    private ArrayList<CustomTabEntity> studyTabs = new ArrayList<>(9);

    public HashMap<String, ArrayList<DataEntity>> getAssistMap() {
        return assistMap;
    }

    public HashMap<String, ArrayList<DataEntity>> getStudyMap() {
        return studyMap;
    }

    public ArrayList<CustomTabEntity> getAssistTabs() {
        return assistTabs;
    }

    public ArrayList<CustomTabEntity> getStudyTabs() {
        return studyTabs;
    }
}
