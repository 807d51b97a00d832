package zct.hsgd.component.protocol.huitv.model;

/**
 * A sticker the editor offers: its picture in the list and the image put on the video.
 */
public class SpecialEffectPojo {
    private String id;
    private String effectsImg;
    private String effectsUrl;

    public String getId() {
        return id;
    }

    public String getEffectsImg() {
        return effectsImg;
    }

    public String getEffectsUrl() {
        return effectsUrl;
    }

    public void setId(String id) {
        this.id = id;
    }
}
