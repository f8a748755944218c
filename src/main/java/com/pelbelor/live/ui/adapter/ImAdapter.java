/*
 * Backs the chat list with a list of styled text messages, newest first. addMessage inserts at
 * index 0 and notifies the insert. Unless the list is being scrolled, it then jumps the layout
 * manager to position 0. MessageListView supplies that layout manager and keeps the scrolling flag
 * up to date from its scroll listener. Each row is a single TextView filled from the message at
 * its position.
 */
package com.pelbelor.live.ui.adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.live.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ImAdapter extends RecyclerView.Adapter {
    /**
     * Created on the first addMessage call and null until then; getItemCount treats null as zero
     * items.
     */
    private List<SpannableStringBuilder> messages;
    private RecyclerView.LayoutManager layoutManager;
    private boolean scrolling;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImAdapter.ImViewHolder itemHolder = (ImViewHolder) holder;
        bindItem(itemHolder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }
    @NonNull
    public ImAdapter.ImViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_im_item,parent,false);
        ImAdapter.ImViewHolder holder = new ImViewHolder(view);
        return holder;
    }

    public void bindItem(@NonNull ImAdapter.ImViewHolder holder, final int position) {
        holder.contentView.setText(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public void addMessage(SpannableStringBuilder message) {
        if(messages == null){
            messages = new ArrayList<>();
        }
        // Index 0 holds the newest message, and with the reversed layout manager set by
        // MessageListView, position 0 sits at the bottom.
        messages.add(0,message);
        notifyItemRangeInserted(0,1);
        // While the user is scrolling, the list keeps its place instead of jumping to the new
        // message.
        if(layoutManager != null && !scrolling){
            layoutManager.scrollToPosition(0);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }


    /**
     * Caches the row's TextView so each bind sets text without looking the view up again.
     */
    public final static class ImViewHolder extends RecyclerView.ViewHolder{
        TextView contentView;
        public ImViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_live_im_content);
        }
    }
}
