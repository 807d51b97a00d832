package zct.hsgd.component.protocol.p14xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.WinProtocolJson;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The delivery photos of a dealer order: the server's photos (1407), whether the order may be
 * photographed now, and the upload of one photo with its slot, time and place.
 */
public class WinProtocolOrderPhoto extends WinProtocolJson {
    public static final int PID_PHOTOS = 1407;
    public static final String PATH_PHOTOS = "api-customer/api/order/1407/v1/findOrderPhotos";
    public static final int PID_STATUS = 1411;
    public static final String PATH_STATUS = "api-customer/api/order/1411/v1/checkPhotoOrderStatus";
    public static final int PID_UPLOAD = 1412;
    public static final String PATH_UPLOAD = "api-customer/api/order/1412/v1/uploadOrderPhoto";

    private byte[] mPhoto;

    public WinProtocolOrderPhoto(Context context, int pid, String path, JSONObject body) {
        super(context, pid, path, body);
    }

    /**
     * The upload of a photo (JPEG bytes) described by info.
     */
    public static WinProtocolOrderPhoto upload(Context context, JSONObject info, byte[] photo) {
        WinProtocolOrderPhoto protocol = new WinProtocolOrderPhoto(context, PID_UPLOAD, PATH_UPLOAD, info);
        protocol.mPhoto = photo;
        return protocol;
    }

    /**
     * The body of a request: the keys and values in pairs.
     */
    public static JSONObject body(String... pairs) {
        JSONObject body = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            try {
                body.put(pairs[i], pairs[i + 1]);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return body;
    }

    @Override
    public byte[] getPostFile() {
        return mPhoto;
    }
}
