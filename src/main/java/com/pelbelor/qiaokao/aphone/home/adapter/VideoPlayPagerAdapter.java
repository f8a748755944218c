/*
 * Pages through videos as VideoPlayFragments, each built from one RspVideoPlay plus a shared
 * VideoPreInfo. setVideos swaps the list and addVideos extends it, and both notify the pager.
 * Because getItemPosition always returns POSITION_NONE, every existing page is destroyed and
 * rebuilt after each change.
 */
package com.pelbelor.qiaokao.aphone.home.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelbelor.qiaokao.aphone.assistant.entity.VideoPreInfo;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.fragment.VideoPlayFragment;

import java.util.List;

public class VideoPlayPagerAdapter extends FragmentStatePagerAdapter {

    private List<RspVideoPlay> videoList;
    private VideoPreInfo preInfo;

    public VideoPlayPagerAdapter(FragmentManager fm, List<RspVideoPlay> videoList, VideoPreInfo preInfo) {
        super(fm);
        this.videoList = videoList;
        this.preInfo = preInfo;
    }

    public void setVideos(List<RspVideoPlay> lives) {
        // Stores the caller's list itself, so later changes made by the caller or by addVideos
        // affect it directly.
        this.videoList = lives;
        notifyDataSetChanged();
    }

    public void addVideos(List<RspVideoPlay> lives) {
        videoList.addAll(lives);
        notifyDataSetChanged();
    }

    public List<RspVideoPlay> getVideos() {
        return videoList;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only non-null page objects are handed to the superclass's primary-item handling.
        if(object != null){
            super.setPrimaryItem(container,position,object);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return VideoPlayFragment.newInstance(videoList.get(position), preInfo);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of throwing.
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
