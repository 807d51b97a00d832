/*
 * Requests a brand GMV ranking. The nested RequestPara becomes the POST body, the URL comes from
 * QUERY_PIE_GMV, and the reply is read as ResponseData holding a GmvInfo. The para passed to the
 * constructor is dereferenced in getPostBody without a check.
 */
package zct.hsgd.component.protocol.winretailbrand;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.component.protocol.winretailbrand.model.GmvInfo;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * <p>
 * Description:品牌GMV排行榜
 *
 */
public class QueryPieGmv extends WinServiceAddressProtocolBase<GmvInfo> {
    private RequestPara mPara;

    public QueryPieGmv(RequestPara para) {
        this.mPara = para;
    }

    @Override
    protected String getUrl() {
        return BrandConstants.QUERY_PIE_GMV;
    }

    @Override
    protected byte getProtocolType() {
        return 2;
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        // The anonymous subclass keeps ResponseData<GmvInfo> as the full generic type for parsing.
        return new TypeToken<ResponseData<GmvInfo>>() {
        }.getType();
    }

    public static class RequestPara {
        public String brandCode;//品牌ID
        public String regionCode;//区域ID
        public String startTime;
        public String endTime;
        /**
         * A primitive int, so an unset gmvType is sent as 0.
         */
        public int gmvType;//类型

        /**
         * Writes all five keys every time, with brandCode sent as brandId and regionCode as
         * organizationId; unlike QueryGraphGmv, empty strings are not dropped.
         */
        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("brandId", brandCode);
            json.addProperty("startTime", startTime);
            json.addProperty("endTime", endTime);
            json.addProperty("organizationId", regionCode);
            json.addProperty("gmvType", gmvType);
            return json;
        }
    }
}
