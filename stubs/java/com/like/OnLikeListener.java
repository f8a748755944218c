// Stand-in for LikeButton (not served by Maven Central): like/unlike callback.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
