/*
 * Builds the paged message-box query from a MsgBoxRequest and sends the same fields twice: as a
 * string map from getParameter and as a JSON body from getPostBody. Both methods read the request
 * when they are called, so changes made to it after construction appear in the next build.
 * getPojoType supplies the reply type, RBResponseData wrapping MessageInfo, as a TypeToken so the
 * generic argument is kept.
 */
package ixlaza.zct.hsgd.wincrm.frame.message.protocol;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import ixlaza.zct.hsgd.wincrm.frame.message.domain.MessageInfo;

import zct.hsgd.component.protocol.p3xx.model.MsgBoxRequest;
import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

public class WinNewMsgBoxProtocol extends WinProtocolRBBase<MessageInfo> {
    private MsgBoxRequest mRequest;
    private static final String USER_NAME = "usr";
    private static final String TOTAL_COUNT = "totalcount";
    private static final String KEYWORD = "keyword";
    private static final String PAGE = "curpage";
    private static final String FILTER = "filter";
    private static final String PAGE_SIZE = "pageSize";
    private static final String PAGE_NO = "pageNo";
    private static final String OPERATOR = "operator";
    private static final String ORDERBY = "orderBy";
    private static final String TIMETYPE = "timeType";

    /**
     * The request is kept by reference and must not be null, because both builders call its
     * getters without a check.
     */
    public WinNewMsgBoxProtocol(MsgBoxRequest request) {
        mRequest = request;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        HashMap<String, String> map = new HashMap<>();
        // The usr key takes the user name when it is non-empty, otherwise the mobile number when
        // that is non-empty, and is left out if both are null or empty. For example, a null user
        // name and mobile "m1" give usr="m1".
        String usr = mRequest.getUsername();
        String mobile = mRequest.getMobileNum();
        if(!TextUtils.isEmpty(usr)) {
            map.put(USER_NAME, usr);
        } else if (!TextUtils.isEmpty(mobile)) {
            map.put(USER_NAME, mobile);
        }
        // Numbers are turned into strings by concatenation because the map holds only strings.
        // Keyword and filter are added only when non-empty, while orderBy is put as returned, even
        // if it is null.
        map.put(TOTAL_COUNT, "" + mRequest.getTotalCount());
        if(!TextUtils.isEmpty(mRequest.getKeyword())) {
            map.put(KEYWORD, mRequest.getKeyword());
        }
        map.put(PAGE, "" + mRequest.getCurPage());
        if(!TextUtils.isEmpty(mRequest.getFilter())) {
            map.put(FILTER, mRequest.getFilter());
        }
        map.put(PAGE_NO, "" + mRequest.getPageNo());
        map.put(PAGE_SIZE, "" + mRequest.getPageSize());
        map.put(OPERATOR, "" + mRequest.getOperator());
        map.put(ORDERBY, mRequest.getOrderBy());
        map.put(TIMETYPE,""+mRequest.getTimeType());
        return map;
    }

    @Override
    protected JsonObject getPostBody() {
        JsonObject jsonObject = new JsonObject();
        String usr = mRequest.getUsername();
        String mobile = mRequest.getMobileNum();
        if(!TextUtils.isEmpty(usr)) {
            jsonObject.addProperty(USER_NAME, usr);
        } else if (!TextUtils.isEmpty(mobile)) {
            jsonObject.addProperty(USER_NAME, mobile);
        }
        jsonObject.addProperty(TOTAL_COUNT, "" + mRequest.getTotalCount());
        if(!TextUtils.isEmpty(mRequest.getKeyword())) {
            jsonObject.addProperty(KEYWORD, mRequest.getKeyword());
        }
        // In the body, totalcount and curpage are sent as strings, whereas pageNo, pageSize,
        // operator and timeType keep the types their getters return.
        jsonObject.addProperty(PAGE, "" + mRequest.getCurPage());
        if(!TextUtils.isEmpty(mRequest.getFilter())) {
            jsonObject.addProperty(FILTER, mRequest.getFilter());
        }
        jsonObject.addProperty(PAGE_NO, mRequest.getPageNo());
        jsonObject.addProperty(PAGE_SIZE, mRequest.getPageSize());
        jsonObject.addProperty(OPERATOR, mRequest.getOperator());
        jsonObject.addProperty(ORDERBY, mRequest.getOrderBy());
        jsonObject.addProperty(TIMETYPE,mRequest.getTimeType());
        return jsonObject;
    }

    @Override
    protected String getUrl() {
        return "/api-message/netease/7011/v1/findNeteaseMsgBox";
    }

    @Override
    protected byte getProtocolType() {
        return 2;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<MessageInfo>>() {
        }.getType();
    }
}
