/*
 * Holds the string ids sent to statistics for actions on the video screens. Each value equals its
 * constant's name as written. Some actions have a pair of ids, one for the action and one for
 * undoing it, such as collect and collect cancel.
 */
package zct.hsgd.qcloudsdk.utils;

/**
 * The ids of the statistics events of the video screens.
 */
public class EventConstants {
    public static final String TV_VIDEO_SHARE = "TV_VIDEO_SHARE";
    public static final String TV_VIDEO_PLAY_PAGE = "TV_VIDEO_PLAY_PAGE";
    public static final String TV_VIDEO_LOVE_CLICK = "TV_VIDEO_LOVE_CLICK";
    public static final String TV_VIDEO_COMMENT_CLICK = "TV_VIDEO_COMMENT_CLICK";
    public static final String TV_VIDEO_COLLECT_CLICK = "TV_VIDEO_COLLECT_CLICK";
    public static final String TV_VIDEO_COLLECT_CANCEL_CLICK = "TV_VIDEO_COLLECT_CANCEL_CLICK";
    public static final String TV_VIDE0_ATTENTION_CLICK = "TV_VIDE0_ATTENTION_CLICK";
    public static final String TV_VIDE0_ATTENTION_CANCEL_CLICK = "TV_VIDE0_ATTENTION_CANCEL_CLICK";
    public static final String TV_VIDEO_RED_PACKET_CLICK = "TV_VIDEO_RED_PACKET_CLICK";
    public static final String TV_VIDEO_COUPON_CLICK = "TV_VIDEO_COUPON_CLICK";
    public static final String WCTV_PRODUCT_CLICK = "WCTV_PRODUCT_CLICK";
}
