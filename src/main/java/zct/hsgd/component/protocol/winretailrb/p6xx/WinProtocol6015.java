/*
 * Paged request for the withdrawal history, built like 6014 but sent to the withdraw list path.
 * The page number and size are fixed at construction and written into the POST body. The answer is
 * parsed as RBResponseData wrapping RecordResponse, so income and withdrawal pages share one
 * model.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.RecordResponse;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * One page of withdrawals, newest first.
 */
public class WinProtocol6015 extends WinProtocolRBBase<RecordResponse> {
    /**
     * These values are set only in the constructor, so each page needs a new request object.
     */
    private int mPageNo;
    private int mPageSize;

    public WinProtocol6015(int pageNo, int pageSize) {
        mPageNo = pageNo;
        mPageSize = pageSize;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/wallet/6015/v1/findWithdrawList";
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return new HashMap<>();
    }

    @Override
    protected JsonObject getPostBody() {
        // No validation happens here; values such as pageNo 2 and pageSize 10 go out exactly as
        // given, even if they are zero or negative.
        JsonObject body = new JsonObject();
        body.addProperty("pageNo", mPageNo);
        body.addProperty("pageSize", mPageSize);
        return body;
    }

    @Override
    protected Type getPojoType() {
        // The anonymous subclass keeps the full generic type for Gson, so the data arrives as
        // RecordResponse rather than as an untyped map.
        return new TypeToken<RBResponseData<RecordResponse>>() {
        }.getType();
    }
}
