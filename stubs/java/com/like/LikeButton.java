// Stand-in for LikeButton (not served by Maven Central): a toggle image; a tap flips "liked" (shown as the
// selected state) and tells the listener.
package com.like;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LikeButton extends AppCompatImageView {
    private boolean liked;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // The stub only flips the selected state; the library's LikeButton also swaps between its
        // liked and unliked icons and plays a burst animation on a tap.
        setOnClickListener(v -> {
            if (!isEnabled()) {
                return;
            }
            setLiked(!liked);
            if (likeListener != null) {
                if (liked) {
                    likeListener.liked(this);
                } else {
                    likeListener.unLiked(this);
                }
            }
        });
    }

    public void setLiked(Boolean status) {
        liked = status != null && status;
        setSelected(liked);
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }
}
