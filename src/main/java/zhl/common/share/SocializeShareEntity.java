package zhl.common.share;

/**
 * What to share: a page (share_url) with title, text and a thumbnail (image_url, else the
 * drawable resource); with no page, the image itself.
 */
public class SocializeShareEntity {
    public String title;
    public String content;
    public String share_url;
    public String image_url;
    public int drawable;
}
