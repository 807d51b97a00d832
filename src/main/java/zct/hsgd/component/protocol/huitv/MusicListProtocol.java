/*
 * Posts a music name filter, the recommend switch, the user code and paging values, and reads the
 * answer as a ResponseData wrapping a MusicListPojo. The RequestPara given at construction is
 * turned into the body each time the body is requested.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.huitv.model.MusicListPojo;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * A page of the music list (recommend "1" recommended, "0" all), searched by name.
 */
public class MusicListProtocol extends WinServiceAddressProtocolBase<MusicListPojo> {

    private RequestPara mPara;

    public MusicListProtocol(RequestPara para) {
        mPara = para;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2114/v1/getMusicList";
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<MusicListPojo>>() {
        }.getType();
    }

    public static class RequestPara {
        public String musicName;
        public String recommend;
        public String userCode;
        /**
         * pageNo and pageSize are Strings and are sent as JSON strings; for example, page 2 of 20
         * goes as "pageNo":"2","pageSize":"20".
         */
        public String pageNo;
        public String pageSize;

        /**
         * musicName is written even when null, as a JSON null, and no paging defaults are filled
         * in here.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("musicName", musicName);
            result.addProperty("recommend", recommend);
            result.addProperty("userCode", userCode);
            result.addProperty("pageNo", pageNo);
            result.addProperty("pageSize", pageSize);
            return result;
        }
    }
}
