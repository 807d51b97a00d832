/*
 * Requests a regional GMV ranking for a brand and parses the reply as ResponseData holding a list
 * of RegionList entries. The URL is QUERY_RETION_GMV and the body comes from RequestPara.toJson.
 * The body matches QueryPieGmv key for key; only the path and the response type differ.
 */
package zct.hsgd.component.protocol.winretailbrand;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.component.protocol.winretailbrand.model.RegionList;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * <p>
 * Description:区域GMV排行榜
 *
 */
public class QueryRegionGmv extends WinServiceAddressProtocolBase<List<RegionList>> {
    private RequestPara mPara;

    public QueryRegionGmv(RequestPara para) {
        this.mPara = para;
    }

    @Override
    protected String getUrl() {
        return BrandConstants.QUERY_RETION_GMV;
    }

    @Override
    protected byte getProtocolType() {
        return 2;
    }

    @Override
    protected Type getPojoType() {
        // The nested argument List<RegionList> is kept only because the TypeToken is an anonymous
        // subclass.
        return new TypeToken<ResponseData<List<RegionList>>>() {
        }.getType();
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    public static class RequestPara {
        public String brandCode;//品牌ID
        public String regionCode;//区域ID
        public String startTime;
        public String endTime;
        /**
         * Defaults to 0 when not set, and that 0 is sent.
         */
        public int gmvType;//类型

        /**
         * Writes all five keys unconditionally, regionCode as organizationId; Gson turns null
         * strings into JsonNull.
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
