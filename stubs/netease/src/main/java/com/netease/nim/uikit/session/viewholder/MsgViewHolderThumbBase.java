// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): only the members the app calls.
package com.netease.nim.uikit.session.viewholder;

public class MsgViewHolderThumbBase {
    private static final int IMAGE_MAX_EDGE = 270;

    /** The largest edge of a thumbnail in a chat row, in pixels. */
    public static int getImageMaxEdge() {
        return IMAGE_MAX_EDGE;
    }
}
