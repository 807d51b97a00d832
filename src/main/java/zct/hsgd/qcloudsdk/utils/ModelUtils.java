package zct.hsgd.qcloudsdk.utils;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.libadapter.qcloud.WinRecordInfo;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.model.VideoFilter;

/**
 * The bundled choices of video making.
 */
public class ModelUtils {

    /**
     * The filters: none first, then the ones with a lookup picture.
     */
    public static List<VideoFilter> getVideoFilter(Resources resources) {
        List<VideoFilter> filters = new ArrayList<>();
        filters.add(new VideoFilter(R.drawable.qcloud_filter_none, 0, resources.getString(R.string.qcloud_filter_none)));
        filters.add(new VideoFilter(R.drawable.qcloud_filter_warm, R.drawable.qcloud_filter_warm, resources.getString(R.string.qcloud_filter_warm)));
        filters.add(new VideoFilter(R.drawable.qcloud_filter_cool, R.drawable.qcloud_filter_cool, resources.getString(R.string.qcloud_filter_cool)));
        return filters;
    }

    /**
     * The music bundled with the app (isLocal "1"), in the order of its list.
     */
    public static List<WinRecordInfo> getMusicInfo(Resources resources) {
        List<WinRecordInfo> music = new ArrayList<>();
        String[] names = resources.getStringArray(R.array.qcloud_bundled_music);
        for (int i = 0; i < names.length; i++) {
            WinRecordInfo info = new WinRecordInfo();
            info.setId(String.valueOf(i));
            info.setMusicName(names[i]);
            info.setIsLocal("1");
            music.add(info);
        }
        return music;
    }
}
