package zct.hsgd.component.protocol.huitv.model;

import java.util.List;

/**
 * A page of the music list.
 */
public class MusicListPojo {
    private List<MusicPojo> musicPojoList;

    public List<MusicPojo> getMusicPojoList() {
        return musicPojoList;
    }
}
