/*
 * Builds a POST request asking how a store pays one order, with customer, dealer, organisation and
 * order number in the JSON body. It reads an Integer out of the ResponseData envelope.
 * WinServiceAddressProtocolBase supplies the server and empty query parameters.
 */
package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * How the store pays a submitted order to its dealer: 1 by charging the order online, 2 by bank
 * transfer to the dealer's account.
 */
public class FindPayPerStatus extends WinServiceAddressProtocolBase<Integer> {
    private final String mCustomerId;
    private final String mDealerId;
    private final String mOrgId;
    private final String mOrderNo;

    public FindPayPerStatus(String customerId, String dealerId, String orgId, String orderNo) {
        mCustomerId = customerId;
        mDealerId = dealerId;
        mOrgId = orgId;
        mOrderNo = orderNo;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/pay/1409/v1/findPayPerStatus";
    }

    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson parses the data
        // field as an Integer.
        return new TypeToken<ResponseData<Integer>>() {
        }.getType();
    }

    @Override
    protected JsonObject getPostBody() {
        JsonObject object = new JsonObject();
        // addProperty turns a null value into JSON null, so a missing id is sent as null rather
        // than left out.
        object.addProperty("customerId", mCustomerId);
        object.addProperty("dealerId", mDealerId);
        object.addProperty("orgId", mOrgId);
        object.addProperty("orderNo", mOrderNo);
        return object;
    }
}
