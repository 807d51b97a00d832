package zct.hsgd.qcloudsdk.model;

/**
 * A colour filter of the editor and the recorder: its sample picture, its lookup picture (0 for
 * none) and its name.
 */
public class VideoFilter {
    private final int mFilterImgId;
    private final int mFilterId;
    private final String mFilterName;

    public VideoFilter(int filterImgId, int filterId, String filterName) {
        mFilterImgId = filterImgId;
        mFilterId = filterId;
        mFilterName = filterName;
    }

    public int getFilterImgId() {
        return mFilterImgId;
    }

    public int getFilterId() {
        return mFilterId;
    }

    public String getFilterName() {
        return mFilterName;
    }
}
