/*
 * Tracks the flags that decide when the home course page may show its guide tips, start location
 * and show a dialog advert, and shares them between fragments through one LiveData. Each mark or
 * set method takes the single EventEntity from getOrCreateEvent, changes one flag in place and
 * posts the entity again so observers re-check. The can and is methods read the same entity and so
 * enforce an order. Guide tips come first, location starts once the tips are shown and closed, and
 * the dialog advert follows once location is over.
 */
package com.pelbelor.qiaokao.aphone.common.base2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.pelbelor.qiaokao.aphone.common.entity.EventEntity;

/**
 * <Pre>
 * 判断首页课程页各种引导气泡展示的顺序和状态，也可直接用于Fragment之间交互。
 *
 * </Pre>
 */
public class EventStateViewModel extends ViewModel {

   private MutableLiveData<EventEntity> eventLiveData = new MutableLiveData<>();

   /**
    * Holds an entity that was created but not yet delivered by postValue; until delivery,
    * eventLiveData.getValue() still returns null.
    */
   private EventEntity pendingEvent;

    private EventEntity getOrCreateEvent() {
            // Checking pendingEvent as well makes two quick calls, made before the first post
            // reaches the main thread, share one entity. Without it the second call would create a
            // new entity and the first flag change would be lost.
            EventEntity event = eventLiveData.getValue() != null ? eventLiveData.getValue() : pendingEvent;

            if (event == null) {
                event = new EventEntity();
                pendingEvent = event;
                eventLiveData.postValue(event);
            }

            return event;
    }

    /**
     * True only when the tips have not been shown and all five readiness flags are set: banner
     * loaded, learn tab checked, first subject tab checked, tools layout loaded and main activity
     * resumed.
     */
    public boolean isFirstSubjectGuideReady() {
        // 是否已弹出
        EventEntity event = getOrCreateEvent();
        if (event.guideTipsShowed) {
            return false;
        }

        if (!event.firstSubjectBannerOk || !event.learnTabIsChecked
                || !event.firstSubjectTabIsChecked || !event.firstSubjectToolsLayoutOk
                || !event.mainActivityIsResume) {
            return false;
        }

        return true;
    }

    /**
     * Needs three things: the advert not yet shown, the guide tips both shown and closed, and
     * location finished.
     */
    public boolean canShowDialogAdvert() {
        EventEntity event = getOrCreateEvent();
        if (event.dialogAdvertShowed) {
            return false;
        }

        if (!event.guideTipsShowed || !event.guideTipsClosed || !event.locationOver) {
            return false;
        }

        return true;
    }

    /**
     * Needs location not yet started and the guide tips both shown and closed.
     */
    public boolean canStartLocation() {
        EventEntity event = getOrCreateEvent();

        if (event.locationStarted) {
            return  false;
        }

        if (!event.guideTipsShowed || !event.guideTipsClosed) {
            return false;
        }

        return true;
    }

    /**
     * 传入LifecycleOwner订阅本类
     * @return 本对象，可链式调用标记事件
     */
    public EventStateViewModel observe(LifecycleOwner owner, Observer<? super EventEntity> observer) {
        eventLiveData.observe(owner, observer);
        return this;
    }

    // 首页-科目页横幅加载完成
    public void markFirstSubjectBannerOk() {
        EventEntity event = getOrCreateEvent();
        event.firstSubjectBannerOk = true;
        // The flag changes on the shared instance at once, so a check made right after sees it
        // before observers are notified. Several posts in quick succession may reach observers as
        // one update.
        eventLiveData.postValue(event);
    }

    // 首页-科目页TabLayout选中状态
    public void setFirstSubjectTabChecked(boolean checked) {
        EventEntity event = getOrCreateEvent();
        event.firstSubjectTabIsChecked = checked;
        eventLiveData.postValue(event);
    }

    // 课程tab是否被选中
    public void setLearnTabChecked(boolean checked) {
        EventEntity event = getOrCreateEvent();
        event.learnTabIsChecked = checked;
        eventLiveData.postValue(event);
    }

    // 首页-科目页头部导航栏加载完成
    public void markFirstSubjectToolsLayoutOk() {
        EventEntity event = getOrCreateEvent();
        event.firstSubjectToolsLayoutOk = true;
        eventLiveData.postValue(event);
    }

    // 是否在前台
    public void setMainActivityResume(boolean resume) {
        EventEntity event = getOrCreateEvent();
        event.mainActivityIsResume = resume;
        eventLiveData.postValue(event);
    }

    // 首次进入课程页，各种引导气泡已弹出
    public void markGuideTipsShowed() {
        EventEntity event = getOrCreateEvent();
        event.guideTipsShowed = true;
        eventLiveData.postValue(event);
    }

    // 首页引导气泡已关闭
    public void markGuideTipsClosed() {
        EventEntity event = getOrCreateEvent();
        event.guideTipsClosed = true;
        eventLiveData.postValue(event);
    }

    // 已弹出Dialog广告
    public void markDialogAdvertShowed() {
        EventEntity event = getOrCreateEvent();
        event.dialogAdvertShowed = true;
        eventLiveData.postValue(event);
    }

    public void markLocationStarted() {
        EventEntity event = getOrCreateEvent();
        event.locationStarted = true;
        eventLiveData.postValue(event);
    }

    public void markLocationOver() {
        EventEntity event = getOrCreateEvent();
        event.locationOver = true;
        eventLiveData.postValue(event);
    }
}
