/*
 * One shared instance serves the message box. Each getMsgBox call builds a new anonymous protocol
 * whose hooks supply the endpoint path, POST as the method, no query parameters, the request
 * serialized by Gson as the body, and the full generic response type for parsing. The caller's
 * callback is attached and the request is sent at once, so each call makes one request.
 */
package zct.hsgd.component.manager.usermanager.impl;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.datamodle.Item370PushMsg;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.component.protocol.p3xx.model.MsgBoxRequest;
import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoPager;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * The express flavour's message box.
 */
public class MsgManagerImpl {
    private static final MsgManagerImpl INSTANCE = new MsgManagerImpl();

    public static MsgManagerImpl getInstance() {
        return INSTANCE;
    }

    public void getMsgBox(final MsgBoxRequest request, IProtocolCallback<WinPojoPager<Item370PushMsg>> callback) {
        WinNProtocolBase<WinPojoPager<Item370PushMsg>> protocol = new WinNProtocolBase<WinPojoPager<Item370PushMsg>>() {
            @Override
            protected String getUrl() {
                return "api-customer/api/msg/371/v1/getMsgBox";
            }

            @Override
            protected byte getProtocolType() {
                return TYPE_POST;
            }

            @Override
            protected HashMap<String, String> getParameter() {
                // Every field of the request travels in the body, not the query.
                return new HashMap<>();
            }

            @Override
            protected JsonObject getPostBody() {
                // Gson writes the request's fields by their default names and leaves out null
                // fields. A null request becomes JsonNull, and getAsJsonObject then throws.
                return new Gson().toJsonTree(request).getAsJsonObject();
            }

            @Override
            protected Type getPojoType() {
                // The anonymous TypeToken subclass keeps the full nested generic type, which a
                // plain class literal would lose to erasure, so the pager's items parse as
                // Item370PushMsg.
                return new TypeToken<ResponseData<WinPojoPager<Item370PushMsg>>>() {
                }.getType();
            }
        };
        // The callback is attached before the request goes out.
        protocol.setCallback(callback);
        protocol.sendRequest();
    }
}
