/*
 * Supplies RecyclerView pages that each inflate the video pager item layout. Nothing is bound to
 * them, so every page looks the same, and the page count is a constant.
 */
package com.pelbelor.qiaokao.aphone.assistant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.qiaokao.aphone.R;

public class VideoPlayRecyclerAdapter extends RecyclerView.Adapter<VideoPlayRecyclerAdapter.VideoPlayPageHolder> {

    /**
     * Kept from the constructor; no method shown here reads it.
     */
    private FragmentManager fragmentManager;

    public VideoPlayRecyclerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public VideoPlayPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assistant_exam_video_play_viewpager_item,parent,false);
        return new VideoPlayPageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoPlayPageHolder holder, int position) {
        // Pages carry no data to bind
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data.
        return 10;
    }

    /**
     * A plain holder that only keeps the inflated page view.
     */
    public static class VideoPlayPageHolder extends RecyclerView.ViewHolder {

        public VideoPlayPageHolder(@NonNull View view) {
            super(view);
        }
    }
}
