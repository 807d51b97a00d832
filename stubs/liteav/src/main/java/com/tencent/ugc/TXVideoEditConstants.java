// Stand-in for Tencent LiteAV (com.tencent.ugc): the editor's value types the app uses.
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

public class TXVideoEditConstants {

    public static final class TXVideoInfo {
        /** length in ms */
        public long duration;
    }

    public static final class TXGenerateResult {
        /** 0 when the file was made */
        public int retCode;
        public String descMsg;
    }

    public static final class TXPreviewParam {
        public FrameLayout videoView;
        public int renderMode;
    }

    /** A place on the video, as fractions of its width and height. */
    public static final class TXRect {
        public float x;
        public float y;
        public float width;
    }

    public static final class TXPaster {
        public Bitmap pasterImage;
        public TXRect frame;
        public long startTime;
        public long endTime;
    }
}
