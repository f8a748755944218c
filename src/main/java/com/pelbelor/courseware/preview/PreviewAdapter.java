/*
 * Binds each slide to a thumbnail cell. onCreateViewHolder fixes every cell's width from the
 * layout's height and the ratio, onBindViewHolder fills the number, frame and image, and the click
 * handler reads the slide at the holder's current position. setSlides swaps the whole list and
 * rebinds every cell, which refreshes the frames and numbers.
 */
package com.pelbelor.courseware.preview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelor.courseware.PPTHomeControl;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.IClickItemListener;

import java.util.List;

/**
 * Bottom preview strip: one thumbnail per slide, sized to the courseware's width/height ratio,
 * with its page number; the slide marked isCurrentPlayingPage is framed in green. A tap goes to
 * the click listener.
 */
public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ViewHolder> {
    private List<Presentation.Slide> slides;
    /**
     * Width over height; zero or a negative value makes the cells square.
     */
    private final double ratio;
    private final IClickItemListener<Presentation.Slide> clickItemListener;
    public PPTHomeControl homeControl;

    public PreviewAdapter(List<Presentation.Slide> slides, double ratio, IClickItemListener<Presentation.Slide> clickItemListener) {
        this.slides = slides;
        this.ratio = ratio;
        this.clickItemListener = clickItemListener;
    }

    public void setSlides(List<Presentation.Slide> slides) {
        this.slides = slides;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ppt_preview_item, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Relies on a fixed height in ppt_preview_item: a height of 90 with ratio 1.5 gives a
        // width of 135.
        params.width = (int) (params.height * (ratio > 0 ? ratio : 1));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Presentation.Slide slide = slides.get(position);
        // Page numbers are one-based.
        holder.tvPage.setText(String.valueOf(position + 1));
        // Set on every bind, because a recycled cell keeps the previous slide's background.
        holder.itemView.setBackgroundResource(slide.isCurrentPlayingPage ? R.color.ppt_chinese_learning_color : android.R.color.transparent);
        Glide.with(holder.ivPreview.getContext()).load(slide.thumbnailPath).into(holder.ivPreview);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time rather than at bind time, so a list changed since binding still
            // yields the tapped slide; NO_POSITION, while the cell is being removed, is ignored.
            int pos = holder.getAdapterPosition();
            if (clickItemListener != null && pos != RecyclerView.NO_POSITION) {
                clickItemListener.onClickItem(slides.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return slides == null ? 0 : slides.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPreview;
        final TextView tvPage;

        ViewHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            tvPage = itemView.findViewById(R.id.tv_page);
        }
    }
}
