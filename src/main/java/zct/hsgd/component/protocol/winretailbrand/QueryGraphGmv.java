/*
 * Requests GMV trend data for a brand and region. RequestPara.toJson becomes the POST body, the
 * URL is the QUERY_GRAPH_GMV path, and the reply is parsed as ResponseData wrapping a TrendModel.
 * The para given to the constructor is dereferenced in getPostBody without a check, so it must be
 * non-null by then.
 */
package zct.hsgd.component.protocol.winretailbrand;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.component.protocol.winretailbrand.model.TrendModel;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * <p/>
 * Description: 品牌折线图（GMV趋势）
 *
 */
public class QueryGraphGmv extends WinServiceAddressProtocolBase<TrendModel> {
    private RequestPara mPara;

    public QueryGraphGmv(RequestPara para) {
        this.mPara = para;
    }

    @Override
    protected String getUrl() {
        return BrandConstants.QUERY_GRAPH_GMV;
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
        // The anonymous TypeToken subclass keeps the generic argument, so the parser sees
        // ResponseData<TrendModel> rather than a raw ResponseData.
        return new TypeToken<ResponseData<TrendModel>>() {
        }.getType();
    }

    public static class RequestPara {
        public String brandCode;//品牌ID
        public String queryMonth;
        public String queryType;
        public String regionCode;//区域ID
        public String endTime;
        public String gmvType;//类型
        public String startTime;
        /**
         * Names change on the wire: brandCode is sent as brandId and regionCode as organizationId.
         */
        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            // These three keys are always added; Gson stores a null string value as JsonNull.
            json.addProperty("brandId", brandCode);
            json.addProperty("queryMonth", queryMonth);
            json.addProperty("organizationId", regionCode);
            // The remaining four keys are added only when non-empty, so a startTime of "" leaves
            // that key out entirely.
            if (!TextUtils.isEmpty(startTime))
                json.addProperty("startTime", startTime);
            if (!TextUtils.isEmpty(endTime))
                json.addProperty("endTime", endTime);
            if (!TextUtils.isEmpty(gmvType))
                json.addProperty("gmvType", gmvType);
            if (!TextUtils.isEmpty(queryType))
                json.addProperty("queryType", queryType);
            return json;
        }
    }
}
