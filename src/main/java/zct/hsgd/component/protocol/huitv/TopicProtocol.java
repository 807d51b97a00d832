/*
 * Requests one page of topics by POSTing the page number and page size given to the constructor,
 * and reads the answer as a ResponseData wrapping a list of TopicPojo.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * A page of the topics a video can be published under.
 */
public class TopicProtocol extends WinServiceAddressProtocolBase<List<TopicPojo>> {

    private String mPage;
    private String mPageSize;

    public TopicProtocol(String page, String pageSize) {
        mPage = page;
        mPageSize = pageSize;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2115/v1/getTopicList";
    }

    @Override
    protected JsonObject getPostBody() {
        // Both values are sent as JSON strings under pageNo and pageSize; for example, page "1" of
        // "10" gives {"pageNo":"1","pageSize":"10"}. A null argument becomes a JSON null.
        JsonObject result = new JsonObject();
        result.addProperty("pageNo", mPage);
        result.addProperty("pageSize", mPageSize);
        return result;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<List<TopicPojo>>>() {
        }.getType();
    }
}
