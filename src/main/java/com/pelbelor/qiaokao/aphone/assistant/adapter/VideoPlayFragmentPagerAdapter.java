/*
 * Feeds a ViewPager with one VideoPlayFragment per video, all sharing the same VideoPreInfo.
 * Videos can be appended or prepended to the shared list, and getItemPosition decides whether
 * existing pages survive each notify.
 */
package com.pelbelor.qiaokao.aphone.assistant.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelbelor.qiaokao.aphone.assistant.entity.VideoPreInfo;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.fragment.VideoPlayFragment;

import java.util.List;

public class VideoPlayFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private VideoPreInfo preInfo;
    private List<RspVideoPlay> videoList;
    /**
     * True only while prependVideos notifies, so the pages it shifted are rebuilt for their new
     * videos; an append keeps the pages already shown.
     */
    private boolean rebuildPages;

    public VideoPlayFragmentPagerAdapter(FragmentManager fm , List<RspVideoPlay> videoList, VideoPreInfo preInfo) {
        super(fm);
        this.videoList = videoList;
        this.preInfo = preInfo;
    }

    public void setVideoList(List<RspVideoPlay> videoList){
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    public void appendVideos(List<RspVideoPlay> videos){
        // The list passed in at construction must be non-null and mutable, because videos are
        // added to it in place.
        videoList.addAll(videos);
        notifyDataSetChanged();
    }

    public void prependVideos(List<RspVideoPlay> videos){
        videoList.addAll(0,videos);
        rebuildPages = true;
        // ViewPager calls getItemPosition synchronously inside notifyDataSetChanged, so the flag
        // can be cleared right after. For example, after prepending 3 videos, the page at index 0
        // must now show the old video 0 at index 3, so every page is recreated through getItem.
        notifyDataSetChanged();
        rebuildPages = false;
    }

    public List<RspVideoPlay> getVideoList(){
        return videoList;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // A null page object is skipped instead of being passed to the base class.
        if (object != null) {
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_UNCHANGED keeps every live fragment where it is; POSITION_NONE makes the pager
        // destroy and recreate them.
        return rebuildPages ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created each time the pager needs a page; saved state is handled by
        // FragmentStatePagerAdapter.
        return VideoPlayFragment.newInstance(videoList.get(position),preInfo);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of throwing.
        return videoList == null ? 0 : videoList.size();
    }
}
