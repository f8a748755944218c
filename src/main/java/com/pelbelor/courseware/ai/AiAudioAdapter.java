/*
 * Lists audio shapes as rows in a RecyclerView, one per shape in the given list, and reports row
 * taps to a listener. Each row's number and title come from the shape's name, and its colours and
 * icon come from the shape's Hyperlinks.audio_state. Because that state lives on the shared shape
 * objects, rebinding the rows is enough to show a playback change. setSlides swaps in a new list
 * and redraws every row.
 */
package com.pelbelor.courseware.ai;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.PPTHomeControl;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.IClickItemListener;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

public class AiAudioAdapter extends RecyclerView.Adapter<AiAudioAdapter.ViewHolder> {

    public List<Presentation.Slide.Shape> audioListEntities;
    public IClickItemListener<Presentation.Slide.Shape> clickItemListener;
    public PPTHomeControl homeControl;

    public AiAudioAdapter(List<Presentation.Slide.Shape> audioListEntities, IClickItemListener<Presentation.Slide.Shape> clickItemListener) {
        this.audioListEntities = audioListEntities;
        this.clickItemListener = clickItemListener;
    }

    /**
     * Replaces the list and redraws all rows, since notifyDataSetChanged does not say which items
     * changed.
     */
    public void setSlides(List<Presentation.Slide.Shape> audioListEntities) {
        this.audioListEntities = audioListEntities;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.dialog_ppt_audio_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final Presentation.Slide.Shape shape = audioListEntities.get(position);
        // The first part of the pair is the number label and the second is the title; see
        // getItemName for how the name is split.
        Pair<String, String> pair = getItemName(position, shape.name);
        viewHolder.tvNumber.setText(pair.first);
        viewHolder.tvName.setText(pair.second);

        String audioState = shape.Hyperlinks.audio_state;

        // Normal rows use the default colours and a static play icon. Selected rows turn green
        // with a green static icon, and playing rows turn green with an animated GIF icon.
        if (audioState.equalsIgnoreCase(PPTConstants.AI_AUDIO_STATE_NORMAL)) {
            viewHolder.tvNumber.setTextColor(ContextCompat.getColor(viewHolder.tvNumber.getContext(), R.color.ppt_text_content99));
            viewHolder.tvName.setTextColor(ContextCompat.getColor(viewHolder.tvName.getContext(), R.color.ppt_text_title));
            // Clearing Glide first cancels any GIF load left from a recycled row, so it cannot
            // later overwrite the static icon set next.
            Glide.with(viewHolder.ivPlay.getContext()).clear(viewHolder.ivPlay);
            viewHolder.ivPlay.setImageResource(R.drawable.ppt_ai_audio_play);
        } else if (audioState.equalsIgnoreCase(PPTConstants.AI_AUDIO_STATE_SELECTED)) {
            viewHolder.tvNumber.setTextColor(ContextCompat.getColor(viewHolder.tvNumber.getContext(), R.color.ppt_5EA900));
            viewHolder.tvName.setTextColor(ContextCompat.getColor(viewHolder.tvName.getContext(), R.color.ppt_5EA900));
            Glide.with(viewHolder.ivPlay.getContext()).clear(viewHolder.ivPlay);
            viewHolder.ivPlay.setImageResource(R.drawable.ppt_ai_audio_play_green);
        } else if (audioState.equalsIgnoreCase(PPTConstants.AI_AUDIO_STATE_PLAYING)) {
            viewHolder.tvNumber.setTextColor(ContextCompat.getColor(viewHolder.tvNumber.getContext(), R.color.ppt_5EA900));
            viewHolder.tvName.setTextColor(ContextCompat.getColor(viewHolder.tvName.getContext(), R.color.ppt_5EA900));
            Glide.with(viewHolder.ivPlay.getContext()).asGif().load(Integer.valueOf(R.drawable.ppt_ai_audio_playing_icon)).into(viewHolder.ivPlay);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (clickItemListener != null) {
                    // Passes the bound shape and its adapter position to the listener, which
                    // decides what a tap does.
                    clickItemListener.onClickItem(shape, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    public int getItemCount() {
        return audioListEntities.size();
    }


    /**
     * Caches the row's child views so binding does not look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView tvNumber;
        private TextView tvName;
        private ImageView ivPlay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.item_view);
            tvNumber = itemView.findViewById(R.id.tv_number);
            tvName = itemView.findViewById(R.id.tv_name);
            ivPlay = itemView.findViewById(R.id.iv_play);
        }
    }


    /**
     * Splits a name with at least two dashes into a number and a title: the text after the last
     * dash becomes the number, and the text between the first and last dash becomes the title. For
     * example, "u-Intro-3" gives ("3", "Intro"). A name with fewer than two dashes, or an empty
     * one, keeps the 1-based position as the number and the whole name as the title.
     */
    private Pair<String, String> getItemName(int position, String oName) {
        Pair<String, String> pair = new Pair<>(String.valueOf(position + 1), oName);
        if (!TextUtils.isEmpty(oName)) {
            int index_0 = oName.indexOf("-");
            int index_1 = oName.lastIndexOf("-");

            if (index_0 != index_1) {
                if (index_0 == -1 || index_1 == -1) {
                    pair = new Pair<>(String.valueOf(position + 1), oName);
                } else {
                    // The pre-increment moves the start past the first dash, so the title excludes
                    // both dashes.
                    pair = new Pair<>(oName.substring(index_1 + 1), oName.substring(++index_0, index_1));
                }
            }
        }
        return pair;
    }

}
